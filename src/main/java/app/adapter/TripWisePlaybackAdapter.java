/*
 * Feeds a RecyclerView timeline of playback markers for one selected trip item and picks a trip,
 * stoppage or idle row layout for each marker. Callers load data with updateData, which stores the
 * selected item and the marker list and redraws; clear empties both. getItemViewType reads each
 * marker's type string, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the holder to that same type before calling its bind, so the three type numbers must agree
 * across these methods. Row action icons report through OnTripClickListener: trip rows send the
 * selected item and the trip, stop and idle rows send their marker.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.models.PlayBackMarkerDetail;
import welratec.trakzee.models.TripWisePlaybackItem;

public final class TripWisePlaybackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnTripClickListener listener;
    private final String unit;
    /**
     * Trip item that owns the current timeline. It is null before the first updateData and after
     * clear, and trip action clicks do nothing while it is null.
     */
    private TripWisePlaybackItem selectedItem;
    /**
     * Backs every row. It starts empty, so getItemCount is 0 until data arrives.
     */
    private ArrayList<PlayBackMarkerDetail<?>> timelineData;

    public TripWisePlaybackAdapter(Context mContext, OnTripClickListener playbackTripClickListener, String unit) {
        this.context = mContext;
        this.listener = playbackTripClickListener;
        this.unit = unit;
        this.timelineData = new ArrayList<>();
    }

    public final void updateData(TripWisePlaybackItem item, ArrayList<PlayBackMarkerDetail<?>> alTripTimelineData) {
        this.selectedItem = item;
        // The caller's list is kept as the same object, not copied, so clear later empties the
        // caller's list as well.
        this.timelineData = alTripTimelineData;
        notifyDataSetChanged();
    }

    public final void clear() {
        this.selectedItem = null;
        // The list is emptied in place rather than replaced.
        this.timelineData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.timelineData.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = this.timelineData.get(position).getType();
        if (type != null) {
            // Each branch checks the hash before calling equals, so only the exact strings set
            // type 1 or 2. Any other text, including a hash match with different text, keeps 0.
            int hashCode = type.hashCode();
            // Trips and unmatched types use view type 0, stops 1, idles 2
            int viewType = 0;
            if (hashCode != -676653522) {
                if (hashCode != -676340132) {
                    if (hashCode == -676312449) {
                        type.equals("typeTrip");
                    }
                } else if (type.equals("typeStop")) {
                    viewType = 1;
                }
            } else if (type.equals("typeIdle")) {
                viewType = 2;
            }
            return viewType;
        }
        // A marker with no type gets RecyclerView's default view type 0 and is shown with the trip
        // layout.
        return super.getItemViewType(position);
    }

    /**
     * Formats the marker's date millis with the session user's date format. It returns an empty
     * string only when there are no markers; any other out-of-range position still throws on get.
     */
    public final String getFormattedDate(int position) {
        return this.timelineData.size() > 0 ? DateRangeHelper.INSTANCE.formatMillis(AppPreferences.Session.getInstance(this.context).getUserDateFormat(), Long.valueOf(this.timelineData.get(position).getDate())) : "";
    }

    public final PlayBackMarkerDetail<?> getMarkerDetail(int position) {
        Object obj = this.timelineData.get(position);
        return (PlayBackMarkerDetail) obj;
    }

    public final String getUnit() {
        return this.unit;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 goes to the trip holder, 1 to the stoppage holder and any other value to the idle
        // holder. This follows onCreateViewHolder, so each cast matches the holder that was
        // created.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 0) {
            ((TripViewHolder) holder).bind();
        } else if (itemViewType != 1) {
            ((IdleViewHolder) holder).bind();
        } else {
            ((StoppageViewHolder) holder).bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated without being attached to the parent, since RecyclerView
        // attaches the row view itself.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.lay_playback_timeline_trip_item, parent, false);
            return new TripViewHolder(itemView);
        } else if (viewType != 1) {
            View itemView2 = LayoutInflater.from(this.context).inflate(R.layout.lay_playback_timeline_idle_item, parent, false);
            return new IdleViewHolder(itemView2);
        } else {
            View itemView3 = LayoutInflater.from(this.context).inflate(R.layout.lay_playback_timeline_stoppage_item, parent, false);
            return new StoppageViewHolder(itemView3);
        }
    }

    /**
     * Implemented by the screen that hosts the timeline. The adapter calls it only from the row
     * action icons.
     */
    public interface OnTripClickListener {
        void onMarkerClick(PlayBackMarkerDetail<?> markerDetail);

        void onTripClick(TripWisePlaybackItem tripWisePlaybackItem, TripWisePlaybackItem.Trip trip);
    }

    public final class TripViewHolder extends RecyclerView.ViewHolder {
        public final void bind() {
            // Reads the marker at getAdapterPosition rather than the position passed to
            // onBindViewHolder, then takes the trip from it.
            final TripWisePlaybackItem.Trip trip = ((PlayBackMarkerDetail) TripWisePlaybackAdapter.this.timelineData.get(getAdapterPosition())).getTrip();
            TextView textView = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvTripTime);
            textView.setText(trip.getStartTime() + " - " + trip.getEndTime());
            TextView textView2 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvTripDuration);
            // The duration value is shown with a fixed " hrs" suffix; idle and stoppage rows do
            // the same.
            textView2.setText(trip.getTotalDuration() + " hrs");
            TextView textView3 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvSourceAddress);
            textView3.setText(trip.getStartLocation());
            TextView textView4 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvDestinationAddress);
            textView4.setText(trip.getEndLocation());
            TextView textView5 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvTripDistance);
            // The unit is the speed unit ("km/h"): the distance takes its part before "/", the average speed all of it.
            textView5.setText(String.valueOf(trip.getTotalDistance()) + " " + TripWisePlaybackAdapter.this.getUnit().split("/")[0]);
            TextView textView6 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvTripSpeed);
            textView6.setText(String.valueOf(trip.getAvgSpeed()) + " " + TripWisePlaybackAdapter.this.getUnit());
            TextView textView7 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvTripAlerts);
            // The alert count is followed by the localized alert string; idle rows use alert_s
            // instead.
            textView7.setText(String.valueOf(trip.getNoOfAlert()) + " " + TripWisePlaybackAdapter.this.context.getString(R.string.alert));
            TextView textView8 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvTripDriverName);
            textView8.setText(trip.getDriverInfo());
            ((AppCompatImageView) this.itemView.findViewById(ViewIds.ivTripAction)).setOnClickListener(view -> {
                // The trip is captured when the row is bound, but the selected item is read when
                // clicked, so a click after clear is ignored.
                TripWisePlaybackItem item = TripWisePlaybackAdapter.this.selectedItem;
                if (item != null) {
                    TripWisePlaybackAdapter.this.listener.onTripClick(item, trip);
                }
            });
        }

        public TripViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class IdleViewHolder extends RecyclerView.ViewHolder {
        public final void bind() {
            // Idle rows show the idle part of the marker, with its time range, duration, location,
            // alert count and driver.
            final TripWisePlaybackItem.Trip.Idle idleItem = ((PlayBackMarkerDetail) TripWisePlaybackAdapter.this.timelineData.get(getAdapterPosition())).getIdleItem();
            TextView textView = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvIdleTime);
            textView.setText(idleItem.getStartTime() + " - " + idleItem.getEndTime());
            TextView textView2 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvIdleDuration);
            textView2.setText(idleItem.getDuration() + " hrs");
            TextView textView3 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvIdleAddress);
            textView3.setText(idleItem.getLocation());
            TextView textView4 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvIdleAlerts);
            textView4.setText(String.valueOf(idleItem.getTotalAlerts()) + " " + TripWisePlaybackAdapter.this.context.getString(R.string.alert_s));
            TextView textView5 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvIdleDriverName);
            textView5.setText(idleItem.getDriverInfo());
            ((AppCompatImageView) this.itemView.findViewById(ViewIds.ivIdleAction)).setOnClickListener(view -> {
                // The position is looked up again at click time, so the listener receives the
                // marker at the row's current position.
                Object marker = TripWisePlaybackAdapter.this.timelineData.get(getAdapterPosition());
                TripWisePlaybackAdapter.this.listener.onMarkerClick((PlayBackMarkerDetail) marker);
            });
        }

        public IdleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class StoppageViewHolder extends RecyclerView.ViewHolder {
        public final void bind() {
            // Stoppage rows show arrival to departure time, halt and location only, with no alert
            // or driver fields.
            final TripWisePlaybackItem.Stoppage stopItem = ((PlayBackMarkerDetail) TripWisePlaybackAdapter.this.timelineData.get(getAdapterPosition())).getStopItem();
            TextView textView = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvStoppageTime);
            textView.setText(stopItem.getArrivalTime() + " - " + stopItem.getDepartureTime());
            TextView textView2 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvStoppageDuration);
            textView2.setText(stopItem.getHalt() + " hrs");
            TextView textView3 = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvStoppageAddress);
            textView3.setText(stopItem.getLocation());
            ((AppCompatImageView) this.itemView.findViewById(ViewIds.ivStoppageAction)).setOnClickListener(view -> {
                // As in idle rows, the marker is fetched at click time rather than captured during
                // bind.
                Object marker = TripWisePlaybackAdapter.this.timelineData.get(getAdapterPosition());
                TripWisePlaybackAdapter.this.listener.onMarkerClick((PlayBackMarkerDetail) marker);
            });
        }

        public StoppageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
