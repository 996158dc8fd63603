/*
 * Wraps one response that holds daily distance points for a graph together with the matching
 * report rows, both read from JSON by Gson. The getters of both lists, and of each point's date,
 * never return null. When the field is unset, for example because its key was absent, they throw
 * UninitializedPropertyAccessException instead. The setters reject null, but the public fields can
 * still be written directly.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TravelDetailWithGraphItem {

    @SerializedName("graph_data")
    public ArrayList<TravelDetailGraphData> graphData;

    @SerializedName("report_data")
    public ArrayList<TravelDetailItem> reportData;

    public final ArrayList<TravelDetailGraphData> getGraphData() {
        ArrayList<TravelDetailGraphData> arrayList = this.graphData;
        if (arrayList != null) {
            return arrayList;
        }
        // This call always throws, so the throw null line after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("graphData");
        throw null;
    }

    public final ArrayList<TravelDetailItem> getReportData() {
        ArrayList<TravelDetailItem> arrayList = this.reportData;
        if (arrayList != null) {
            return arrayList;
        }
        Intrinsics.throwUninitializedPropertyAccessException("reportData");
        throw null;
    }

    public final void setGraphData(ArrayList<TravelDetailGraphData> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.graphData = arrayList;
    }

    public final void setReportData(ArrayList<TravelDetailItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.reportData = arrayList;
    }

    /**
     * One graph point: a date string and a distance that stays 0 when the JSON omits it.
     */
    public static final class TravelDetailGraphData {

        @SerializedName("date")
        public String rdate;

        @SerializedName("distance")
        private float distance;

        public final float getDistance() {
            return this.distance;
        }

        public final String getRdate() {
            String str = this.rdate;
            if (str != null) {
                return str;
            }
            Intrinsics.throwUninitializedPropertyAccessException("rdate");
            throw null;
        }

        public final void setDistance(float f2) {
            this.distance = f2;
        }

        public final void setRdate(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.rdate = str;
        }
    }
}
