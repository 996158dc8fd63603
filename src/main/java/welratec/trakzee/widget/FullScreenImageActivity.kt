/*
 * Shows one document attachment full screen from a DocumentEntity passed in the intent. When
 * fileType is 0, Glide loads the file as a bitmap and a progress bar shows until the load succeeds
 * or fails; any other type only reveals the PDF image view. Issue and expiry dates are printed
 * below. Back returns normally, and close finishes this screen and opens
 * ObjectDocumentDialogActivity with the same attachmentPosition. Every view is reached through
 * findCachedViewById, which keeps the result of findViewById for each id.
 */
package welratec.trakzee.widget

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import welratec.trakzee.reports.addobject.ObjectDocumentDialogActivity
import welratec.trakzee.roomdatabase.entity.DocumentEntity
import java.util.HashMap

class FullScreenImageActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)
        // Defaults to -1 when absent and is only handed back to ObjectDocumentDialogActivity on
        // close.
        val position = intent.getIntExtra("attachmentPosition", -1)
        // The cast throws if the extra is missing, so callers must always pass a DocumentEntity.
        val editObject = intent.getSerializableExtra("attachmentItem") as DocumentEntity
        if (editObject.fileType == 0) {
            (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.ivPDFDocument) as AppCompatImageView).visibility =
                View.GONE
            (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.pbFullScreen) as ProgressBar).visibility =
                View.VISIBLE
            val url = editObject.path
            // Not necessary to apply this conditional check
            val newUrl = if (editObject.filePath.isNotEmpty()) {
                editObject.filePath
            } else {
                url
            }
            Glide.with(this).asBitmap()
                .load(newUrl)
                .signature(ObjectKey(System.currentTimeMillis()))
                .fitCenter()
                .placeholder(com.prosoftek.prosoftektrackingpro.R.drawable.kyc_placeholder)
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.pbFullScreen) as ProgressBar).visibility =
                            View.GONE
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.pbFullScreen) as ProgressBar).visibility =
                            View.GONE
                        // Returning false lets Glide set the bitmap on ivFullScreen itself.
                        return false
                    }
                })
                .into(findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.ivFullScreen) as AppCompatImageView)
        } else {
            (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.ivPDFDocument) as AppCompatImageView).visibility =
                View.VISIBLE
        }
        (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.tvIssueDate) as CustomTextView).text =
            "Issue Date: ${if (editObject.issueDate == "") "--" else editObject.issueDate}"
        (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.tvExpireDate) as CustomTextView).text =
            "Expire Date: ${editObject.expiryDate}"
        (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.iv_back) as AppCompatImageView).setOnClickListener { onBackPressed() }
        (findCachedViewById(com.prosoftek.prosoftektrackingpro.R.id.iv_close) as AppCompatImageView).setOnClickListener {
            // Close ends this screen and starts a new ObjectDocumentDialogActivity carrying the
            // received position, or -1 if none was given.
            finish()
            startActivity(
                Intent(this, ObjectDocumentDialogActivity::class.java).putExtra(
                    "attachmentPosition",
                    position
                )
            )
        }
    }

    /**
     * Created on first use; a lookup that finds nothing stores null, so that id is searched again
     * on the next call.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the cached view for an id and calls findViewById only while nothing is cached for
     * it; calls made before setContentView get null.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }
}
