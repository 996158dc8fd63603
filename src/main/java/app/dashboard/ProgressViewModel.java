package app.dashboard;

import androidx.lifecycle.c0;
import androidx.lifecycle.u;

/**
 * The field is not final, but no code shown here replaces it.
 */
public final class ProgressViewModel extends c0 {
    private u<Boolean> progress = new u();

    public final u<Boolean> getProgress() {
        return this.progress;
    }
}
