package welratec.trakzee.models

import com.google.gson.annotations.SerializedName

/** The job tab of the vehicle tooltip. */
data class JobDetailBean(
    @SerializedName("job_data")
    val jobData: JobData? = null
)
