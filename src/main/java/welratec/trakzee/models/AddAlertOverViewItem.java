/*
 * Holds one alert read from JSON and turns it into one row of an overview table, with a matching
 * header built from string resources. getTableRowData reads name, type, sms, email and
 * notification into five cells in that order, and getTitleItems returns five headers in the same
 * order, so header i labels cell i. The id has accessors but no column.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AddAlertOverViewItem implements TableRowProvider {

    /**
     * The only instance, since its constructor is private; the static getTitleItems below forwards
     * to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Fields stay null until Gson or a setter fills them, and a null makes the matching getter and
     * getTableRowData throw.
     */
    @Expose
    @SerializedName("alert_id")
    public String alertId;

    @Expose
    @SerializedName("alert_name")
    public String alertName;

    @Expose
    @SerializedName("alert_type")
    public String alertType;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("notification")
    public String notification;

    @Expose
    @SerializedName("sms")
    public String sms;

    /**
     * Returns the field, or throws the Kotlin runtime's uninitialized-property exception naming it
     * when null; the throw null after that call is never reached and only satisfies Java's rule
     * that the method must end in a return or throw, and the other getters follow the same
     * pattern.
     */
    public final String getAlertId() {
        String alertId = this.alertId;
        if (alertId != null) {
            return alertId;
        }
        Intrinsics.throwUninitializedPropertyAccessException("alertId");
        throw null;
    }

    public final String getAlertName() {
        String alertName = this.alertName;
        if (alertName != null) {
            return alertName;
        }
        Intrinsics.throwUninitializedPropertyAccessException("alertName");
        throw null;
    }

    public final String getAlertType() {
        String alertType = this.alertType;
        if (alertType != null) {
            return alertType;
        }
        Intrinsics.throwUninitializedPropertyAccessException("alertType");
        throw null;
    }

    public final String getEmail() {
        String email = this.email;
        if (email != null) {
            return email;
        }
        Intrinsics.throwUninitializedPropertyAccessException("email");
        throw null;
    }

    public final String getNotification() {
        String notification = this.notification;
        if (notification != null) {
            return notification;
        }
        Intrinsics.throwUninitializedPropertyAccessException("notification");
        throw null;
    }

    public final String getSms() {
        String sms = this.sms;
        if (sms != null) {
            return sms;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sms");
        throw null;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        TableCell[] cells = new TableCell[5];
        String alertName = this.alertName;
        if (alertName != null) {
            cells[0] = new TableCell(alertName);
            String alertType = this.alertType;
            if (alertType != null) {
                cells[1] = new TableCell(alertType);
                String sms = this.sms;
                if (sms != null) {
                    cells[2] = new TableCell(sms);
                    String email = this.email;
                    if (email != null) {
                        cells[3] = new TableCell(email);
                        String notification = this.notification;
                        if (notification != null) {
                            cells[4] = new TableCell(notification);
                            // Returns a new list holding the five cells in array order.
                            return CollectionsKt.arrayListOf(cells);
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("notification");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("email");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sms");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("alertType");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("alertName");
        throw null;
    }

    public final void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public final void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public final void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setNotification(String notification) {
        this.notification = notification;
    }

    public final void setSms(String sms) {
        this.sms = sms;
    }

    /**
     * Static entry point so callers need not go through Companion.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        /**
         * Reads each label through the context, so labels follow the app's current locale, and
         * adds them in the same order as the row cells.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context) {
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String name = context.getString(R.string.master_name);
            // Only this name header passes true in its seventh argument, and only the alert-type
            // header below passes a nonzero fourth argument; the sms, email and notification
            // headers use identical settings.
            titleItems.add(new TitleItem(name, 0, false, 0, null, null, true, 62, null));
            String alertType = context.getString(R.string.master_alert_type);
            titleItems.add(new TitleItem(alertType, 0, false, 8388611, null, null, false, 118, null));
            String sms = context.getString(R.string.master_sms);
            titleItems.add(new TitleItem(sms, 0, false, 0, null, null, false, 126, null));
            String email = context.getString(R.string.master_email);
            titleItems.add(new TitleItem(email, 0, false, 0, null, null, false, 126, null));
            String notification = context.getString(R.string.master_notification);
            titleItems.add(new TitleItem(notification, 0, false, 0, null, null, false, 126, null));
            return titleItems;
        }
    }
}
