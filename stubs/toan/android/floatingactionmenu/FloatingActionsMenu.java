// Stand-in for FloatingActionsMenu (toan.android.floatingactionmenu): a main button that shows or hides the buttons inside it.
package toan.android.floatingactionmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Clicking the main button toggles the other children between VISIBLE and GONE and notifies the
 * listener; unlike the library, which animates the buttons sliding in and out, this stub switches
 * them at once without animation.
 */
public class FloatingActionsMenu extends LinearLayout {
    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private ImageButton mainButton;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        super(context);
        init();
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mainButton = new ImageButton(getContext());
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) collapse();
                else expand();
            }
        });
    }

    /** The main button goes below the buttons declared in the layout, which start hidden. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mainButton);
        showItems(false);
    }

    private void showItems(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mainButton) child.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setIcon(Drawable icon) {
        mainButton.setImageDrawable(icon);
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener l) {
        listener = l;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expanded) return;
        expanded = true;
        showItems(true);
        if (listener != null) listener.onMenuExpanded();
    }

    public void collapse() {
        if (!expanded) return;
        expanded = false;
        showItems(false);
        if (listener != null) listener.onMenuCollapsed();
    }
}
