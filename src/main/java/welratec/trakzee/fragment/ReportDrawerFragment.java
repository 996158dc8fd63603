/*
 * Builds the reports drawer list from the application's reports drawer data and opens
 * ReportActivity for a tapped entry. Only entries whose key appears in the user's screen rights
 * are kept. onViewReady creates the adapter before filling it, and onItemClick checks the base
 * fragment's feature gate before launching anything.
 */
package welratec.trakzee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.ViewIds;
import app.adapter.DrawerAdapter;

import welratec.trakzee.extra.VTSApplication;
import welratec.trakzee.models.DrawerItem;
import welratec.trakzee.reports.ReportActivity;
import welratec.trakzee.widget.BaseScreenFragment;

public final class ReportDrawerFragment extends BaseScreenFragment implements DrawerAdapter.DrawerItemClickListener {
    /**
     * Created in onViewReady; it is null before that, which the check before setDrawerData allows
     * for.
     */
    private DrawerAdapter adapter;
    private HashMap viewCache;

    // Looks up a view of this fragment by id and caches the result.
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.viewCache.put(id, cachedView);
        }
        return cachedView;
    }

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
        return R.layout.fragment_report_drawer;
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
        FragmentActivity requireActivity = requireActivity();
        this.adapter = new DrawerAdapter(requireActivity, this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rvReportDrawer);
        recyclerView.setAdapter(this.adapter);
        ArrayList arrayList = new ArrayList();
        // LinkedHashMap iterates in insertion order, so items appear in the order the application
        // defines them. Each kept key and its non-null value become one DrawerItem.
        LinkedHashMap<String, String> drawerData = VTSApplication.Companion.getInstance().getReportsDrawerData();
        Iterator<String> it = drawerData.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Example: if the rights hold only the second entry's key, just that one item is
            // shown. Keys without rights are dropped.
            if (getPrefs().getScreenRights().contains(next)) {
                String str = drawerData.get(next);
                if (str != null) {
                    arrayList.add(new DrawerItem(next, str));
                }
            }
        }
        CustomToolbar customToolbar = (CustomToolbar) _$_findCachedViewById(ViewIds.toolbar);
        customToolbar.setTitle(getString(R.string.REPORTS));
        DrawerAdapter drawerAdapter = this.adapter;
        if (drawerAdapter != null) {
            drawerAdapter.setDrawerData(arrayList);
        }
    }

    @Override
    public void onItemClick(DrawerItem drawerItem, int position) {
        // When the gate allows it, the open source is recorded as From Tree and the item's screen
        // id and tag go to ReportActivity as extras. Otherwise only clearFeatureCache runs and
        // nothing opens.
        if (isFeatureAllowed()) {
            getPrefs().setReportOpenSource("From Tree");
            startActivity(new Intent(requireActivity(), ReportActivity.class).putExtra("screenId", drawerItem.getScreenId()).putExtra("screenTag", drawerItem.getTag()));
            return;
        }
        clearFeatureCache();
    }
}
