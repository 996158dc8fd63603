/*
 * A Gson-mapped, `Serializable` geofence summary rendered as a four-cell row. Its companion
 * supplies four matching column titles. Unlike the detail item, columns are fixed and positional:
 * title order name, category, type, description must match cell order, since cells carry no keys.
 * `name` and `description` have no default, so rendering throws if either is missing.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class GeofenceSummaryItem implements Serializable, TableRowProvider {
    public static final Companion Companion = new Companion(null);

    @SerializedName("description")
    public String description;

    /**
     * Neither id is rendered; they are only reachable through accessors.
     */
    @SerializedName("geofence_id")
    private int geofenceId;

    @SerializedName("geofence_type_id")
    private int geofenceTypeId;

    @SerializedName("name")
    public String name;

    @SerializedName("geofence_category")
    private String geofenceCategory = "";
    private String geofenceType = "";

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new list on each call, with no shared state. The four titles line up by
         * position with the cells from `getTableRowData`, so adding or reordering a column here
         * must be matched there.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_name);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_name)");
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, true, 62, null));
            String string2 = context.getString(R.string.geofence_category);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.geofence_category)");
            arrayList.add(new TitleItem(string2, 160, false, 8388611, null, null, false, 116, null));
            String string3 = context.getString(R.string.master_type);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.master_type)");
            arrayList.add(new TitleItem(string3, 0, false, 8388611, null, null, false, 118, null));
            String string4 = context.getString(R.string.master_description);
            Intrinsics.checkNotNullExpressionValue(string4, "context.getString(R.string.master_description)");
            arrayList.add(new TitleItem(string4, 200, false, 8388611, null, null, false, 116, null));
            return arrayList;
        }
    }

    public final String getDescription() {
        String str = this.description;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("description");
        throw null;
    }

    public final String getGeofenceCategory() {
        return this.geofenceCategory;
    }

    public final int getGeofenceId() {
        return this.geofenceId;
    }

    public final String getGeofenceType() {
        return this.geofenceType;
    }

    public final int getGeofenceTypeId() {
        return this.geofenceTypeId;
    }

    public final String getName() {
        String str = this.name;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("name");
        throw null;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Cells are positional, with no key, so their index alone ties each one to a title.
        TableCell[] tableCellArr = new TableCell[4];
        String str = this.name;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
            throw null;
        }
        tableCellArr[0] = new TableCell(str);
        tableCellArr[1] = new TableCell(this.geofenceCategory);
        tableCellArr[2] = new TableCell(this.geofenceType);
        // `description` is checked only after `name`, so a missing `name` is reported first. The
        // row is returned only when both are set.
        String str2 = this.description;
        if (str2 != null) {
            tableCellArr[3] = new TableCell(str2);
            return CollectionsKt.arrayListOf(tableCellArr);
        }
        Intrinsics.throwUninitializedPropertyAccessException("description");
        throw null;
    }

    /**
     * The setters reject null through `checkNotNullParameter`, so once assigned, the lateinit
     * fields can no longer trigger the uninitialized-property exception.
     */
    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setGeofenceCategory(String geofenceCategory) {
        Intrinsics.checkNotNullParameter(geofenceCategory, "<set-?>");
        this.geofenceCategory = geofenceCategory;
    }

    public final void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    public final void setGeofenceType(String geofenceType) {
        Intrinsics.checkNotNullParameter(geofenceType, "<set-?>");
        this.geofenceType = geofenceType;
    }

    public final void setGeofenceTypeId(int geofenceTypeId) {
        this.geofenceTypeId = geofenceTypeId;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }
}
