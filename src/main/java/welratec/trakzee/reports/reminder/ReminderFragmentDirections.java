/*
 * Exposes one argument-free navigation action, from the add-reminder destination to the reminder
 * vehicle list, through a static Companion. Each call returns a new ActionOnlyNavDirections for
 * that action id.
 */
package welratec.trakzee.reports.reminder;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReminderFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NavDirections actionToReminderVehicleList() {
            return new ActionOnlyNavDirections(R.id.action_addReminderFragment_to_reminderVehicleListFragment);
        }
    }
}
