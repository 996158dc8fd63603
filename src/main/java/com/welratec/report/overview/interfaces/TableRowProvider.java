package com.welratec.report.overview.interfaces;

import com.welratec.report.overview.model.TableCell;

import java.util.ArrayList;

/** A row of a report table: one cell per column, in column order. */
public interface TableRowProvider {
    /**
     * Keep the list the same length and in the same order as the table's columns.
     */
    ArrayList<TableCell> getTableRowData();
}
