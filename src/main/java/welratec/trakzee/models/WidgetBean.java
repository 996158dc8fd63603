/*
 * Holds one dashboard widget as read from JSON: an id, header and type strings, a list of
 * WidgetData items, chart data, labels, a note, a table and a read-more TableData. Only widgetId
 * has a setter, and the other fields are only read after Gson fills them. The strings and lists
 * start empty. chartData, table and readMore stay null when their keys are absent, so callers must
 * null-check those three.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class WidgetBean implements Serializable {
    @SerializedName(value = "widget_id")
    private int widgetId;

    @SerializedName(value = "widget_header")
    private final String widgetHeader;

    @SerializedName(value = "widget_type")
    private final String widgetType;

    @SerializedName(value = "widget_data")
    private final List<WidgetData> widgetData = new ArrayList();

    @SerializedName(value = "chart_data")
    private ChartData chartData;

    /**
     * Filled from the JSON key "label". getLabels returns this same list, so adding to the result
     * changes the bean.
     */
    @SerializedName(value = "label")
    private final ArrayList<String> labels = new ArrayList<>();

    @SerializedName(value = "note")
    private final String notes;

    @SerializedName(value = "table")
    private Table table;

    @SerializedName(value = "read_more")
    private TableData readMore;

    // Assigned here rather than inline so the getters read the fields Gson fills in
    public WidgetBean() {
        notes = "";
        widgetHeader = "";
        widgetType = "";
    }

    public final int getWidgetId() {
        return widgetId;
    }

    public final void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public final String getWidgetHeader() {
        return widgetHeader;
    }

    public final String getWidgetType() {
        return widgetType;
    }

    public final List<WidgetData> getWidgetData() {
        return widgetData;
    }

    public final ChartData getChartData() {
        return chartData;
    }

    public final ArrayList<String> getLabels() {
        return labels;
    }

    public final String getNotes() {
        return notes;
    }

    public final Table getTable() {
        return table;
    }

    public final TableData getReadMore() {
        return readMore;
    }
}
