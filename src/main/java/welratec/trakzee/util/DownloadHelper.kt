package welratec.trakzee.util

import android.content.Context
import android.os.Environment
import com.prosoftek.prosoftektrackingpro.R

/**
 * Attachments are downloaded by DownloadService into a public folder named after the app; the
 * download manager needs that folder to exist before the request is queued.
 */
object DownloadHelper {
    @JvmStatic
    fun prepare(context: Context?) {
        context ?: return
        @Suppress("DEPRECATION")
        val folder = Environment.getExternalStoragePublicDirectory(context.getString(R.string.app_name))
        if (!folder.exists()) folder.mkdirs()
    }
}
