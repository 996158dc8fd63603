/*
 * Fragment with a fixed layout and an empty screen name that does no setup once its view is ready.
 * Its only logic empties the view cache when the view is destroyed.
 */
package welratec.trakzee.fragment;

import android.os.Bundle;
import android.view.View;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.HashMap;

import welratec.trakzee.widget.BaseScreenFragment;

public final class BlankFragment extends BaseScreenFragment {
    /**
     * Stays null here because this class never fills it, and the clear call checks for that.
     */
    private HashMap viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
    }
}
