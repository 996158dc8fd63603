/*
 * Holds a table as a main header, column headers and rows, each row a list of TableData cells.
 */
package welratec.trakzee.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only tableData has a default, an empty row list.
 */
data class Table(
    @SerializedName("column_header")
    val columnHeader: ArrayList<String>,
    @SerializedName("main_header")
    val mainHeader: String,
    @SerializedName("table_data")
    val tableData: ArrayList<ArrayList<TableData>> = arrayListOf()
) : Serializable
