/*
 * Abstract FrameLayout base for views that render one WidgetBean, keeping that bean and a retry
 * callback that takes an Integer argument; subclasses supply the rendering through setData.
 */
package app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import welratec.trakzee.models.WidgetBean;

/**
 * This layout extend from {@link FrameLayout} and is generic layout for display on widget data.
 */
public abstract class BaseWidgetView extends FrameLayout {

    private Function1<? super Integer, Unit> onRetryClick;
    private WidgetBean widgetData;

    public BaseWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The field accepts callbacks typed on any supertype of Integer; the unchecked cast lets
     * callers invoke the result with an Integer, which every such callback accepts.
     */
    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getOnRetryClick() {
        return (Function1<Integer, Unit>) onRetryClick;
    }

    public final WidgetBean getWidgetData() {
        return widgetData;
    }

    public abstract void setData(WidgetBean data);

    public final void setOnRetryClick(Function1<? super Integer, Unit> onRetryClick) {
        this.onRetryClick = onRetryClick;
    }

    public final void setWidgetData(WidgetBean widgetData) {
        this.widgetData = widgetData;
    }

}
