/*
 * Holds one available vehicle's id, name and model, and supplies a two-column table: the
 * companion's getTitleItems builds the vehicle and model titles, and getFormatData returns the
 * name and model in the same positions. Unlike the violation rows, it keeps no shared column list.
 * Each getTitleItems call returns a fresh list, and columns pair with values only by index.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VorAvailableVehicleItem implements Serializable {
    public static final Companion Companion = new Companion(null);
    /**
     * Defaults to 0 and never appears in the table data.
     */
    private int vehicleId;
    private String vehicleName = "";
    private String vehicleModel = "";

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new list on each call, always vehicle then model, with no column key set, so
         * matching titles to data depends on position alone; the numeric arguments go to TitleItem
         * unchanged.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_vehicle);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_vehicle)");
            arrayList.add(new TitleItem(string, 0, false, 0, null, null, false, 126, null));
            String string2 = context.getString(R.string.master_vehicle_model);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.master_vehicle_model)");
            arrayList.add(new TitleItem(string2, 230, false, 0, null, null, false, 124, null));
            return arrayList;
        }
    }

    /**
     * Index 0 is the name and index 1 the model, matching getTitleItems. A new array is built on
     * each call, and unset values appear as empty strings.
     */
    public final String[] getFormatData() {
        return new String[]{this.vehicleName, this.vehicleModel};
    }

    public final int getVehicleId() {
        return this.vehicleId;
    }

    public final String getVehicleModel() {
        return this.vehicleModel;
    }

    public final String getVehicleName() {
        return this.vehicleName;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleModel(String vehicleModel) {
        Intrinsics.checkNotNullParameter(vehicleModel, "<set-?>");
        this.vehicleModel = vehicleModel;
    }

    public final void setVehicleName(String vehicleName) {
        Intrinsics.checkNotNullParameter(vehicleName, "<set-?>");
        this.vehicleName = vehicleName;
    }
}
