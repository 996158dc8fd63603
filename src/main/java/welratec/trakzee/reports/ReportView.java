package welratec.trakzee.reports;

import com.welratec.report.overview.FixTableLayout;

import java.util.ArrayList;
import java.util.List;

import welratec.trakzee.models.Header;
import welratec.trakzee.widget.FilterableRecyclerAdapter;
import com.welratec.report.overview.table.TableAdapter;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TitleItem;

/**
 * Contract for report screens that show rows of type T in a table and supply the texts that
 * describe the report.
 */
public interface ReportView<T extends TableRowProvider> {
    /**
     * Builds the table adapter from the column titles, the footer titles and the corner text.
     */
    TableAdapter<T> createTableAdapter(FixTableLayout fixTableLayout, ArrayList<TitleItem> titles, ArrayList<TitleItem> fixedTitles, String cornerText);

    /**
     * Converts header models into table column titles.
     */
    ArrayList<TitleItem> buildTitleItems(List<Header> headers);

    void loadData();

    FilterableRecyclerAdapter<T> createAdapter();

    /** Loads the rows again after a date or filter change; by default the same as the first load. */
    default void refreshData() {
        loadData();
    }

    void onItemClick(T item);

    String getCornerText();

    String getToolbarTitle();

    String getReportId();

    String getDetailReportId();

    String getReportType();

    default String getReportSubtitle() {
        return "";
    }

    String getReportTitle();
}
