package welratec.trakzee.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

/**
 * One dash-cam snapshot: its URL, and the bitmap once it has been loaded.
 */
public final class DashCamSnapshotItem {
    @SerializedName("snapshot_url")
    private String snapShotUrl = "";
    /**
     * Being transient, the bitmap is skipped by Gson and by Java serialization. It stays null
     * until setBitmap is called.
     */
    private transient Bitmap bitmap;

    public final String getSnapShotUrl() {
        return snapShotUrl;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
