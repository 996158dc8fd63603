package welratec.trakzee.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The odometer reading of the playback panel: the value is shown as whole digits, padded to the
 * seven digits of an odometer ("1234.5" shows as 0001234).
 */
class OdometerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setValue(value: String) {
        // Drops the fraction and every non-digit, so "-12.9" shows as 0000012; values longer than
        // seven digits are not cut.
        val whole = value.substringBefore('.').filter { it.isDigit() }
        text = whole.padStart(7, '0')
    }
}
