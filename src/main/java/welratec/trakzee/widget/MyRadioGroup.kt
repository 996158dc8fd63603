/*
 * A LinearLayoutCompat that makes the Checkable views it contains, even nested ones, act as one
 * radio group. Each view passed to addView is registered: a Checkable gets a click listener, and a
 * ViewGroup is searched recursively, but only for the children it already holds at that moment. A
 * click checks the clicked view, unchecks all the others, records its id and notifies the
 * listener.
 */
package welratec.trakzee.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.appcompat.widget.LinearLayoutCompat
import java.util.ArrayList

class MyRadioGroup : LinearLayoutCompat {
    var mCheckables: ArrayList<View> = ArrayList()
    /**
     * Stays 0 until the first click on a registered view.
     */
    private var checkedId = 0
    private var listener: OnCheckedChangeListener? = null

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(radioGroupId: Int)
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        registerChild(child)
    }

    fun registerChild(child: View) {
        if (child is Checkable) {
            mCheckables.add(child)
            // This replaces any click listener the child already had; clicking the second of three
            // views checks it and unchecks the first and third.
            child.setOnClickListener { view ->
                val size = mCheckables.size
                for (i in 0 until size) {
                    val c = mCheckables[i] as Checkable
                    if (c === view) {
                        c.setChecked(true)
                        checkedId = mCheckables[i].id
                        if (listener != null) {
                            // Fires on every click, including a click on the view that is already
                            // checked.
                            listener?.onCheckedChanged(checkedRadioButtonId)
                        }
                    } else {
                        c.setChecked(false)
                    }
                }
            }
        } else if (child is ViewGroup) {
            registerChildren(child)
        }
    }

    val checkedRadioButtonId: Int
        get() = checkedId

    fun registerChildren(child: ViewGroup) {
        val childCount = child.childCount
        for (i in 0 until childCount) {
            val childAt = child.getChildAt(i)
            registerChild(childAt)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }
}
