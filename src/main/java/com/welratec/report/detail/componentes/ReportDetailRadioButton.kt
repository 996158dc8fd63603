/*
 * Builds a form row with a label on the left, a vertical group of single-choice buttons on the
 * right and a thin divider below, all set up from XML attributes. readAttributes runs before
 * initViews so that the first build picks up the attribute colors and modes. Assigning
 * valueRadioButtons drops and rebuilds every child view. That rebuild is the only point where
 * readOnlyMode and asteriskMark take effect, while the color and text setters update the live
 * views directly. Button ids equal their list positions, and the check and lookup methods rely on
 * that.
 */
package com.welratec.report.detail.componentes

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.core.ReportLabelView
import com.welratec.report.detail.core.ReportRadioButton
import com.welratec.report.detail.widget.LabelTooltipDialog

class ReportDetailRadioButton(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var labelView: ReportLabelView? = null
    private var panelRadioGroup: RadioGroup? = null

    private var labelText: String? = null

    fun getLabelText(): String? {
        return labelText
    }

    fun setLabelText(labelText: String) {
        this.labelText = labelText
        // This needs the label view to exist; the init block builds it, so the call is valid after
        // construction.
        labelView!!.text = labelText
    }

    var labelTextGravity: Int = 0
        set(value) {
            field = value
            // The safe call is needed because readAttributes assigns this during init, before
            // initLabelView has created the label; initLabelView then applies the stored value.
            labelView?.gravity = value
        }

    private var labelTooltipText: String? = null

    fun setLabelTooltipText(labelToolTipText: String) {
        labelTooltipText = labelToolTipText
    }

    private var labelTextColor: Int = 0

    fun getLabelTextColor(): Int {
        return labelTextColor
    }

    fun setLabelTextColor(labelTextColor: Int) {
        this.labelTextColor = labelTextColor
        labelView!!.setTextColor(labelTextColor)
    }

    var valueTextColor: Int = 0
        set(valueTextColor) {
            field = valueTextColor
            // The loop runs over the entry count, not the group's children; during readAttributes
            // the list is still empty, so the group, which does not exist yet, is never touched.
            val radioButtonCount: Int = valueRadioButtons.size
            for (index in 0 until radioButtonCount) {
                val button: View = panelRadioGroup!!.getChildAt(index)
                (button as ReportRadioButton).setTextColor(valueTextColor)
            }
        }

    /**
     * The JvmName on the generated setter keeps it from clashing with the explicit
     * setValueRadioButtons below, which has the same JVM signature.
     */
    @set:JvmName("assignValueRadioButtons") var valueRadioButtons: ArrayList<String> = ArrayList()
        set(value) {
            field = value
            // Every child is removed and the whole layout is rebuilt, so the new entries, plus the
            // current readOnlyMode, asteriskMark and colors, are applied from scratch.
            this.removeAllViews()
            initViews(context)
            if (valueRadioButtons.size > 0) {
                // Id 0 is the first button because ids equal indexes; when the group is not
                // read-only, a listener assigned earlier is called with checkedId 0.
                panelRadioGroup!!.check(0)
            }

            // With two or more entries, the label changes from the fixed label_height to wrap
            // content and gets the button margin as its left and top padding.
            if (valueRadioButtons.size > 1) {
                val pixels: Float = resources.getDimension(R.dimen.radio_button_margin)
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.7f
                )
                labelView?.layoutParams = params
                labelView?.setPadding(pixels.toInt(), pixels.toInt(), 0, 0)
            }
        }

    private var readOnlyMode: Boolean = false

    fun setReadOnlyMode(readOnlyMode: Boolean) {
        // The value is only stored; the buttons reflect it after the next valueRadioButtons
        // assignment rebuilds them.
        this.readOnlyMode = readOnlyMode
    }

    /**
     * The JvmName keeps the generated setter apart from setOnValueCheckChangeListener below, which
     * has the same JVM signature.
     */
    @set:JvmName("assignOnValueCheckChangeListener") var onValueCheckChangeListener: RadioGroup.OnCheckedChangeListener? = null

    fun setOnValueCheckChangeListener(listener: RadioGroup.OnCheckedChangeListener?) { onValueCheckChangeListener = listener }

    fun setValueRadioButtons(list: ArrayList<String>) { valueRadioButtons = list }

    private var asteriskMark: Boolean = false

    init {
        // Attributes must be read first, because initViews and its helpers copy labelText, the
        // colors, gravity and modes into the new views.
        readAttributes(attrs)
        initViews(context)
    }

    private fun createContentLayout(context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.orientation = HORIZONTAL
        // The label's weight of 0.7 and the group's weight of 0.3 are measured against this sum of
        // 1.0.
        layout.weightSum = 1.0f
        initLabelView(context)
        initValueRadioGroup(context)
        layout.addView(labelView)
        layout.addView(createDivider(context))
        layout.addView(panelRadioGroup)
        return layout
    }

    private fun initLabelView(context: Context) {
        val height: Int = dimenToPixels(R.dimen.label_height)
        labelView = ReportLabelView(context, null)
        val params =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                height, 0.7f
            )
        labelView?.layoutParams = params
        labelView?.setTextColor(labelTextColor)
        labelView?.setAsteriskMark(asteriskMark)
        labelView?.text = labelText
        labelView?.gravity = labelTextGravity
        labelView?.applyLabelStyle()

        // Tapping the label shows its tooltip, if one is configured
        labelView?.setOnClickListener {
            // A missing labelText is shown as empty, so a tooltip works without label text.
            if (!labelTooltipText.isNullOrEmpty()) {
                LabelTooltipDialog(
                    context = context,
                    labelText = labelText.orEmpty(),
                    labelTooltipText = labelTooltipText!!
                ).show()
            }
        }
    }

    private fun initValueRadioGroup(context: Context) {
        panelRadioGroup = RadioGroup(context)
        panelRadioGroup!!.orientation = VERTICAL
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT, 0.3f
        )
        panelRadioGroup!!.layoutParams = params
        // At construction the list is empty, so the group has no buttons until valueRadioButtons
        // is assigned.
        val radioButtonCount: Int = valueRadioButtons.size
        for (index in 0 until radioButtonCount) {
            val radioButton = ReportRadioButton(context, null)
            radioButton.setButtonDrawable(if (readOnlyMode) R.drawable.radio_button_read_only else R.drawable.radio_button_selector)
            // Ids equal indexes, which check(0), setCheckedRadioButton and getCheckedRadioButton
            // depend on.
            radioButton.id = index
            radioButton.maxLines = 1
            radioButton.ellipsize = TextUtils.TruncateAt.END
            radioButton.text = valueRadioButtons[index]
            // In read-only mode a button is disabled, uses the read-only drawable and takes
            // read_only_text instead of valueTextColor.
            radioButton.isEnabled = !readOnlyMode
            radioButton.setTextColor(
                if (readOnlyMode)
                    ContextCompat.getColor(context, R.color.read_only_text)
                else
                    valueTextColor
            )
            val radioButtonLayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            val padding: Int = dimenToPixels(R.dimen.radio_button_margin)
            // Only the last button gets a bottom margin
            radioButton.post {
                // This runs later through post, after addView, and replaces the button's params;
                // with three entries, index 2 gets margins (m, m, 0, m) and indexes 0 and 1 get
                // (m, m, 0, 0), where m is radio_button_margin in pixels.
                if (index == valueRadioButtons.size - 1) {
                    radioButtonLayoutParams.setMargins(padding, padding, 0, padding)
                } else {
                    radioButtonLayoutParams.setMargins(padding, padding, 0, 0)
                }
                radioButton.layoutParams = radioButtonLayoutParams
            }
            radioButton.applyStyle()
            panelRadioGroup!!.addView(radioButton)
            if (!readOnlyMode) {
                // The listener is set inside the loop, so it is reassigned for each button with
                // the same effect. It forwards to whatever onValueCheckChangeListener holds when
                // the check changes, so a listener assigned after the build still works. Read-only
                // groups get none.
                panelRadioGroup!!.setOnCheckedChangeListener { radioGroup, checkedId ->
                    onValueCheckChangeListener?.onCheckedChanged(radioGroup, checkedId)
                }
            }
        }
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        val dividerView = View(context)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The horizontal divider takes divider_width as its height.
        params.height = getPixelValueFromDp()
        dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.divider))
        dividerView.layoutParams = params
        this.addView(createContentLayout(context))
        this.addView(dividerView)
    }

    private fun getPixelValueFromDp(): Int {
        // getDimension already returns pixels, and toInt truncates, so 1.5 px becomes 1.
        return resources.getDimension(R.dimen.divider_width).toInt()
    }

    private fun dimenToPixels(@DimenRes dimenId: Int): Int {
        return resources.getDimension(dimenId).toInt()
    }

    private fun createDivider(context: Context): View {
        val dividerView = View(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
        // The vertical divider between label and group takes divider_width as its width,
        // overriding WRAP_CONTENT.
        params.width = getPixelValueFromDp()
        dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.divider))
        dividerView.layoutParams = params
        return dividerView
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a: TypedArray =
            this.context.obtainStyledAttributes(attrs, R.styleable.ReportDetailRadioButton)
        try {
            this.labelText = a.getString(R.styleable.ReportDetailRadioButton_labelText)
            this.labelTextColor = a.getColor(
                R.styleable.ReportDetailRadioButton_labelTextColor, ContextCompat.getColor(
                    this.context,
                    R.color.label_text
                )
            )
            this.labelTextGravity =
                a.getInt(R.styleable.ReportDetailRadioButton_labelTextGravity, Gravity.CENTER_VERTICAL)
            this.labelTooltipText = a.getString(R.styleable.ReportDetailRadioButton_labelTooltipText)
            val dropdownBackgroundColor: Int = a.getInt(
                R.styleable.ReportDetailRadioButton_dropdownBackgroundColor,
                ContextCompat.getColor(this.context, R.color.dropdown_background)
            )
            val dropdownTextColor: Int = a.getInt(
                R.styleable.ReportDetailRadioButton_dropdownTextColor,
                ContextCompat.getColor(this.context, R.color.dropdown_text)
            )
            this.valueTextColor =
                a.getColor(
                    R.styleable.ReportDetailRadioButton_valueTextColor, ContextCompat.getColor(
                        this.context,
                        R.color.value_text
                    )
                )
            this.asteriskMark = a.getBoolean(R.styleable.ReportDetailRadioButton_asteriskMark, false)
            this.readOnlyMode = a.getBoolean(R.styleable.ReportDetailRadioButton_readOnlyMode, false)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block recycles the TypedArray on both the success and the failure path.
            a.recycle()
        }
    }

    fun getCheckedRadioButton(): ReportRadioButton {
            // This looks up the child whose id is the group's checked id; because ids equal
            // indexes, that is the button at that position.
            return panelRadioGroup!!.findViewById(panelRadioGroup!!.checkedRadioButtonId)
        }

    fun getRadioButtonAt(index: Int): ReportRadioButton {
        // The index is a child position in the group; it matches the entry index because buttons
        // are added in list order.
        return panelRadioGroup!!.getChildAt(index) as ReportRadioButton
    }

    fun resetCheckedToFirst() {
        val radioButtonCount: Int = valueRadioButtons.size
        for (index in 0 until radioButtonCount) {
            val radioButton = panelRadioGroup!!.getChildAt(index) as ReportRadioButton
            // This sets the checked state on each button directly instead of calling check(0), so
            // only index 0 ends up checked.
            radioButton.isChecked = index == 0
        }
    }

    fun setCheckedRadioButton(index: Int) {
        // The index is passed as an id, which works because ids equal indexes.
        panelRadioGroup!!.check(index)
    }
}
