/*
 * Models a tree of people for announcements as read from JSON: an admin at the top holds its own
 * sub-users and a list of resellers, each reseller holds companies and sub-users, and each company
 * holds drivers and sub-users. SubUser is shared by all three levels. Every list field starts as
 * an empty ArrayList and every name as an empty string, so a node whose JSON lacks those keys can
 * be walked without null checks, while an explicit null in the JSON replaces them with null.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class AddAnnouncementItemNew {

    /**
     * Keyed id in JSON though named adminId here; int ids stay 0 when the key is absent.
     */
    @Expose
    @SerializedName("id")
    private int adminId;

    @Expose
    @SerializedName("name")
    private String adminName = "";

    /**
     * Getters return this list itself and setters store the given list without copying, so changes
     * through either are seen by this object.
     */
    @Expose
    @SerializedName("sub_user")
    private List<SubUser> subUser = new ArrayList<>();

    @Expose
    @SerializedName("reseller")
    private List<Reseller> reseller = new ArrayList<>();

    /**
     * Field defaults match the outer class, so empty lists and names hold at this level too.
     */
    public static final class Reseller {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name = "";

        @Expose
        @SerializedName("company")
        private List<Company> company = new ArrayList<>();

        @Expose
        @SerializedName("sub_user")
        private List<SubUser> subUser = new ArrayList<>();

        public final List<Company> getCompany() {
            return this.company;
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final List<SubUser> getSubUser() {
            return this.subUser;
        }

        public final void setCompany(List<Company> company) {
            this.company = company;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setSubUser(List<SubUser> subUser) {
            this.subUser = subUser;
        }
    }

    public static final class Company {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name = "";

        /**
         * Drivers exist only at company level; no other class here holds a Driver list.
         */
        @Expose
        @SerializedName("driver")
        private List<Driver> driver = new ArrayList<>();

        @Expose
        @SerializedName("sub_user")
        private List<SubUser> subUser = new ArrayList<>();

        public final List<Driver> getDriver() {
            return this.driver;
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final List<SubUser> getSubUser() {
            return this.subUser;
        }

        public final void setDriver(List<Driver> driver) {
            this.driver = driver;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setSubUser(List<SubUser> subUser) {
            this.subUser = subUser;
        }
    }

    /**
     * Leaf under a company: only an id and a name.
     */
    public static final class Driver {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name = "";

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setName(String name) {
            this.name = name;
        }
    }

    /**
     * It has no child lists, so every branch of the tree that reaches it ends here.
     */
    public static final class SubUser {
        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("name")
        private String name = "";

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final void setName(String name) {
            this.name = name;
        }
    }

    public final int getAdminId() {
        return adminId;
    }

    public final String getAdminName() {
        return adminName;
    }

    public final List<Reseller> getReseller() {
        return reseller;
    }

    public final List<SubUser> getSubUser() {
        return subUser;
    }

    /**
     * Setting a list to null removes the empty default, so walking the tree then needs a null
     * check.
     */
    public final void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public final void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public final void setReseller(List<Reseller> reseller) {
        this.reseller = reseller;
    }

    public final void setSubUser(List<SubUser> subUser) {
        this.subUser = subUser;
    }
}
