/*
 * Holds eco-driving report data read from JSON through Gson annotations, with one
 * EcoDrivingSummary row per driver and its Violations breakdown rows, and turns these into table
 * titles and cells. The static alTitleItem list is shared by every summary row.
 * Companion.getTitleItems rebuilds that list from a customized header list, and each row's
 * getTableRowData then reads it to pick and order its cells by key. getTitleItems must therefore
 * run before rows are rendered, and running it again changes the columns of every row at once.
 * Violations rows take no part in this keyed matching and always produce four cells in a fixed
 * order.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Top-level wrapper whose only content is the summary list found under the eco_driving_summary
 * JSON key.
 */
public final class EcoDrivingSummaryItem {
    /**
     * Starts as an empty list, so when the JSON has no eco_driving_summary key the getter returns
     * an empty list rather than null; an explicit JSON null would still replace it with null.
     */
    @SerializedName("eco_driving_summary")
    private ArrayList<EcoDrivingSummary> ecoSummary = new ArrayList<>();

    public final ArrayList<EcoDrivingSummary> getEcoSummary() {
        return ecoSummary;
    }

    public final void setEcoSummary(ArrayList<EcoDrivingSummary> ecoSummary) {
        this.ecoSummary = ecoSummary;
    }

    /**
     * One driver's row, filled by Gson from the JSON keys below and shown in the report table
     * through TableRowProvider.
     */
    public static final class EcoDrivingSummary implements Serializable, TableRowProvider {
        /**
         * These constants are column keys shared by title items and cells, not JSON keys: the
         * driver cell uses driver_name, while the JSON field is read from driver.
         */
        public static final String DISTANCE = "distance";
        public static final String DRIVER = "driver_name";
        public static final String NO_OF_HARSH_DRIVING = "no_of_harsh_driving";
        public static final String NO_OF_IDLING = "no_of_idling";
        public static final String NO_OF_SPEEDING = "no_of_speeding";
        public static final String RATING = "rating";
        public static final String RUNNING = "running";
        public static final String TOTAL_VIOLATIONS = "total_violation";
        public static final Companion Companion = new Companion(null);
        /**
         * Static, so all rows share one column list; it stays empty until Companion.getTitleItems
         * fills it, and a row rendered before that gets no cells.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
        @SerializedName("distance")
        private double distance;
        @SerializedName("distance_unit")
        private String distanceUnit = "";
        @SerializedName("driver")
        private String driverName = "";
        /**
         * isCheck, filterTitle and filterValue carry no SerializedName, so Gson uses the field
         * names; they are not part of the row cells.
         */
        private boolean isCheck = true;
        private String filterTitle = "";
        private String filterValue = "";
        @SerializedName("no_of_harsh_driving")
        private int noOfHarshDriving;
        @SerializedName("no_of_idling")
        private int noOfIdling;
        @SerializedName("no_of_speeding")
        private int noOfSpeeding;
        @SerializedName("pid")
        private String pId = "";
        @SerializedName("rating")
        private int rating;
        @SerializedName("running")
        private String running = "";
        /**
         * Kept alongside the readable running string but never placed in a cell; only running is
         * shown.
         */
        @SerializedName("running_time_millis")
        private long runningTimeMillis;
        @SerializedName("total_violation")
        private int totalViolation;
        /**
         * Detail rows for this driver, shown through the nested Violations class with its own
         * column titles.
         */
        @SerializedName("popup_data")
        private ArrayList<Violations> violations = new ArrayList<>();


        public final double getDistance() {
            return this.distance;
        }

        public final String getDistanceUnit() {
            return this.distanceUnit;
        }

        public final String getDriverName() {
            return this.driverName;
        }

        public final String getFilterTitle() {
            return this.filterTitle;
        }

        public final String getFilterValue() {
            return this.filterValue;
        }

        public final int getNoOfHarshDriving() {
            return this.noOfHarshDriving;
        }

        public final int getNoOfIdling() {
            return this.noOfIdling;
        }

        public final int getNoOfSpeeding() {
            return this.noOfSpeeding;
        }

        public final String getPId() {
            return this.pId;
        }

        public final int getRating() {
            return this.rating;
        }

        public final String getRunning() {
            return this.running;
        }

        public final long getRunningTimeMillis() {
            return this.runningTimeMillis;
        }

        // Orders the row cells to follow the current title columns
        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Built fresh on each call, so callers may change the returned list without touching
            // the row.
            ArrayList<TableCell> rowData = new ArrayList<>();
            // Reads the shared column list at call time, so the cells match whatever columns the
            // latest getTitleItems call set up.
            ArrayList titleItems = alTitleItem;
            ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
            Iterator titleIterator = titleItems.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(((TitleItem) titleIterator.next()).getKey());
            }
            // Row cells are created anew on every call and their keys are collected in the same
            // order, so an index in tmpTableKeys matches an index in tmpTableData.
            ArrayList tmpTableData = createTableRowData();
            ArrayList tmpTableKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(tmpTableData, 10));
            Iterator cellIterator = tmpTableData.iterator();
            while (cellIterator.hasNext()) {
                tmpTableKeys.add(((TableCell) cellIterator.next()).getKey());
            }

            // Walking title keys rather than cells makes the column order win; for titles rating,
            // distance the row is rating cell then distance cell, whatever order
            // createTableRowData uses.
            Iterator keyIterator = titleKeys.iterator();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // Title keys with no cell are skipped and the row just gets shorter; a key listed
                // twice in the titles adds the same cell twice, because indexOf always finds the
                // first match.
                if (tmpTableKeys.contains(key)) {
                    rowData.add((TableCell) tmpTableData.get(tmpTableKeys.indexOf(key)));
                }
            }
            return rowData;
        }

        public final int getTotalViolation() {
            return this.totalViolation;
        }

        public final ArrayList<Violations> getViolations() {
            return this.violations;
        }

        public final boolean isCheck() {
            return this.isCheck;
        }

        public final void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public final void setDistance(double distance) {
            this.distance = distance;
        }

        public final void setDistanceUnit(String distanceUnit) {
            this.distanceUnit = distanceUnit;
        }

        public final void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public final void setFilterTitle(String filterTitle) {
            this.filterTitle = filterTitle;
        }

        public final void setFilterValue(String filterValue) {
            this.filterValue = filterValue;
        }

        public final void setNoOfHarshDriving(int noOfHarshDriving) {
            this.noOfHarshDriving = noOfHarshDriving;
        }

        public final void setNoOfIdling(int noOfIdling) {
            this.noOfIdling = noOfIdling;
        }

        public final void setNoOfSpeeding(int noOfSpeeding) {
            this.noOfSpeeding = noOfSpeeding;
        }

        public final void setPId(String pId) {
            this.pId = pId;
        }

        public final void setRating(int rating) {
            this.rating = rating;
        }

        public final void setRunning(String running) {
            this.running = running;
        }

        public final void setRunningTimeMillis(long runningTimeMillis) {
            this.runningTimeMillis = runningTimeMillis;
        }

        public final void setTotalViolation(int totalViolation) {
            this.totalViolation = totalViolation;
        }

        public final void setViolations(ArrayList<Violations> violations) {
            this.violations = violations;
        }


        /**
         * A violation-type row in a driver's breakdown; its cells carry no key, so they line up
         * with its own titles by position only.
         */
        public static final class Violations implements Serializable, TableRowProvider {
            public static final Companion Companion = new Companion(null);
            @SerializedName("average_penalty_point")
            private double averagePenalty;
            @SerializedName("total_penalty_point")
            private double totalPenalty;
            @SerializedName("total_violation")
            private int totalViolation;
            @SerializedName("violation_name")
            private String violationName = "";


            public final double getAveragePenalty() {
                return this.averagePenalty;
            }

            @Override
            public ArrayList<TableCell> getTableRowData() {
                // Order is name, count, total points, average points, matching the four titles
                // from Violations.Companion.getTitleItems; doubles print through String.valueOf,
                // so 3.0 shows as 3.0.
                return CollectionsKt.arrayListOf(new TableCell(this.violationName), new TableCell(String.valueOf(this.totalViolation)), new TableCell(String.valueOf(this.totalPenalty)), new TableCell(String.valueOf(this.averagePenalty)));
            }

            public final double getTotalPenalty() {
                return this.totalPenalty;
            }

            public final int getTotalViolation() {
                return this.totalViolation;
            }

            public final String getViolationName() {
                return this.violationName;
            }

            public final void setAveragePenalty(double averagePenalty) {
                this.averagePenalty = averagePenalty;
            }

            public final void setTotalPenalty(double totalPenalty) {
                this.totalPenalty = totalPenalty;
            }

            public final void setTotalViolation(int totalViolation) {
                this.totalViolation = totalViolation;
            }

            public final void setViolationName(String violationName) {
                this.violationName = violationName;
            }

            /**
             * Static shortcut that hands off to the Companion instance, so callers need not touch
             * Companion themselves.
             */
            public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
            public static final class Companion {
                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                }

                /**
                 * Builds a new list on every call and keeps no shared state, unlike the summary
                 * titles; all four titles pass a null key.
                 */
                public final ArrayList<TitleItem> getTitleItems(Context context) {
                    ArrayList<TitleItem> titleItems = new ArrayList<>();
                    String violationTitle = context.getString(R.string.violation);
                    titleItems.add(new TitleItem(violationTitle, 0, false, 0, null, null, false, 126, null));
                    String totalViolationsTitle = context.getString(R.string.total_violations);
                    titleItems.add(new TitleItem(totalViolationsTitle, 0, false, 8388613, null, null, false, 118, null));
                    String totalPenaltyTitle = context.getString(R.string.total_penalty_points);
                    titleItems.add(new TitleItem(totalPenaltyTitle, 0, false, 8388613, null, null, false, 118, null));
                    String averagePenaltyTitle = context.getString(R.string.average_penalty_points);
                    titleItems.add(new TitleItem(averagePenaltyTitle, 0, false, 8388613, null, null, false, 118, null));
                    return titleItems;
                }
            }
        }

        /**
         * Static entry point for the summary columns; it rebuilds the shared list that every row
         * reads.
         */
        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
        /**
         * Returns the live shared list, not a copy, so changes made by a caller show up in every
         * row.
         */
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public static final class Companion {
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            }

            /**
             * Full catalog of selectable columns; each key here is what header names and cell keys
             * are matched against.
             */
            private final ArrayList<TitleItem> createTitleItem(Context context) {
                ArrayList<TitleItem> titleItems = new ArrayList<>();
                String driverTitle = context.getString(R.string.driver);
                titleItems.add(new TitleItem(driverTitle, 0, false, 0, "driver_name", null, false, 110, null));
                String ratingTitle = context.getString(R.string.rating);
                titleItems.add(new TitleItem(ratingTitle, 0, false, 0, "rating", null, false, 110, null));
                String speedingTitle = context.getString(R.string.no_of_speeding);
                titleItems.add(new TitleItem(speedingTitle, 0, false, 8388613, "no_of_speeding", null, false, 102, null));
                String harshDrivingTitle = context.getString(R.string.no_of_harsh_driving);
                titleItems.add(new TitleItem(harshDrivingTitle, 0, false, 8388613, "no_of_harsh_driving", null, false, 102, null));
                String idlingTitle = context.getString(R.string.no_of_idling);
                titleItems.add(new TitleItem(idlingTitle, 0, false, 8388613, "no_of_idling", null, false, 102, null));
                String totalViolationsTitle = context.getString(R.string.total_violations);
                titleItems.add(new TitleItem(totalViolationsTitle, 0, false, 8388613, "total_violation", null, false, 102, null));
                String distanceTitle = context.getString(R.string.master_distance);
                titleItems.add(new TitleItem(distanceTitle, 0, false, 8388613, "distance", null, false, 102, null));
                String runningTitle = context.getString(R.string.running);
                titleItems.add(new TitleItem(runningTitle, 0, false, 0, "running", null, false, 110, null));
                return titleItems;
            }

            public final ArrayList<TitleItem> getAlTitleItem() {
                // Same list object each time until setAlTitleItem swaps in another.
                return EcoDrivingSummary.alTitleItem;
            }

            // Driver column first, then the customized columns in their given order
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
                // Clears in place whatever list is stored now, including one passed earlier to
                // setAlTitleItem, so the caller's list is emptied as well.
                EcoDrivingSummary.Companion.getAlTitleItem().clear();
                ArrayList<TitleItem> alTitleItem = EcoDrivingSummary.Companion.getAlTitleItem();
                String driverTitle = context.getString(R.string.driver);
                // The driver title is always added first, with a different flag and mask from the
                // catalog driver entry, whether or not the headers name it.
                alTitleItem.add(new TitleItem(driverTitle, 0, false, 0, "driver_name", null, true, 46, null));
                List<Header> headers = alCustomizedReportItem;
                ArrayList headerNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(headers, 10));
                Iterator headerIterator = headers.iterator();
                while (headerIterator.hasNext()) {
                    headerNames.add(((Header) headerIterator.next()).getName());
                }
                // ArrayList.remove(Object) drops only the first driver_name, so a second one in
                // the headers would add the catalog driver column after the fixed one.
                headerNames.remove("driver_name");
                // Catalog titles and their keys are built in the same order, so an index into
                // titleKeys is also an index into tmpTitleItem.
                ArrayList<TitleItem> tmpTitleItem = createTitleItem(context);
                ArrayList titleKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(tmpTitleItem, 10));
                Iterator titleIterator = tmpTitleItem.iterator();
                while (titleIterator.hasNext()) {
                    titleKeys.add(((TitleItem) titleIterator.next()).getKey());
                }
                // Headers decide the order; for names rating, driver_name, distance, foo the
                // columns become driver, rating, distance, with foo skipped because no catalog key
                // matches it.
                Iterator nameIterator = headerNames.iterator();
                while (nameIterator.hasNext()) {
                    String key = (String) nameIterator.next();
                    if (titleKeys.contains(key)) {
                        EcoDrivingSummary.Companion.getAlTitleItem().add(tmpTitleItem.get(titleKeys.indexOf(key)));
                    }
                }
                // Returns the shared list itself, so the same object later drives getTableRowData.
                return EcoDrivingSummary.Companion.getAlTitleItem();
            }

            /**
             * Replaces the shared reference outright; later getTitleItems calls clear and refill
             * the list given here.
             */
            public final void setAlTitleItem(ArrayList<TitleItem> alTitleItem) {
                EcoDrivingSummary.alTitleItem = alTitleItem;
            }
        }

        /**
         * Every cell key here has to match a title key from createTitleItem, or that column never
         * shows up. The running cell holds the readable running string.
         */
        private final ArrayList<TableCell> createTableRowData() {
            // Distance uses String.valueOf on a double, so 12 prints as 12.0, and the distance
            // unit is not added to the cell text.
            return CollectionsKt.arrayListOf(new TableCell(this.driverName, null, DRIVER, 2, null), new TableCell(String.valueOf(this.rating), null, RATING, 2, null), new TableCell(String.valueOf(this.noOfSpeeding), null, NO_OF_SPEEDING, 2, null), new TableCell(String.valueOf(this.noOfHarshDriving), null, NO_OF_HARSH_DRIVING, 2, null), new TableCell(String.valueOf(this.noOfIdling), null, NO_OF_IDLING, 2, null), new TableCell(String.valueOf(this.totalViolation), null, TOTAL_VIOLATIONS, 2, null), new TableCell(String.valueOf(this.distance), null, "distance", 2, null), new TableCell(this.running, null, RUNNING, 2, null));
        }

    }
}
