/*
 * Supplies the text for each schedule report row by returning its report name, so the filterable
 * adapter that receives this extractor works on that name alone.
 */
package welratec.trakzee.reports.schedule;

import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.models.ScheduleReportDetailItem;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ReportNameMapper implements FilterableRecyclerAdapter.TextExtractor<ScheduleReportDetailItem> {
    ReportNameMapper() {
    }

    @Override
    public String apply(ScheduleReportDetailItem scheduleReportDetailItem) {
        Intrinsics.checkNotNullParameter(scheduleReportDetailItem, "item");
        return scheduleReportDetailItem.getReportName();
    }
}
