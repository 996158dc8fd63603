/*
 * Callback for a pull-to-refresh, handed the SwipeRefreshLayout that fired it.
 */
package com.welratec.report.overview.interfaces

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

interface SwipeListener {
    fun onRefresh(swipeRefresh: SwipeRefreshLayout)
}
