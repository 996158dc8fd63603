/*
 * Describes a selectable, named item that can hold a nested list of the same type, read from JSON
 * by Gson or built in code. The check flag, type id and type name have no serialized key and are
 * kept for local use. A two-argument constructor fills everything but the id and name with
 * defaults. A mask-based constructor picks a default for each parameter whose bit is set.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultItem {

    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "name")
    private final String name;
    @SerializedName(value = "lng_code")
    private String lngCode;
    @SerializedName(value = "show_sub_type")
    private boolean showSubType;
    /**
     * May be null; the short constructor leaves it null, so callers must check before walking the
     * nested items.
     */
    @SerializedName(value = "sub_type")
    private ArrayList<DefaultItem> subType;
    /**
     * Selection state with no JSON key; setCheck changes it and isCheck reads it.
     */
    private boolean isCheck;
    private int typeId;
    private String typeName;

    public DefaultItem(int id, String name, boolean isCheck, String lngCode, boolean showSubType, ArrayList<DefaultItem> subType, int typeId, String typeName) {
        // Name, lngCode and typeName are required non-null; passing null throws before any field
        // is set.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(lngCode, "lngCode");
        Intrinsics.checkNotNullParameter(typeName, "typeName");
        this.id = id;
        this.name = name;
        this.isCheck = isCheck;
        this.lngCode = lngCode;
        this.showSubType = showSubType;
        this.subType = subType;
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLngCode() {
        return this.lngCode;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean getShowSubType() {
        return this.showSubType;
    }

    public final ArrayList<DefaultItem> getSubType() {
        return this.subType;
    }

    public final int getTypeId() {
        return this.typeId;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLngCode(String lngCode) {
        Intrinsics.checkNotNullParameter(lngCode, "<set-?>");
        this.lngCode = lngCode;
    }

    public final void setShowSubType(boolean showSubType) {
        this.showSubType = showSubType;
    }

    public final void setSubType(ArrayList<DefaultItem> subType) {
        this.subType = subType;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final void setTypeName(String typeName) {
        Intrinsics.checkNotNullParameter(typeName, "<set-?>");
        this.typeName = typeName;
    }

    // The form most callers use: id and name, everything else at its default.
    public DefaultItem(int id, String name) {
        // Equivalent to the full constructor with isCheck false, lngCode "", showSubType false,
        // subType null, typeId 0 and typeName "".
        this(id, name, false, "", false, null, 0, "");
    }

    // Default-argument constructor: each bit in mask selects the default for the matching parameter
    public DefaultItem(int id, String name, boolean isCheck, String lngCode, boolean showSubType, ArrayList subType, int typeId, String typeName, int mask, DefaultConstructorMarker marker) {
        // Bits 4 through 128 map in order to isCheck, lngCode, showSubType, subType, typeId and
        // typeName. Id and name are always taken as passed. For example, mask 36 (4 plus 32)
        // forces isCheck false and subType null and keeps the other arguments. The marker argument
        // is ignored.
        this(id, name, (mask & 4) != 0 ? false : isCheck, (mask & 8) != 0 ? "" : lngCode, (mask & 16) != 0 ? false : showSubType, (mask & 32) != 0 ? null : subType, (mask & 64) != 0 ? 0 : typeId, (mask & 128) != 0 ? "" : typeName);
    }
}
