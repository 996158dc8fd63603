/*
 * Describes one node of a widget layout tree read from JSON. Each node is a category and widget
 * pair with an index, a checked flag, a rights flag and a subcategory flag. Nodes nest through
 * sub_widget, which holds more items of this same type, so a category can carry child widgets to
 * any depth. Every field has a setter, so callers can move or toggle a node after Gson fills it.
 * When a key is absent, strings stay empty, ints stay 0 and booleans stay false.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class WidgetArrangementItem implements Serializable {

    @SerializedName(value = "category_name")
    private String categoryName = "";

    @SerializedName(value = "category_id")
    private int categoryId;

    @SerializedName(value = "widget_name")
    private String widgetName = "";

    @SerializedName(value = "widget_id")
    private int widgetId;

    @SerializedName(value = "is_check")
    private boolean isCheck;

    /**
     * Zero when the key is absent, which is the same value as an explicit first position.
     */
    @SerializedName(value = "index")
    private int index;

    @SerializedName(value = "is_rights")
    private boolean isRights;

    @SerializedName(value = "is_subcategory")
    private boolean isSubCategory;

    /**
     * Starts as an empty list rather than null, so leaf nodes can be iterated without a null
     * check. setSubWidget stores the list it is given, not a copy, so later changes to that list
     * show up in this node.
     */
    @SerializedName(value = "sub_widget")
    private ArrayList<WidgetArrangementItem> subWidget = new ArrayList<>();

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

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final boolean isCheck() {
        return isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final boolean isRights() {
        return isRights;
    }

    public final void setRights(boolean isRights) {
        this.isRights = isRights;
    }

    public final boolean isSubCategory() {
        return isSubCategory;
    }

    public final void setSubCategory(boolean isSubCategory) {
        this.isSubCategory = isSubCategory;
    }

    public final ArrayList<WidgetArrangementItem> getSubWidget() {
        return subWidget;
    }

    public final void setSubWidget(ArrayList<WidgetArrangementItem> subWidget) {
        this.subWidget = subWidget;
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
