/*
 * Models a JSON payload of today's reminders, which Gson decodes into two groups, renewal and
 * service. Each group splits into a due-soon part and an overdue part, and each part holds a count
 * and a list of entries. Each entry is a ReminderData, which serves as one report table row. Its
 * getTableRowData yields five cells in the same order as the five column titles from
 * getTitleItems, so the two must change together. The status field is read from JSON but is not
 * put into any cell.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReminderTodayItem {
    /**
     * Has no initializer, so it stays null when the JSON has no renewal_reminder object; callers
     * walking down to the entries must null-check each level.
     */
    @Expose
    @SerializedName("renewal_reminder")
    private Reminders renewalReminder;

    @Expose
    @SerializedName("service_reminder")
    private Reminders serviceReminder;

    public final Reminders getRenewalReminder() {
        return renewalReminder;
    }

    public final Reminders getServiceReminder() {
        return serviceReminder;
    }

    /**
     * Both reminder groups share this shape; either part stays null when its JSON key is missing.
     */
    public static final class Reminders {
        @Expose
        @SerializedName("due_soon")
        private DueSoon dueSoon;

        @Expose
        @SerializedName("over_due")
        private OverDue overDue;

        public final DueSoon getDueSoon() {
            return dueSoon;
        }

        public final OverDue getOverDue() {
            return overDue;
        }

        public static final class DueSoon {
            /**
             * Taken straight from the JSON, not computed from the list size, so nothing here keeps
             * it equal to reminderData.size(); it stays 0 when the key is absent.
             */
            @Expose
            @SerializedName("count")
            private int count = 0;

            /**
             * Starts empty and is replaced by Gson when due_soon_data is present; the getter hands
             * out this live list, so edits by callers change this object.
             */
            @Expose
            @SerializedName("due_soon_data")
            private final ArrayList<ReminderData> reminderData = new ArrayList<>();

            public final int getCount() {
                return count;
            }

            public final ArrayList<ReminderData> getReminderData() {
                return reminderData;
            }
        }

        public static final class OverDue {
            @Expose
            @SerializedName("count")
            private int count = 0;

            /**
             * Same layout as DueSoon, but the list is read from the over_due_data key.
             */
            @Expose
            @SerializedName("over_due_data")
            private final ArrayList<ReminderData> reminderData = new ArrayList<>();

            public final int getCount() {
                return count;
            }

            public final ArrayList<ReminderData> getReminderData() {
                return reminderData;
            }
        }

    }

    /**
     * One reminder entry that also acts as a table row through TableRowProvider.
     */
    public static final class ReminderData implements TableRowProvider {

        @Expose
        @SerializedName("object")
        private final String vehicleName;

        @Expose
        @SerializedName("reminder_name")
        private final String reminderName;

        @Expose
        @SerializedName("next_mileage_reminder")
        private final String nextMilageReminder;

        @Expose
        @SerializedName("next_days_reminder")
        private final String nextDaysReminder;

        @Expose
        @SerializedName("remaining_work_hour")
        private final String remainingWorkHour;

        @Expose
        @SerializedName("status")
        private final String status;

        /**
         * Every field starts as an empty string, which is what it keeps when its key is absent
         * from the JSON, so getters and cells see "" rather than null in that case.
         */
        public ReminderData() {
            this.vehicleName = "";
            this.reminderName = "";
            this.nextMilageReminder = "";
            this.nextDaysReminder = "";
            this.remainingWorkHour = "";
            this.status = "";
        }

        public final String getVehicleName() {
            return vehicleName;
        }

        public final String getReminderName() {
            return reminderName;
        }

        public final String getNextMilageReminder() {
            return nextMilageReminder;
        }

        public final String getNextDaysReminder() {
            return nextDaysReminder;
        }

        public final String getRemainingWorkHour() {
            return remainingWorkHour;
        }

        public final String getStatus() {
            return status;
        }

        /**
         * Cells go in a fixed order (vehicle, reminder name, next mileage, next days, remaining
         * work hour) that pairs one-to-one with getTitleItems; adding or moving a cell needs the
         * same change there, and status has no cell.
         */
        @Override
        public ArrayList<TableCell> getTableRowData() {
            return new ArrayList<>(Arrays.asList(
                    new TableCell(vehicleName),
                    new TableCell(reminderName),
                    new TableCell(nextMilageReminder),
                    new TableCell(nextDaysReminder),
                    new TableCell(remainingWorkHour)
            ));
        }

        /**
         * Created once when the class loads; the static getTitleItems below forwards to it.
         */
        public static final Companion Companion = new Companion(null);

        public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
        public static final class Companion {
            private Companion() {
            }

            /**
             * Builds a new list of five titles on each call from the Context's string resources;
             * unlike the SMS models it reads and changes no shared state, so call order does not
             * matter.
             */
            public final ArrayList<TitleItem> getTitleItems(Context context) {

                ArrayList<TitleItem> titleList = new ArrayList<>();

                String masterObject = context.getString(R.string.master_object);
                titleList.add(new TitleItem(masterObject, 0, false, 0,null,null,false,126,null));

                String reminderName = context.getString(R.string.reminder_name);
                titleList.add(new TitleItem(reminderName,0,false,Gravity.START,null,null,false,118,null));

                String nextMileageReminder = context.getString(R.string.master_next_mileage_reminder);
                titleList.add(new TitleItem(nextMileageReminder,200,false,Gravity.START,null,null,false,116,null));

                String nextDaysReminder = context.getString(R.string.master_next_days_reminder);
                titleList.add(new TitleItem(nextDaysReminder,200,false,Gravity.START,null,null,false,116,null));

                String remainingWorkHour = context.getString(R.string.master_remaining_work_hour);
                titleList.add(new TitleItem(remainingWorkHour,200,false,0,null,null,false,124,null));

                return titleList;
            }

            /**
             * The marker argument is ignored; this constructor only lets the static Companion
             * field be built with null and then runs the private one.
             */
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

}
