/*
 * Lists the error statuses of a system-log report, one row per ErrorStatus, showing each error
 * message in the status-code title view and hiding that view when the message is empty.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import welratec.trakzee.models.SystemLogReportItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class SystemLogErrorAdapter extends FilterableRecyclerAdapter<SystemLogReportItem.ErrorStatus> {

    public SystemLogErrorAdapter() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.lay_system_log_error_list;
    }

    @Override
    public void bindView(
            @NotNull View itemView,
            @NotNull SystemLogReportItem.ErrorStatus item,
            int position) {
        // An empty message sets the title view to GONE so the row collapses. Any other message
        // sets it back to VISIBLE before setting the text, because rows are recycled: a row that
        // once held an empty message would otherwise stay hidden for later items.
        String statusCodeDescription = item.getErrorMsg();
        if (StringsKt.equals(statusCodeDescription, "", true)) {
            TextView statusView = (TextView) itemView.findViewById(R.id.tvSystemLogStatusCodeTitle);
            Intrinsics.checkNotNullExpressionValue(statusView, "itemView.tvSystemLogStatusCodeTitle");
            statusView.setVisibility(View.GONE);
        } else {
            TextView statusView = (TextView) itemView.findViewById(R.id.tvSystemLogStatusCodeTitle);
            Intrinsics.checkNotNullExpressionValue(statusView, "itemView.tvSystemLogStatusCodeTitle");
            statusView.setVisibility(View.VISIBLE);
            statusView = (TextView) itemView.findViewById(R.id.tvSystemLogStatusCodeTitle);
            Intrinsics.checkNotNullExpressionValue(statusView, "itemView.tvSystemLogStatusCodeTitle");
            statusView.setText(statusCodeDescription);
        }
    }

}
