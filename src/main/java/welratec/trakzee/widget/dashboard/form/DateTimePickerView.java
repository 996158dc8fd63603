/*
 * Form field that lets the user pick a date, a time, or both, and reports the choice in a fixed
 * server format. Construction inflates the layout and makes the value text the click target, and
 * setFormData then supplies the label, hint, bounds and validation codes. A click configures and
 * opens the picker, and its selection callback writes the chosen moment into the shared calendar
 * and shows it in the user's display format. getValueText reads that same calendar, while isValid
 * checks the displayed text, so both depend on the callback having updated the calendar and the
 * view together.
 */
package welratec.trakzee.widget.dashboard.form;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.componentes.ReportDetailTextView;
import com.welratec.report.detail.core.ReportLabelView;
import com.welratec.report.detail.widget.CustomTextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.ViewIds;
import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.models.TableFormItem;

public final class DateTimePickerView extends FormElementView implements View.OnClickListener {
    /**
     * Holds the moment reported to the server. It starts at the time of construction, so
     * getValueText yields that moment even if the user never picks.
     */
    private Calendar calendar;
    /**
     * Set only by setValidation when code 0 appears; nothing here sets it back to false.
     */
    private boolean required;
    private com.github.florent37.singledateandtimepicker.i.c.b datePicker;
    private Context context;
    private AppPreferences settings;
    private TableFormItem formItem;
    // 5 = date only, 6 = time only, 7 = date and time
    private int mode;

    private ReportLabelView labelView;
    private AppCompatTextView valueView;

    /**
     * Delegates to the one-argument constructor, which sets mode 7 and inflates the view, and then
     * overwrites the mode. initView does not read the mode, so assigning it afterwards is enough.
     */
    public DateTimePickerView(Context context, int mode) {
        this(context);
        this.mode = mode;
    }

    public DateTimePickerView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        calendar = Calendar.getInstance();
        datePicker = new com.github.florent37.singledateandtimepicker.i.c.b(context);
        settings = new AppPreferences(context);
        this.mode = 7;
        initView(context);
    }

    /**
     * Builds the display pattern by mode from the user's date format preference and the app's time
     * pattern. Mode 5 uses the date format alone, mode 6 the time pattern alone, and 7 or any
     * other value joins them with a space. For example, with a date format of dd/MM/yyyy and a
     * time pattern of HH:mm, mode 7 formats with dd/MM/yyyy HH:mm.
     */
    private final String formatDateForDisplay(Calendar calendar) {
        int i = this.mode;
        String str = null;
        if (i != 5) {
            if (i != 6) {
                if (i != 7) {
                    DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.settings.getUserDateFormat());
                    sb.append(" ");
                    AppHelper.Utils2 utils = AppHelper.utils;
                    sb.append(utils.getTimeFormatPattern());
                    str = dateRangeHelper.formatMillis(sb.toString(), calendar.getTimeInMillis());
                } else {
                    DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.settings.getUserDateFormat());
                    sb.append(" ");
                    AppHelper.Utils2 utils = AppHelper.utils;
                    sb.append(utils.getTimeFormatPattern());
                    str = dateRangeHelper.formatMillis(sb.toString(), calendar.getTimeInMillis());
                }
            } else {
                DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                AppHelper.Utils2 utils = AppHelper.utils;
                str = dateRangeHelper.formatMillis(utils.getTimeFormatPattern(), calendar.getTimeInMillis());
            }
        } else {
            DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
            str = dateRangeHelper.formatMillis(this.settings.getUserDateFormat(), calendar.getTimeInMillis());
        }
        return str;
    }

    /**
     * Splits by mode the same way as formatDateForDisplay, but the date part is always the fixed
     * yyyy-MM-dd pattern rather than the user's preference, so the stored value does not depend on
     * that preference. The time part still follows the app's time pattern. For example, mode 5
     * yields only the yyyy-MM-dd text and mode 6 only the time.
     */
    private final String getUserDateAndTimeForServer() {
        int i = this.mode;
        String str = null;
        if (i != 5) {
            if (i != 6) {
                if (i != 7) {
                    DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append("yyyy-MM-dd ");
                    AppHelper.Utils2 utils = AppHelper.utils;
                    sb.append(utils.getTimeFormatPattern());
                    Calendar calendar = this.calendar;
                    Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
                    str = dateRangeHelper.formatMillis(sb.toString(), calendar.getTimeInMillis());
                } else {
                    DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                    StringBuilder sb = new StringBuilder();
                    sb.append("yyyy-MM-dd ");
                    AppHelper.Utils2 utils = AppHelper.utils;
                    sb.append(utils.getTimeFormatPattern());
                    Calendar calendar = this.calendar;
                    Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
                    str = dateRangeHelper.formatMillis(sb.toString(), calendar.getTimeInMillis());
                }
            } else {
                DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                AppHelper.Utils2 utils = AppHelper.utils;
                Calendar calendar = this.calendar;
                Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
                str = dateRangeHelper.formatMillis(utils.getTimeFormatPattern(), calendar.getTimeInMillis());
            }
        } else {
            DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
            Calendar calendar = this.calendar;
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            str = dateRangeHelper.formatMillis("yyyy-MM-dd", calendar.getTimeInMillis());
        }
        return str;
    }

    @Override
    public boolean isValid() {
        AppCompatTextView appCompatTextView = this.valueView;
        if (appCompatTextView == null) {
            return true;
        }
        CharSequence text = appCompatTextView != null ? appCompatTextView.getText() : null;
        if (text == null || !this.required || !StringsKt.isBlank(text)) {
            return true;
        }
        String string = this.context.getString(R.string.table_form_date_time_validation);
        Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.str\u2026orm_date_time_validation)");
        Object[] objArr = new Object[1];
        TableFormItem tableFormItem = this.formItem;
        objArr[0] = tableFormItem != null ? tableFormItem.getLabel() : null;
        String format = String.format(string, Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        showToast(this.context, format);
        return false;
    }

    @Override
    public TableFormItem getTaskFormItem() {
        return this.formItem;
    }

    @Override
    public String getValueText() {
        // Returns the server-format text of the calendar, not the displayed text, so it reflects
        // the calendar even when the field was left untouched.
        return getUserDateAndTimeForServer();
    }

    public final void initView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflates into this view itself, so the returned root is this layout; the label and the
        // value views both come from the same dateTimeField child.
        View inflate = View.inflate(context, R.layout.lay_element_date_time_picker, this);
        Intrinsics.checkNotNullExpressionValue(inflate, "rootView");
        this.labelView = ((ReportDetailTextView) inflate.findViewById(ViewIds.dateTimeField)).getLabelTextView();
        this.valueView = ((ReportDetailTextView) inflate.findViewById(ViewIds.dateTimeField)).getValueTextView();
        AppCompatTextView appCompatTextView = this.valueView;
        if (appCompatTextView != null) {
            // Only the value text opens the picker; the label gets no click listener here.
            appCompatTextView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        AppHelper.Utils2 utils = AppHelper.utils;
        utils.hideKeyboard(this.context, this.labelView);
        String string = this.context.getString(R.string.select_date);
        Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.select_date)");
        TableFormItem tableFormItem = this.formItem;
        // A min of 0 skips this step. Otherwise the min value is read as epoch milliseconds,
        // turned into a Date and handed to the picker.
        if (tableFormItem == null || tableFormItem.getMin() != 0) {
            Calendar instance = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "minCalender");
            TableFormItem minItem = this.formItem;
            instance.setTimeInMillis(minItem != null ? (Long) minItem.getMin() : null);
            this.datePicker.n(instance.getTime());
        }
        TableFormItem itemForMax = this.formItem;
        // Same handling as the min block above, applied to the form item's max.
        if (itemForMax == null || itemForMax.getMax() != 0) {
            Calendar instance = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "maxCalender");
            TableFormItem maxItem = this.formItem;
            instance.setTimeInMillis(maxItem != null ? (Long) maxItem.getMax() : null);
            this.datePicker.m(instance.getTime());
        }
        int i = this.mode;
        // Mode 5 shows the date only, mode 6 the time only with its own title, and mode 7 both.
        // The time flag is passed to two picker settings.
        boolean showDate = false;
        boolean showTime;
        if (i != 5) {
            if (i == 6) {
                string = this.context.getString(R.string.select_time);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.select_time)");
                showTime = true;
            } else if (i != 7) {
                showTime = false;
            } else {
                showTime = true;
                showDate = true;
            }
        } else {
            showTime = false;
            showDate = true;
        }
        com.github.florent37.singledateandtimepicker.i.c.b picker = this.datePicker;
        picker.z(string);
        Calendar current = this.calendar;
        Intrinsics.checkNotNullExpressionValue(current, "calendar");
        // Opens on the last chosen moment, or on the construction time if nothing has been chosen
        // yet.
        picker.f(current.getTime());
        picker.o(1);
        picker.x(true);
        picker.s(showDate);
        picker.t(showTime);
        picker.u(showTime);
        // Passes the negation of is24HourFormat, so true goes in when the app is not using the
        // 24-hour clock.
        picker.i(true ^ utils.is24HourFormat());
        String doneText = getContext().getString(R.string.done);
        picker.j(doneText);
        picker.p(true);
        // Anonymous listener: the first callback does nothing, and the second receives the chosen
        // dates.
        picker.l(new com.github.florent37.singledateandtimepicker.i.c.c_2() {
            @Override
            public void a() {
            }

            @Override
            public void b(List<? extends Date> dates) {
                Intrinsics.checkNotNullParameter(dates, "dates");
                // An empty list is ignored. Otherwise only the first date is used, and it updates
                // the calendar before the text so that the display and getValueText agree.
                if (!dates.isEmpty()) {
                    Calendar selected = DateTimePickerView.this.calendar;
                    Intrinsics.checkNotNullExpressionValue(selected, "calendar");
                    selected.setTime(dates.get(0));
                    TextView textView = valueView;
                    if (textView != null) {
                        Calendar updated = DateTimePickerView.this.calendar;
                        Intrinsics.checkNotNullExpressionValue(updated, "calendar");
                        textView.setText(formatDateForDisplay(updated));
                    }
                    datePicker.d();
                }
            }
        });
        picker.e();
        picker.h();
    }

    @Override
    public void setFormData(TableFormItem tableFormItem) {
        Intrinsics.checkNotNullParameter(tableFormItem, "tableFormItem");
        this.formItem = tableFormItem;
        AppCompatTextView appCompatTextView = this.valueView;
        if (appCompatTextView != null) {
            appCompatTextView.setHint(tableFormItem.getHint());
        }
        setValidation(tableFormItem.getValidation());
        ReportLabelView reportLabelView = this.labelView;
        if (reportLabelView != null) {
            reportLabelView.setText(AppHelper.utils.getLocalizedLabel("3015", tableFormItem.getLabel()));
        }
    }

    @Override
    public void setValidation(List<Integer> list) {
        Intrinsics.checkNotNullParameter(list, "validations");
        for (Number number : list) {
            if (number.intValue() == 0) {
                this.required = true;
                CustomTextView customTextView = this.labelView;
                if (customTextView != null) {
                    customTextView.setAsteriskMark(true);
                }
            }
        }
    }
}
