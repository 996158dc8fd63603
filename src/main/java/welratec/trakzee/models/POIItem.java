package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import g.c.c.x.Expose;
import g.c.c.x.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import l.a0.c.DefaultConstructorMarker;
import l.a0.c.Intrinsics;
import l.a0.c.StringCompanionObject;
import l.g0.StringsKt;
import l.v.CollectionsKt;

/**
 * Point-of-interest row with name, type and position columns. lat and lng start empty, while the
 * other fields start null and their getters throw until they are set.
 */
public final class POIItem implements TableRowProvider {
    public static final Companion Companion = new Companion(null);
    @Expose
    @SerializedName("lng")
    private String lng = "";
    @Expose
    @SerializedName("lat")
    private String lat = "";
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("place_name")
    public String placeName;
    @Expose
    @SerializedName("poi_id")
    public String poiId;
    @Expose
    @SerializedName("poi_type")
    public String poiType;
    @Expose
    @SerializedName("poi_type_id")
    public String poiTypeId;

    public final String getImage() {
        String image = this.image;
        if (image == null) {
            Intrinsics.r("image");
            throw null;
        }
        return image;
    }

    public final String getLat() {
        if (StringsKt.n(this.lat, "null", true)) {
            return "--";
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Locale locale = Locale.ENGLISH;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = this.lat;
        // The %.8s format keeps at most the first 8 characters of the text without rounding, e.g.
        // "23.0225012" becomes "23.02250".
        String formatted = String.format(locale, "%.8s", Arrays.copyOf(formatArgs, 1));
        Intrinsics.e(formatted, "java.lang.String.format(locale, format, *args)");
        return formatted;
    }

    /**
     * Same handling as getLat, applied to the longitude text.
     */
    public final String getLng() {
        if (StringsKt.n(this.lng, "null", true)) {
            return "--";
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Locale locale = Locale.ENGLISH;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = this.lng;
        String formatted = String.format(locale, "%.8s", Arrays.copyOf(formatArgs, 1));
        Intrinsics.e(formatted, "java.lang.String.format(locale, format, *args)");
        return formatted;
    }

    public final String getPlaceName() {
        String placeName = this.placeName;
        if (placeName == null) {
            Intrinsics.r("placeName");
            throw null;
        }
        return placeName;
    }

    public final String getPoiId() {
        String poiId = this.poiId;
        if (poiId == null) {
            Intrinsics.r("poiId");
            throw null;
        }
        return poiId;
    }

    public final String getPoiType() {
        String poiType = this.poiType;
        if (poiType == null) {
            Intrinsics.r("poiType");
            throw null;
        }
        return poiType;
    }

    public final String getPoiTypeId() {
        String poiTypeId = this.poiTypeId;
        if (poiTypeId == null) {
            Intrinsics.r("poiTypeId");
            throw null;
        }
        return poiTypeId;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Three cells whose order must match Companion.getTitleItems: place name, type, then
        // position as "lat,lng", e.g. "23.02250,72.57136".
        TableCell[] cells = new TableCell[3];
        // A null placeName or poiType stops the row with an exception before any cell is returned.
        String placeName = this.placeName;
        if (placeName == null) {
            Intrinsics.r("placeName");
            throw null;
        }
        cells[0] = new TableCell(placeName);
        String poiType = this.poiType;
        if (poiType == null) {
            Intrinsics.r("poiType");
            throw null;
        }
        cells[1] = new TableCell(poiType);
        cells[2] = new TableCell(getLat() + ',' + getLng());
        return CollectionsKt.c(cells);
    }

    public final void setImage(String image) {
        Intrinsics.f(image, "<set-?>");
        this.image = image;
    }

    public final void setLat(String lat) {
        Intrinsics.f(lat, "<set-?>");
        this.lat = lat;
    }

    public final void setLng(String lng) {
        Intrinsics.f(lng, "<set-?>");
        this.lng = lng;
    }

    public final void setPlaceName(String placeName) {
        Intrinsics.f(placeName, "<set-?>");
        this.placeName = placeName;
    }

    public final void setPoiId(String poiId) {
        Intrinsics.f(poiId, "<set-?>");
        this.poiId = poiId;
    }

    public final void setPoiType(String poiType) {
        Intrinsics.f(poiType, "<set-?>");
        this.poiType = poiType;
    }

    public final void setPoiTypeId(String poiTypeId) {
        Intrinsics.f(poiTypeId, "<set-?>");
        this.poiTypeId = poiTypeId;
    }

    public static final class Companion {
                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

                /**
                 * Column titles in the same order as the cells from getTableRowData. Reordering
                 * one list without the other mislabels the columns.
                 */
                public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.f(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String nameTitle = context.getString(R.string.master_name);
            Intrinsics.e(nameTitle, "context.getString(R.string.master_name)");
            titleItems.add(new TitleItem(nameTitle, 160, false, 0, null, null, true, 60, null));
            String typeTitle = context.getString(R.string.master_type);
            Intrinsics.e(typeTitle, "context.getString(R.string.master_type)");
            titleItems.add(new TitleItem(typeTitle, 0, false, 8388611, null, null, false, 118, null));
            String positionTitle = context.getString(R.string.master_position);
            Intrinsics.e(positionTitle, "context.getString(R.string.master_position)");
            titleItems.add(new TitleItem(positionTitle, 160, false, 0, null, null, false, 124, null));
            return titleItems;
        }

        private Companion() {
        }
    }
}
