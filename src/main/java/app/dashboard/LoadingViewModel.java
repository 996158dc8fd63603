package app.dashboard;

import androidx.lifecycle.c0;
import androidx.lifecycle.u;

/**
 * The value stays unset until setLoading is first called.
 */
public final class LoadingViewModel extends c0 {
    private final u<Boolean> loading = new u();

    public final u<Boolean> getLoading() {
        return this.loading;
    }

    public final void setLoading(boolean loading) {
        this.loading.m(Boolean.valueOf(loading));
    }
}
