/*
 * Abstract base for app screens that gives subclasses shared toolbar, title, toast, progress HUD,
 * date range, preferences, database and network helpers, and implements the MapView2 callbacks for
 * loading, errors and subscriptions. onCreate builds the helper, the progress HUD and the
 * disposable container that addDisposable, showProgress and onDestroy rely on, so those only work
 * after it has run. The toolbar and title methods act only after initToolbar has found the toolbar
 * in the screen's layout. API access goes through getVtsService, which reads the base URL, user id
 * and project from preferences on each call. loadGeofences reads checked geofences from the Room
 * database off the main thread and hands the list to GeofenceViewModel through
 * GeofenceListObserver.
 */
package welratec.trakzee.widget;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.base.MapView2;
import app.dashboard.GeofenceViewModel;
import app.network.ApiClient;
import app.network.VtsService;
import lib.common.text.format.StringFormatter;
import kotlin.Triple;
import kotlin.text.StringsKt;
import welratec.trakzee.extra.AnalyticsHelper;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.extra.LocaleHelper;
import welratec.trakzee.extra.NetworkUtils;
import welratec.trakzee.models.GeofenceDataBean;
import welratec.trakzee.models.ScreenRightsItem;
import welratec.trakzee.roomdatabase.AppDatabase;
import welratec.trakzee.roomdatabase.geofence.GeofenceDetail;
import welratec.trakzee.roomdatabase.geofence.GeofencePoint;
import welratec.trakzee.util.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity implements MapView2 {

    private io.reactivex.disposables.CompositeDisposable disposables;
    private KProgressHUD progressHud;
    private AppHelper helper;
    private Toast toast;
    private ActionBar actionBar;
    private Toolbar toolbar;
    /**
     * Start of the date filter, initialised to the start of today; setFromCalendar can replace it
     * with another Calendar.
     */
    private Calendar fromCalendar = DateRangeHelper.INSTANCE.startOfToday();
    /**
     * End of the date filter; the reference is fixed at construction to the end of today and has
     * no setter.
     */
    private final Calendar toCalendar = DateRangeHelper.INSTANCE.getEndOfToday();

    /**
     * Bridge for openNewActivity with the default value of its second argument.
     */
    public static void openNewActivity$default(
            BaseActivity baseActivity,
            Class cls,
            boolean clearTask,
            int mask,
            Object superCall
    ) {
        // A non-null superCall is rejected outright; only a plain call with possibly defaulted
        // arguments is forwarded.
        if (superCall != null) {
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: openNewActivity");
        } else {
            // Bit value 2 in mask marks clearTask as omitted, so it becomes false; with mask 2 and
            // clearTask true the screen still opens without clearing the task.
            if ((mask & 2) != 0) {
                clearTask = false;
            }
            baseActivity.openNewActivity(cls, clearTask);
            return;
        }

    }

    /**
     * Clear disposables.
     */
    public final void clearDisposables() {
        // disposables only exists after onCreate, so an earlier call does nothing instead of
        // failing.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Enable home button.
     */
    public final void enableHomeButton() {
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public final AppDatabase getDatabase() {
        return AppDatabase.provider.getInstance(this);
    }

    public final Calendar getFromCalendar() {
        return this.fromCalendar;
    }

    public final Calendar getToCalendar() {
        return this.toCalendar;
    }

    public final String formatDateRange(int timePeriod, Calendar calFrom, Calendar calTo) {
        return AppHelper.utils.getDateFilterLabel(this, timePeriod, calFrom, calTo);
    }

    public final AppPreferences getUserPrefs() {
        return AppPreferences.factory.getInstance(this);
    }

    public final VtsService getApiService() {
        return getVtsService();
    }

    /**
     * Preferences are read at each call, so a changed base URL, user or project applies to the
     * next service obtained here.
     */
    public final VtsService getVtsService() {
        return ApiClient.Companion.provideRetrofit(
                getUserPrefs().getBaseUrl(),
                getUserPrefs().getUserId(),
                getUserPrefs().getSelectedProjectId()
        ).create(VtsService.class);
    }

    /**
     * Accessor for the toolbar, used from the posted title runnable.
     */
    public static final Toolbar getToolbar(BaseActivity baseActivity) {
        return baseActivity.toolbar;
    }

    /**
     * Must run after the content view is set, because it looks the toolbar up in the layout; any
     * exception is printed and leaves actionBar unset, which turns the title methods into no-ops.
     */
    public final void initToolbar() {
        try {
            this.toolbar = findViewById(R.id.toolbar);
            this.toolbar.setNavigationIcon(R.drawable.ic_back);
            if (toolbar != null) {
                setSupportActionBar(this.toolbar);
                this.actionBar = getSupportActionBar();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void loadGeofences() {
        final GeofenceViewModel geofenceViewModel = new ViewModelProvider(this).get(GeofenceViewModel.class);
        // The database reads run on the io scheduler and the result is delivered on the main
        // thread to GeofenceListObserver, which posts it to the view model.
        io.reactivex.Observable.fromCallable(new Callable<ArrayList<GeofenceDataBean>>() {
            @Override
            public final ArrayList<GeofenceDataBean> call() {
                ArrayList<GeofenceDataBean> arrayList = new ArrayList();
                // Only geofences the DAO returns as checked are loaded; each becomes one
                // GeofenceDataBean carrying name, type, region and colours.
                for (GeofenceDetail geofenceDetail : BaseActivity.this.getDatabase().getGeofenceDetailDao().getChecked()) {
                    GeofenceDataBean geofenceDataBean = new GeofenceDataBean();
                    geofenceDataBean.setGeoname(geofenceDetail.getGeoName());
                    geofenceDataBean.setGeotype(geofenceDetail.getGeoType());
                    geofenceDataBean.setRegion(geofenceDetail.getRegion());
                    geofenceDataBean.setStrokeColor(geofenceDetail.getStrokeColor());
                    geofenceDataBean.setFillColor(geofenceDetail.getFillColor());
                    // Points are fetched per geofence id and copied in DAO order, mapping lng to
                    // lon; a geofence with no points yields an empty point list.
                    for (GeofencePoint geofencePoint : BaseActivity.this.getDatabase().getGeofencePointDao()
                            .getPoints(geofenceDetail.getGeofenceId())) {
                        GeofenceDataBean.GEOPOINT geopoint = new GeofenceDataBean.GEOPOINT();
                        geopoint.setLat(geofencePoint.getLat());
                        geopoint.setLon(geofencePoint.getLng());
                        geofenceDataBean.getGeopoint().add(geopoint);
                    }
                    arrayList.add(geofenceDataBean);
                }
                return arrayList;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GeofenceListObserver(geofenceViewModel));
    }

    public final AppHelper getHelper() {
        // Created lazily for calls before onCreate; onCreate assigns a fresh instance anyway.
        if (this.helper == null) {
            this.helper = new AppHelper(this);
        }
        return this.helper;
    }

    public final boolean isGpsEnabled() {
        return NetworkUtils.instance.isNetworkAvailable(this);
    }

    public final boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final Triple<Boolean, Boolean, Boolean> getScreenRights(String screenId) {
        // The stored screen rights JSON is parsed into ScreenRightsItem objects through
        // ScreenRightsTypeToken.
        ArrayList<ScreenRightsItem> arrayList = new Gson()
                .fromJson(getUserPrefs().getRestrictScreenRights(), new ScreenRightsTypeToken().getType());
        if (arrayList.size() > 0) {
            for (ScreenRightsItem screenRightsItem : arrayList) {
                // Each item's numeric id is compared as text, so screenId "12" matches an item
                // whose id is 12; the first match wins.
                if (screenId.contentEquals(String.valueOf(screenRightsItem.getScreenId()))) {
                    // Order is (modify, view, addDelete); callers must read the Triple in that
                    // order.
                    return new Triple(screenRightsItem.isModify(),
                            screenRightsItem.isView(),
                            screenRightsItem.isAddDelete());
                }
            }
        }
        // An empty list or no matching screen grants no rights at all.
        return new Triple(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE);
    }

    public final void saveFeature(String featureName, String featureValue) {
        AnalyticsHelper.Companion.logSelectContent(this, featureName, featureValue);
    }

    public final void showLongToast(String message) {
        String text = StringFormatter.INSTANCE.format(message);
        // The previous toast is cancelled first so only one toast from this screen is visible at a
        // time.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public final void showToast(String message) {
        // A null message shows nothing and leaves any current toast in place.
        if (message != null) {
            String text = StringFormatter.INSTANCE.format(message);
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.show();
            }
        }
    }

    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Opens the system details page for this app's own package; the flags keep that page in
        // its own task, out of history and recents.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    public final void openNewActivity(Class<?> activity, boolean clearTask) {
        Intent intent = new Intent(this, activity);
        // With clearTask set, the new screen starts a fresh task and every existing activity in it is
        // finished.
        if (clearTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }

    public final void clearSession() {
        NetworkUtils.instance.showNoInternetDialog(this);
    }

    public final void showServerError() {
        showToast(getString(R.string.oops_something_wrong_server));
    }

    public final void setFromCalendar(Calendar calendar) {
        this.fromCalendar = calendar;
    }

    @Override
    public void showEmpty() {
        showToast("onResponseNull");
    }

    /**
     * Sets the subtitle.
     *
     * @param subtitle the new subtitle
     */
    public final void setSubtitle(String subtitle) {
        if (toolbar != null && subtitle != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    /**
     * Sets the actionbar title.
     *
     * @param title the new actionbar title
     */
    public final void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public final void setToolbarTitles(final String title, final String subtitle) {
        if (toolbar != null && toolbar != null) {
            // The title is applied later on the toolbar's message queue, and the toolbar is read
            // again when the runnable runs; a null subtitle keeps the existing one.
            this.toolbar.post(new Runnable() {
                @Override
                public final void run() {
                    Toolbar toolbar = BaseActivity.getToolbar(BaseActivity.this);
                    if (toolbar != null) {
                        toolbar.setTitle(title);
                    }
                    if (subtitle != null) {
                        Toolbar toolbar2 = BaseActivity.getToolbar(BaseActivity.this);
                        if (toolbar2 != null) {
                            toolbar2.setSubtitle(subtitle);
                        }
                    }
                }
            });
        }
    }

    public final void setTitleText(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public final void updateDownloadMenuVisibility(Menu menu) {
        MenuItem downloadItem = menu.findItem(R.id.menu_download);
        if (downloadItem != null) {
            // The download item is hidden only when the selected project id equals 48; a menu
            // without that item is left unchanged.
            downloadItem.setVisible(getUserPrefs().getSelectedProjectId() != 48);
        }
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // Precondition: onCreate must have run, since disposables is created there.
        disposables.add(disposable);
    }

    public void showLoading() {
        KProgressHUD hud = this.progressHud;
        // show is called only when the HUD exists and is not already showing, so repeated calls do
        // not stack.
        if (hud == null || !hud.isShowing()) {
            if (hud != null) {
                hud.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    public void hideProgress() {
        // Dismisses the HUD only while it is showing, so calling this with no visible HUD is
        // harmless.
        showProgress(false);
        KProgressHUD hud = this.progressHud;
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    public final void showConfirmDialog(
            String title,
            String message,
            String positiveButtonText,
            String negativeButtonText
    ) {
        DialogUtils.INSTANCE
                .showCheckboxDialog(this, title, message, positiveButtonText, negativeButtonText, false,
                        new DialogUtils.ConfirmCallback() {
                    // The positive button runs onNegative, as in the other confirm dialogs.
                    @Override
                    public void onNegative() {
                        BaseActivity.this.openAppSettings();
                    }

                    @Override
                    public void onPositive() {
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved app language after every configuration change so the screen keeps
        // the user's locale instead of the system one.
        new LocaleHelper().changeLanguage(this, getUserPrefs().getAppLanguage());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        helper = new AppHelper(this);
        // The manufacturer check ignores case, so "xiaomi" and "XIAOMI" both set the flag.
        if (StringsKt.equals(Build.MANUFACTURER, "Xiaomi", true)) {
            AppHelper.utils.setXiaomiDevice(this, true);
        }
        // A spinning HUD that the user cannot cancel and that does not dim the screen behind it.
        KProgressHUD hud = KProgressHUD.create(this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.0f);
        progressHud = hud;
        // Created here, so addDisposable and onDestroy depend on onCreate having run first.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The status bar is set to black only on API 21 and 22.
        if (Build.VERSION.SDK_INT >= 21 && (Build.VERSION.SDK_INT == 21
                || Build.VERSION.SDK_INT == 22)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this,
                    android.R.color.black
            ));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every subscription added through addDisposable, so none of them
        // delivers results after the screen is gone.
        disposables.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showProgress() {
        showProgress(true);
    }

    public final void showProgress(boolean show) {
        if (show) {
            KProgressHUD hud = this.progressHud;
            // Show only when the HUD is not already visible; a null HUD means nothing happens.
            if (!(hud != null && hud.isShowing())) {
                KProgressHUD currentHud = this.progressHud;
                if (currentHud != null) {
                    currentHud.show();
                }
            }
        } else {
            // Dismiss only a HUD that is currently showing.
            KProgressHUD hud = this.progressHud;
            if (hud != null && hud.isShowing() && hud != null) {
                hud.dismiss();
            }
        }
    }

    @Override
    public void showError(String errorMessage) {
        hideProgress();
        // Null, empty or whitespace-only messages fall back to the generic server error text, so
        // the user always sees some message.
        if (errorMessage == null || errorMessage.length() == 0 || StringsKt.isBlank(errorMessage)) {
            errorMessage = getString(R.string.oops_something_wrong_server);
        }
        showToast(errorMessage);
    }
}
