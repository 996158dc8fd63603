/*
 * Provides a single-line text form field bound to a TableFormItem. The constructor inflates a
 * ReportDetailEditText, keeps its label and edit text and records the edit text's original colors;
 * setFormData copies the hint, default value, length cap, validation codes and localized label
 * into them; and isValid checks the current text against the rules that setValidation switched on.
 * setDisable only stores a flag that setFormData reads, so it must be called first. The validation
 * flags are never cleared, so binding the view again adds to the earlier rules instead of
 * replacing them.
 */
package welratec.trakzee.widget.dashboard.form

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.core.ReportLabelView
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.models.TableFormItem

class TextFieldElement(context: Context) : FormElementView(context) {
    private var labelView: ReportLabelView? = null
    private var valueEditText: AppCompatEditText? = null
    private var formItem: TableFormItem? = null
    private var required = false
    private var lengthCheck = false
    private var emailCheck = false
    private var disabled = false
    /**
     * The text colors the layout gave the edit text, captured at inflation and restored whenever
     * the field is shown enabled.
     */
    private var defaultTextColors: ColorStateList? = null
    /**
     * Holds the constructor context for the color lookup and validation toasts below.
     */
    private lateinit var context: Context

    init {
        this.context = context
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        val v = inflate(context, R.layout.lay_element_textfield, this)
        labelView = v.findViewById<ReportDetailEditText>(ViewIds.reportDetailEditText).labelTextView
        valueEditText = v.findViewById<ReportDetailEditText>(ViewIds.reportDetailEditText).valueEditText
        defaultTextColors = valueEditText?.textColors
    }

    override fun getTaskFormItem(): TableFormItem? {
        return formItem
    }

    override fun getValueText(): String {
        // Trims the text and replaces every apostrophe with a space, so " don't " becomes "don t".
        return valueEditText?.text.toString().trim().replace("'", " ")
    }

    override fun setFormData(value: TableFormItem) {
        this.formItem = value
        valueEditText?.hint = value.hint
        valueEditText?.setText(value.defaultValue)
        // editTextInputFilter from FormElementView is always applied. A positive maxLength adds a
        // length cap, so 20 limits input to 20 characters; 0 or less means no cap.
        if (value.maxLength > 0) {
            valueEditText?.filters = arrayOf(
                editTextInputFilter,
                InputFilter.LengthFilter(value.maxLength)
            )
        } else {
            valueEditText?.filters = arrayOf(editTextInputFilter)
        }
        setValidation(value.validation)
        labelView?.text = AppHelper.utils.getLocalizedLabel("3015", value.label)
        // Depends on setDisable having run earlier: a disabled field gets the disabled color, is
        // locked and is reset to its default value.
        if (disabled) {
            valueEditText?.setTextColor(ContextCompat.getColor(context, R.color.colorDisable))
            valueEditText?.isEnabled = false
            valueEditText?.setText(value.defaultValue)
        } else {
            // Restores the captured layout colors instead of a fixed color, so a field that was
            // disabled and is bound again after setDisable(false) looks as it did originally.
            defaultTextColors?.let { valueEditText?.setTextColor(it) }
            valueEditText?.isEnabled = true
        }
    }

    /**
     * Each code only turns a rule on; unknown codes are skipped, and an empty list leaves the
     * field unchecked. When both 1 and 2 appear, the input type comes from whichever is later in
     * the list.
     */
    override fun setValidation(list: List<Int>) {
        for (type in list) {
            // 0 = required, 1/3 = plain text, 2 = decimal number with length limits, 4 = e-mail
            when (type) {
                0 -> {
                    required = true
                    labelView?.setAsteriskMark(true)
                }
                1, 3 -> {
                    valueEditText?.inputType = InputType.TYPE_CLASS_TEXT
                }
                2 -> {
                    lengthCheck = true
                    valueEditText?.inputType =
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                4 -> {
                    emailCheck = true
                }
            }
        }
    }

    fun setDisable(isDisable: Boolean) {
        this.disabled = isDisable
    }

    /**
     * Evaluates all enabled checks on the trimmed text and shows a toast for each failure, so
     * several messages can appear at once. It returns false if any check failed, and true if the
     * edit text or its content is null.
     */
    override fun isValid(): Boolean {
        var isValid = true
        valueEditText?.text?.let { etext ->
            val text = etext.trim()
            if (required && text.isBlank()) {
                isValid = false
                showToast(
                    context,
                    "${formItem?.label} " + context.getString(R.string.table_form_blank_validation)
                )
            }
            if (lengthCheck) {
                // Runs only when code 2 was given, and a bound of 0 is ignored. Example: min 2
                // with "7" fails because the length 1 is below it, and max 4 with "12345" fails
                // because 5 is above it.
                formItem?.let { field ->
                    if (field.min != 0L && text.length < field.min) {
                        isValid = false
                        val message = String.format(
                            context.getString(R.string.table_form_min_character_validation),
                            field.min, field.label
                        )
                        showToast(context, message)
                    }
                    if (field.max != 0L && text.length > field.max) {
                        isValid = false
                        val message = String.format(
                            context.getString(R.string.table_form_min_character_validation),
                            field.max, field.label
                        )
                        showToast(context, message)
                    }
                }
            }
            // Code 4 requires a non-empty text matching Patterns.EMAIL_ADDRESS, so a blank field
            // fails this check even without code 0.
            if (emailCheck && !(!TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches())) {
                isValid = false
                val message = String.format(
                    context.getString(R.string.table_form_email_validation),
                    formItem?.label
                )
                showToast(context, message)
            }
        }
        return isValid
    }
}
