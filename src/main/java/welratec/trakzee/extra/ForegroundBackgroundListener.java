/*
 * Writes an app-status flag to AppPreferences on the start and stop events of whatever lifecycle
 * this observer is added to, using the BaseActivity passed in as the context.
 */
package welratec.trakzee.extra;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import welratec.trakzee.widget.BaseActivity;

public final class ForegroundBackgroundListener implements LifecycleObserver {
  private final BaseActivity activity;

  public ForegroundBackgroundListener(BaseActivity activity) {
    this.activity = activity;
  }

  @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
  public final void onForegroundStart$app_prosoftektrackingproRelease() {
    // ON_START stores false and ON_STOP stores true, so after a stop the flag reads true until the
    // next start.
    AppPreferences.Companion.getInstance(activity).setAppStatus(false);
  }

  @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
  public final void onBackgroundStart$app_prosoftektrackingproRelease() {
    AppPreferences.Companion.getInstance(activity).setAppStatus(true);
  }
}
