/*
 * Lists the vehicles allocated to a reminder, each row showing an icon by vehicle type, the
 * vehicle number, the last reminder date, and the distance covered since then with a unit suffix.
 * Row controls depend on vehicle.isAdded and the view model's getNotifyEnabled: added vehicles
 * show a delete icon when notify is enabled, or an arrow with a clickable row when it is not. Any
 * other vehicle gets neither. The caller supplies the list through setVehicles and lambdas for
 * delete and row clicks; the getters return the stored values.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.dashboard.ReminderViewModel
import com.prosoftek.prosoftektrackingpro.R
import java.util.Locale
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.ReminderOverviewItem

class ReminderVehicleAdapter(
    private val context: Context,
    private val mReminderViewModel: ReminderViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemActionListener: ((ReminderOverviewItem.AllocatedVehicle, Int) -> Unit)? = null
    private var onItemClickListener: ((ReminderOverviewItem.AllocatedVehicle) -> Unit)? = null
    private var vehicles = arrayListOf<ReminderOverviewItem.AllocatedVehicle>()
    private var distanceUnit: String = "Km"

    /**
     * The holder is its own row click listener, and it attaches itself only for added vehicles
     * while notify is disabled.
     */
    inner class VehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bindVehicle() {
            // Reads the vehicle by the holder's current adapterPosition, not by a position passed
            // in.
            val vehicle = vehicles[adapterPosition]
            itemView.findViewById<AppCompatImageView>(ViewIds.ivVehicleIcon).setImageResource(
                ImageHelper.getVehicleIconResId(
                    context,
                    vehicle.vehicleType.lowercase(Locale.getDefault())
                )
            )
            itemView.findViewById<AppCompatTextView>(ViewIds.tvName).text = vehicle.vehicleNo
            itemView.findViewById<AppCompatTextView>(ViewIds.tvLastReminderDateValue).text =
                DateRangeHelper.formatUserDate(context, vehicle.lastReminderDate)
            // An empty unit is reset to "Km" in the field itself, so distance 120 with unit ""
            // shows "120 Km". Later binds then keep "Km".
            if (distanceUnit.isEmpty()) distanceUnit = "Km"
            val distanceText = "${vehicle.distanceCoverAfterLastReminder} $distanceUnit"
            itemView.findViewById<AppCompatTextView>(ViewIds.tvLastReminderDistanceValue).text = distanceText

            // Only an added vehicle with notify disabled leaves the block early with the arrow and
            // row click on. Every other path falls through and hides the arrow and clears the
            // click. Recycled rows need each branch to reset these views.
            run {
                if (vehicle.isAdded) {
                    if (mReminderViewModel.getNotifyEnabled) {
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility = View.GONE
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivArrow).visibility = View.VISIBLE
                        itemView.setOnClickListener(this)
                        return@run
                    }
                } else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility = View.GONE
                }
                itemView.findViewById<AppCompatImageView>(ViewIds.ivArrow).visibility = View.GONE
                itemView.setOnClickListener(null)
            }

            // Attached on every bind even when the icon is hidden. The position is read at click
            // time.
            itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).setOnClickListener {
                onItemActionListener?.invoke(vehicle, adapterPosition)
            }
        }

        override fun onClick(v: View) {
            // getOrNull returns null when the holder has no position (-1) or the list has shrunk,
            // so no click is sent.
            vehicles.getOrNull(adapterPosition)?.let { onItemClickListener?.invoke(it) }
        }
    }

    /**
     * Keeps the caller's list, not a copy, and redraws all rows.
     */
    fun setVehicles(alAllocatedVehicle: ArrayList<ReminderOverviewItem.AllocatedVehicle>) {
        this.vehicles = alAllocatedVehicle
        notifyDataSetChanged()
    }

    override fun getItemCount() = vehicles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VehicleViewHolder(LayoutInflater.from(context).inflate(R.layout.lay_reminder_vehicle_list_item, parent, false))
    }

    /**
     * The cast cannot fail, because onCreateViewHolder only creates VehicleViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VehicleViewHolder).bindVehicle()
    }

    fun getContext(): Context {
        return this.context
    }

    fun getReminderViewModel(): ReminderViewModel {
        return mReminderViewModel
    }

    fun getActionListener(): ((ReminderOverviewItem.AllocatedVehicle, Int) -> Unit)? {
        return onItemActionListener
    }

    fun getClickListener(): ((ReminderOverviewItem.AllocatedVehicle) -> Unit)? {
        return onItemClickListener
    }

    fun getDistanceUnit() = distanceUnit

    fun setActionListener(onItemActionListener: ((ReminderOverviewItem.AllocatedVehicle, Int) -> Unit)?) {
        this.onItemActionListener = onItemActionListener
    }

    fun setClickListener(onItemClickListener: ((ReminderOverviewItem.AllocatedVehicle) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setDistanceUnit(distanceUnit: String) {
        this.distanceUnit = distanceUnit
    }
}
