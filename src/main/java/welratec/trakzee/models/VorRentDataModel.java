/*
 * Holds one JSON record that pairs a "Week Days" string with an integer "Rent". Gson fills both
 * fields by those keys. If the key is absent, weekDays stays an empty string and rent stays 0.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class VorRentDataModel {

    @SerializedName(value = "Week Days")
    @Expose
    private String weekDays = "";

    @SerializedName(value = "Rent")
    @Expose
    private int rent;

    public final int getRent() {
        return rent;
    }

    public final void setRent(int rent) {
        this.rent = rent;
    }

    public final String getWeekDays() {
        return weekDays;
    }

    public final void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }
}
