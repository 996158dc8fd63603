package welratec.trakzee.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.github.mikephil.charting.components.MarkerView

/**
 * Chart marker with a pointer image: the marker's layout is drawn above the highlighted point and
 * [bitmap] is drawn centred on the point itself.
 */
open class BaseMarkerView(context: Context, layoutResource: Int, private val bitmap: Bitmap) :
    MarkerView(context, layoutResource) {

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)
        // The layout is drawn first so the bitmap lands on top of it; the half-size offsets put
        // the bitmap's centre on (posX, posY).
        canvas.drawBitmap(bitmap, posX - bitmap.width / 2f, posY - bitmap.height / 2f, null)
    }
}
