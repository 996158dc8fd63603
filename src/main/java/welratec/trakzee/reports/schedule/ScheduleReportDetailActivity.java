/*
 * Shows the schedule reports for one screen in a list and opens an add or edit screen for them.
 * onCreate sets up the toolbar, then init reads screenId, isHideReportType and detailScreenId from
 * the launching intent, wires the adapter to the recycler view and fetches the list from the
 * service. The add menu item and a tapped row both start AddScheduleActivity with request code
 * 1001 and forward the same three extras. A RESULT_OK back for that code fetches the list again.
 * Each of these actions first checks isGpsEnabled() and calls clearSession() instead when it
 * returns false.
 */
package welratec.trakzee.reports.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.widget.BaseRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ViewIds;
import app.adapter.ScheduleReportDetailAdapter;
import app.base.BasePresenter;
import app.network.ApiResponse;

import welratec.trakzee.models.ScheduleReportDetailItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.FilterableRecyclerAdapter;

public final class ScheduleReportDetailActivity extends BaseActivity {
    
    /**
     * Forwarded to AddScheduleActivity; when it is true, init never reads detailScreenId from the
     * intent.
     */
    private boolean hideReportType;
    /**
     * Stays empty unless the intent is read with isHideReportType false and carries a
     * detailScreenId extra.
     */
    private String detailScreenId = "";
    /**
     * Parsed with Integer.parseInt when loading, so it must hold a decimal integer by then; the
     * empty default would throw NumberFormatException.
     */
    private String screenId = "";
    private ScheduleReportDetailAdapter adapter;
    /**
     * Created lazily by findCachedView and maps a view id to the view found for it.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_report_detail);
        initToolbar();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater menuInflater = getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater, "menuInflater");
        // Filter and search are hidden below; any other inflated item keeps its resource
        // visibility, and a menu_add selection is handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_search_and_fliter_and_plus, menu);
        MenuItem findItem = menu.findItem(R.id.menu_filter);
        Intrinsics.checkNotNullExpressionValue(findItem, "menu.findItem(R.id.menu_filter)");
        findItem.setVisible(false);
        MenuItem findItem2 = menu.findItem(R.id.menu_search);
        Intrinsics.checkNotNullExpressionValue(findItem2, "menu.findItem(R.id.menu_search)");
        findItem2.setVisible(false);
        return true;
    }

    private final void init() {
        String string = getString(R.string.schedule_report);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.schedule_report)");
        setActionBarTitle(string);
        // A missing screenId extra falls back to the empty string and a missing isHideReportType
        // falls back to false.
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("screenId");
            String str = "";
            if (stringExtra == null) {
                stringExtra = str;
            }
            screenId = stringExtra;
            boolean booleanExtra = getIntent().getBooleanExtra("isHideReportType", false);
            hideReportType = booleanExtra;
            if (!booleanExtra) {
                String stringExtra2 = getIntent().getStringExtra("detailScreenId");
                if (stringExtra2 != null) {
                    str = stringExtra2;
                }
                detailScreenId = str;
            }
        }
        // The adapter is stored in the field before the fetch starts, because the success callback
        // reads this.adapter and drops the data when it is null.
        ScheduleReportDetailAdapter scheduleReportDetailAdapter = new ScheduleReportDetailAdapter();
        this.adapter = scheduleReportDetailAdapter;
        // Both lookups go through findCachedView, so the second returns the view cached by the
        // first.
        RecyclerView recyclerView = (BaseRecyclerView) findCachedView(ViewIds.rvScheduleDetail);

        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvScheduleDetail");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerView recyclerView2 = (BaseRecyclerView) findCachedView(ViewIds.rvScheduleDetail);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvScheduleDetail");
        recyclerView2.setAdapter(this.adapter);
        // The result is delivered later on the main thread, so the click listener and text
        // extractor set below are attached before the list is filled.
        loadScheduleReports();
        FilterableRecyclerAdapter filterableRecyclerAdapter = this.adapter;
        if (filterableRecyclerAdapter != null) {
            // Kotlin function object for the adapter's two-argument click callback, which receives
            // the row position and the tapped item.
            final class ItemClickHandler extends Lambda implements Function2 {
                ItemClickHandler() {
                    super(2);
                }

                public final void onItemClick(int position, ScheduleReportDetailItem scheduleReportDetailItem) {
                    Intrinsics.checkNotNullParameter(scheduleReportDetailItem, "data");
                    if (ScheduleReportDetailActivity.this.isGpsEnabled()) {
                        ScheduleReportDetailActivity scheduleReportDetailActivity = ScheduleReportDetailActivity.this;
                        // Opens the editor in edit mode with the tapped item and the screen
                        // extras; the position is unused, and request code 1001 shares the reload
                        // path in onActivityResult with the add action.
                        scheduleReportDetailActivity.startActivityForResult(new Intent(scheduleReportDetailActivity, AddScheduleActivity.class).putExtra("isEditMode", true).putExtra("scheduleReportData", scheduleReportDetailItem).putExtra("screenId", ScheduleReportDetailActivity.this.screenId).putExtra("detailScreenId", ScheduleReportDetailActivity.this.detailScreenId).putExtra("isHideReportType", ScheduleReportDetailActivity.this.hideReportType), 1001);
                        return;
                    }
                    ScheduleReportDetailActivity.this.clearSession();
                }

                @Override
                public Object invoke(Object position, Object item) {
                    // Unboxes the position and casts the item before delegating, then returns Unit
                    // as Function2 requires.
                    onItemClick(((Number) position).intValue(), (ScheduleReportDetailItem) item);
                    return Unit.INSTANCE;
                }
            }
            filterableRecyclerAdapter.setItemClickListener(new ItemClickHandler());
        }
        FilterableRecyclerAdapter filterableRecyclerAdapter2 = this.adapter;
        if (filterableRecyclerAdapter2 != null) {
            // Each row's report name becomes the text the adapter extracts for that item.
            filterableRecyclerAdapter2.setTextExtractor(new ReportNameMapper());
        }
    }

    private final void loadScheduleReports() {
        if (isGpsEnabled()) {
            hideProgress();
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the adapter may be touched.
            getVtsService().getScheduleReportDetails(Integer.parseInt(this.screenId), getUserPrefs().getUserId(), getUserPrefs().getProjectId()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BasePresenter<ApiResponse<ArrayList<ScheduleReportDetailItem>>>(this) {
                @Override
                public void onSuccess(ApiResponse<ArrayList<ScheduleReportDetailItem>> response) {
                    Intrinsics.checkNotNullParameter(response, "response");
                    ScheduleReportDetailAdapter scheduleAdapter = ScheduleReportDetailActivity.this.adapter;
                    if (scheduleAdapter != null) {
                        Object data = response.getData();
                        // A null payload throws NullPointerException here; a non-null list
                        // replaces the adapter contents as a whole.
                        Intrinsics.checkNotNull(data);
                        scheduleAdapter.setData((ArrayList) data);
                    }
                }
            });
        } else {
            clearSession();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Every item, including menu_add after it starts the add screen, still falls through to
        // the base class handling.
        if (menuItem.getItemId() == R.id.menu_add) {
            if (isGpsEnabled()) {
                startActivityForResult(new Intent(this, AddScheduleActivity.class).putExtra("screenId", this.screenId).putExtra("detailScreenId", this.detailScreenId).putExtra("isHideReportType", this.hideReportType), 1001);
            } else {
                clearSession();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; a cancelled or other result, or any other request code, leaves
        // the list unchanged.
        if (requestCode == 1001 && resultCode == -1) {
            loadScheduleReports();
        }
    }

    /**
     * Returns the view for id and calls findViewById only when the cache has no non-null entry for
     * it.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null lookup is stored too, but get then returns null again, so a missing view is
        // looked up on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
