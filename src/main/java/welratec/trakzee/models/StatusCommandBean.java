/*
 * Groups the statuses of four remote commands (door lock, security, immobilize and boot) read from
 * JSON. Each nested Status decides whether its switch can be toggled and which label the next
 * command should carry.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StatusCommandBean {

    /**
     * Each command status is null when its JSON key is absent.
     */
    @SerializedName("door_lock")
    private Status doorLock;

    @SerializedName("security")
    private Status statusSecurity;

    @SerializedName("immobilize")
    private Status statusImmobilize;

    @SerializedName("boot")
    private Status statusBoot;

    public final Status getDoorLock() {
        return doorLock;
    }

    public final Status getStatusBoot() {
        return statusBoot;
    }

    public final Status getStatusImmobilize() {
        return statusImmobilize;
    }

    public final Status getStatusSecurity() {
        return statusSecurity;
    }

    public final void setDoorLock(Status doorLock) {
        this.doorLock = doorLock;
    }

    public final void setStatusBoot(Status statusBoot) {
        this.statusBoot = statusBoot;
    }

    public final void setStatusImmobilize(Status statusImmobilize) {
        this.statusImmobilize = statusImmobilize;
    }

    public final void setStatusSecurity(Status statusSecurity) {
        this.statusSecurity = statusSecurity;
    }

    /**
     * State of one command: the raw status, the current and last action values, and a message.
     */
    public static final class Status {

        /**
         * Nullable with no default, unlike currentStatus and lastAction.
         */
        @SerializedName("status")
        private String status;

        @SerializedName("current_status")
        private String currentStatus = "";

        @SerializedName("last_action")
        private String lastAction = "";

        @SerializedName("message")
        private String message;

        public final String getCurrentStatus() {
            return currentStatus;
        }

        public final String getLastAction() {
            return lastAction;
        }

        public final String getMessage() {
            return message;
        }

        public final String getStatus() {
            return status;
        }

        /**
         * Case-insensitive check of status against "--", "success", "fail" and "send": "SUCCESS"
         * gives true, "pending" gives false. A null status throws before any comparison.
         */
        public final boolean isSwitchEnable() {
            Intrinsics.checkNotNull(status);
            return StringsKt.equals(status, "--", true)
                    || StringsKt.equals(status, "success", true)
                    || StringsKt.equals(status, "fail", true)
                    || StringsKt.equals(status, "send", true);
        }

        /**
         * Returns the opposite of the current state, ignoring case: "ON" gives "Off". Any other
         * value, including "off" or an empty string, gives "On".
         */
        public final String sendNewCommandStatus() {
            return StringsKt.equals(currentStatus, "on", true) ? "Off" :
                    (StringsKt.equals(currentStatus, "off", true) ? "On" : "On");
        }

        public final void setCurrentStatus(String currentStatus) {
            Intrinsics.checkNotNullParameter(currentStatus, "<set-?>");
            this.currentStatus = currentStatus;
        }

        public final void setLastAction(String lastAction) {
            Intrinsics.checkNotNullParameter(lastAction, "<set-?>");
            this.lastAction = lastAction;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setStatus(String status) {
            this.status = status;
        }

    }

}
