/*
 * Counts whole seconds since this view model was created and publishes them through LiveData from
 * a background Timer. startTimer sets up a single fixed-rate task that reads the creation time
 * through getStartTime. onCleared cancels that timer when the owning scope ends.
 */
package welratec.trakzee.extra.apilog;

import android.os.SystemClock;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.Timer;
import java.util.TimerTask;

public final class ElapsedTimerViewModel extends ViewModel {
    private Timer timer;
    /**
     * Captured once at construction from the monotonic elapsedRealtime clock, so changes to the
     * wall clock do not shift the count.
     */
    private final long startTimeMillis = SystemClock.elapsedRealtime();
    private final MutableLiveData<Long> elapsedSeconds = new MutableLiveData<>();

    public static final long getStartTime(ElapsedTimerViewModel elapsedTimerViewModel) {
        return elapsedTimerViewModel.startTimeMillis;
    }

    public final MutableLiveData<Long> getElapsedSeconds() {
        return this.elapsedSeconds;
    }

    // Publishes the seconds elapsed since this model was created, at a fixed rate.
    public final void startTimer(final long delayMillis, final long periodMillis) {
        if (timer == null) { // ensure only one timer runs at a time
            timer = new Timer();
            if (timer != null) {
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        // Integer division truncates: created at 10000 ms and ticking at 12500 ms
                        // gives 2.
                        long elapsed = (SystemClock.elapsedRealtime() - getStartTime(ElapsedTimerViewModel.this)) / 1000;
                        // postValue rather than setValue, because this runs on the Timer's own
                        // thread and not the main thread.
                        getElapsedSeconds().postValue(elapsed);

                    }
                }, delayMillis, periodMillis);
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timer t = timer;
        if (t != null) {
            t.cancel();
        }
    }
}
