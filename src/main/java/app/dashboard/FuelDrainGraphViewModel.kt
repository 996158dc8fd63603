/*
 * Fetches fuel level chart data for one vehicle over a calendar range and posts it to
 * fuelDrainGraph as an ApiResult. The var properties hold screen selection state, such as
 * date-picked flags, indexes, graph mode and vehicle name, which callers read and write directly.
 * None of these properties is consulted by the fetch itself.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ApiResult
import app.base.ReportViewModel
import kotlinx.coroutines.launch
import java.util.Calendar
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.models.FuelDrainGraphModel

/**
 * ViewModel responsible for managing data and logic related to Fuel Drain Graph.
 */
class FuelDrainGraphViewModel : ReportViewModel() {
    /**
     * `true` if refresh enabled else `false`.
     */
    var isRefreshEnabled: Boolean = true

    var isDateFromSelected: Boolean = false

    var isDateToSelected: Boolean = false

    var selVehicle: Int = 0
    var selectedIndex: Int = 0

    var graphMode: Int = 0

    var isSpeedDataLoaded: Boolean = false
    var vehicleName: String = ""

    val fuelDrainGraph = MutableLiveData<ApiResult<FuelDrainGraphModel>>()

    /**
     * The vehicleId argument is sent as given; the selVehicle property is not read here.
     */
    fun getFuelDrainGraphData(vehicleId: Int, calFrom: Calendar, calTo: Calendar) {
        viewModelScope.launch {
            try {
                // Both Calendar bounds go through DateRangeHelper.formatCalendar before they are
                // sent. The expense requests send raw Long times instead.
                val asJsonArray = getVtsService().getFuelLevelChartData(
                    buildRequestBody(
                        "vehicle_id" to vehicleId,
                        "from_date_time" to DateRangeHelper.formatCalendar(calFrom),
                        "to_date_time" to DateRangeHelper.formatCalendar(calTo)
                    )
                )
                if (asJsonArray.isSuccess()) {
                    // A value of a different type makes this cast throw. The exception is caught
                    // below and posted as a Failure.
                    val data = asJsonArray.data as FuelDrainGraphModel?
                    if (data != null) {
                        fuelDrainGraph.value = ApiResult.Success(data)
                    } else {
                        // Unlike the expense methods, a successful response with null data still
                        // posts a Failure carrying the server message. This means observers always
                        // receive a result.
                        fuelDrainGraph.value = ApiResult.Failure(IllegalStateException(asJsonArray.message))
                    }
                } else {
                    fuelDrainGraph.value = ApiResult.Failure(IllegalStateException(asJsonArray.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception from building the request, the network call or the cast reaches
                // observers as a Failure after its stack trace is printed.
                fuelDrainGraph.value = ApiResult.Failure(e)

            }
        }


    }
}
