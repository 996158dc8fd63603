/*
 * Holds one vehicle's digital-port summary read from keys such as PORTS and TOTAL_EVENTS, and
 * turns each nested port into one report table row. A caller first builds the column list with
 * Ports.getTitleItems, which fills a single static list shared by every Ports instance. Each
 * port's getTableRowData then reads that list and returns its own cells in the same order. Because
 * the list is static, rebuilding it for one report changes the rows every existing Ports instance
 * produces. Rows built before any rebuild come back empty.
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
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DigitalPortSummaryItem implements Serializable {
    @Expose
    @SerializedName("TOTAL_ATTACHED_PORTS")
    private String totalAttachedPorts;
    @Expose
    @SerializedName("TOTAL_EVENTS")
    private String totalEvents;
    /**
     * Has no initializer, so it stays null unless it is filled from the PORTS key or by setPorts,
     * and getPorts can then return null.
     */
    @Expose
    @SerializedName("PORTS")
    public ArrayList<Ports> ports;

    @Expose
    @SerializedName("VEHICLE_ID")
    private int vehicleId;

    /**
     * vehicleNo and driver default to empty strings, and setVehicleNo and setDriver throw on null.
     */
    @Expose
    @SerializedName("VEHICLE_NO")
    private String vehicleNo = "";

    @Expose
    @SerializedName("DRIVER_NAME")
    private String driver = "";

    public final String getDriver() {
        return driver;
    }

    public final ArrayList<Ports> getPorts() {
        return ports;
    }

    public final String getTotalAttachedPorts() {
        return totalAttachedPorts;
    }

    public final String getTotalEvents() {
        return totalEvents;
    }

    public final int getVehicleId() {
        return vehicleId;
    }

    public final String getVehicleNo() {
        return vehicleNo;
    }

    public final void setDriver(String driver) {
        Intrinsics.checkNotNullParameter(driver, "<set-?>");
        this.driver = driver;
    }

    public final void setPorts(ArrayList<Ports> ports) {
        Intrinsics.checkNotNullParameter(ports, "<set-?>");
        this.ports = ports;
    }

    public final void setTotalAttachedPorts(String totalAttachedPorts) {
        this.totalAttachedPorts = totalAttachedPorts;
    }

    public final void setTotalEvents(String totalEvents) {
        this.totalEvents = totalEvents;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleNo(String vehicleNo) {
        Intrinsics.checkNotNullParameter(vehicleNo, "<set-?>");
        this.vehicleNo = vehicleNo;
    }

    /**
     * One digital port's open and close counts and durations. As a TableRowProvider it supplies
     * one report row, and each of its cells is tagged with one of the key constants declared here.
     */
    public static final class Ports implements Serializable, TableRowProvider {
        /**
         * Column keys used by both title items and table cells; getTableRowData matches a cell to
         * a column only when both carry the same key string.
         */
        public static final String DURATION_OFF = "duration_off";
        public static final String DURATION_ON = "duration_on";
        public static final String NO_OF_TIMES_OFF = "no_of_times_off";
        public static final String NO_OF_TIMES_ON = "no_of_times_on";
        public static final String PORT = "digital_port";

        @SerializedName("image")
        private final String image;
        public static final String VEHICLE = "vehicle_info";

        @Expose
        @SerializedName("PORT")
        private String port;

        @Expose
        @SerializedName("PORT_NO")
        private String portNo;

        @Expose
        @SerializedName("CLOSE_DURATION")
        public String closeDuration;

        @Expose
        @SerializedName("OPEN_DURATION")
        public String openDuration;

        @Expose
        @SerializedName("NO_OF_OPEN")
        private int noOfOpen;

        @Expose
        @SerializedName("NO_OF_CLOSE")
        private int noOfClose;

        @Expose
        @SerializedName("EVENTS")
        private String events;

        /**
         * Not mapped to any JSON key here, so vehicleNo and driverName are separate from the outer
         * item's fields. The vehicle cell of each row reads this port's own vehicleNo, so it must
         * be set on each port.
         */
        private int vehicleId;
        public String vehicleNo;

        private String driverName;

        public static final Companion Companion = new Companion(null);
        /**
         * Static column list shared by all ports. It starts empty, getTitleItems clears and
         * refills it in place, and setAlTitleItem replaces it.
         */
        private static ArrayList<TitleItem> alTitleItem = new ArrayList();

        /**
         * Builds all six cells in a fixed order, each tagged with its column key. Counts become
         * text through String.valueOf, so noOfOpen 3 becomes "3". This order is not the display
         * order; getTableRowData reorders the cells.
         */
        private final ArrayList<TableCell> createTableRowData() {
            return CollectionsKt.arrayListOf(new TableCell[]{
                    new TableCell(this.vehicleNo, null, VEHICLE, 2, null),
                    new TableCell(this.port, null, PORT, 2, null),
                    new TableCell(this.openDuration, null, DURATION_ON, 2, null),
                    new TableCell(String.valueOf(this.noOfOpen), null, NO_OF_TIMES_ON, 2, null),
                    new TableCell(this.closeDuration, null, DURATION_OFF, 2, null),
                    new TableCell(String.valueOf(this.noOfClose), null, NO_OF_TIMES_OFF, 2, null)
            });
        }

        /**
         * Throws Kotlin's uninitialized-property exception instead of returning null while
         * closeDuration is unset; getOpenDuration and getVehicleNo follow the same rule.
         */
        public final String getCloseDuration() {
            String closeDuration = this.closeDuration;
            if (closeDuration != null) {
                return closeDuration;
            }
            Intrinsics.throwUninitializedPropertyAccessException("closeDuration");
            throw null;
        }

        public final String getDriverName() {
            return this.driverName;
        }

        public final String getEvents() {
            return this.events;
        }

        public final String getImage() {
            return this.image;
        }

        public final int getNoOfClose() {
            return this.noOfClose;
        }

        public final int getNoOfOpen() {
            return this.noOfOpen;
        }

        public final String getOpenDuration() {
            String openDuration = this.openDuration;
            if (openDuration != null) {
                return openDuration;
            }
            Intrinsics.throwUninitializedPropertyAccessException("openDuration");
            throw null;
        }

        public final String getPort() {
            return this.port;
        }

        public final String getPortNo() {
            return this.portNo;
        }

        // Returns the row cells in the order of the currently selected title columns.
        @Override
        public ArrayList<TableCell> getTableRowData() {
            ArrayList rowData = new ArrayList();
            ArrayList titleIds = new ArrayList();

            // Collects the selected column keys from the shared static list; if getTitleItems has
            // not run yet, this list is empty and so is the returned row.
            Iterator it = Companion.getAlTitleItem().iterator();
            while (it.hasNext()) {
                titleIds.add(((TitleItem) it.next()).getKey());
            }

            // Keys of the built cells in creation order, so an index in tableRowTags is also the
            // index of the matching cell in tds.
            ArrayList tds = createTableRowData();
            ArrayList tableRowTags = new ArrayList(CollectionsKt.collectionSizeOrDefault(tds, 10));
            it = tds.iterator();
            while (it.hasNext()) {
                tableRowTags.add(((TableCell) it.next()).getKey());
            }

            // Walks the columns, not the cells, so the row follows column order and keys without a
            // cell are skipped. Example: columns [vehicle_info, no_of_times_off, foo] give
            // [vehicleNo cell, noOfClose cell]. A key listed twice yields the same cell twice.
            Iterator it2 = titleIds.iterator();
            while (it2.hasNext()) {
                String fid = (String) it2.next();
                if (tableRowTags.contains(fid)) {
                    rowData.add(tds.get(tableRowTags.indexOf(fid)));
                }
            }
            return rowData;
        }

        public final int getVehicleId() {
            return this.vehicleId;
        }

        public final String getVehicleNo() {
            String vehicleNo = this.vehicleNo;
            if (vehicleNo != null) {
                return vehicleNo;
            }
            Intrinsics.throwUninitializedPropertyAccessException("vehicleNo");
            throw null;
        }

        public final void setCloseDuration(String closeDuration) {
            Intrinsics.checkNotNullParameter(closeDuration, "<set-?>");
            this.closeDuration = closeDuration;
        }

        public final void setDriverName(String driverName) {
            Intrinsics.checkNotNullParameter(driverName, "<set-?>");
            this.driverName = driverName;
        }

        public final void setEvents(String events) {
            this.events = events;
        }

        public final void setNoOfClose(int noOfClose) {
            this.noOfClose = noOfClose;
        }

        public final void setNoOfOpen(int noOfOpen) {
            this.noOfOpen = noOfOpen;
        }

        public final void setOpenDuration(String openDuration) {
            Intrinsics.checkNotNullParameter(openDuration, "<set-?>");
            this.openDuration = openDuration;
        }

        public final void setPort(String port) {
            Intrinsics.checkNotNullParameter(port, "<set-?>");
            this.port = port;
        }

        public final void setPortNo(String portNo) {
            this.portNo = portNo;
        }

        public final void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public final void setVehicleNo(String vehicleNo) {
            Intrinsics.checkNotNullParameter(vehicleNo, "<set-?>");
            this.vehicleNo = vehicleNo;
        }

        /**
         * Static shortcuts let Java callers reach the companion methods directly on Ports.
         */
        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) { return Companion.getTitleItems(context, list); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Builds a fresh title for every column the row can fill, keyed by the same constants
             * as createTableRowData. getTitleItems uses it only as a lookup, so no key missing
             * here can be added after the first column.
             */
            private final ArrayList<TitleItem> createTitleItem(Context context) {
                ArrayList titleItems = new ArrayList();
                String string = context.getString(R.string.master_object);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
                titleItems.add(new TitleItem(string, 0, false, 0, VEHICLE, null, false, 110, null));

                String string2 = context.getString(R.string.master_digital_port);
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.master_digital_port)");
                titleItems.add(new TitleItem(string2, 0, false, 8388611, PORT, null, false, 102, null));

                String string3 = context.getString(R.string.master_on_open_duration);
                Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.stri\u2026.master_on_open_duration)");
                titleItems.add(new TitleItem(string3, 0, false, 0, DURATION_ON, null, false, 110, null));

                String string4 = context.getString(R.string.master_no_of_time_on_open);
                Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.stri\u2026aster_no_of_time_on_open)");
                titleItems.add(new TitleItem(string4, 0, false, 8388613, NO_OF_TIMES_ON, null, false, 102, null));

                String string5 = context.getString(R.string.master_off_close_duration);
                Intrinsics.checkNotNullExpressionValue(string5, "context.getString(R.stri\u2026aster_off_close_duration)");
                titleItems.add(new TitleItem(string5, 0, false, 0, DURATION_OFF, null, false, 110, null));

                String string6 = context.getString(R.string.master_no_of_time_off_close);
                Intrinsics.checkNotNullExpressionValue(string6, "context.getString(R.stri\u2026ter_no_of_time_off_close)");
                titleItems.add(new TitleItem(string6, 0, false, 8388613, NO_OF_TIMES_OFF, null, false, 102, null));
                return titleItems;
            }

            public final ArrayList<TitleItem> getAlTitleItem() {
                return Ports.alTitleItem;
            }

            // Rebuilds the title columns: the vehicle column first, then the customized columns in their given order.
            public final ArrayList<TitleItem> getTitleItems(Context context,
                                                            List<Header> list) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(list, "alCustomizedReportItem");
                // Clears the shared list in place, so any list reference handed out earlier
                // changes too. The same list object is the return value.
                getAlTitleItem().clear();
                ArrayList alTitleItem = getAlTitleItem();
                String string = context.getString(R.string.master_object);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
                // The vehicle column is always added first, built with its own arguments rather
                // than taken from createTitleItem.
                alTitleItem.add(new TitleItem(string, 0, false, 0, VEHICLE, null, true, 46, null));
                ArrayList customizedTitleIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    customizedTitleIds.add(((Header) it.next()).getName());
                }
                // Removes only the first vehicle_info name so the vehicle column is not added
                // twice; a second vehicle_info header would still add createTitleItem's vehicle
                // title as an extra column.
                customizedTitleIds.remove(VEHICLE);
                List<TitleItem> titleItems = createTitleItem(context);
                ArrayList titleIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(titleItems, 10));
                it = titleItems.iterator();
                while (it.hasNext()) {
                    titleIds.add(((TitleItem) it.next()).getKey());
                }
                // Appends columns in the caller's header order and skips names with no matching
                // title. Example: headers [digital_port, vehicle_info, duration_off] give the
                // vehicle, port and off-duration columns.
                it = customizedTitleIds.iterator();
                while (it.hasNext()) {
                    String fid = (String) it.next();
                    if (titleIds.contains(fid)) {
                        Companion.getAlTitleItem().add(titleItems.get(titleIds.indexOf(fid)));
                    }
                }
                return getAlTitleItem();
            }

            /**
             * Swaps in a new list object. Later getTableRowData calls on every port use it, while
             * lists handed out earlier keep their old contents.
             */
            public final void setAlTitleItem(ArrayList<TitleItem> list) {
                Intrinsics.checkNotNullParameter(list, "<set-?>");
                Ports.alTitleItem = list;
            }
        }

        /**
         * image, port and driverName start empty, while the two duration strings and vehicleNo
         * stay null until set, which is why their getters can throw.
         */
        public Ports() {
            this.image = "";
            this.port = "";
            this.driverName = "";
        }
    }
}
