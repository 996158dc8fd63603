/*
 * Describes a point of interest from a list response and renders it as a three-cell table row:
 * place name, type, and a position built from the stored latitude and longitude. lat and lng start
 * as empty strings. image, placeName, poiId, poiType and poiTypeId have no default, and their
 * getters throw UninitializedPropertyAccessException until Gson or a setter fills them. The
 * coordinate getters do not parse numbers; they only shorten the stored text.
 * Companion.getTitleItems returns three titles in the same order as the cells, and rows and titles
 * are paired by position.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class POIItem implements TableRowProvider {
    public static final Companion Companion = new Companion(null);
    /**
     * Coordinates are kept as text; getLat and getLng treat the literal word null, in any letter
     * case, as missing.
     */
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

    /**
     * Throws instead of returning null when the field has never been set; the other getters
     * without a default behave the same way.
     */
    public final String getImage() {
        String image = this.image;
        if (image == null) {
            Intrinsics.throwUninitializedPropertyAccessException("image");
            throw null;
        }
        return image;
    }

    /**
     * Returns "--" when the stored text equals null ignoring case; otherwise %.8s keeps at most
     * the first eight characters without rounding. For example, "12.3456789" becomes "12.34567"
     * and "-73.98561234" becomes "-73.9856"; shorter text is returned unchanged, and an empty
     * string stays empty.
     */
    public final String getLat() {
        if (StringsKt.equals(this.lat, "null", true)) {
            return "--";
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Locale locale = Locale.ENGLISH;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = this.lat;
        String formatted = String.format(locale, "%.8s", Arrays.copyOf(formatArgs, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(locale, format, *args)");
        return formatted;
    }

    /**
     * Same rule as getLat applied to lng, so both halves of the position cell are cut to eight
     * characters independently.
     */
    public final String getLng() {
        if (StringsKt.equals(this.lng, "null", true)) {
            return "--";
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        Locale locale = Locale.ENGLISH;
        Object[] formatArgs = new Object[1];
        formatArgs[0] = this.lng;
        String formatted = String.format(locale, "%.8s", Arrays.copyOf(formatArgs, 1));
        Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(locale, format, *args)");
        return formatted;
    }

    public final String getPlaceName() {
        String placeName = this.placeName;
        if (placeName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("placeName");
            throw null;
        }
        return placeName;
    }

    public final String getPoiId() {
        String poiId = this.poiId;
        if (poiId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("poiId");
            throw null;
        }
        return poiId;
    }

    public final String getPoiType() {
        String poiType = this.poiType;
        if (poiType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("poiType");
            throw null;
        }
        return poiType;
    }

    public final String getPoiTypeId() {
        String poiTypeId = this.poiTypeId;
        if (poiTypeId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("poiTypeId");
            throw null;
        }
        return poiTypeId;
    }

    /**
     * Reads placeName and poiType directly and throws if either is unset, checking placeName
     * first; image, poiId and poiTypeId do not appear in the row.
     */
    @Override
    public ArrayList<TableCell> getTableRowData() {
        TableCell[] cells = new TableCell[3];
        String placeName = this.placeName;
        if (placeName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("placeName");
            throw null;
        }
        cells[0] = new TableCell(placeName);
        String poiType = this.poiType;
        if (poiType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("poiType");
            throw null;
        }
        cells[1] = new TableCell(poiType);
        // The position cell joins the two getter results with a comma and no space: with the
        // values above it reads "12.34567,-73.9856", and with both stored as null it reads
        // "--,--".
        cells[2] = new TableCell(getLat() + ',' + getLng());
        return CollectionsKt.arrayListOf(cells);
    }

    public final void setImage(String image) {
        Intrinsics.checkNotNullParameter(image, "<set-?>");
        this.image = image;
    }

    /**
     * Setters reject null and store the text unchanged; any shortening happens only in the
     * getters.
     */
    public final void setLat(String lat) {
        Intrinsics.checkNotNullParameter(lat, "<set-?>");
        this.lat = lat;
    }

    public final void setLng(String lng) {
        Intrinsics.checkNotNullParameter(lng, "<set-?>");
        this.lng = lng;
    }

    public final void setPlaceName(String placeName) {
        Intrinsics.checkNotNullParameter(placeName, "<set-?>");
        this.placeName = placeName;
    }

    public final void setPoiId(String poiId) {
        Intrinsics.checkNotNullParameter(poiId, "<set-?>");
        this.poiId = poiId;
    }

    public final void setPoiType(String poiType) {
        Intrinsics.checkNotNullParameter(poiType, "<set-?>");
        this.poiType = poiType;
    }

    public final void setPoiTypeId(String poiTypeId) {
        Intrinsics.checkNotNullParameter(poiTypeId, "<set-?>");
        this.poiTypeId = poiTypeId;
    }

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

                /**
                 * Builds a new list on each call with titles for name, type and position, matching
                 * the cell order of getTableRowData.
                 */
                public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String nameTitle = context.getString(R.string.master_name);
            Intrinsics.checkNotNullExpressionValue(nameTitle, "context.getString(R.string.master_name)");
            titleItems.add(new TitleItem(nameTitle, 160, false, 0, null, null, true, 60, null));
            String typeTitle = context.getString(R.string.master_type);
            Intrinsics.checkNotNullExpressionValue(typeTitle, "context.getString(R.string.master_type)");
            titleItems.add(new TitleItem(typeTitle, 0, false, 8388611, null, null, false, 118, null));
            String positionTitle = context.getString(R.string.master_position);
            Intrinsics.checkNotNullExpressionValue(positionTitle, "context.getString(R.string.master_position)");
            titleItems.add(new TitleItem(positionTitle, 160, false, 0, null, null, false, 124, null));
            return titleItems;
        }

        private Companion() {
        }
    }
}
