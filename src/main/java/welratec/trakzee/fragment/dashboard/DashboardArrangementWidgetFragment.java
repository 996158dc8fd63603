/*
 * Lets the user reorder dashboard widgets and open sub-widget arrangement screens. onViewReady
 * sets up the toolbar, an activity-scoped DashboardWidgetEditViewModel and two RecyclerViews, then
 * observes the view model's arrangement items. Each emission is sorted by index and split into two
 * lists: checked, permitted widgets for the draggable list, and permitted sub-category widgets for
 * the option list. The arrangement adapter reports holders through onSwipeAction, which starts an
 * ItemTouchHelper drag. The option adapter reports taps through onWidgetSelected, which swaps in
 * the sub-widget fragment on the back stack.
 */
package welratec.trakzee.fragment.dashboard;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.ViewIds;
import app.adapter.ArrangementAdapter;
import app.adapter.WidgetOptionAdapter;
import app.dashboard.DashboardWidgetEditViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.models.WidgetArrangementItem;
import welratec.trakzee.widget.BaseScreenFragment;
import welratec.trakzee.widget.swipe.SwipeActionListener;
import welratec.trakzee.widget.swipe.SwipeCallback;

/**
 * Passes itself as the listener to both of its adapters, so their callbacks land in onSwipeAction
 * and onWidgetSelected.
 */
public final class DashboardArrangementWidgetFragment extends BaseScreenFragment implements SwipeActionListener, WidgetOptionAdapter.OnWidgetSelectedListener {
    /**
     * Backs rvWidgetData with the checked widgets; SwipeCallback wraps this same instance, so drag
     * handling and the displayed rows share one adapter.
     */
    private ArrangementAdapter arrangementAdapter;
    private WidgetOptionAdapter optionAdapter;
    /**
     * Stays null until onViewReady, so onSwipeAction does nothing if it is called before then.
     */
    private ItemTouchHelper itemTouchHelper;
    private DashboardWidgetEditViewModel editViewModel;
    /**
     * Maps view ids to views found in the current view tree, keyed by boxed int; onDestroyView
     * empties it.
     */
    private HashMap viewCache;

    @Override
    protected String getScreenName() {
        return "dashboard_arrangement_widget";
    }

    @Override
    protected void onViewReady(View rootView, Bundle bundle) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        AppHelper.Utils2 utils2 = AppHelper.utils;
        String string = requireActivity().getString(R.string.arrange_widget);
        Intrinsics.checkNotNullExpressionValue(string, "requireActivity().getStr…(R.string.arrange_widget)");
        String localizedLabel = utils2.getLocalizedLabel("3015", string);
        CustomToolbar customToolbar = (CustomToolbar) findCachedView(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(customToolbar, "toolbar");
        setupToolbar(localizedLabel, customToolbar);
        // Scoping to the activity rather than to this fragment means every fragment of the same
        // activity that requests this class gets the same instance and its data.
        ViewModel viewModelSafe = new ViewModelProvider(requireActivity()).get(DashboardWidgetEditViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModelSafe, "ViewModelProvider(requir…ditViewModel::class.java)");
        this.editViewModel = (DashboardWidgetEditViewModel) viewModelSafe;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        this.arrangementAdapter = new ArrangementAdapter(requireActivity, this);
        ArrangementAdapter arrangementAdapter2 = this.arrangementAdapter;
        // Kotlin lateinit-style checks; the field was assigned just above, so this cannot throw
        // here.
        if (arrangementAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDashboardWidgetArrangementAdapter");
        }
        // startDrag in onSwipeAction acts only on holders whose item view sits in the RecyclerView
        // this helper is attached to, which is rvWidgetData.
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(new SwipeCallback(arrangementAdapter2));
        this.itemTouchHelper = itemTouchHelper2;
        if (itemTouchHelper2 != null) {
            itemTouchHelper2.attachToRecyclerView((RecyclerView) findCachedView(ViewIds.rvWidgetData));
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rvWidgetData);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvWidgetData");
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.rvWidgetData);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvWidgetData");
        ArrangementAdapter arrangementAdapter3 = this.arrangementAdapter;
        if (arrangementAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDashboardWidgetArrangementAdapter");
        }
        recyclerView2.setAdapter(arrangementAdapter3);
        FragmentActivity requireActivity2 = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
        this.optionAdapter = new WidgetOptionAdapter(requireActivity2, this);
        RecyclerView recyclerView3 = (RecyclerView) findCachedView(ViewIds.rvArrangeWidget);
        Intrinsics.checkNotNullExpressionValue(recyclerView3, "rvArrangeWidget");
        recyclerView3.setLayoutManager(new LinearLayoutManager(requireActivity()));
        RecyclerView recyclerView4 = (RecyclerView) findCachedView(ViewIds.rvArrangeWidget);
        Intrinsics.checkNotNullExpressionValue(recyclerView4, "rvArrangeWidget");
        WidgetOptionAdapter widgetOptionAdapter = this.optionAdapter;
        if (widgetOptionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDashboardWidgetArrangementOptionAdapter");
        }
        recyclerView4.setAdapter(widgetOptionAdapter);
        DashboardWidgetEditViewModel editViewModel2 = this.editViewModel;
        if (editViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDashboardWidgetEditViewModel");
        }
        // The view lifecycle owner ends this subscription at onDestroyView, so observers do not
        // pile up when the view is rebuilt. Example: items with index 2 (checked, rights), 0
        // (checked, no rights) and 1 (checked, sub category, rights) sort to 0, 1, 2. The
        // arrangement list gets [1, 2] and the option list [1], so one item can sit in both lists.
        editViewModel2.getWidgetArrangementItems().observe(getViewLifecycleOwner(), new Observer<ArrayList<WidgetArrangementItem>>() {
            @Override
            public final void onChanged(ArrayList<WidgetArrangementItem> list) {
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // sortedWith returns a new list, so the view model's list keeps its own order;
                // both filters below read this sorted copy, so each adapter shows items in
                // ascending index order.
                Iterable sortedItems = CollectionsKt.sortedWith(list, new WidgetIndexComparator<WidgetArrangementItem>());
                ArrangementAdapter currentArrangementAdapter = DashboardArrangementWidgetFragment.this.arrangementAdapter;
                if (currentArrangementAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDashboardWidgetArrangementAdapter");
                }
                // Selected widgets the user has rights to
                ArrayList checkedItems = new ArrayList();
                Iterator iterator = sortedItems.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    WidgetArrangementItem item = (WidgetArrangementItem) next;
                    if (item.isCheck() && item.isRights()) {
                        checkedItems.add(next);
                    }
                }
                currentArrangementAdapter.setItems(checkedItems);
                WidgetOptionAdapter currentOptionAdapter = DashboardArrangementWidgetFragment.this.optionAdapter;
                if (currentOptionAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDashboardWidgetArrangementOptionAdapter");
                }
                // Widgets with sub categories the user has rights to
                ArrayList subCategoryItems = new ArrayList();
                for (Object next : sortedItems) {
                    WidgetArrangementItem item = (WidgetArrangementItem) next;
                    if (item.isSubCategory() && item.isRights()) {
                        subCategoryItems.add(next);
                    }
                }
                currentOptionAdapter.setItems(subCategoryItems);
            }
        });
        ((CustomToolbar) findCachedView(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DashboardArrangementWidgetFragment.this.requireActivity().onBackPressed();
            }
        });
    }


    /**
     * Returns null without caching when the fragment has no view. A lookup that finds nothing is
     * stored as null, and because a null map value counts as a miss, it is retried on the next
     * call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * The arrangement adapter receives this fragment as its SwipeActionListener; the holder it
     * reports is handed to ItemTouchHelper so the user drags that row.
     */
    @Override
    public void onSwipeAction(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        ItemTouchHelper itemTouchHelper2 = this.itemTouchHelper;
        if (itemTouchHelper2 != null) {
            itemTouchHelper2.startDrag(viewHolder);
        }
    }

    /**
     * Must run when the view is destroyed; otherwise findCachedView would keep returning views
     * from the old tree after the view is recreated.
     */
    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard_arrangement_widget;
    }

    /**
     * The chosen item is serialized under the widgetData key, and whatever fills fragmentContainer
     * is replaced. Adding to the back stack under this class's simple name lets back navigation
     * pop the sub-widget screen and bring this one back.
     */
    @Override
    public void onWidgetSelected(WidgetArrangementItem widgetArrangementItem) {
        Intrinsics.checkNotNullParameter(widgetArrangementItem, "widgetArrangementItem");
        Bundle args = new Bundle();
        args.putSerializable("widgetData", widgetArrangementItem);
        Fragment fragment = new DashboardSubWidgetArrangementFragment();
        fragment.setArguments(args);
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        FragmentTransaction addToBackStack = requireActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(DashboardArrangementWidgetFragment.class.getSimpleName());
        addToBackStack.commit();
    }
}
