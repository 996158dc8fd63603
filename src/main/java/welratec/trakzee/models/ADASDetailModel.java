/*
 * Holds ADAS event records parsed from JSON under adas_event_detail and turns each record into a
 * table row for a report. The nested Companion keeps one static list of column titles that every
 * AdasEventDetail shares. Companion.getTitleItems must fill that list from the chosen headers
 * before getTableRowData is called, because each row is filtered and ordered against it. Until
 * then the list is empty and every row comes out empty. Each record offers five cells keyed by the
 * class constants, and only those whose key appears in the shared title list are kept.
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

public final class ADASDetailModel implements Serializable {
    @Expose
    @SerializedName("adas_event_detail")
    private ArrayList<AdasEventDetail> adasEventDetail = new ArrayList<>();

    public final ArrayList<AdasEventDetail> getAdasEventDetail() {
        return this.adasEventDetail;
    }

    public final void setAdasEventDetail(ArrayList<AdasEventDetail> adasEventDetail) {
        this.adasEventDetail = adasEventDetail;
    }

    /**
     * One ADAS event; through TableRowProvider the report table asks it for its cells.
     */
    public static final class AdasEventDetail implements TableRowProvider, Serializable {
        @SerializedName("event_duration")
        private String eventDuration;
        @Expose
        @SerializedName("event_end_millis")
        private long eventEndMillis;
        @SerializedName("event_end_time")
        private String eventEndTime;
        @Expose
        @SerializedName("event_start_millis")
        private long eventStartMillis;
        @SerializedName("event_start_time")
        private String eventStartTime;
        @SerializedName("image_path")
        private String imagePath;
        @Expose
        @SerializedName("lat")
        private double lat;
        @Expose
        @SerializedName("lng")
        private double lng;
        @Expose
        @SerializedName("location")
        private String location;
        @SerializedName("is_image")
        private boolean isImage;
        @SerializedName("is_video")
        private boolean isVideo;
        @SerializedName("vehicle_number")
        private String vehicleNumber;
        @Expose
        @SerializedName("video_path")
        private String videoPath;

        public static final Companion Companion = new Companion();
        /**
         * Static and public, so every row shares it and any caller can swap it; getTitleItems
         * clears and refills whatever list this field holds at that moment.
         */
        public static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
        /**
         * Column keys used both on the title items and on the row cells, and a cell is shown only
         * when its key equals a title's key. OBJECT is vehicle_name although the JSON field is
         * vehicle_number, so header names must use these keys, not the JSON names.
         */
        public static final String OBJECT = "vehicle_name";
        public static final String EVENT_START_TIME = "event_start_time";
        public static final String EVENT_END_TIME = "event_end_time";
        public static final String EVENT_DURATION = "event_duration";
        public static final String MAP = "map";

        /**
         * Defaults for fields the JSON leaves out: "--" for the text columns so an empty cell
         * still shows dashes, and empty strings for the paths and location. lat and lng stay 0.0,
         * so the map cell reads "0.0, 0.0" when no coordinates arrive.
         */
        public AdasEventDetail() {
            this.vehicleNumber = "--";
            this.eventStartTime = "--";
            this.eventEndTime = "--";
            this.eventDuration = "--";
            this.imagePath = "";
            this.videoPath = "";
            this.location = "";
        }

        public final String getEventDuration() {
            return this.eventDuration;
        }

        public final long getEventEndMillis() {
            return this.eventEndMillis;
        }

        public final String getEventEndTime() {
            return this.eventEndTime;
        }

        public final long getEventStartMillis() {
            return this.eventStartMillis;
        }

        public final String getEventStartTime() {
            return this.eventStartTime;
        }

        public final String getImagePath() {
            return this.imagePath;
        }

        public final double getLat() {
            return this.lat;
        }

        public final double getLng() {
            return this.lng;
        }

        public final String getLocation() {
            return this.location;
        }

        public final String getVehicleNumber() {
            return this.vehicleNumber;
        }

        public final String getVideoPath() {
            return this.videoPath;
        }

        public final boolean isImage() {
            return this.isImage;
        }

        public final boolean isVideo() {
            return this.isVideo;
        }

        public final void setEventDuration(String eventDuration) {
            this.eventDuration = eventDuration;
        }

        public final void setEventEndMillis(long eventEndMillis) {
            this.eventEndMillis = eventEndMillis;
        }

        public final void setEventEndTime(String eventEndTime) {
            this.eventEndTime = eventEndTime;
        }

        public final void setEventStartMillis(long eventStartMillis) {
            this.eventStartMillis = eventStartMillis;
        }

        public final void setEventStartTime(String eventStartTime) {
            this.eventStartTime = eventStartTime;
        }

        public final void setImage(boolean isImage) {
            this.isImage = isImage;
        }

        public final void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public final void setLat(double lat) {
            this.lat = lat;
        }

        public final void setLng(double lng) {
            this.lng = lng;
        }

        public final void setLocation(String location) {
            this.location = location;
        }

        public final void setVehicleNumber(String vehicleNumber) {
            this.vehicleNumber = vehicleNumber;
        }

        public final void setVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }

        public final void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        // Keeps only the cells whose key matches a selected title, in title order.
        @Override
        public ArrayList<TableCell> getTableRowData() {
            // Collects the selected keys in title order, then the keys of the five built cells,
            // and for each title looks up the cell with the same key. For example, titles
            // [vehicle_name, map] give [vehicle cell, "lat, lng" cell], and a title with no
            // matching cell is skipped.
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
         * Always yields the same five cells in a fixed order, which getTableRowData then reorders.
         * The map cell joins the coordinates with a comma: lat 12.5 and lng 77.25 give "12.5,
         * 77.25". imagePath, videoPath, location and the millis values never appear in the row.
         */
        private final ArrayList<TableCell> createTableRowData() {
            return new ArrayList<>(Arrays.asList(new TableCell(this.vehicleNumber, null, OBJECT, 2, null),
                    new TableCell(this.eventStartTime, null, EVENT_START_TIME, 2, null),
                    new TableCell(this.eventEndTime, null, EVENT_END_TIME, 2, null),
                    new TableCell(this.eventDuration, null, EVENT_DURATION, 2, null),
                    new TableCell(String.valueOf(this.lat) + ", " + String.valueOf(this.lng), null, MAP, 2, null)));
        }

        /**
         * Static shortcuts that forward to the Companion instance.
         */
        public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) { return Companion.getTitleItems(context, list); }
        public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
        /**
         * Holds the title logic for the shared list; its constructor is private, and the static
         * Companion field is the only instance the shown code creates.
         */
        public static final class Companion {
            private Companion() {
            }

            public final ArrayList<TitleItem> getAlTitleItem() {
                return AdasEventDetail.alTitleItem;
            }

            public final void setAlTitleItem(ArrayList<TitleItem> list) {
                AdasEventDetail.alTitleItem = list;
            }

            // Rebuilds the shared title list: the object column first, then the customized columns.
            public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> list) {
                // Builds a fresh set of five base titles on every call and uses it only as a
                // lookup table for the header names.
                ArrayList<TitleItem> al = createTitleItem(context);
                // Clears the shared list in place, so any caller still holding the list returned
                // by an earlier call sees the new columns.
                getAlTitleItem().clear();
                // The object column is always added first, whatever the header list holds.
                getAlTitleItem().add(
                        new TitleItem(context.getString(R.string.object), 0, false, 0, OBJECT,
                        null, false, 110, null));
                ArrayList<TitleItem> customizedList = new ArrayList<>();
                ArrayList<String> customizedTitleNames = new ArrayList<>(list.size());
                for (Header header : list) {
                    customizedTitleNames.add(header.getName());
                }
                // Removes only the first vehicle_name entry so that the object column is not added
                // a second time; any later duplicate would still match.
                customizedTitleNames.remove(OBJECT);
                ArrayList<String> baseTitleNames = new ArrayList<>(al.size());
                for (TitleItem titleItem : al) {
                    baseTitleNames.add(titleItem.getKey());
                }
                // Follows the header order, not the base order, and drops names that have no base
                // title. For example, headers [event_end_time, vehicle_name, map, foo] leave the
                // shared list as [object, end time, map].
                for (String titleName : customizedTitleNames) {
                    int index = baseTitleNames.indexOf(titleName);
                    if (index != -1) {
                        customizedList.add(al.get(index));
                    }
                }
                Companion.getAlTitleItem().addAll(customizedList);
                // Returns the shared static list itself, not a copy.
                return Companion.getAlTitleItem();
            }

            /**
             * Labels come from string resources of the given context; the numeric arguments are
             * passed to TitleItem unchanged.
             */
            private ArrayList<TitleItem> createTitleItem(Context context) {
                ArrayList<TitleItem> title = new ArrayList<>();
                String string2 = context.getString(R.string.object);
                title.add(new TitleItem(string2, 0, false, 0, OBJECT, null, false, 110, null));
                String string3 = context.getString(R.string.master_event_start_time);
                title.add(new TitleItem(string3, 200, false, 0, EVENT_START_TIME, null, false, 108, null));
                String string4 = context.getString(R.string.master_event_end_time);
                title.add(new TitleItem(string4, 200, false, 0, EVENT_END_TIME, null, false, 108, null));
                String string5 = context.getString(R.string.event_duration);
                title.add(new TitleItem(string5, 0, false, 0, EVENT_DURATION, null, false, 110, null));
                String string6 = context.getString(R.string.map);
                title.add(new TitleItem(string6, 80, false, 0, MAP, null, false, 104, null));
                return title;
            }
        }
    }
}
