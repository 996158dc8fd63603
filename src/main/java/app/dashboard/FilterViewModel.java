/*
 * Keeps the values of a filter form in plain fields inside a ViewModel, so they survive
 * configuration changes but are not observable: readers must call the getters again after a
 * change. Dates and times are held as text with no format check, and every field has a default
 * apart from note, which starts null.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class FilterViewModel extends ViewModel {
    private String driverName = "";
    private String dateFrom = "";
    private String dateTo = "";
    private String timeFrom = "";
    private String timeTo = "";
    private String status = "";
    /**
     * Unlike the other text fields, note has no initial value and its setter takes null, so
     * getNote may return null.
     */
    private String note;
    /**
     * Starting zoom, used until setZoomLevel is called; no range is enforced.
     */
    private double zoomLevel = 3.0d;

    public final String getDriverName() {
        return this.driverName;
    }

    public final String getTimeFrom() {
        return this.timeFrom;
    }

    public final String getTimeTo() {
        return this.timeTo;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getDateTo() {
        return this.dateTo;
    }

    public final String getDateFrom() {
        return this.dateFrom;
    }

    public final double getZoomLevel() {
        return this.zoomLevel;
    }

    public final void setDriverName(String driverName) {
        // Each String setter except setNote throws on null, so clearing a filter means passing an
        // empty string.
        Intrinsics.checkNotNullParameter(driverName, "<set-?>");
        this.driverName = driverName;
    }

    public final void setTimeFrom(String timeFrom) {
        Intrinsics.checkNotNullParameter(timeFrom, "<set-?>");
        this.timeFrom = timeFrom;
    }

    public final void setTimeTo(String timeTo) {
        Intrinsics.checkNotNullParameter(timeTo, "<set-?>");
        this.timeTo = timeTo;
    }

    public final void setStatus(String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setDateTo(String dateTo) {
        Intrinsics.checkNotNullParameter(dateTo, "<set-?>");
        this.dateTo = dateTo;
    }

    public final void setDateFrom(String dateFrom) {
        Intrinsics.checkNotNullParameter(dateFrom, "<set-?>");
        this.dateFrom = dateFrom;
    }

    public final void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
