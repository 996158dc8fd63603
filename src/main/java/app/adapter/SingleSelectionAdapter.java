/*
 * Renders a single-choice list of spinner items, each row having a radio button, an optional image
 * and an optional play/pause icon. The selection is held in selectedId and the play state in
 * playingId. During bind both are compared case-insensitively with each item's id. Any change
 * triggers notifyDataSetChanged, so every row redraws with the new state. Tapping a row selects it
 * and notifies the selection listener, and tapping the play/pause icon toggles that item as the
 * playing one and notifies the play/pause listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

import app.ViewIds;
import app.ui.click.ViewClickHelper;
import kotlin.Unit;
import kotlin.text.StringsKt;
import welratec.trakzee.models.SpinnerItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class SingleSelectionAdapter extends FilterableRecyclerAdapter<SpinnerItem> {
    private final Context context;
    /**
     * Starts as "0" until setItems, selectItem or a row tap changes it.
     */
    private String selectedId = "0";
    /**
     * Also set during bind when the selected row is drawn. setItems and selectItem change only the
     * id, so this text follows once that row has been bound.
     */
    private String selectedText = "";
    /**
     * An empty string means that no item is playing.
     */
    private String playingId = "";
    private boolean showPlayPause = false;

    public SingleSelectionAdapter(Context mContext) {
        this.context = mContext;
    }

    public final String getSelectedId() {
        return this.selectedId;
    }

    public final String getSelectedText() {
        return this.selectedText;
    }

    public final void setShowPlayPause(boolean show) {
        this.showPlayPause = show;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_singleselection_dialog_item;
    }

    @Override
    public void bindItem(View v, final SpinnerItem item, int position) {
        TextView tvName = v.findViewById(ViewIds.tvName);
        tvName.setText(item.getSpinnerText());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginStart = (int) context.getResources().getDimension(R.dimen.object_type_start_margin);
        // An image id of 0 means no image: the text loses its start margin and the image view is
        // hidden. Otherwise the text is indented by object_type_start_margin and the image is
        // loaded from its URL with Glide.
        if (item.getImageId() == 0) {
            params.setMargins(0, 0, 0, 0);
            TextView tvNameParams = v.findViewById(ViewIds.tvName);
            tvNameParams.setLayoutParams(params);
            ImageView iv = v.findViewById(ViewIds.ivObjectType);
            iv.setVisibility(View.GONE);
            ImageView iv2 = v.findViewById(ViewIds.ivObjectType);
            iv2.setBackgroundDrawable(null);
        } else {
            params.setMargins(marginStart, 0, 0, 0);
            TextView tvNameParams = v.findViewById(ViewIds.tvName);
            tvNameParams.setLayoutParams(params);
            ImageView iv = v.findViewById(ViewIds.ivObjectType);
            iv.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(item.getImageUrl())
                    .into((ImageView) v.findViewById(ViewIds.ivObjectType));
        }
        // Keeps the item's checked flag in step with its radio button on every bind.
        if (StringsKt.equals(selectedId, item.getSpinnerId(), true)) {
            RadioButton rb = v.findViewById(ViewIds.rbMain);
            rb.setChecked(true);
            item.setChecked(true);
            selectedText = item.getSpinnerText();
        } else {
            RadioButton rb = v.findViewById(ViewIds.rbMain);
            rb.setChecked(false);
            item.setChecked(false);
        }
        if (showPlayPause) {
            // For ids "0" and "13" the icon is made INVISIBLE rather than GONE, so it still takes
            // up its space in the row.
            if (StringsKt.equals(item.getSpinnerId(), "0", true) ||
                    StringsKt.equals(item.getSpinnerId(), "13", true)) {
                ImageView iv2 = v.findViewById(ViewIds.ivPlayPause);
                iv2.setVisibility(View.INVISIBLE);
            } else {
                ImageView iv2 = v.findViewById(ViewIds.ivPlayPause);
                iv2.setVisibility(View.VISIBLE);
            }
            boolean isPlaying = StringsKt.equals(playingId, item.getSpinnerId(), true);
            ImageView iv2 = v.findViewById(ViewIds.ivPlayPause);
            iv2.setImageResource(
                isPlaying ? R.drawable.ic_playback_detail_pause : R.drawable.ic_playback_detail_play
            );
            ImageView iv3 = v.findViewById(ViewIds.ivPlayPause);
            // Tapping the item that is playing stops it by setting playingId to empty. Tapping any
            // other item makes it the playing one, so at most one item plays. The boolean passed
            // to the listener is true when something is now playing. Without a play/pause listener
            // the tap does nothing.
            iv3.setOnClickListener(v1 -> {
                if (playPauseListener != null) {
                    if (StringsKt.equals(getPlayingId(), item.getSpinnerId(), true)) {
                        playingId = "";
                    } else {
                        playingId = item.getSpinnerId();
                    }
                    if (playPauseListener != null) {
                        playPauseListener.onPlayPause(item.getSpinnerId(), item.getSpinnerText(), !StringsKt.equals(playingId, "", true));
                    }
                    // The full refresh also switches the previously playing row back to the play
                    // icon.
                    notifyDataSetChanged();
                }
            });
        } else {
            ImageView iv2 = v.findViewById(ViewIds.ivPlayPause);
            iv2.setVisibility(View.INVISIBLE);
        }
        // A row tap stores the item as selected, requests a refresh and then passes the new id to
        // the listener, if one is set.
        ViewClickHelper.setClickListener(v, it -> {
            selectedId = item.getSpinnerId();
            selectedText = item.getSpinnerText();
            notifyDataSetChanged();
            if (selectionListener != null) {
                if (selectionListener != null) {
                    selectionListener.onSelected(getSelectedId());
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * For items with ids "5" and "7" and a selectedId of "", item "5" becomes selected. With an
     * empty list the empty id is kept.
     */
    public final void setItems(ArrayList<SpinnerItem> alBranch, String selectedId) {
        replaceItems(alBranch);
        this.selectedId = selectedId;
        if (alBranch.size() > 0 && StringsKt.equals(this.selectedId, "", true)) {
            this.selectedId = alBranch.get(0).getSpinnerId();
        }
        notifyDataSetChanged();
    }

    public final void setSelectionListener(OnSelectionListener listener) {
        selectionListener = listener;
    }

    private OnSelectionListener selectionListener;
    public interface OnSelectionListener {
        void onSelected(String selectedId);
    }

    public final void setPlayPauseListener(OnPlayPauseClickListener listener) {
        playPauseListener = listener;
    }

    private OnPlayPauseClickListener playPauseListener;

    /**
     * Stops play state on every row without calling the play/pause listener.
     */
    public final void clearPlaying() {
        playingId = "";
        notifyDataSetChanged();
    }

    /**
     * Unlike a row tap, this does not notify the selection listener.
     */
    public final void selectItem(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public final String getPlayingId() {
        return playingId;
    }

    /**
     * Does not request a refresh, so the icons change only on the next bind.
     */
    public final void setPlayingId(String playingId) {
        this.playingId = playingId;
    }

    public interface OnPlayPauseClickListener {
        void onPlayPause(String id, String text, boolean ckd);
    }
}
