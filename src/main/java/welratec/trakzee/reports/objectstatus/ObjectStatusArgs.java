/*
 * Holds three immutable navigation arguments: a dashboard flag, a vehicle id string and a status
 * number. Companion.fromBundle reads each key from a Bundle. When a key is missing it falls back
 * to false, "0" or 0, the same defaults the mask constructor applies, so a missing key and an
 * omitted argument give equal objects. equals, hashCode and toString all use the same three
 * fields.
 */
package welratec.trakzee.reports.objectstatus;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ObjectStatusArgs {
    public static final Companion Companion = new Companion(null);
    private final boolean fromDashboard;
    private final String vehicleId;
    private final int vehicleStatus;

    public ObjectStatusArgs() {
        // Mask 7 sets all three bits, so every argument takes its default and the result equals
        // ObjectStatusArgs(false, "0", 0).
        this(false, null, 0, 7, null);
    }

    public ObjectStatusArgs(boolean fromDashboard, String vehicleId, int vehicleStatus) {
        // A null vehicleId fails here with an exception, so the field is never null after
        // construction.
        Intrinsics.checkNotNullParameter(vehicleId, "vehicleId");
        this.fromDashboard = fromDashboard;
        this.vehicleId = vehicleId;
        this.vehicleStatus = vehicleStatus;
    }

    public ObjectStatusArgs(boolean fromDashboard, String vehicleId, int vehicleStatus, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps one argument for its default: bit 1 the flag, bit 2 the id, bit
        // 4 the status. Mask 6, for example, keeps the passed flag but uses "0" and 0.
        this((mask & 1) != 0 ? false : fromDashboard, (mask & 2) != 0 ? "0" : vehicleId, (mask & 4) != 0 ? 0 : vehicleStatus);
    }

    public static final ObjectStatusArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final String getVehicleId() {
        return vehicleId;
    }

    public final int getVehicleStatus() {
        return vehicleStatus;
    }

    public final boolean isFromDashboard() {
        return fromDashboard;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ObjectStatusArgs) {
                ObjectStatusArgs other = (ObjectStatusArgs) o;
                if (fromDashboard == other.fromDashboard && Intrinsics.areEqual(vehicleId, other.vehicleId) && vehicleStatus == other.vehicleStatus) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int flag = fromDashboard ? 1 : 0;
        // flag is already 0 or 1, so the conditional keeps it unchanged. For true, "0" and status
        // 2 the hash is (31 + 48) * 31 + 2 = 2451.
        int result = (flag != 0 ? 1 : flag) * 31;
        String vehicleId = this.vehicleId;
        return (result + (vehicleId != null ? vehicleId.hashCode() : 0)) * 31 + vehicleStatus;
    }

    @Override
    public String toString() {
        return "ObjectStatusArgs(isFromDashboard=" + fromDashboard + ", vehicleId=" + vehicleId + ", vehicleStatus=" + vehicleStatus + ")";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ObjectStatusArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The loader is set before any value is read so the Bundle can unparcel its contents
            // with this class's loader.
            bundle.setClassLoader(ObjectStatusArgs.class.getClassLoader());
            boolean containsKey = bundle.containsKey("isFromDashboard");
            int defaultStatus = 0;
            boolean fromDashboard = containsKey ? bundle.getBoolean("isFromDashboard") : false;
            String vehicleIdArg;
            if (bundle.containsKey("vehicleId")) {
                vehicleIdArg = bundle.getString("vehicleId");
                // Only an absent vehicleId key gets the "0" default; a key that is present with a
                // null value is rejected.
                if (vehicleIdArg == null) {
                    throw new IllegalArgumentException("Argument \"vehicleId\" is marked as non-null but was passed a null value.");
                }
            } else {
                vehicleIdArg = "0";
            }
            int vehicleStatusArg = bundle.containsKey("vehicleStatus") ? bundle.getInt("vehicleStatus") : defaultStatus;
            return new ObjectStatusArgs(fromDashboard, vehicleIdArg, vehicleStatusArg);
        }
    }
}
