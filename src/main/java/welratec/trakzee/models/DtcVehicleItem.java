/*
 * Gson models for the DTC report in three levels. DtcVehicleItem wraps the dtc_data list, and each
 * DtcData is a vehicle with its fault count and its second-level faults. Each DtcSecondLevel is a
 * fault code with its description and optional third-level symptoms and causes. DtcData and
 * DtcSecondLevel each pair a getTableRowData method with a Companion that builds column titles,
 * and the cell order in each row matches the title order in its Companion.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

//TODO Dtc Report
//TODO Report Dtc Object

public final class DtcVehicleItem {

    /**
     * Final and starting empty, so callers get a list even when the JSON has no dtc_data.
     */
    @Expose
    @SerializedName("dtc_data")
    private final ArrayList<DtcData> dtcData = new ArrayList<>();

    public final ArrayList<DtcData> getDtcData() {
        return this.dtcData;
    }

    public final static class DtcData implements TableRowProvider, Serializable {

        public static final Companion Companion = new Companion();

        /**
         * Two cells, vehicle name then fault count, matching the object and total fault titles
         * from Companion.getTitleItems; a count of 0 shows as 0.
         */
        public @Override
        ArrayList<TableCell> getTableRowData() {
            TableCell vehicleCell = new TableCell(vehicleName);
            TableCell countCell = new TableCell(String.valueOf(dtcCount));
            return CollectionsKt.arrayListOf(vehicleCell, countCell);
        }

        public final int getDtcCount() {
            return this.dtcCount;
        }

        public final ArrayList<DtcSecondLevel> getSecondLevel() {
            return this.secondLevel;
        }

        public final String getVehicleName() {
            return this.vehicleName;
        }

        public final void setDtcCount(int dtcCount) {
            this.dtcCount = dtcCount;
        }

        public final void setVehicleName(String vehicleName) {
            this.vehicleName = vehicleName;
        }



        @Expose
        @SerializedName("object")
        private String vehicleName = "";

        @Expose
        @SerializedName("count")
        private int dtcCount;

        /**
         * Fault entries for this vehicle; starts as an empty list.
         */
        @Expose
        @SerializedName("second_level")
        private final ArrayList<DtcSecondLevel> secondLevel = new ArrayList<>();

        public final static class DtcSecondLevel implements TableRowProvider, Serializable {

            public static final Companion Companion = new Companion();

            /**
             * Starts both strings empty, so the cells have text when the JSON omits port_id or
             * discription.
             */
            public DtcSecondLevel() {
                portId = "";
                description = "";
            }

            /**
             * Fault code cell then description cell, in the order of the fault code and issue
             * titles from its Companion.
             */
            public @Override
            ArrayList<TableCell> getTableRowData() {
                TableCell portCell = new TableCell(portId);
                TableCell descriptionCell = new TableCell(description);
                return CollectionsKt.arrayListOf(portCell, descriptionCell);
            }

            public final String getDescription() {
                return this.description;
            }

            public final String getPortId() {
                return this.portId;
            }

            public final DtcThirdLevel getThirdLevel() {
                return this.thirdLevel;
            }

            @Expose
            @SerializedName("port_id")
            private final String portId;

            /**
             * The JSON key is spelled discription, so the server field must use that spelling to
             * fill this value.
             */
            @Expose
            @SerializedName("discription")
            private final String description;

            /**
             * Has no default, so getThirdLevel returns null when the JSON has no third_level
             * object.
             */
            @Expose
            @SerializedName("third_level")
            private DtcThirdLevel thirdLevel;

            /**
             * Symptom and cause strings for one fault; both lists start empty and have only
             * getters.
             */
            public static final class DtcThirdLevel implements Serializable {

                public final ArrayList<String> getCauses() {
                    return this.causes;
                }

                public final ArrayList<String> getSymptoms() {
                    return this.symptoms;
                }

                @Expose
                @SerializedName("symptoms")
                private final ArrayList<String> symptoms = new ArrayList<>();

                @Expose
                @SerializedName("causes")
                private final ArrayList<String> causes = new ArrayList<>();
            }

            public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
            public final static class Companion {

                /**
                 * Returns a new list on each call and keeps no state between calls; its order sets
                 * the column order for DtcSecondLevel rows.
                 */
                public final ArrayList<TitleItem> getTitleItems(Context context) {
                    ArrayList<TitleItem> titleItems = new ArrayList<>();
                    String faultCodeTitle = context.getString(R.string.master_fault_code);
                    titleItems.add(new TitleItem(faultCodeTitle, 200, false, 0, null, null, false, 124, null));
                    String issueTitle = context.getString(R.string.master_issue);
                    titleItems.add(new TitleItem(issueTitle, 230, false, 0, null, null, false, 124, null));
                    return titleItems;
                }

                private Companion() {
                }

            }


        }

        public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
        public final static class Companion {

            private Companion() {
            }

            /**
             * Returns a new list on each call; the object title comes first and the total fault
             * title second, matching the cell order in getTableRowData.
             */
            public final ArrayList<TitleItem> getTitleItems(Context context) {
                ArrayList<TitleItem> titleItems = new ArrayList<>();
                String objectTitle = context.getString(R.string.master_object);
                titleItems.add(new TitleItem(objectTitle, 200, false, 0, null, null, false, 124, null));
                String totalFaultTitle = context.getString(R.string.master_total_fault);
                titleItems.add(new TitleItem(totalFaultTitle, 230, false, 0, null, null, false, 124, null));
                return titleItems;
            }
        }

    }
}
