/*
 * A RatingBar whose progress drawable is rebuilt once, in the constructor, so the star images tile
 * across the bar. tintDrawable walks wrappers and layer lists, turns vector drawables into
 * bitmaps, and makes each bitmap a rounded ShapeDrawable that repeats it horizontally; the
 * progress and secondaryProgress layers are wrapped in ClipDrawables. The first bitmap it meets is
 * kept in cachedBitmap, and onMeasure sets the width to that bitmap's width times numStars.
 */
package welratec.trakzee.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.appcompat.R

class SvgRatingBar : AppCompatRatingBar {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.ratingBarStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Property initializers run before this body, so roundRectShape is ready; the cast needs
        // the rebuilt drawable to be a LayerDrawable.
        val progressDrawable = progressDrawable
        val rateBarProgress = tintDrawable(progressDrawable, false)
        setProgressDrawable(rateBarProgress as LayerDrawable)
    }

    private var cachedBitmap: Bitmap? = null
    /**
     * The eight values are the x and y radii of the four corners, giving every star tile 5 px
     * rounded corners.
     */
    private val radii = floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f)
    private val roundRectShape = RoundRectShape(radii, null, null)

    /**
     * Replaces the bitmaps inside the drawable with horizontally tiled shapes,
     * clipping the progress layers.
     */
    private fun tintDrawable(drawable: Drawable, clip: Boolean): Drawable {
        if (drawable is androidx.appcompat.graphics.drawable.DrawableWrapper) {
            val wrapper = drawable
            val inner = wrapper.wrappedDrawable
            if (inner != null) {
                // The wrapped drawable is swapped in place, and the final return hands back the
                // same wrapper.
                wrapper.wrappedDrawable = tintDrawable(inner, clip)
            }
        } else if (drawable is LayerDrawable) {
            val ld = drawable
            val n = ld.numberOfLayers
            val outD = arrayOfNulls<Drawable>(n)
            for (i in 0 until n) {
                val id = ld.getId(i)

                outD[i] = tintDrawable(
                    ld.getDrawable(i),
                    id == android.R.id.progress || id == android.R.id.secondaryProgress
                )
            }
            val newLayerDrawable = LayerDrawable(outD)
            for (i in 0 until n) {
                // Layer ids are copied so the rating bar can still find its progress and
                // secondaryProgress layers by id.
                newLayerDrawable.setId(i, ld.getId(i))
            }

            return newLayerDrawable
        } else if (drawable is BitmapDrawable) {
            val tileBitmap = drawable.bitmap
            // Only the first bitmap is kept; onMeasure treats it as the size of one star.
            if (null == cachedBitmap) {
                cachedBitmap = tileBitmap
            }

            // REPEAT tiles the star across the width, while CLAMP repeats its edge pixels
            // vertically.
            val bitmapShader = BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)

            val shapeDrawable = ShapeDrawable(roundRectShape)
            shapeDrawable.paint.shader = bitmapShader
            shapeDrawable.paint.colorFilter = drawable.paint.colorFilter
            // The ClipDrawable shows part of the width in proportion to its level; level 5000 of
            // 10000, as for 2.5 of 5 stars, shows the left half.
            return if (clip) ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL) else shapeDrawable
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable is VectorDrawable || drawable is VectorDrawableCompat) {
            return tintDrawable(toBitmapDrawable(drawable), clip)
        }

        return drawable
    }

    private fun toBitmapDrawable(drawable: Drawable): BitmapDrawable {
        // The drawable is drawn at its intrinsic size, so one without a positive intrinsic width
        // or height makes createBitmap throw.
        val bitmap =
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return BitmapDrawable(resources, bitmap)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val currentBitmap = cachedBitmap
        if (null != currentBitmap) {
            // A 24 px star with 5 stars asks for 120 px, resolved against the width spec, and the
            // height from super is kept.
            setMeasuredDimension(
                resolveSizeAndState(currentBitmap.width * numStars, widthMeasureSpec, 0),
                measuredHeight
            )
        }
    }
}
