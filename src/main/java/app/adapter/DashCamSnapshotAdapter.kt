/*
 * Shows a list of dash-cam snapshots, one image per row, each loaded from its URL through
 * ImageLoader with a Glide RequestListener attached. setItems swaps in a whole new list and
 * refreshes every row. When a load fails, the row shows a placeholder drawable. When a load
 * succeeds, the bitmap goes onto the row only if that row still shows the same item, and it is
 * always stored on the item.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.DashCamSnapshotItem

class DashCamSnapshotAdapter(
    private val context: Context,
    private val listener: OnSnapshotClickListener
) :
    RecyclerView.Adapter<DashCamSnapshotAdapter.SnapshotViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private var items =
        ArrayList<DashCamSnapshotItem>()

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * appear only after another notify call.
     */
    fun setItems(urlList: ArrayList<DashCamSnapshotItem>) {
        items = urlList
        notifyDataSetChanged()
    }

    /**
     * Used inside the load callbacks to resolve the placeholder drawable.
     */
    fun getContext(): Context {
        return context
    }

    /**
     * The callbacks run when the load finishes. They use the item captured at bind time
     * rather than reading holder.adapterPosition at that moment.
     */
    override fun onBindViewHolder(holder: SnapshotViewHolder, position: Int) {
        val item = items[position]
        ImageLoader.loadImageUrl(
            holder.getImageView(),
            item.snapShotUrl,
            object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>,
                    isFirstResource: Boolean
                ): Boolean {
                    // The placeholder is set no matter which item the holder now shows.
                    holder.getImageView().setImageDrawable(
                        ContextCompat.getDrawable(
                            getContext(), R.drawable.kyc_placeholder
                        )
                    )
                    // Returning false lets Glide go on with its own failure handling for the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    // A holder can be recycled for another row while its load is still running.
                    // The === check keeps a late bitmap off a row that now shows a different item.
                    // getOrNull returns null for NO_POSITION (-1) or a stale index, so a detached
                    // holder is skipped.
                    if (items.getOrNull(holder.adapterPosition) === item) {
                        holder.getImageView().setImageBitmap(resource)
                    }
                    // The decoded bitmap is kept on the item that was bound when the load
                    // started.
                    item.setBitmap(resource)
                    // Returning false lets Glide deliver the resource to the target as usual.
                    return false
                }
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapshotViewHolder {
        return SnapshotViewHolder(
            LayoutInflater.from(context).inflate(R.layout.lay_dash_cam_snap_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SnapshotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var imageView: AppCompatImageView = itemView.findViewById<AppCompatImageView>(
            R.id.ivDashCamSnapshot
        )

        fun getImageView(): AppCompatImageView {
            return imageView
        }
    }

    interface OnSnapshotClickListener
}
