/*
 * Collects an activation value, an APN and a cell id from the form, adds ids passed in the
 * launching intent, and sends an SMS-command request to the device through getVtsService(). The
 * request runs on an IO thread and its result comes back on the main thread. There it shows a
 * message and closes the screen on success. Each view lookup goes through getCachedView, which
 * keeps views by id. When isGpsEnabled() returns false, clearSession() runs instead of the
 * request.
 */
package welratec.trakzee.reports.addobject;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.componentes.ReportDetailEditText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import app.ViewIds;
import app.network.ApiResponse;

import welratec.trakzee.widget.BaseActivity;

public final class DeviceActivationActivity extends BaseActivity {

    /**
     * Each id starts as an empty string, and onCreate also turns missing extras into empty
     * strings, so none of them is null when the request is built.
     */
    private String simNumber = "", companyId = "",
            gpsDeviceModelTypeId = "", adminId = "", resellerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_activation);

        initToolbar();
        setTitleText(getString(R.string.activate_device));

        simNumber = getIntent().getStringExtra("simNumber");
        if (simNumber == null) {
            simNumber = "";
        }

        gpsDeviceModelTypeId = getIntent().getStringExtra("gpsDeviceModelTypeId ");
        if (gpsDeviceModelTypeId == null) {
            gpsDeviceModelTypeId = "";
        }

        adminId = getIntent().getStringExtra("adminId");
        if (adminId == null) {
            adminId = "";
        }
        // If the launching intent has no resellerId extra, the value stays empty. Otherwise the
        // extra is read again and null-checked.
        resellerId = "";
        if (getIntent().getStringExtra("resellerId") != null) {
            resellerId = getIntent().getStringExtra("resellerId");
            if (resellerId == null) {
                resellerId = "";
            }
        }
        companyId = "";
        if (getIntent().getStringExtra("companyId") != null) {
            companyId = getIntent().getStringExtra("companyId");
            if (companyId == null) {
                companyId = "";
            }
        }

        // Glide loads the raw sms resource into the ivSms image view.
        Glide.with(this).load(R.raw.sms).into((AppCompatImageView) getCachedView(ViewIds.ivSms));

        AppCompatButton appCompatButton = (AppCompatButton) getCachedView(ViewIds.btnActivate);
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A null or empty activation value stops the submission with a toast. The APN and
                // cell id fields are not checked here.
                if (((ReportDetailEditText) getCachedView(ViewIds.etActivationValue)).getValueText() == null ||
                        ((ReportDetailEditText) getCachedView(ViewIds.etActivationValue)).getValueText().length() == 0) {
                    showToast(DeviceActivationActivity.this.getString(R.string.enter_valid_apn));
                    return;
                }
                onSubmitClicked(DeviceActivationActivity.this);
            }
        });
    }

    /**
     * Static entry point from the click listener that forwards to the private submitActivation.
     */
    public static final void onSubmitClicked(final DeviceActivationActivity activity) {
        activity.submitActivation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitActivation() {
        if (isGpsEnabled()) {
            hideProgress();
            // APN and cell id fall back to empty strings when their fields return null text.
            String apn = "", cellId = "";
            if (((ReportDetailEditText) getCachedView(ViewIds.etApn)).getValueText() != null) {
                apn = ((ReportDetailEditText) getCachedView(ViewIds.etApn)).getValueText();
                Intrinsics.checkNotNull(apn);
            }
            if (((ReportDetailEditText) getCachedView(ViewIds.etCellId)).getValueText() != null) {
                cellId = ((ReportDetailEditText) getCachedView(ViewIds.etCellId)).getValueText();
                Intrinsics.checkNotNull(cellId);
            }
            // Arguments go in this order: model type, admin, reseller, company, activation value,
            // APN, cell id, SIM number. Work is subscribed on Schedulers.io() and observed on the
            // main thread, so the callbacks can update views.
            getVtsService().sendSmsCommandToDevice(gpsDeviceModelTypeId, adminId, resellerId, companyId,
                    ((ReportDetailEditText) getCachedView(ViewIds.etActivationValue)).getValueText(), apn, cellId, simNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponse<Object>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // The Disposable is only null-checked and is not stored.
                            Intrinsics.checkNotNullParameter(d, "d");
                        }

                        @Override
                        public void onNext(ApiResponse<Object> response) {
                            Intrinsics.checkNotNullParameter(response, "response");
                            hideLoading();
                            // The server's message is shown when present, otherwise a try-again
                            // text. Only a successful response closes the screen, so on failure
                            // the form stays open for another attempt.
                            showToast(response.getMessage() != null ? response.getMessage() : getString(R.string.try_again));
                            if (response.isSuccess()) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Intrinsics.checkNotNullParameter(e, "e");
                            hideLoading();
                            // Any error hides the loader and shows a generic server error, and the
                            // screen stays open.
                            showServerError();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            clearSession();
        }
    }

    /**
     * Created lazily on the first lookup and keyed by view id.
     */
    private java.util.HashMap _$_findViewCache;

    // Looks up a view by id once and keeps it for later calls.
    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new java.util.HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // If findViewById finds nothing, null is stored, so the next call for that id searches
        // again.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
