/*
 * Holds an expense category read from JSON: its id, its name and the list of DefaultItem sub-types
 * under "sub_type". It also keeps a selection flag that is only set locally. getSubType returns
 * the stored list itself, so changes made to that list by a caller show up in the item.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ExpenseCategoryTypeItem implements Serializable {
    @SerializedName("sub_type")
    private ArrayList<DefaultItem> subType = new ArrayList<>();
    @SerializedName("name")
    private String name = "";
    @SerializedName("id")
    private int id = 0;
    private boolean isCheck = true;

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<DefaultItem> getSubType() {
        return this.subType;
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

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSubType(ArrayList<DefaultItem> subType) {
        Intrinsics.checkNotNullParameter(subType, "<set-?>");
        this.subType = subType;
    }
}
