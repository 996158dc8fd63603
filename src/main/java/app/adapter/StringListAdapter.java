/*
 * Shows a list of strings, one row per string, each with a title and a remove icon. A tap on the
 * icon passes the row's bound position to a listener the owner sets through setItemClickListener,
 * and the click handler itself removes nothing; removeItem takes an entry out of both item lists
 * and notifies the view. setItems replaces the whole content and refreshes the list, and
 * containsItem looks a string up in getItems().
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class StringListAdapter extends FilterableRecyclerAdapter<String> {

  /**
   * Optional listener; while it is null, a tap on the remove icon only detaches the icon's click
   * handler.
   */
  private Function1<? super Integer, Unit> itemClickListener2;

  @Override
  public int getItemLayoutId() {
    return R.layout.lay_add_action;
  }

  public final Function1<Integer, Unit> getItemClickListener2() {
    // Casts away the wildcard so callers can invoke the listener with an Integer.
    return (Function1<Integer, Unit>) this.itemClickListener2;
  }

  public final boolean containsItem(String data) {
    Intrinsics.checkNotNullParameter(data, "data");
    // Searches getItems() rather than the filtered list, comparing with String equality.
    return this.getItems().contains(data);
  }

  @Override
  public void bindView(final View itemView, final String item, final int position) {
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    Intrinsics.checkNotNullParameter(item, "item");
    AppCompatTextView tvTitle = itemView.findViewById(ViewIds.tvTitle);
    Intrinsics.checkNotNullExpressionValue(tvTitle, "itemView.tvTitle");
    tvTitle.setText(item);
    AppCompatImageView ivRemove = itemView.findViewById(ViewIds.ivRemove);
    // position is captured when the row is bound, so the listener gets that value even if rows
    // shift before the tap.
    ivRemove.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        Function1<Integer, Unit> listener = StringListAdapter.this.getItemClickListener2();
        if (listener != null) {
          Unit result = listener.invoke(position);
        }

        // The button reacts to a single click only
        AppCompatImageView ivRemoveView = (AppCompatImageView) itemView.findViewById(ViewIds.ivRemove);
        ivRemoveView.setOnClickListener((android.view.View.OnClickListener) null);
      }
    }));
  }

  /**
   * The position refers to the shown list; the matching entry is then taken out of the full list.
   */
  public final void removeItem(int position) {
    // remove(int) takes the entry out by index and returns the string, which is then removed by
    // value from the filtered items.
    String removed = this.getItems().remove(position);
    this.getFilteredItems().remove(removed);
    this.notifyItemRemoved(position);
    // Rows from position to the end are rebound so their captured positions match the shorter
    // list; with 5 items, removing position 1 leaves 4, so 4 - 1 = 3 rows starting at 1 are
    // refreshed.
    this.notifyItemRangeChanged(position, this.getItemCount() - position);
  }

  public final void setItems(ArrayList<String> data) {
    Intrinsics.checkNotNullParameter(data, "data");
    // Cleared first so the result holds exactly the given strings in their order, duplicates
    // included.
    this.clearItems();
    Iterator<String> iterator = data.iterator();

    while (iterator.hasNext()) {
      String datum = iterator.next();
      Intrinsics.checkNotNullExpressionValue(datum, "datum");
      this.addItem(datum);
    }

    // One full refresh after all the adds rather than one per item.
    this.notifyDataSetChanged();
  }

  public final void setItemClickListener(Function1<? super Integer, Unit> listener) {
    // Replaces any earlier listener; passing null turns the callback off.
    this.itemClickListener2 = listener;
  }
}
