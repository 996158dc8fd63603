package com.welratec.report.overview

/** How a column's cell texts compare when the column is sorted. */
enum class ColumnType {
    /**
     * A TitleItem's columnType may be null, which none of these values stands for.
     */
    STRING, INT, DOUBLE
}
