/*
 * Wraps a date-range picker from the singledateandtimepicker library, checks picked ranges against
 * a day limit, and reports them through RangeSelectionListener. The constructors store the flags
 * and run setup, which passes these to base-class methods: localized from, to and apply strings, a
 * time-format flag from session preferences, the start of today and the current time. The
 * overrides b, a, g and h update the pending flag and forward to the listener. b validates the
 * range with isValidRange unless k() returns true.
 */
package welratec.trakzee.widget;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.AppPreferences;

public final class DateRangePicker extends com.github.florent37.singledateandtimepicker.i.c.b
        implements com.github.florent37.singledateandtimepicker.i.c.c_2 {
    private final Context context;
    private boolean defaultToToday;
    private boolean fixedRange;
    /**
     * Set true by h, and cleared by a, by g and by b whenever a listener receives a range;
     * getPending exposes it.
     */
    private boolean pending;
    private RangeSelectionListener listener;
    /**
     * Largest allowed span in whole days. It is 7 by default and always 7 when fixedRange is set,
     * whatever setListener is given.
     */
    private int maxRangeDays;

    public final boolean getPending() {
        return this.pending;
    }

    /**
     * Without a listener, b reports nothing and leaves pending unchanged, so this must be called
     * before results can reach any caller.
     */
    public final void setListener(RangeSelectionListener clickIntegration, int maxRangeDays) {
        this.maxRangeDays = this.fixedRange ? 7 : maxRangeDays;
        this.listener = clickIntegration;
    }

    public final void setRange(Calendar from, Calendar to) {
        // If either bound is null the call does nothing. Otherwise from goes to y and to goes to
        // A, the same two methods setup feeds with the start of today and the current time.
        if (from != null && to != null) {
            y(from.getTime());
            A(to.getTime());
        }

    }

    public DateRangePicker(Context context) {
        this(context, false, false);
    }

    public DateRangePicker(Context context, boolean isFixedRange) {
        this(context, isFixedRange, false);
    }

    public DateRangePicker(Context context, boolean isFixedRange, boolean isDefaultToToday) {
        super(context);
        this.context = context;
        this.fixedRange = isFixedRange;
        this.defaultToToday = isDefaultToToday;
        this.maxRangeDays = 7;
        this.setup();
    }

    private final void setup() {
        // start of today (hour, minute and second set to zero)
        Calendar cal = Calendar.getInstance();
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        long millis;
        Date date;
        // With defaultToToday, m also receives the current time, before the strings and the range
        // are passed in.
        if (this.defaultToToday) {
            Calendar now = Calendar.getInstance();
            Date today = now.getTime();
            m(today);
        }

        String label = this.context.getString(R.string.from);
        z(label);
        label = this.context.getString(R.string.to);
        B(label);
        e();
        label = this.context.getString(R.string.apply);
        j(label);
        p(true);
        o(1);
        String serverTimeFormat = AppPreferences.Session.getInstance(this.context).getServerTimeFormat();
        // The flag is true only when the session's server time format is "12", compared without
        // regard to case.
        i(kotlin.text.StringsKt.equals(serverTimeFormat, "12", true));
        millis = cal.getTimeInMillis();
        date = new Date(millis);
        y(date);
        cal = Calendar.getInstance();
        millis = cal.getTimeInMillis();
        date = new Date(millis);
        A(date);
        this.l(this);
    }

    @Override
    public void b(List<? extends Date> dates) {
        // When k() returns true the range is forwarded without isValidRange. Otherwise an invalid
        // range shows a toast inside isValidRange and nothing is reported. Both paths read the
        // first two dates of the list as from and to, so a list with fewer than two entries
        // throws.
        if (this.k()) {
            if (this.listener != null) {
                this.pending = false;
                RangeSelectionListener current = this.listener;
                if (current != null) {
                    current.onRangeSelected(AppHelper.utils.toCalendar(dates.get(0)), AppHelper.utils.toCalendar(dates.get(1)));
                }
            }
        } else if (this.isValidRange(AppHelper.utils.toCalendar(dates.get(0)), AppHelper.utils.toCalendar(dates.get(1))) && this.listener != null) {
            this.pending = false;
            RangeSelectionListener current = this.listener;
            if (current != null) {
                current.onRangeSelected(AppHelper.utils.toCalendar(dates.get(0)), AppHelper.utils.toCalendar(dates.get(1)));
            }
        }

    }

    @Override
    public void a() {
        this.pending = false;
        if (this.listener != null) {
            RangeSelectionListener current = this.listener;
            if (current != null) {
                current.onCancel();
            }
        }

    }

    @Override
    public void g() {
        super.g();
        this.pending = false;
        if (this.listener != null) {
            RangeSelectionListener current = this.listener;
            if (current != null) {
                current.onDismiss();
            }
        }

    }

    @Override
    public void h() {
        super.h();
        this.pending = true;
    }

    private final boolean isValidRange(Calendar from, Calendar to) {
        // Whole units come from integer division, which truncates toward zero. From 10:00 to 09:30
        // gives -1800000 ms, so Hours is 0 but Minutes is -30 and the range is rejected. With
        // maxRangeDays 7, a span of 6 days 23 hours gives Days 6 and is accepted, while exactly 7
        // days is rejected.
        long mills = to.getTimeInMillis() - from.getTimeInMillis();
        long Hours = mills / (long) 3600000;
        long Minutes = mills / (long) 60000;
        long Days = mills / (long) 86400000;
        if (Hours <= 0L) {
            if (Minutes < 0L) {
                String message = this.context.getString(R.string.to_date_must_be_grater_then_from_date);
                AppHelper.utils.showToast(this.context, message);
                return false;
            }

            return true;
        }

        if (Days >= (long) this.maxRangeDays) {
            // The message joins the not-allowed text, the limit and the day word with tab
            // characters.
            String message = this.context.getResources().getString(R.string.date_time_diiference_not_allowed) + '\t' + this.maxRangeDays + '\t' + this.context.getResources().getString(R.string.day);
            AppHelper.utils.showToast(this.context, message);
            return false;
        }

        return true;
    }

    public interface RangeSelectionListener {
        void onRangeSelected(Calendar from, Calendar to);

        void onCancel();

        void onDismiss();
    }
}
