/*
 * Builds the navigation action from the dashboard to the object status destination. The public
 * ActionFactory, exposed as the static Companion, checks the vehicle id and wraps the three values
 * in a private NavDirections. Its getArguments packs them into a Bundle under the argument names,
 * and getActionId names the navigation action.
 */
package welratec.trakzee.fragment.dashboard;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.prosoftek.prosoftektrackingpro.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardFragmentDirections {
    public static final ActionFactory Companion = new ActionFactory(null);

    /**
     * Behaves as a value type: equals, hashCode and toString all cover the same three fields, so
     * two actions with equal arguments compare equal.
     */
    private static final class ActionDashboardFragmentToObjectStatus implements NavDirections {
        private final boolean isFromDashboard;
        private final String vehicleId;
        private final int vehicleStatus;

        public ActionDashboardFragmentToObjectStatus() {
            // Mask 7 sets bits 1, 2 and 4, so every argument takes its default: false, "0" and 0;
            // the null vehicle id is replaced before it reaches the null check.
            this(false, null, 0, 7, null);
        }

        public ActionDashboardFragmentToObjectStatus(boolean isFromDashboard, String vehicleId, int vehicleStatus) {
            Intrinsics.checkNotNullParameter(vehicleId, "vehicleId");
            this.isFromDashboard = isFromDashboard;
            this.vehicleId = vehicleId;
            this.vehicleStatus = vehicleStatus;
        }

        // Each set bit in the mask replaces the matching argument with its default value
        public ActionDashboardFragmentToObjectStatus(boolean isFromDashboard, String vehicleId, int vehicleStatus, int i, DefaultConstructorMarker $constructor_marker) {
            this((i & 1) != 0 ? false : isFromDashboard, (i & 2) != 0 ? "0" : vehicleId, (i & 4) != 0 ? 0 : vehicleStatus);
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            result.putBoolean("isFromDashboard", this.isFromDashboard);
            result.putString("vehicleId", this.vehicleId);
            result.putInt("vehicleStatus", this.vehicleStatus);
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_dashboardFragment_to_objectStatus;
        }

        @Override
        public boolean equals(Object obj) {
            // Identity returns true at once; a different type or any differing field returns
            // false.
            if (this != obj) {
                if (obj instanceof ActionDashboardFragmentToObjectStatus) {
                    ActionDashboardFragmentToObjectStatus actionDashboardFragmentToObjectStatus = (ActionDashboardFragmentToObjectStatus) obj;
                    if (this.isFromDashboard != actionDashboardFragmentToObjectStatus.isFromDashboard || !Intrinsics.areEqual(this.vehicleId, actionDashboardFragmentToObjectStatus.vehicleId) || this.vehicleStatus != actionDashboardFragmentToObjectStatus.vehicleStatus) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The boolean contributes 1 when true and 0 when false, then the 31 multiplier folds
            // in the id hash and the status; for example true, "0", 0 gives (1*31 + 48)*31 + 0 =
            // 2449.
            int i = 1;
            int i2 = this.isFromDashboard ? 1 : 0;
            if (i2 == 0) {
                i = i2;
            }
            String str = this.vehicleId;
            return (((i * 31) + (str != null ? str.hashCode() : 0)) * 31) + this.vehicleStatus;
        }

        @Override
        public String toString() {
            return "ActionDashboardFragmentToObjectStatus(isFromDashboard=" + this.isFromDashboard + ", vehicleId=" + this.vehicleId + ", vehicleStatus=" + this.vehicleStatus + ")";
        }
    }

    public static final class ActionFactory {
        private ActionFactory() {
        }

        public ActionFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Rejects a null vehicle id before building the action; this path has no defaults, so
         * callers supply all three values.
         */
        public final NavDirections actionToObjectStatus(boolean isFromDashboard, String vehicleId, int vehicleStatus) {
            Intrinsics.checkNotNullParameter(vehicleId, "vehicleId");
            return new ActionDashboardFragmentToObjectStatus(isFromDashboard, vehicleId, vehicleStatus);
        }
    }

}
