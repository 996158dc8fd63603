// Stand-in for the single date-and-time picker dialog (the code names it only as i.c.b): one date, or a from/to pair on two tabs.
package com.github.florent37.singledateandtimepicker.i.c;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Members as the callers use them: y/A from and to dates, f the date of the single picker, n/m earliest and
 * latest date, z/B first and second title, j the button text, x single-date mode, s/t/u show date/hours/minutes,
 * v/w show hours/minutes on the "to" tab, i 12-hour clock, o minute step, r open on the "to" tab, p cancelable,
 * l listener, h show, d close after a pick, g dismiss, e drop a dialog left from an earlier show,
 * k whether single-date mode is on.
 */
public class b {
    private final Context mContext;
    private Dialog dialog;
    private c_2 listener;
    private Date fromDate, toDate, singleDate, minDate, maxDate;
    private String title, secondTitle, buttonText;
    private boolean single, twelveHour, secondTab, cancelable = true;
    private boolean showDays = true, showHours = true, showMinutes = true, showHours2 = true, showMinutes2 = true;
    private int minuteStep = 1;
    private int qValue;
    private final Calendar[] tabs = {Calendar.getInstance(), Calendar.getInstance()};
    private int tab;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public b(Context context) {
        mContext = context;
    }

    public void y(Date date) { fromDate = date; }

    public void A(Date date) { toDate = date; }

    public void f(Date date) { singleDate = date; }

    public void n(Date date) { minDate = date; }

    public void m(Date date) { maxDate = date; }

    public void z(String text) { title = text; }

    public void B(String text) { secondTitle = text; }

    public void j(String text) { buttonText = text; }

    public void x(boolean singleDateMode) { single = singleDateMode; }

    public boolean k() { return single; }

    public void s(boolean display) { showDays = display; }

    public void t(boolean display) { showHours = display; }

    public void u(boolean display) { showMinutes = display; }

    public void v(boolean display) { showHours2 = display; }

    public void w(boolean display) { showMinutes2 = display; }

    public void i(boolean isAmPm) { twelveHour = isAmPm; }

    public void o(int step) { minuteStep = Math.max(1, step); }

    /** Kept as given; no caller's use tells what it changes. */
    public void q(int value) { qValue = value; }

    public void r(boolean openOnSecondTab) { secondTab = openOnSecondTab; }

    public void p(boolean isCancelable) { cancelable = isCancelable; }

    public void l(c_2 l) { listener = l; }

    // The same setters and show/dismiss under the names some callers use.
    public void setSingleDateMode(boolean singleDateMode) { x(singleDateMode); }

    public void setDefaultDate(Date date) { f(date); }

    public void setDisplayHours(boolean display) { t(display); }

    public void setDisplayMinutes(boolean display) { u(display); }

    public void setIs12HourFormat(boolean isAmPm) { i(isAmPm); }

    public void showDialog() { h(); }

    public void dismissDialog() { d(); }

    public void e() {
        d();
        dialog = null;
    }

    public void d() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void g() {
        d();
    }

    public void h() {
        d();
        tabs[0].setTime(single && singleDate != null ? singleDate : fromDate != null ? fromDate : new Date());
        tabs[1].setTime(toDate != null ? toDate : new Date());
        tab = !single && secondTab ? 1 : 0;
        dialog = new Dialog(mContext);
        dialog.setCancelable(cancelable);
        dialog.setContentView(buildView());
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.a();
                g();
            }
        });
        dialog.show();
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(mContext);
        root.addView(header);
        if (single) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            header.addView(titleView);
        } else {
            for (int index = 0; index < 2; index++) {
                Button tabButton = new Button(mContext);
                tabButton.setText(index == 0 ? title : secondTitle);
                final int target = index;
                tabButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        readPickers();
                        tab = target;
                        showTab();
                    }
                });
                header.addView(tabButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        datePicker = new DatePicker(mContext);
        if (minDate != null) datePicker.setMinDate(minDate.getTime());
        if (maxDate != null) datePicker.setMaxDate(maxDate.getTime());
        datePicker.setVisibility(showDays ? View.VISIBLE : View.GONE);
        root.addView(datePicker);
        timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(!twelveHour);
        root.addView(timePicker);
        Button ok = new Button(mContext);
        ok.setText(buttonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readPickers();
                List<Date> dates = new ArrayList<>();
                dates.add(tabs[0].getTime());
                dates.add(single ? tabs[0].getTime() : tabs[1].getTime());
                if (listener != null) listener.b(dates);
            }
        });
        root.addView(ok);
        showTab();
        return root;
    }

    private boolean hoursShown() { return tab == 0 ? showHours : showHours2; }

    private boolean minutesShown() { return tab == 0 ? showMinutes : showMinutes2; }

    private void showTab() {
        Calendar c = tabs[tab];
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        timePicker.setVisibility(hoursShown() || minutesShown() ? View.VISIBLE : View.GONE);
    }

    /** Hours or minutes that are not shown keep their earlier value; minutes snap down to the step. */
    private void readPickers() {
        Calendar c = tabs[tab];
        if (showDays) c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (hoursShown()) c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        if (minutesShown()) c.set(Calendar.MINUTE, timePicker.getMinute() / minuteStep * minuteStep);
        c.set(Calendar.SECOND, 0);
    }
}
