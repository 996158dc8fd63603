/*
 * Holds ADAS summary records parsed from JSON under adas_event_summary and turns each record into
 * a report table row. A static title list is shared by every AdasEventSummary.
 * Companion.getTitleItems fills it from the chosen headers, with the company column first.
 * getTableRowData then keeps and orders each row's six cells against that list, so rows built
 * before it is filled come out empty.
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
import java.util.Arrays;
import java.util.List;

public final class ADASSummaryModel implements Serializable {
    @Expose
    @SerializedName("adas_event_summary")
    private ArrayList<AdasEventSummary> adasEventSummary = new ArrayList<>();

    public final ArrayList<AdasEventSummary> getAdasEventSummary() {
        return this.adasEventSummary;
    }

    public final void setAdasEventSummary(ArrayList<AdasEventSummary> adasEventSummary) {
        this.adasEventSummary = adasEventSummary;
    }

    /**
     * One summary line per record; most fields are final with no setter, so their values come from
     * the constructor defaults or from deserialization.
     */
    public static final class AdasEventSummary implements TableRowProvider, Serializable {
        @SerializedName("adas_event")
        private final String adasEvent;
        @SerializedName("branch")
        private final String branch;
        @SerializedName("company")
        private final String company;
        @SerializedName("driver")
        private final String driver;
        /**
         * driverId and pId are kept from the JSON but never placed in a table cell.
         */
        @SerializedName("driver_id")
        private int driverId;
        @SerializedName("event_duration")
        private final String eventDuration;
        @SerializedName("pid")
        private final String pId;
        @SerializedName("total_count")
        private int totalCount;

        public static final Companion Companion = new Companion();
        /**
         * Private here, unlike the detail model, yet the public Companion accessors can still read
         * it and replace it.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
        public static final String COMPANY = "company";
        public static final String BRANCH = "branch";
        /**
         * Keys for the cells and titles; DRIVER and ADAS_EVENT differ from the JSON names driver
         * and adas_event, so headers must use these keys.
         */
        public static final String DRIVER = "driver_name";
        public static final String ADAS_EVENT = "adas_event_1";
        public static final String TOTAL_COUNT = "total_count";
        public static final String EVENT_DURATION = "event_duration";

        /**
         * Empty strings keep every text field non-null when the JSON omits it; the int fields stay
         * 0, so a missing total_count shows as "0".
         */
        public AdasEventSummary() {
            this.adasEvent = "";
            this.branch = "";
            this.company = "";
            this.driver = "";
            this.eventDuration = "";
            this.pId = "";
        }

        public final String getAdasEvent() {
            return this.adasEvent;
        }

        public final String getBranch() {
            return this.branch;
        }

        public final String getCompany() {
            return this.company;
        }

        public final String getDriver() {
            return this.driver;
        }

        public final int getDriverId() {
            return this.driverId;
        }

        public final String getEventDuration() {
            return this.eventDuration;
        }

        public final String getPId() {
            return this.pId;
        }

        public final int getTotalCount() {
            return this.totalCount;
        }

        // Keeps only the cells whose key matches a selected title, in title order.
        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Matches by key as in the detail model: the titles set the order, and cells with no
            // matching title are dropped. For example, titles [company, total_count] with
            // totalCount 7 give [company cell, "7" cell].
            ArrayList<TableCell> arrayList = new ArrayList<>();
            ArrayList<String> titleNames = new ArrayList<>(alTitleItem.size());
            for (TitleItem title : alTitleItem) {
                titleNames.add(title.getKey());
            }
            ArrayList<TableCell> data = createTableRowData();
            ArrayList<String> customizedTitleNames = new ArrayList<>(data.size());
            for (TableCell cell : data) {
                customizedTitleNames.add(cell.getKey());
            }
            for (String titleName : titleNames) {
                int index = customizedTitleNames.indexOf(titleName);
                if (index != -1) {
                    arrayList.add(data.get(index));
                }
            }
            return arrayList;
        }

        /**
         * Six cells in a fixed order; totalCount is the only non-text value and is turned into its
         * decimal string.
         */
        private final ArrayList<TableCell> createTableRowData() {
            return new ArrayList<>(Arrays.asList(new TableCell(this.company, null, COMPANY, 2, null),
                    new TableCell(this.branch, null, BRANCH, 2, null),
                    new TableCell(this.driver, null, DRIVER, 2, null),
                    new TableCell(this.adasEvent, null, ADAS_EVENT, 2, null),
                    new TableCell(String.valueOf(this.totalCount), null, TOTAL_COUNT, 2, null),
                    new TableCell(this.eventDuration, null, EVENT_DURATION, 2, null)));
        }

        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) { return Companion.getTitleItems(context, list); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public static final class Companion {
            private Companion() {
            }

            public final ArrayList<TitleItem> getAlTitleItem() {
                return AdasEventSummary.alTitleItem;
            }

            public final void setAlTitleItem(ArrayList<TitleItem> list) {
                AdasEventSummary.alTitleItem = list;
            }

            // Rebuilds the shared title list: the company column first, then the customized columns.
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) {
                ArrayList<TitleItem> al = createTitleItem(context);
                // Cleared in place, so references to the list returned by earlier calls see the
                // rebuilt columns.
                getAlTitleItem().clear();
                getAlTitleItem().add(new TitleItem(context.getString(R.string.company), 0, false, 0, COMPANY, null, false, 110, null));
                ArrayList<TitleItem> customizedList = new ArrayList<>();
                ArrayList<String> customizedTitleNames = new ArrayList<>(list.size());
                for (Header header : list) {
                    customizedTitleNames.add(header.getName());
                }
                // Drops the first company entry so that the company column, already added first,
                // is not repeated.
                customizedTitleNames.remove(COMPANY);
                ArrayList<String> baseTitleNames = new ArrayList<>(al.size());
                for (TitleItem titleItem : al) {
                    baseTitleNames.add(titleItem.getKey());
                }
                // Header order decides column order; names with no base title are skipped, such as
                // the JSON name driver instead of the key driver_name.
                for (String titleName : customizedTitleNames) {
                    int index = baseTitleNames.indexOf(titleName);
                    if (index != -1) {
                        customizedList.add(al.get(index));
                    }
                }
                Companion.getAlTitleItem().addAll(customizedList);
                return Companion.getAlTitleItem();
            }

            /**
             * Built fresh on every call and used only for lookup by key; the labels come from
             * string resources of the given context.
             */
            private final ArrayList<TitleItem> createTitleItem(Context context) {
                ArrayList<TitleItem> title = new ArrayList<>();
                String string2 = context.getString(R.string.company);
                title.add(new TitleItem(string2, 0, false, 0, AdasEventSummary.COMPANY, null, false, 110, null));
                String string3 = context.getString(R.string.branch);
                title.add(new TitleItem(string3, 0, false, 8388611, AdasEventSummary.BRANCH, null, false, 102, null));
                String string4 = context.getString(R.string.driver);
                title.add(new TitleItem(string4, 0, false, 8388611, AdasEventSummary.DRIVER, null, false, 102, null));
                String string5 = context.getString(R.string.adas_event_name);
                title.add(new TitleItem(string5, 200, false, 8388611, AdasEventSummary.ADAS_EVENT, null, false, 100, null));
                String string6 = context.getString(R.string.total_count);
                title.add(new TitleItem(string6, 80, false, 8388613, AdasEventSummary.TOTAL_COUNT, null, false, 100, null));
                String string7 = context.getString(R.string.event_duration);
                title.add(new TitleItem(string7, 0, false, 0, AdasEventSummary.EVENT_DURATION, null, false, 110, null));
                return title;
            }
        }
    }
}
