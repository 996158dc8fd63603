/*
 * Shows one still image full screen. onCreate takes the Image from the "imagedata" extra, uses its
 * channel name as the title, and lets ImageHelper load its URL into ivFullScreen with loadingImage
 * as the progress indicator. It then shows the image caption below.
 */
package welratec.trakzee.main.livecamera.twog_fourg

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.android.synthetic.main.activity_live2g4g_full_screen_image.*
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.Image
import welratec.trakzee.widget.BaseActivity

class Live2g4gFullScreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live2g4g_full_screen_image)
        initToolbar()
        enableHomeButton()
        helper.setStatusBarColor(this, R.color.colorLiveStreamBg)
        toolbar.setNavigationIcon(R.drawable.ic_back_blue)

        // The cast throws if the extra is missing or is not an Image.
        val image = intent.getSerializableExtra("imagedata") as Image
        setTitleText(image.channelName)
        val imageUrl = image.imageUrl
        val ivFullScreen = findViewById<AppCompatImageView>(R.id.ivFullScreen)
        val loadingImage = findViewById<ProgressBar>(R.id.loadingImage)
        ImageHelper.loadImageUrl(this, ivFullScreen, loadingImage, imageUrl)
        val tvChannelDateTime = findViewById<AppCompatTextView>(R.id.tvChannelDateTime)
        tvChannelDateTime.text = image.imageCaption
    }

}
