/*
 * Carries the about-us contact details and a show flag, filled from JSON by Gson through the
 * serialized names.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AboutUsItem implements Serializable {
    @SerializedName("email")
    private String email;
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("show_about_us")
    private boolean showAboutUs;
    @SerializedName("website")
    private String website;

    /**
     * Each string getter turns a missing or null value into an empty string, so callers never
     * receive null; showAboutUs is false when the JSON omits it.
     */
    public final String getEmail() {
        String email = this.email;
        return email == null ? "" : email;
    }

    public final String getMobileNo() {
        String mobileNo = this.mobileNo;
        return mobileNo == null ? "" : mobileNo;
    }

    public final boolean getShowAboutUs() {
        return this.showAboutUs;
    }

    public final String getWebsite() {
        String website = this.website;
        return website == null ? "" : website;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public final void setShowAboutUs(boolean showAboutUs) {
        this.showAboutUs = showAboutUs;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }
}
