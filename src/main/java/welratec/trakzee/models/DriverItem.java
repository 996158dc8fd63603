/*
 * Gson model for a list of drivers read from the JSON key driver_data, where each Driver holds its
 * ids, its name and a check flag. The list starts empty rather than null, and setDriverData
 * replaces it.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class DriverItem implements Serializable {

    @SerializedName("driver_data")
    private ArrayList<Driver> driverData = new ArrayList<>();

    public final ArrayList<Driver> getDriverData() {
        return this.driverData;
    }

    public final void setDriverData(ArrayList<Driver> driverData) {
        this.driverData = driverData;
    }

    /**
     * One driver entry; it has no explicit constructor, so its name defaults to an empty string
     * and its ids to 0 when the JSON leaves them out.
     */
    public final static class Driver implements Serializable {

        @SerializedName("driver_id")
        private int driverId;
        @SerializedName("branch_id")
        private int branchId;
        @SerializedName("company_id")
        private int companyId;
        @SerializedName("driver_name")
        private String driverName = "";
        private boolean isCheck = false;

        public final boolean isCheck() {
            return this.isCheck;
        }

        public final void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }

        public final int getBranchId() {
            return this.branchId;
        }

        public final int getCompanyId() {
            return this.companyId;
        }

        public final int getDriverId() {
            return this.driverId;
        }



        public final String getDriverName() {
            return this.driverName;
        }

        public final void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public final void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public final void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public final void setDriverName(String driverName) {
            this.driverName = driverName;
        }
    }
}
