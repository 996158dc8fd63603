/*
 * Shows a job's check points of one status in a list, titled by that status, with a back arrow
 * that pops the activity's fragment back stack. onViewReady reads the status from the arguments
 * and wires up the toolbar and RecyclerView. It then observes the job detail data of the
 * activity-scoped TooltipViewModel through JobCheckPointObserver, which does the filtering. Views
 * are found through a per-fragment cache that is cleared when the view is destroyed.
 */
package welratec.trakzee.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.HashMap;

import app.ViewIds;
import app.adapter.CheckpointAdapter;

import welratec.trakzee.main.singlevehicle.TooltipViewModel;
import welratec.trakzee.widget.BaseScreenFragment;

public final class JobCheckPointsFragment extends BaseScreenFragment {
    private HashMap viewCache;

    // Looks up a view of this fragment by id and caches the result.
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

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
        return R.layout.fragment_job_checkpoints;
    }

    @Override
    protected String getScreenName() {
        return "job_check_point";
    }

    @Override
    protected void onViewReady(View view, Bundle bundle) {
        Bundle arguments = getArguments();
        // With no arguments nothing is wired, and the screen stays as the bare layout.
        if (arguments != null) {
            // A missing key defaults to 0. Only 1 gives the visited title, and the same value
            // filters the list in the observer.
            int pointStatus = arguments.getInt("pointStatus", 0);
            CustomToolbar customToolbar = (CustomToolbar) _$_findCachedViewById(ViewIds.toolbar);
            customToolbar.setTitle(getString(pointStatus == 1 ? R.string.visited : R.string.upcoming));
            ((CustomToolbar) _$_findCachedViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentActivity activity = JobCheckPointsFragment.this.requireActivity();
                    activity.getSupportFragmentManager().popBackStack();
                }
            });
            BaseRecyclerView baseRecyclerView = (BaseRecyclerView) _$_findCachedViewById(ViewIds.rvCheckPoints);
            baseRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
            CheckpointAdapter checkpointAdapter = new CheckpointAdapter();
            BaseRecyclerView baseRecyclerView2 = (BaseRecyclerView) _$_findCachedViewById(ViewIds.rvCheckPoints);
            baseRecyclerView2.setAdapter(checkpointAdapter);
            // Scoped to the activity, so this is the same instance other fragments of that
            // activity get. Observing with the view lifecycle owner stops updates once the view is
            // destroyed.
            ViewModel viewModel = new ViewModelProvider(requireActivity()).get(TooltipViewModel.class);
            ((TooltipViewModel) viewModel).getJobDetailData().observe(getViewLifecycleOwner(), new JobCheckPointObserver<>(pointStatus, checkpointAdapter, this));
        }
    }
}
