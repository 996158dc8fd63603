/*
 * Bundles three JSON arrays keyed by widget. widget_rights groups widgets under categories.
 * config_json carries WidgetArrangementItem layout trees. date_filter gives each widget id a list
 * of integers, a default integer and a start and end time. The widget_id key appears in
 * WidgetItem, WidgetDateFilter and WidgetArrangementItem, so entries from the three lists can be
 * matched by id.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class WidgetRightsItem implements Serializable {

    /**
     * Each list starts empty, so an absent key yields an empty list instead of null. Each setter
     * stores the given list itself, not a copy.
     */
    @SerializedName(value = "widget_rights")
    private ArrayList<WidgetRights> widgetRights = new ArrayList<>();

    @SerializedName(value = "config_json")
    private ArrayList<WidgetArrangementItem> configJson = new ArrayList<>();

    @SerializedName(value = "date_filter")
    private ArrayList<WidgetDateFilter> widgetDateFilter = new ArrayList<>();

    public final ArrayList<WidgetRights> getWidgetRights() {
        return widgetRights;
    }

    public final void setWidgetRights(ArrayList<WidgetRights> widgetRights) {
        this.widgetRights = widgetRights;
    }

    public final ArrayList<WidgetArrangementItem> getConfigJson() {
        return configJson;
    }

    public final void setConfigJson(ArrayList<WidgetArrangementItem> configJson) {
        this.configJson = configJson;
    }

    public final ArrayList<WidgetDateFilter> getWidgetDateFilter() {
        return widgetDateFilter;
    }

    public final void setWidgetDateFilter(ArrayList<WidgetDateFilter> widgetDateFilter) {
        this.widgetDateFilter = widgetDateFilter;
    }

    /**
     * One date_filter entry for a single widget_id. dateFilter is a list of integers and
     * defaultDateFilter is one integer. They stay an empty list and 0 when their keys are absent.
     */
    public static final class WidgetDateFilter implements Serializable {
        @SerializedName(value = "widget_id")
        private int widgetId;

        @SerializedName(value = "date_filter")
        private ArrayList<Integer> dateFilter = new ArrayList<>();

        @SerializedName(value = "default_date_filter")
        private int defaultDateFilter;

        /**
         * Read as long, so values beyond the int range fit. Both times stay 0 when their keys are
         * absent.
         */
        @SerializedName(value = "start_date_time")
        private long startDateTime;

        @SerializedName(value = "end_date_time")
        private long endDateTime;

        public final ArrayList<Integer> getDateFilter() {
            return dateFilter;
        }

        public final void setDateFilter(ArrayList<Integer> dateFilter) {
            this.dateFilter = dateFilter;
        }

        public final int getDefaultDateFilter() {
            return defaultDateFilter;
        }

        public final void setDefaultDateFilter(int defaultDateFilter) {
            this.defaultDateFilter = defaultDateFilter;
        }

        public final long getEndDateTime() {
            return endDateTime;
        }

        public final void setEndDateTime(long endDateTime) {
            this.endDateTime = endDateTime;
        }

        public final long getStartDateTime() {
            return startDateTime;
        }

        public final void setStartDateTime(long startDateTime) {
            this.startDateTime = startDateTime;
        }

        public final int getWidgetId() {
            return widgetId;
        }

        public final void setWidgetId(int widgetId) {
            this.widgetId = widgetId;
        }
    }

    /**
     * One category inside widget_rights, made of a category id and name. Its widgets come from the
     * singular JSON key "widget" and are mapped to the widgets list.
     */
    public static final class WidgetRights implements Serializable {

        @SerializedName(value = "category_name")
        private String categoryName = "";

        @SerializedName(value = "category_id")
        private int categoryId;

        @SerializedName(value = "widget")
        private ArrayList<WidgetItem> widgets = new ArrayList<>();

        public final int getCategoryId() {
            return categoryId;
        }

        public final void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public final String getCategoryName() {
            return categoryName;
        }

        public final void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public final ArrayList<WidgetItem> getWidgets() {
            return widgets;
        }

        public final void setWidgets(ArrayList<WidgetItem> widgets) {
            this.widgets = widgets;
        }
    }

    public static final class WidgetItem implements Serializable {
        private int categoryId;

        private String categoryName = "";

        @SerializedName(value = "widget_id")
        private int widgetId;

        @SerializedName(value = "widget_name")
        private String widgetName = "";

        public final int getCategoryId() {
            return categoryId;
        }

        public final void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public final String getCategoryName() {
            return categoryName;
        }

        public final void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public final int getWidgetId() {
            return widgetId;
        }

        public final void setWidgetId(int widgetId) {
            this.widgetId = widgetId;
        }

        public final String getWidgetName() {
            return widgetName;
        }

        public final void setWidgetName(String widgetName) {
            this.widgetName = widgetName;
        }
    }
}
