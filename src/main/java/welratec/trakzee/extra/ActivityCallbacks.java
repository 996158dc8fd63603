/*
 * Gives Application.ActivityLifecycleCallbacks an implementation where each of the seven overrides
 * returns at once. VTSApplication.onCreate registers one instance, so activity lifecycle events
 * reach it but change no state.
 */
package welratec.trakzee.extra;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks registered by the application; none of them does any work.
 */
public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
  /**
   * Package-private, so only code in welratec.trakzee.extra, such as VTSApplication, can create
   * one.
   */
  ActivityCallbacks() {
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }
}
