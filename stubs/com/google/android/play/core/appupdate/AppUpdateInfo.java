// Stand-in for Play Core's AppUpdateInfo: whether an update is available and how it may be installed.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    public AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() { return updateAvailability; }

    public int installStatus() { return installStatus; }

    /** Without an available update no kind of update flow is allowed. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // The update type is ignored here, unlike Play Core.
        return updateAvailability == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;
    }
}
