/*
 * Holds an alternator voltage report parsed by Gson: max, min and a list of ReportGraphData
 * points. Each point also acts as a table row, and a static title list shared by every point
 * decides which columns show and in what order. ReportGraphData.getTitleItems clears and refills
 * that list from the customized headers, and getTableRowData reads it to order the point's three
 * cells. Titles must therefore be built before rows are requested, or every row comes back empty.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AlternateVoltageDetailModel {
    @Expose
    @SerializedName("max")
    private int max;
    @Expose
    @SerializedName("min")
    private int min;
    /**
     * This stays null when the JSON has no report_graph_data key, and getReportGraphData returns
     * it as is.
     */
    @Expose
    @SerializedName("report_graph_data")
    private ArrayList<ReportGraphData> reportGraphData;

    public final int getMax() {
        return this.max;
    }

    public final int getMin() {
        return this.min;
    }

    public final ArrayList<ReportGraphData> getReportGraphData() {
        return this.reportGraphData;
    }

    public final void setMax(int max) {
        this.max = max;
    }

    public final void setMin(int min) {
        this.min = min;
    }

    public final void setReportGraphData(ArrayList<ReportGraphData> reportGraphData) {
        this.reportGraphData = reportGraphData;
    }

    /**
     * One graph and table row. Its cell keys must match the title keys in createTitleItem, or the
     * column is dropped.
     */
    public static final class ReportGraphData implements TableRowProvider {
        /**
         * These are the cell and title keys. The voltage cell is keyed battery_voltage, not by its
         * JSON name voltage.
         */
        public static final String BATTERY_VOLTAGE = "battery_voltage";
        public static final Companion Companion = new Companion();
        public static final String RPM = "rpm";
        public static final String TIME = "time";
        /**
         * This static list is filled by getTitleItems and read by getTableRowData.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
        @Expose
        @SerializedName("rpm")
        private int rpm;
        @Expose
        @SerializedName("time_milli")
        private long timeMilli;
        @Expose
        @SerializedName("voltage")
        private int voltage;
        /**
         * This starts as an empty string, so the time cell shows empty text rather than null when
         * the key is absent from the JSON.
         */
        @Expose
        @SerializedName("time")
        private String time = "";

        public final int getRpm() {
            return this.rpm;
        }

        // Returns the cells in the order of this table's title columns.
        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Title keys and cell keys are listed side by side, and each title key fetches the
            // first cell with that key. For example, titles [time, rpm] give the time cell and
            // then the rpm cell, and the voltage cell is dropped.
            ArrayList<TableCell> rows = new ArrayList<>();
            Iterable<TitleItem> summaryTitleItems = getAlTitleItem();
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(summaryTitleItems, 10));
            Iterator<TitleItem> titleIterator = summaryTitleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            ArrayList<TableCell> cells = createTableRowData();
            ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cells, 10));
            Iterator<TableCell> cellIterator = cells.iterator();
            while (cellIterator.hasNext()) {
                cellKeys.add(cellIterator.next().getKey());
            }
            Iterator<String> keyIterator = titleKeys.iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (cellKeys.contains(key)) {
                    rows.add(cells.get(cellKeys.indexOf(key)));
                }
            }
            return rows;
        }

        public final String getTime() {
            return this.time;
        }

        public final long getTimeMilli() {
            return this.timeMilli;
        }

        public final int getVoltage() {
            return this.voltage;
        }

        public final void setRpm(int rpm) {
            this.rpm = rpm;
        }

        public final void setTime(String time) {
            this.time = time;
        }

        public final void setTimeMilli(long timeMilli) {
            this.timeMilli = timeMilli;
        }

        public final void setVoltage(int voltage) {
            this.voltage = voltage;
        }

        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public static final class Companion {
            private Companion() {
            }

            public final ArrayList<TitleItem> getAlTitleItem() {
                return ReportGraphData.alTitleItem;
            }

            // Rebuilds the title columns: the time column first, then the customized columns in their given order.
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
                // Clearing first keeps repeated calls from stacking columns. The alTitleItem
                // variable below is the same shared list.
                getAlTitleItem().clear();
                ArrayList<TitleItem> alTitleItem = getAlTitleItem();
                String timeTitle = context.getString(R.string.time);
                // The time column always leads. It is its own TitleItem, built with different
                // arguments from the time entry in createTitleItem.
                alTitleItem.add(new TitleItem(timeTitle, 0, false, 0, ReportGraphData.TIME, null, false, 110, null));
                ArrayList<String> columnNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
                Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
                while (headerIterator.hasNext()) {
                    columnNames.add(headerIterator.next().getName());
                }
                // Only the first time name is removed, which prevents a duplicate time column from
                // the header list. A second occurrence would still be appended.
                columnNames.remove(ReportGraphData.TIME);
                ArrayList<TitleItem> titleItems = createTitleItem(context);
                ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
                Iterator<TitleItem> titleIterator = titleItems.iterator();
                while (titleIterator.hasNext()) {
                    titleKeys.add(titleIterator.next().getKey());
                }
                // Header order decides column order: headers [rpm, time, battery_voltage] give
                // time, rpm, battery_voltage. Names with no matching key are skipped, and a
                // repeated name adds the same TitleItem twice.
                Iterator<String> nameIterator = columnNames.iterator();
                while (nameIterator.hasNext()) {
                    String name = nameIterator.next();
                    if (titleKeys.contains(name)) {
                        getAlTitleItem().add(titleItems.get(titleKeys.indexOf(name)));
                    }
                }
                return getAlTitleItem();
            }

            /**
             * This swaps the shared list reference, so getTableRowData and later getTitleItems
             * calls then work on the list passed in.
             */
            public final void setAlTitleItem(ArrayList<TitleItem> list) {
                ReportGraphData.alTitleItem = list;
            }

            /**
             * This lists every column the table can offer, and getTitleItems selects from it by
             * key. A column added here also needs a cell with the same key in createTableRowData.
             */
            private final ArrayList<TitleItem> createTitleItem(Context context) {
                ArrayList<TitleItem> titleItems = new ArrayList<>();
                String timeTitle = context.getString(R.string.time);
                titleItems.add(new TitleItem(timeTitle, 160, false, 17, ReportGraphData.TIME, null, false, 100, null));
                String voltageTitle = context.getString(R.string.alternator_voltage);
                titleItems.add(new TitleItem(voltageTitle, 160, false, 8388613, "battery_voltage", null, false, 100, null));
                String rpmTitle = context.getString(R.string.rpm);
                titleItems.add(new TitleItem(rpmTitle, 0, false, 8388613, ReportGraphData.RPM, null, false, 102, null));
                return titleItems;
            }
        }

        private final ArrayList<TableCell> createTableRowData() {
            // voltage and rpm are ints turned into text with String.valueOf, so a missing value
            // shows as 0. The keys TIME, BATTERY_VOLTAGE and RPM must stay equal to the title
            // keys.
            return CollectionsKt.arrayListOf(new TableCell(this.time, null, TIME, 2, null), new TableCell(String.valueOf(this.voltage), null, BATTERY_VOLTAGE, 2, null), new TableCell(String.valueOf(this.rpm), null, RPM, 2, null));
        }
    }
}
