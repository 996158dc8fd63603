/*
 * Shows job checkpoints in a RecyclerView, one row per JobCheckPointData. updateItems sets the
 * list and a single estimated-or-actual flag together and redraws every row. Each view holder
 * reads its own item from the adapter's list by position when it is bound.
 */
package app.adapter;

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
import welratec.trakzee.models.JobCheckPointData;
import welratec.trakzee.widget.TooltipLabelTextView;

public final class CheckpointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Replaced as a whole by updateItems and never edited in place here. It starts empty, so
    * getItemCount is 0 before the first update.
    */
   private ArrayList<JobCheckPointData> alData;
   /**
    * One flag for the whole list: true shows each checkpoint's estimated arrival, false its actual
    * arrival.
    */
   private boolean isEstimated;

   public CheckpointAdapter() {
      this.alData = new ArrayList<>();
   }

   @Override
   public int getItemCount() {
      return this.alData.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((CheckpointAdapter.CheckpointViewHolder) holder).bind();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkpoints_detail, parent, false);
      return new CheckpointAdapter.CheckpointViewHolder(view);
   }

   /**
    * Swaps in the new list reference and flag, then forces a full rebind, since no per-item change
    * information is passed in.
    */
   public final void updateItems(boolean isEstimated, ArrayList<JobCheckPointData> alData) {
      this.isEstimated = isEstimated;
      this.alData = alData;
      this.notifyDataSetChanged();
   }

   public final class CheckpointViewHolder extends RecyclerView.ViewHolder {
      public CheckpointViewHolder(View itemView) {
         super(itemView);
      }

      public final void bind() {
         // Reads the item by getAdapterPosition rather than a stored index, so the holder shows
         // the row it currently sits at.
         JobCheckPointData data = CheckpointAdapter.this.alData.get(this.getAdapterPosition());
         TextView locationView = (TooltipLabelTextView) this.itemView.findViewById(ViewIds.tvCheckPointLocation);
         locationView.setText(data.getPointLocation());
         TextView dateTimeView = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvDateTime);
         StringBuilder arrivalText = new StringBuilder();
         // The prefix is the ETA string in both modes; only the time after it depends on the flag.
         arrivalText.append(this.itemView.getContext().getString(R.string.eta));
         boolean estimated = CheckpointAdapter.this.isEstimated;
         String arrivalDateTime = data.getPointActualArrivalDateTime();
         if (estimated) {
            arrivalDateTime = data.getPointEstimatedArrivalDateTime();
         }

         arrivalText.append(arrivalDateTime);
         dateTimeView.setText(arrivalText.toString());
         TextView durationView = (AppCompatTextView) this.itemView.findViewById(ViewIds.tvDuration);
         durationView.setText(this.itemView.getContext().getString(R.string.halt) + data.getPointEstimatedHaltDuration());
         // Status 1 shows the visited icon, 2 or 3 the upcoming icon, and any other id sets no
         // image.
         int pointStatusId = data.getPointStatusId();
         if (pointStatusId != 1) {
            if (pointStatusId == 2 || pointStatusId == 3) {
               ((AppCompatImageView) this.itemView.findViewById(ViewIds.imgCheckpointStatus)).setImageResource(R.drawable.ic_tooltip_job_upcoming);
            }
         } else {
            ((AppCompatImageView) this.itemView.findViewById(ViewIds.imgCheckpointStatus)).setImageResource(R.drawable.ic_tooltip_job_visited);
         }

      }
   }
}
