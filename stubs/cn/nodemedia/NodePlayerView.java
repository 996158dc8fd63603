// Stand-in for NodeMediaClient's NodePlayerView: the (empty) surface a stream would play in.
package cn.nodemedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {
    public enum UIViewContentMode { ScaleToFill, ScaleAspectFit, ScaleAspectFill }

    private UIViewContentMode contentMode = UIViewContentMode.ScaleAspectFit;

    public NodePlayerView(Context context) { super(context); }

    public NodePlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public NodePlayerView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /**
     * Only stores the mode; this stub draws no video, which the library's view would scale by this
     * mode.
     */
    public void setUIViewContentMode(UIViewContentMode mode) {
        contentMode = mode;
    }
}
