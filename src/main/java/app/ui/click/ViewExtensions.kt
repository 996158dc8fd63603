/*
 * Seven click-style names on View all reach ViewClickHelper.setSingleClickListener with the view
 * and action unchanged. inflate and setVisible pass their receiver on to their helpers in the same
 * way.
 */
package app.ui.click

import android.view.View
import android.view.ViewGroup
import app.util.CurrencyFormat

// Extension forms of ViewClickHelper and CurrencyFormat.setVisible under the names callers use
fun View.setSingleClickListener(action: (View) -> Unit) = ViewClickHelper.setSingleClickListener(this, action)
/**
 * Each alias goes through setSingleClickListener and not straight to the helper, so changing that
 * one function changes all six aliases.
 */
fun View.click(action: (View) -> Unit) = setSingleClickListener(action)
fun View.clicks(action: (View) -> Unit) = setSingleClickListener(action)
fun View.clickWithDebounce(action: (View) -> Unit) = setSingleClickListener(action)
fun View.setClickListener(action: (View) -> Unit) = setSingleClickListener(action)
fun View.setOnClick(action: (View) -> Unit) = setSingleClickListener(action)
fun View.setGlobalOnClickListener(action: (View) -> Unit) = setSingleClickListener(action)
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false) = ViewClickHelper.inflateView(this, layoutRes, attachToRoot)
fun View.setVisible(visible: Boolean) = CurrencyFormat.setVisible(this, visible)
