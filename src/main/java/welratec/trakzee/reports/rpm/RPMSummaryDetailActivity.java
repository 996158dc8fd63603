/*
 * Shows one vehicle's RPM detail summary as a sortable table that can be exported to Excel or PDF.
 * onCreate sets the layout, hides the date panel and runs init, which reads the vehicle number,
 * numeric id and time range from the intent and requests the header configuration from
 * CustomizedReportViewModel. When headers arrive, HeaderObserver builds the table and asks
 * RpmViewModel for summary rows in that range. SummaryObserver then passes each result to
 * handleSummaryResponse, which fills the table. Clicking a column title sorts the rows with
 * ColumnComparator, and the export menu writes the table's current rows.
 */
package welratec.trakzee.reports.rpm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomTextView;
import com.welratec.report.detail.widget.CustomToolbar;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;
import com.welratec.report.overview.model.TitleItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ViewIds;
import app.util.ErrorHandler;
import app.report.export.ExcelExporter;
import app.report.export.PdfExporter;
import app.base.ApiResult;
import app.dashboard.CustomizedReportViewModel;

import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.models.Header;
import welratec.trakzee.models.RPMDetailSummaryItem;
import welratec.trakzee.widget.BaseActivity;
import welratec.trakzee.widget.filter.FilterDialog;

public final class RPMSummaryDetailActivity extends BaseActivity implements FilterDialog.FilterApplyListener {
    private CustomizedReportViewModel customizedReportViewModel;
    /**
     * Start of the report range in epoch milliseconds, taken from the intent's "from" extra or the
     * base calendar. It is used both for the fetch and for the export subtitle.
     */
    private long fromMillis;
    /**
     * Lazily created map from a view id to the view found for it; see _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    private final String logTag = "RPMStatusActivity";
    /**
     * Passed to formatDateRange for the date title; the shown code never changes it from 1.
     */
    private int filterType = 1;
    /**
     * Null until buildTable runs after the headers load. Each use here checks for null, so calls
     * made earlier do nothing.
     */
    private TableAdapter<RPMDetailSummaryItem> overviewTable;
    private RpmViewModel viewModel;
    /**
     * Empty when the intent has no "vehicle_number"; used as the title and as the start of the
     * export subtitle.
     */
    private String vehicleNumber = "";
    private long toMillis;

    /**
     * Title-click callback that receives the column position, a second string it ignores, the
     * column key and the title view, then sorts by that key.
     */
    final class SortClickListener extends Lambda<Unit> implements Function4<Integer, String, String, TextView, Unit> {
        SortClickListener() {
            super(4);
        }

        @Override
        public Unit invoke(Integer num, String str, String str2, TextView textView) {
            sortByKey(num.intValue(), str, str2, textView);
            return Unit.INSTANCE;
        }

        public final void sortByKey(int position, String str, String keyItem, TextView view) {
            Intrinsics.checkNotNullParameter(str, "<anonymous parameter 1>");
            Intrinsics.checkNotNullParameter(keyItem, "keyItem");
            // The adapter is read at click time, so the listener sorts whichever table buildTable
            // created last.
            TableAdapter tableAdapter = RPMSummaryDetailActivity.getTableAdapter(RPMSummaryDetailActivity.this);
            if (tableAdapter != null) {
                tableAdapter.sortByColumn(position, new ColumnComparator(keyItem));
            }
        }
    }

    /**
     * Cell callback that gives every cell's text the object_status_color1 color, whatever its
     * position, icon or container.
     */
    final class CellColorizer extends Lambda<Unit> implements Function4<Integer, TextView, ImageView, View, Unit> {
        CellColorizer() {
            super(4);
        }

        @Override
        public Unit invoke(Integer num, TextView textView, ImageView imageView, View view) {
            colorText(num.intValue(), textView, imageView, view);
            return Unit.INSTANCE;
        }

        public final void colorText(int i, TextView textView, ImageView imageView, View view) {
            Intrinsics.checkNotNullParameter(textView, "textView");
            Intrinsics.checkNotNullParameter(imageView, "<anonymous parameter 2>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 3>");
            textView.setTextColor(ContextCompat.getColor(RPMSummaryDetailActivity.this, R.color.object_status_color1));
        }
    }

    /**
     * Passes each summary result to handleSummaryResponse; init registers it before any fetch is
     * started.
     */
    final class SummaryObserver implements Observer<ApiResult<? extends ArrayList<RPMDetailSummaryItem>>> {
        SummaryObserver() {
        }

        @Override
        public void onChanged(ApiResult<? extends ArrayList<RPMDetailSummaryItem>> result) {
            RPMSummaryDetailActivity rPMSummaryDetailActivity = RPMSummaryDetailActivity.this;
            Intrinsics.checkNotNullExpressionValue(result, "it");
            rPMSummaryDetailActivity.handleSummaryResponse(result);
        }
    }

    // Builds the table from the header list, then requests the summary rows for the vehicle.
    final class HeaderObserver implements Observer<ApiResult<? extends ArrayList<Header>>> {
        /**
         * The intent's numeric vehicle id as a string, "0" when the extra is missing.
         */
        final String vehicleId;

        HeaderObserver(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        @Override
        public void onChanged(ApiResult<? extends ArrayList<Header>> result) {
            if (result instanceof ApiResult.Success) {
                // The table must exist before the load starts. loadSummaryData clears it and
                // handleSummaryResponse adds to it, and both skip a null adapter, so loading first
                // would drop the rows.
                RPMSummaryDetailActivity.this.buildTable((ArrayList) ((ApiResult.Success) result).getData());
                RPMSummaryDetailActivity rPMSummaryDetailActivity = RPMSummaryDetailActivity.this;
                String str = this.vehicleId;
                long fromMillis = RPMSummaryDetailActivity.getFromMillis(RPMSummaryDetailActivity.this);
                rPMSummaryDetailActivity.loadSummaryData(str, fromMillis, RPMSummaryDetailActivity.getToMillis(RPMSummaryDetailActivity.this));
            } else if (result instanceof ApiResult.Failure) {
                ErrorHandler.handleError((ApiResult.Failure) result, RPMSummaryDetailActivity.this);
            }
        }
    }

    /**
     * Reads the intent and wires the toolbar and date title. It then gets both view models,
     * requests the header configuration, and observes the summary and header LiveData with this
     * activity as lifecycle owner.
     */
    private final void init() {
        ViewModel rpmModel = new ViewModelProvider(this).get(RpmViewModel.class);
        Intrinsics.checkNotNullExpressionValue(rpmModel, "ViewModelProvider(this).…RPMViewModel::class.java)");
        this.viewModel = (RpmViewModel) rpmModel;
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("vehicle_number");
        // A missing vehicle_number extra becomes an empty string, so the title and export text
        // never hold null.
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.vehicleNumber = stringExtra;
        // Without "from" and "to" extras, the range falls back to the base class calendars.
        this.fromMillis = intent.getLongExtra("from", getFromCalendar().getTimeInMillis());
        this.toMillis = intent.getLongExtra("to", getToCalendar().getTimeInMillis());
        // A missing vehicle_id gives 0, which reaches the fetch as "0".
        int intExtra = intent.getIntExtra("vehicle_id", 0);
        CustomToolbar customToolbar = (CustomToolbar) _$_findCachedViewById(ViewIds.toolbar);
        if (customToolbar != null) {
            customToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RPMSummaryDetailActivity.this.onBackPressed();
                }
            });
        }
        CustomTextView customTextView = (CustomTextView) _$_findCachedViewById(ViewIds.tvDateFilterTitle);
        Intrinsics.checkNotNullExpressionValue(customTextView, "tvDateFilterTitle");
        customTextView.setText(formatDateRange(this.filterType, getFromCalendar(), getToCalendar()));
        new FilterDialog(this, this, 0, 4, null);
        TableAdapter<RPMDetailSummaryItem> tableAdapter = this.overviewTable;
        if (tableAdapter != null) {
            tableAdapter.setCellCallback(new CellColorizer());
        }
        ViewModel reportModel = new ViewModelProvider(this).get(CustomizedReportViewModel.class);
        Intrinsics.checkNotNullExpressionValue(reportModel, "ViewModelProvider(this).…ortViewModel::class.java)");
        this.customizedReportViewModel = (CustomizedReportViewModel) reportModel;
        CustomizedReportViewModel customizedReportViewModel = this.customizedReportViewModel;
        if (customizedReportViewModel != null) {
            // Requests the header list; it arrives through getHeaderList, which is observed below.
            customizedReportViewModel.getCustomizedReportData("1865", "Overview");
            showProgress(true);
            RpmViewModel rpmViewModel = this.viewModel;
            if (rpmViewModel != null) {
                rpmViewModel.getDetailSummaryLiveData().observe(this, new SummaryObserver());
                hideProgress();
                CustomizedReportViewModel customizedReportViewModel2 = this.customizedReportViewModel;
                if (customizedReportViewModel2 != null) {
                    customizedReportViewModel2.getHeaderList().observe(this, new HeaderObserver(String.valueOf(intExtra)));
                } else {
                    // These branches follow Kotlin's uninitialized-property checks and throw when
                    // a view model field is null.
                    Intrinsics.throwUninitializedPropertyAccessException("mCustomizedReportViewModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCustomizedReportViewModel");
            throw null;
        }
    }

    /**
     * Keeps only the showable headers, sorts them with HeaderIndexComparator and turns them into
     * the table's title items. Each call makes a new adapter with an empty row list, so the sort
     * callback is attached again through setupSortListener.
     */
    private final void buildTable(ArrayList<Header> arrayList) {
        Collection<Header> showableHeaders = new ArrayList<>();
        for (Header header : arrayList) {
            if (header.getShowable()) {
                showableHeaders.add(header);
            }
        }
        List<Header> sortedWith = CollectionsKt.sortedWith(showableHeaders, new HeaderIndexComparator<Header>());
        FixTableLayout fixTableLayout = (FixTableLayout) _$_findCachedViewById(ViewIds.fixTableLayout);
        Intrinsics.checkNotNullExpressionValue(fixTableLayout, "fixTableLayout");
        ArrayList<TitleItem> titleItems = RPMDetailSummaryItem.Companion.getTitleItems(this, sortedWith);
        ArrayList arrayList2 = new ArrayList();
        String string = getString(R.string.from_working_date);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.from_working_date)");
        this.overviewTable = new TableAdapter<>(fixTableLayout, titleItems, arrayList2, string);
        setupSortListener();
    }

    private final void handleSummaryResponse(ApiResult<? extends ArrayList<RPMDetailSummaryItem>> apiResult) {
        // Progress is hidden for every result, before the branch runs.
        hideProgress();
        if (apiResult instanceof ApiResult.Success) {
            TableAdapter<RPMDetailSummaryItem> tableAdapter = this.overviewTable;
            if (tableAdapter != null) {
                // Rows are added to the adapter's existing data, which loadSummaryData cleared
                // just after sending the request.
                tableAdapter.addData((ArrayList) ((ApiResult.Success) apiResult).getData());
                return;
            }
            return;
        }
        if (apiResult instanceof ApiResult.Failure) {
            // A failed summary is logged and reported. The table stays empty because loadSummaryData
            // cleared it.
            Log.e(this.logTag, "observeSummaryDetailResponse: " + ((ApiResult.Failure) apiResult).getException());
            ErrorHandler.handleError((ApiResult.Failure) apiResult, this);
            return;
        }
        // Any result that is neither Success nor Failure ends here with
        // NoWhenBranchMatchedException.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Fetches rows for vehicle id str between j and j2 epoch milliseconds. When isGpsEnabled is
     * false, nothing is fetched and clearSession runs instead.
     */
    private final void loadSummaryData(String str, long j, long j2) {
        if (isGpsEnabled()) {
            RpmViewModel rpmViewModel = this.viewModel;
            if (rpmViewModel != null) {
                rpmViewModel.fetchSummaryDetail(str, j, j2);
                showProgress(true);
                TableAdapter<RPMDetailSummaryItem> tableAdapter = this.overviewTable;
                if (tableAdapter != null) {
                    // Clearing right after the request lets rows from the coming response replace
                    // the previous ones, since handleSummaryResponse only calls addData.
                    tableAdapter.clearData();
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        clearSession();
    }

    @Override
    public void onFilterApplied(String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str, "companyIds");
        Intrinsics.checkNotNullParameter(str2, "branchIds");
        Intrinsics.checkNotNullParameter(str3, "vehicleIds");
        // Applying a filter rebuilds the options menu and saves the report_filter feature under
        // rpm_detail_summary.
        invalidateOptionsMenu();
        saveFeature("report_filter", "rpm_detail_summary");
    }

    private final void setupSortListener() {
        TableAdapter<RPMDetailSummaryItem> tableAdapter = this.overviewTable;
        if (tableAdapter != null) {
            tableAdapter.setTitleClickCallback(new SortClickListener());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any cached view lookup. init must also run before
        // setTitleText, because init fills vehicleNumber.
        setContentView(R.layout.fragment_master_report_main);
        RelativeLayout relativeLayout = (RelativeLayout) _$_findCachedViewById(ViewIds.panelDateFilter);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "panelDateFilter");
        // 8 is View.GONE, so the date filter panel takes no space.
        relativeLayout.setVisibility(8);
        initToolbar();
        enableHomeButton();
        init();
        setTitleText(this.vehicleNumber);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_export, menu);
        // The menu is inflated first. Download visibility is updated only for a non-null menu, and
        // true is returned either way so the menu shows.
        if (menu == null) {
            return true;
        }
        updateDownloadMenuVisibility(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        ArrayList<RPMDetailSummaryItem> arrayList;
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Subtitle shared by both exports: vehicle number, the from label, start date, the to
        // label and end date, with both dates formatted as dd-MM-yyyy.
        String str = this.vehicleNumber + ' ' + getString(R.string.from) + ' ' + DateRangeHelper.INSTANCE.formatMillis("dd-MM-yyyy", this.fromMillis) + ' ' + getString(R.string.to) + ' ' + DateRangeHelper.INSTANCE.formatMillis("dd-MM-yyyy", this.toMillis);
        int itemId = menuItem.getItemId();
        if (itemId != R.id.menu_excel) {
            if (itemId == R.id.menu_pdf) {
                PdfExporter pdfExporter = new PdfExporter(this);
                String string = getString(R.string.rpm_detail_summary);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.rpm_detail_summary)");
                // Exports use the full title list from getAlTitleItem, not the showable, sorted
                // headers the table was built with. They pass null rows when no table exists yet.
                ArrayList<TitleItem> alTitleItem = RPMDetailSummaryItem.Companion.getAlTitleItem();
                TableAdapter<RPMDetailSummaryItem> tableAdapter = this.overviewTable;
                pdfExporter.export(string, str, "rpm_detail_summary", alTitleItem, tableAdapter != null ? tableAdapter.getData() : null);
            }
        } else {
            ExcelExporter excelExporter = new ExcelExporter(this);
            String string2 = getString(R.string.rpm_detail_summary);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.rpm_detail_summary)");
            ArrayList<TitleItem> alTitleItem2 = RPMDetailSummaryItem.Companion.getAlTitleItem();
            TableAdapter<RPMDetailSummaryItem> tableAdapter2 = this.overviewTable;
            if (tableAdapter2 != null) {
                arrayList = tableAdapter2.getData();
            } else {
                arrayList = null;
            }
            excelExporter.export(string2, str, "rpm_detail_summary", alTitleItem2, arrayList);
        }
        // The superclass result is returned for every item, including the two export items.
        return super.onOptionsItemSelected(menuItem);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A view that findViewById cannot find is stored as null, which reads the same as a miss,
        // so that id is looked up again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * These static accessors let the inner listener and observer classes read the activity's
     * private fields.
     */
    public static final TableAdapter getTableAdapter(RPMSummaryDetailActivity rPMSummaryDetailActivity) {
        return rPMSummaryDetailActivity.overviewTable;
    }

    public static final long getFromMillis(RPMSummaryDetailActivity rPMSummaryDetailActivity) {
        return rPMSummaryDetailActivity.fromMillis;
    }

    public static final long getToMillis(RPMSummaryDetailActivity rPMSummaryDetailActivity) {
        return rPMSummaryDetailActivity.toMillis;
    }
}
