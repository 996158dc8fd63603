/*
 * Shows the settings drawer: the user's name, a profile entry that opens SettingsActivity for a
 * result, and a list of settings items filtered by screen rights. refreshDrawerItems builds that
 * list once when the view is ready. It runs again when the profile screen returns OK, after the
 * fragment-scoped MainViewModel is asked to refetch geofence and filter data and refresh
 * everything. Item taps pass the base fragment's feature gate before opening ReportActivity.
 */
package welratec.trakzee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.text.StringsKt;

import app.ViewIds;
import app.adapter.DrawerAdapter2;
import app.dashboard.MainViewModel;

import welratec.trakzee.extra.VTSApplication;
import welratec.trakzee.main.SettingsActivity;
import welratec.trakzee.models.DrawerItem;
import welratec.trakzee.reports.ReportActivity;
import welratec.trakzee.widget.BaseScreenFragment;

public final class SettingDrawerFragment extends BaseScreenFragment implements DrawerAdapter2.OnDrawerItemClickListener {
    private DrawerAdapter2 adapter;
    /**
     * Fragment-scoped and set in onViewReady; onActivityResult calls it without a null check, so
     * that setup has to come first.
     */
    private MainViewModel mainViewModel;
    private HashMap viewCache;

    /**
     * Inside the loop, it adds 1200 and 1206 to the stored screen rights before each key is
     * checked. It also adds 001110 unless the selected project id is 48. These adds happen only
     * when the drawer data has at least one key.
     */
    private final void refreshDrawerItems() {
        ArrayList arrayList = new ArrayList();
        LinkedHashMap<String, String> drawerData = VTSApplication.Companion.getInstance().getSettingsDrawerData();
        Iterator<String> it = drawerData.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            // screens that are always shown in the settings drawer
            getPrefs().getScreenRights().add("1200");
            getPrefs().getScreenRights().add("1206");
            if (getPrefs().getSelectedProjectId() != 48) {
                getPrefs().getScreenRights().add("001110");
            }
            // A key is kept if it is in the rights, if its value is empty, or if its value equals
            // parkingTag ignoring case. For example, a key absent from the rights but valued
            // PARKINGTAG is still listed.
            if (getPrefs().getScreenRights().contains(next) || drawerData.get(next).equals("") || StringsKt.equals(drawerData.get(next), "parkingTag", true)) {
                String str = drawerData.get(next);
                if (str != null) {
                    arrayList.add(new DrawerItem(next, str));
                }
            }
        }
        // The adapter is null until onViewReady creates it, so a refresh before then builds the
        // list but shows nothing.
        DrawerAdapter2 drawerAdapter2 = this.adapter;
        if (drawerAdapter2 != null) {
            drawerAdapter2.updateDrawerItems(arrayList);
        }
    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and 6006 is the request code the profile click uses. A
        // cancelled profile screen or any other request changes nothing.
        if (resultCode == -1 && requestCode == 6006) {
            mainViewModel.fetchGeofenceData();
            mainViewModel.fetchFilterData();
            mainViewModel.refreshAll();
            refreshDrawerItems();
        }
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
        return R.layout.fragment_setting_drawer;
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
        // ViewModelProvider(this) scopes the instance to this fragment, so it is separate from any
        // MainViewModel held by the activity.
        ViewModel viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        this.mainViewModel = (MainViewModel) viewModel;
        ((AppCompatTextView) _$_findCachedViewById(ViewIds.tvUserName)).setText(getPrefs().getUserName());
        CustomToolbar customToolbar = (CustomToolbar) _$_findCachedViewById(ViewIds.toolbar);
        customToolbar.setTitle(getString(R.string.SETTINGS));
        FragmentActivity requireActivity = requireActivity();
        // The adapter has to exist before refreshDrawerItems runs, or that method's null check
        // drops the first list.
        this.adapter = new DrawerAdapter2(requireActivity, this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rvSettingDrawer);
        recyclerView.setAdapter(this.adapter);
        refreshDrawerItems();
        _$_findCachedViewById(ViewIds.viewProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the profile screen with the position extra 009900 and request code 6006,
                // which onActivityResult matches. saveFeature then records the settings_profile
                // feature.
                SettingDrawerFragment.this.startActivityForResult(new Intent(SettingDrawerFragment.this.requireActivity(),
                        SettingsActivity.class).putExtra("position", "009900"), 6006);
                SettingDrawerFragment.this.saveFeature("settings", "settings_profile");
            }
        });
    }

    @Override
    public void onItemClick(DrawerItem drawerItem, int position) {
        // Same flow as ReportDrawerFragment.onItemClick: settings items also open ReportActivity
        // with their screen id and tag, recorded as From Tree. When the gate blocks, only
        // clearFeatureCache runs.
        if (isFeatureAllowed()) {
            getPrefs().setReportOpenSource("From Tree");
            startActivity(new Intent(requireActivity(), ReportActivity.class).putExtra("screenId", drawerItem.getScreenId()).putExtra("screenTag", drawerItem.getTag()));
            return;
        }
        clearFeatureCache();
    }
}
