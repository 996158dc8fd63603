/*
 * Selectable list entry with an id and display text, read from JSON keys id and name. Overloaded
 * constructors add an image resource id, an image URL, a code or a checked flag. Each constructor
 * and string setter rejects null strings, and unset strings stay empty.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerItem {

    /**
     * Gson maps JSON id and name onto these renamed fields.
     */
    @SerializedName("id")
    private String spinnerId = "";

    @SerializedName("name")
    private String spinnerText = "";

    /**
     * Zero until a constructor or setter assigns it.
     */
    private int imageId;

    private String imageUrl = "";

    private String code = "";

    /**
     * Selection state; false unless set by the boolean constructor or setChecked.
     */
    private boolean isChecked;

    /**
     * Leaves every field at its default; Gson uses this constructor before filling id and name.
     */
    public SpinnerItem() {
    }

    public SpinnerItem(String spinnerId, String spinnerText) {

        Intrinsics.checkNotNullParameter(spinnerId, "spinnerId");
        Intrinsics.checkNotNullParameter(spinnerText, "spinnerText");

        this.spinnerId = spinnerId;
        this.spinnerText = spinnerText;

    }

    public SpinnerItem(String spinnerId, String spinnerText, int imageId) {

        Intrinsics.checkNotNullParameter(spinnerId, "spinnerId");
        Intrinsics.checkNotNullParameter(spinnerText, "spinnerText");

        this.spinnerId = spinnerId;
        this.spinnerText = spinnerText;
        this.imageId = imageId;

    }

    /**
     * The only constructor that sets the image URL; the URL must be non-null.
     */
    public SpinnerItem(String spinnerId, String spinnerText, int imageId, String imageUrl) {

        Intrinsics.checkNotNullParameter(spinnerId, "spinnerId");
        Intrinsics.checkNotNullParameter(spinnerText, "spinnerText");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");

        this.spinnerId = spinnerId;
        this.spinnerText = spinnerText;
        this.imageId = imageId;
        this.imageUrl = imageUrl;

    }

    /**
     * Sets a code alongside id and text. All three strings are null-checked, and the check
     * messages name the last two spinnerText1 and spinnerText2.
     */
    public SpinnerItem(String spinnerId, String spinnerText, String code) {

        Intrinsics.checkNotNullParameter(spinnerId, "spinnerId");
        Intrinsics.checkNotNullParameter(spinnerText, "spinnerText1");
        Intrinsics.checkNotNullParameter(code, "spinnerText2");

        this.spinnerId = spinnerId;
        this.spinnerText = spinnerText;
        this.code = code;

    }

    /**
     * Creates the entry with its checked state already set.
     */
    public SpinnerItem(String spinnerId, String spinnerText, boolean isChecked) {
        Intrinsics.checkNotNullParameter(spinnerId, "spinnerId");
        Intrinsics.checkNotNullParameter(spinnerText, "spinnerText");

        this.spinnerId = spinnerId;
        this.spinnerText = spinnerText;
        this.isChecked = isChecked;
    }

    public final String getCode() {
        return code;
    }

    public final int getImageId() {
        return imageId;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getSpinnerId() {
        return spinnerId;
    }

    public final String getSpinnerText() {
        return spinnerText;
    }

    public final boolean isChecked() {
        return isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "<set-?>");
        this.code = code;
    }

    public final void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public final void setImageUrl(String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "<set-?>");
        this.imageUrl = imageUrl;
    }

    public final void setSpinnerId(String spinnerId) {
        Intrinsics.checkNotNullParameter(spinnerId, "<set-?>");
        this.spinnerId = spinnerId;
    }

    public final void setSpinnerText(String spinnerText) {
        Intrinsics.checkNotNullParameter(spinnerText, "<set-?>");
        this.spinnerText = spinnerText;
    }

}
