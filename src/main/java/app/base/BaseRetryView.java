package app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * This layout extend from {@link FrameLayout} and is generic layout for display on failed layout.
 */
public abstract class BaseRetryView extends FrameLayout {

    /**
     * Stays null until set, so callers must check it before invoking it.
     */
    private Function0<Unit> onRetryClick;

    public BaseRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final Function0<Unit> getOnRetryClick() {
        return onRetryClick;
    }

    public final void setOnRetryClick(Function0<Unit> onRetryClick) {
        this.onRetryClick = onRetryClick;
    }

    /** Loading state and date-filter label; each widget shows them in its own views. */
    public void showProgress() {
    }

    public void hideProgress() {
    }

    public void setDateFilter(int position, String selectedFilterValue, boolean isVisible) {
    }

    public void showDateFilter(int position, String selectedFilterValue, boolean isVisible) {
    }
}
