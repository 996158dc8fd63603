/*
 * Lets users reorder RecyclerView rows by long-press drag, forwarding each accepted move to an
 * ItemMoveAdapter. ItemTouchHelper calls onSelectedChanged when an item is picked up, onMove for
 * each swap, onChildDraw while drawing, and clearView when the gesture ends. ArrangementItemHolder
 * rows are told when they are selected and when they are cleared. Swipe is enabled, yet the
 * movement flags give no swipe directions.
 */
package welratec.trakzee.widget.swipe;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeCallback extends ItemTouchHelper.Callback {

    public SwipeCallback(ItemMoveAdapter adapter) {
        // A null adapter is rejected here, and the error names it mAdapter.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "mAdapter");
        this.adapter = adapter;
    }

    private final ItemMoveAdapter adapter;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    // restores the item's look once the drag or swipe has ended
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
        // onChildDraw lowers alpha during a swipe, so it is set back to fully opaque here.
        itemView.setAlpha(1.0F);
        if (viewHolder instanceof ArrangementItemHolder) {
            ((ArrangementItemHolder) viewHolder).onItemClear();
        }

    }

    // grids drag in all four directions, lists only up and down; no swipe directions
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // 15 is UP 1 + DOWN 2 + LEFT 4 + RIGHT 8, and 3 is UP + DOWN. Subclasses of
        // GridLayoutManager also get 15.
        int linearDragFlags = (recyclerView.getLayoutManager() instanceof GridLayoutManager) ? 15 : 3;
        return ItemTouchHelper.Callback.makeMovementFlags(linearDragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    // while swiping, the item fades out as it moves sideways
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // 1 is ItemTouchHelper.ACTION_STATE_SWIPE, and alpha falls with distance. On a 400 px wide
        // item, dX of -100 gives 1 - 100/400 = 0.75, reaching 0 at the full width. Drags use the
        // default drawing in super.
        if (actionState == 1) {
            float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            View itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            itemView.setAlpha(alpha);
            itemView = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
            itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(target, "target");
        // Items of different view types never trade places; returning false leaves both in place
        // and the adapter is not called.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            // The adapter moves its data from the source position to the target position.
            // Returning true lets ItemTouchHelper treat the move as done.
            this.adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
    }

    // tells the holder when a drag or swipe starts
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is ACTION_STATE_IDLE, where viewHolder can be null; the instanceof test is false for
        // null.
        if (actionState != 0 && viewHolder instanceof ArrangementItemHolder) {
            ((ArrangementItemHolder) viewHolder).onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }
}
