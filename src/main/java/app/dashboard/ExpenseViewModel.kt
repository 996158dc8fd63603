/*
 * Loads expense sub-type summaries and their detail rows from the server, and posts each result to
 * its own LiveData as an ApiResult. Both methods follow the same path. They build a request body
 * from the filter arguments, call the service inside viewModelScope, and turn a success, a server
 * failure or a thrown exception into Success or Failure. The two methods write to separate
 * LiveData objects, so they can run at the same time without overwriting each other's results.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.ExpenseSubTypeSummaryDetail
import welratec.trakzee.models.ExpenseSubtypeSummaryItem

class ExpenseViewModel : ReportViewModel() {
    val expenseDetail = MutableLiveData<ApiResult<ExpenseDetailItem>>()
    val expenseSubtypeSummaries = MutableLiveData<ApiResult<ArrayList<ExpenseSubtypeSummaryItem>>>()
    val expenseSubTypeDetailSummaries =
        MutableLiveData<ApiResult<ArrayList<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem>>>()

    /**
     * All filter values are sent as given, and the time bounds are sent as raw Long values. The
     * result lands in expenseSubTypeDetailSummaries, not in expenseSubtypeSummaries.
     */
    fun getExpenseSubTypeDetailSummary(
        companyId : Int,
        locationId:Int,
        expenseTypeId: Int,
        subTypeId: Int,
        expenseCategoryId: Int,
        vehicleId: String,
        fromDateTime: Long,
        toDateTime: Long
    ) {
        viewModelScope.launch {

            try {
                val asJsonArray = getVtsService().getExpenseSubTypeDetail(
                    buildRequestBody(
                        "company_id" to companyId,
                        "location_id" to locationId,
                        "expense_type_id" to expenseTypeId,
                        "sub_type_id" to subTypeId,
                        "expense_category_id" to expenseCategoryId,
                        "vehicle_id" to vehicleId,
                        "from_date_time" to fromDateTime,
                        "to_date_time" to toDateTime
                    )
                )
                if (asJsonArray.isSuccess()) {
                    // The cast is unchecked. If data is null, the elvis return ends the coroutine
                    // without posting anything, so observers keep whatever value they had before.
                    // If data is not an ArrayList, a ClassCastException is caught below and posted
                    // as a Failure.
                    expenseSubTypeDetailSummaries.value = ApiResult.Success(asJsonArray.data as ArrayList<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem>?
                        ?: return@launch)
                } else {
                    // A server-side failure is wrapped in an IllegalStateException that carries
                    // the response message.
                    expenseSubTypeDetailSummaries.value =
                        ApiResult.Failure(IllegalStateException(asJsonArray.message))
                }
            } catch (ex: Exception) {
                // Exceptions, including a failed cast, reach observers as a Failure on the detail
                // LiveData.
                expenseSubTypeDetailSummaries.value = ApiResult.Failure(ex)
            }
        }
    }

    /**
     * vehicleIds is passed as a single String under the vehicle_id key without any parsing. The
     * other filters and the time bounds are sent unchanged.
     */
    fun getExpenseSubTypeSummary(
        vehicleIds: String,
        expenseCategoryId: Int,
        expenseTypeId: Int,
        subTypeId: Int,
        fromDateTime: Long,
        toDateTime: Long
    ) {
        viewModelScope.launch {

            try {
                val asJsonArray = getVtsService().getExpenseSubTypeSummary(
                    buildRequestBody(
                        "vehicle_id" to vehicleIds,
                        "expense_category_id" to expenseCategoryId,
                        "expense_type_id" to expenseTypeId,
                        "sub_type_id" to subTypeId,
                        "from_date_time" to fromDateTime,
                        "to_date_time" to toDateTime
                    )
                )
                if (asJsonArray.isSuccess()) {
                    // As in the detail method, a null data field returns from the coroutine and
                    // leaves expenseSubtypeSummaries untouched, while a wrong runtime type throws
                    // and is caught.
                    expenseSubtypeSummaries.value = ApiResult.Success(asJsonArray.data as ArrayList<ExpenseSubtypeSummaryItem>?
                        ?: return@launch)
                } else {
                    // A non-success response posts a Failure built from the server's message.
                    expenseSubtypeSummaries.value =
                        ApiResult.Failure(IllegalStateException(asJsonArray.message))
                }
            } catch (ex: Exception) {
                // An exception here is posted to expenseSubtypeSummaries, so observers of the
                // summaries see a Failure for it.
                expenseSubtypeSummaries.value = ApiResult.Failure(ex)
            }
        }
    }
}
