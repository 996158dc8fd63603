/*
 * A compound view that inflates a small value-and-label layout into itself and fills it once from
 * its XML attributes: a background drawable, a dot tint color, a value text and a label text. Its
 * content comes only from the attributes read in the constructor.
 */
package welratec.trakzee.widget.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.prosoftek.prosoftektrackingpro.R;

public final class WidgetBriefContainer extends ConstraintLayout {
    public WidgetBriefContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the children directly, which is why the lookups
        // below search this view.
        ViewGroup.inflate(context, R.layout.lay_widget_brief_container, this);
        View viewBg = this.findViewById(com.prosoftek.prosoftektrackingpro.R.id.viewBg);
        AppCompatImageView ivDot = (AppCompatImageView)this.findViewById(com.prosoftek.prosoftektrackingpro.R.id.ivDot);
        AppCompatTextView tvValue = (AppCompatTextView)this.findViewById(com.prosoftek.prosoftektrackingpro.R.id.tvValue);
        AppCompatTextView tvLabel = (AppCompatTextView)this.findViewById(com.prosoftek.prosoftektrackingpro.R.id.tvLabel);
        // Attribute indices follow the R.styleable.WidgetBriefContainer order: 0 background, 1 dot color, 2 label,
        // 3 value.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.WidgetBriefContainer);
        // An absent background attribute yields null and clears the background.
        viewBg.setBackground(styledAttributes.getDrawable(0));
        // SRC_IN tints only the dot image's opaque pixels; the running color resource is used when
        // no dot color is given.
        ivDot.setColorFilter(styledAttributes.getColor(1, ContextCompat.getColor(context, com.prosoftek.prosoftektrackingpro.R.color.colorDashboardRunning)), PorterDuff.Mode.SRC_IN);
        tvValue.setText(styledAttributes.getText(3));
        tvLabel.setText(styledAttributes.getText(2));
        // The TypedArray is recycled after the last read and must not be used afterwards.
        styledAttributes.recycle();
    }
}
