/*
 * Loads the pick lists for an expense form (companies, branches, vehicles and expense categories)
 * and submits an expense with an optional attached file. Each method launches a coroutine in
 * viewModelScope, calls vtsService, and posts an ApiResult Success or Failure to its own LiveData
 * for observers to read. Branches need a company id and vehicles need both a company and a branch
 * id, so those lists depend on earlier selections. insertUpdateExpense builds multipart parts,
 * compresses images on the IO dispatcher, and reports through messageLiveData, expenseTypeLiveData
 * and, for type 3, expenseOverViewLiveData.
 */
package welratec.trakzee.main.expense

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import id.zelory.compressor.Compressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.Locale
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.AddExpenseItem
import welratec.trakzee.models.BranchItem
import welratec.trakzee.models.DefaultItem
import welratec.trakzee.models.ExpenseCategoryTypeItem
import welratec.trakzee.models.ExpenseOverViewItem
import welratec.trakzee.models.VehicleItem

class ExpenseDetailViewModel : ReportViewModel() {
    /**
     * Each list LiveData gets a Failure when the call throws, when the response is unsuccessful,
     * or when a successful response has null data.
     */
    val companyLiveData = MutableLiveData<ApiResult<ArrayList<DefaultItem>>>()
    val branchLiveData = MutableLiveData<ApiResult<ArrayList<DefaultItem>>>()
    val vehicleLiveData = MutableLiveData<ApiResult<ArrayList<DefaultItem>>>()
    val messageLiveData = MutableLiveData<ApiResult<String>>()
    /**
     * Holds the expenseType of the most recent successful submission; it is not changed on
     * failure.
     */
    val expenseTypeLiveData = MutableLiveData<Int>()
    /**
     * Written by insertUpdateExpense only: on success when expenseType is 3 and data is non-null,
     * on failure when expenseType is 3, and on any thrown exception.
     */
    val expenseOverViewLiveData = MutableLiveData<ApiResult<ExpenseOverViewItem>>()
    val expenseCategoryLiveData = MutableLiveData<ApiResult<ArrayList<ExpenseCategoryTypeItem>>>()

    /**
     * Maps each branch to a DefaultItem of numeric id and name after sorting, so the list is ready
     * for a picker.
     */
    fun getBranchData(companyId: String) {
        viewModelScope.launch {
            try {
                val response = vtsService.getBranchData(preferences.getUserId(), companyId)

                if (response.isSuccess()) {
                    response.data?.let { data ->
                        if (data.size > 1) {
                            // Sorts the response list in place by trimmed, lowercased name, so "
                            // alpha" comes before "Zeta"; lists of zero or one item are left as
                            // they are.
                            data.sortBy { it.branchName.trim().lowercase(Locale.ENGLISH) }
                        }
                        val result = ArrayList<DefaultItem>()
                        data.forEach {
                            // branchId is parsed with toInt, so a non-numeric id throws
                            // NumberFormatException, which the catch below turns into a Failure
                            // for the whole list.
                            val item = DefaultItem(it.branchId.toInt(), it.branchName)
                            result.add(item)
                        }
                        branchLiveData.value = ApiResult.Success(result)
                    } ?: run {
                        branchLiveData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }

                } else {
                    branchLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                branchLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Company items are already DefaultItem values, so they are only sorted and passed on without
     * mapping.
     */
    fun getCompanyData() {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(), "project_id" to preferences.getProjectId()
                )
                val response = vtsService.getUserCompany2(body)

                if (response.isSuccess()) {
                    response.data?.let { data ->
                        if (data.size > 1) {
                            // Same in-place, case-insensitive ordering as the branch list, keyed
                            // on the trimmed name.
                            data.sortBy { it.name.trim().lowercase(Locale.ENGLISH) }
                        }
                        companyLiveData.value = ApiResult.Success(data)
                    } ?: run {
                        companyLiveData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }

                } else {
                    companyLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                companyLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Categories are posted in the order the server returns them; unlike the other lists they are
     * not sorted.
     */
    fun getExpenseType(companyId: Int) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "company_id" to companyId
                )
                val response = vtsService.getExpenseTypes(body)
                if (response.isSuccess()) {
                    response.data?.let { data ->
                        expenseCategoryLiveData.value = ApiResult.Success(data)
                    } ?: run {
                        expenseCategoryLiveData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }

                } else {
                    expenseCategoryLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                expenseCategoryLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Requests non-map vehicle data for one company and branch, then sorts by vehicle number and
     * maps to DefaultItem using vehicleId as it is.
     */
    fun getVehicleData(companyId: String, branchId: String) {
        viewModelScope.launch {
            try {
                val body = buildRequestBody(
                    "user_id" to preferences.getUserId(),
                    "project_id" to preferences.getProjectId(),
                    "company_id" to companyId,
                    "is_map_data" to false,
                    "branch_id" to branchId
                )
                val response = vtsService.getUserVehicle(body)

                if (response.isSuccess()) {
                    response.data?.let { data ->
                        if (data.size > 1) {
                            data.sortBy { it.vehicleNo.trim().lowercase(Locale.ENGLISH) }
                        }
                        val result = ArrayList<DefaultItem>()
                        data.forEach {
                            val item = DefaultItem(it.vehicleId, it.vehicleNo)
                            result.add(item)
                        }
                        vehicleLiveData.value = ApiResult.Success(result)
                    } ?: run {
                        vehicleLiveData.value =
                            ApiResult.Failure(IllegalStateException(response.message))
                    }

                } else {
                    vehicleLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                vehicleLiveData.value = ApiResult.Failure(e)
            }
        }
    }

    /**
     * Sends one expense, with an optional file, as a multipart request; expenseType is passed
     * through to the server and echoed back in expenseTypeLiveData on success.
     */
    fun insertUpdateExpense(
        context: Context,
        expenseType: Int,
        data: AddExpenseItem,
    ) {
        viewModelScope.launch {
            try {
                var body: MultipartBody.Part? = null
                var file: RequestBody? =
                    null
                var fileName: RequestBody? =
                    null
                // An empty path, in any case, skips every file step, so body, file and fileName
                // all stay null and the request is sent without an attachment.
                if (!data.fileAbsolutePath.equals("", true)) {
                    val imageFile = File(data.fileAbsolutePath)
                    val path = DateRangeHelper.formatMillis("yyyy-MM-dd", data.fromDate)
                    // The file part is the text "<fromDate as yyyy-MM-dd>/<fileName>", a
                    // date-prefixed path built from the expense start date.
                    file = "$path/${data.fileName}".toRequestBody("text/plain".toMediaTypeOrNull())

                    if (!data.isImage) {
                        val mediaType =
                            if (data.isImage) "image/*".toMediaTypeOrNull() else "*/*".toMediaTypeOrNull()
                        body = MultipartBody.Part.createFormData(
                            "data", imageFile.name, imageFile
                                .asRequestBody(mediaType)
                        )
                    } else {
                        // Images are compressed off the main thread before upload
                        val compressedImageFile = withContext(Dispatchers.IO) {
                            Compressor.compress(context, imageFile)
                        }
                        // If compression yields null, body stays null while file and fileName are
                        // still set, and the request goes out without file data.
                        compressedImageFile?.let {
                            body = MultipartBody.Part.createFormData(
                                "data", imageFile.name, it
                                    .asRequestBody("image/*".toMediaTypeOrNull())
                            )
                        }
                    }
                    // fileName is set only when a path was given, so it matches the presence of
                    // the file part.
                    fileName = data.fileName.toRequestBody("text/plain".toMediaTypeOrNull())
                }
                // Text fields are wrapped as text/plain parts, while ids, amounts, dates and
                // readings are passed to postExpense as they are.
                val description = data.description.toRequestBody("text/plain".toMediaTypeOrNull())
                val objectName = data.objectId.toRequestBody("text/plain".toMediaTypeOrNull())
                val branchName = data.branchId.toRequestBody("text/plain".toMediaTypeOrNull())
                val companyName = data.companyId.toRequestBody("text/plain".toMediaTypeOrNull())
                val referenceNumber = data.referenceNumber.toRequestBody("text/plain".toMediaTypeOrNull())
                val subTypeName = data.subTypeName.toRequestBody("text/plain".toMediaTypeOrNull())

                // Arguments are positional, so their order must match the postExpense parameter
                // list exactly; swapping two same-typed values would not fail to compile.
                val response = vtsService.postExpense(
                    data.userId, data.projectId, expenseType, companyName, branchName, objectName, data.categoryId,
                    data.typeId, data.subTypeId, subTypeName, data.amount,
                    description, data.fromDate, data.toDate, data.workHour,
                    data.odometer, data.filledLiter, data.expenseId,
                    referenceNumber, fileName, file, body
                )

                if (response.isSuccess()) {
                    // LiveData setValue notifies active observers at once, so setting the type
                    // first lets a message observer read the matching expenseType.
                    expenseTypeLiveData.value = expenseType
                    // A null server message is sent as an empty string rather than as a Failure.
                    messageLiveData.value = ApiResult.Success(response.message ?: "")
                    // Only this request type delivers an expense overview
                    if (expenseType == 3) {
                        // A successful type 3 response with null data leaves the overview LiveData
                        // at its previous value.
                        response.data?.let { item ->
                            expenseOverViewLiveData.value = ApiResult.Success(item)
                        }
                    }
                } else {
                    messageLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                    // Overview observers get a Failure only for type 3, which mirrors the success
                    // path.
                    if (expenseType == 3) {
                        expenseOverViewLiveData.value = ApiResult.Failure(IllegalStateException(response.message))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                messageLiveData.value = ApiResult.Failure(e)
                // A thrown exception posts a Failure to the overview LiveData whatever the
                // expenseType, unlike the unsuccessful-response branch above.
                expenseOverViewLiveData.value = ApiResult.Failure(e)
            }
        }
    }
}
