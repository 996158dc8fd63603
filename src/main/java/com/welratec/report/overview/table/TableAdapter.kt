/*
 * Drives a frozen-header table: the main RecyclerView shows every column in a horizontally
 * scrolling row, kept aligned with a fixed left column, an optional checkbox column, a header row
 * and a bottom row. Rows live in two lists: data is what is shown, and copyData is the unfiltered
 * source that filtering rebuilds data from. Sorting updates both lists. Scroll listeners copy
 * horizontal offsets among the header, body and bottom strips, and vertical offsets from the body
 * to the left and checkbox lists. Header taps sort on the first tap and reverse on later taps,
 * tracked per column in sortStates, and callers hook in through callbacks set after construction.
 */
package com.welratec.report.overview.table

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomTextView
import com.welratec.report.overview.ColumnType
import com.welratec.report.overview.FixTableLayout
import com.welratec.report.overview.interfaces.ScrollListener
import com.welratec.report.overview.interfaces.SwipeListener
import com.welratec.report.overview.interfaces.TableRowProvider
import com.welratec.report.overview.model.TableCell
import com.welratec.report.overview.model.TitleItem
import com.welratec.report.overview.viewholder.TableViewHolder
import com.welratec.report.overview.widget.CellDrawables
import com.welratec.report.overview.widget.ObservableScrollView
import java.util.ArrayList
import java.util.Collections
import java.util.Hashtable

/**
 * Column 0 of every row is drawn in the fixed left column and hidden in the scrolling row. titles
 * must hold at least one item, because the header build reads titles[0] for the corner width. The
 * constructor installs itself as the body list's adapter and builds all header views at once.
 */
@SuppressLint("ClickableViewAccessibility")
open class TableAdapter<T : TableRowProvider>(
    private val tableLayout: FixTableLayout,
    private var titles: ArrayList<TitleItem>,
    private val bottomItems: ArrayList<out Any?>,
    private val cornerText: String
) :
    RecyclerView.Adapter<TableViewHolder>(), Filterable {

    /**
     * Set only through setSwipeListener, which also turns on swipeEnabled; while it is null, a
     * refresh gesture does nothing here.
     */
    private var swipeListener: SwipeListener? = null
    private var titleBoundCallback: ((TextView, Int) -> Unit)? = null

    /**
     * Every view is looked up once in tableLayout, so its layout must contain each of these ids.
     * titleView and bottomView must hold a LinearLayout as their first child, which buildHeaders
     * fills with header and bottom cells.
     */
    private val swipeRefresh: SwipeRefreshLayout = tableLayout.findViewById(R.id.swipe_refresh)
    private val titleView: ObservableScrollView = tableLayout.findViewById(R.id.titleView)
    private val bottomView: ObservableScrollView = tableLayout.findViewById(R.id.bottomView)
    private val leftViews: RecyclerView = tableLayout.findViewById(R.id.leftViews)
    private val recyclerView: RecyclerView = tableLayout.findViewById(R.id.recyclerView)
    private val leftTopView: ViewGroup = tableLayout.findViewById(R.id.left_top_view)

    private val leftBottomView: ViewGroup = tableLayout.findViewById(R.id.left_bottom_view)
    private val horizontalScroll: ObservableScrollView = tableLayout.findViewById(R.id.hs_main)
    private val checkboxRecycler: RecyclerView = tableLayout.findViewById(R.id.rvCheckbox)
    private val topCheckboxView: ViewGroup = tableLayout.findViewById(R.id.viewTopCheckbox)
    private val checkboxGroup: Group = tableLayout.findViewById(R.id.groupCheckbox)

    /**
     * Guards the replacement of data and copyData in updateData, updateCopyData and clearData.
     */
    private val lock = Any()

    /**
     * The header text view last set to bold; clearData resets it to the default typeface.
     */
    private var selectedTitle: CustomTextView? = null
    /**
     * Sort arrow image views of the corner cell and of every header cell, in that order; clearData
     * blanks them all.
     */
    private val icons = ArrayList<ImageView>()
    /**
     * The JVM name keeps the generated getter from clashing with the explicit getData() function,
     * which has the same signature.
     */
    @get:JvmName("dataRows") var data = ArrayList<T>()
        private set
    /**
     * Full row set without filtering; the filter always searches this list, so a new query is not
     * narrowed by the previous one.
     */
    private val copyData = ArrayList<T>()
    /**
     * Indexes of titles whose isSorted is set; these are the only columns the filter searches.
     */
    val sortedPositions = ArrayList<Int>()
    private var cellCallback: ((position: Int, textView: TextView, imageView: ImageView, itemView: View) -> Unit)? =
        null
    private var bindCallback: ((position: Int, alTextView: ArrayList<TextView>, alImageVew: ArrayList<ImageView>) -> Unit)? =
        null
    private var headerCallback: ((position: Int, s:String, textView: TextView) -> Unit)? =
        null
    private var checkCallback: ((position: Int, item:T, isChecked: Boolean) -> Unit)? =
        null
    private var rowClickCallback: ((position: Int, item: T) -> Unit)? = null
    private var titleClickCallback: ((position: Int, header: String, key:String, textView: TextView?) -> Unit)? = null
    private val filters = ArrayList<FilterConsumer<T>>()
    /**
     * Column index to direction flag. A missing key means the column was never sorted; the first
     * tap stores false (descending arrow), and each later tap flips it (true shows the ascending
     * arrow).
     */
    private val sortStates = Hashtable<Int, Boolean>()
    private var swipeEnabled = false
    /**
     * Keyed by adapter position, not by item, so after a sort, reverse or filter a mark stays with
     * the row position, not with the row that was marked.
     */
    val checkedStates = Hashtable<Int, Boolean>()
    interface FilterConsumer<T>
    init {
        // Pull-to-refresh stays off until a swipe listener is set and the body is scrolled with
        // row 0 visible.
        swipeRefresh.isEnabled = false
        swipeRefresh.setOnRefreshListener {
            swipeListener?.let {
                it.onRefresh(swipeRefresh)
                // The spinner is cleared as soon as onRefresh returns, and only when a listener
                // exists.
                swipeRefresh.isRefreshing = false
            }
        }
        // Kept in a local so the scroll listener can ask for the first visible row.
        val layoutManager = LinearLayoutManager(tableLayout.context)
        recyclerView.layoutManager = layoutManager
        leftViews.layoutManager = LinearLayoutManager(tableLayout.context)
        checkboxRecycler.layoutManager = LinearLayoutManager(tableLayout.context)

        // The detector returns true only for a single tap-up, so drags and flings fall to the else
        // branches of the touch handlers below.
        val gestureDetector =
            GestureDetector(tableLayout.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }
            })

        // Taps on the fixed column become row clicks with that row's position and item. Every
        // other event goes to the body list, whose scroll then moves this list through the
        // onScrolled listener. Returning true consumes every event, so this list never scrolls on
        // its own.
        leftViews.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (gestureDetector.onTouchEvent(event)) {
                    val childView = leftViews.findChildViewUnder(event.x, event.y)
                    // The data check keeps an index into an empty list from being read.
                    if (childView != null && gestureDetector.onTouchEvent(event)&& data.isNotEmpty()) {
                        rowClickCallback?.invoke(
                            leftViews.getChildAdapterPosition(childView),
                            data[leftViews.getChildAdapterPosition(childView)]
                        )
                    }
                } else {
                    recyclerView.onTouchEvent(event)
                }
                return true
            }
        })

        // A tap on the checkbox column toggles that row's mark; other events are forwarded to the
        // body so dragging here still scrolls the table.
        checkboxRecycler.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (gestureDetector.onTouchEvent(event)) {
                    val childView = checkboxRecycler.findChildViewUnder(event.x, event.y)
                    if (childView != null && gestureDetector.onTouchEvent(event)) {
                        val position = checkboxRecycler.getChildAdapterPosition(childView)
                        // A position with no entry is set to false, and one with an entry is
                        // flipped. CheckboxAdapter writes an entry for each row it binds, so a tap
                        // on a shown box normally flips it, for example false to true.
                        val checkedState = checkedStates[position]
                        if(checkedStates.containsKey(position)){
                            if(checkedState!= null) {
                                checkedStates[position] = !checkedState
                            }
                        } else {
                            checkedStates[position] = false
                        }
                        // The column is redrawn before the callback runs, so the box already shows
                        // the new state when the caller is told.
                        checkboxRecycler.adapter?.notifyDataSetChanged()
                        checkedStates[position]?.let {
                            checkCallback?.invoke(position,getItem(position),it)
                        }
                    }
                } else {
                    recyclerView.onTouchEvent(event)
                }
                return true
            }
        })

        // Whichever strip moved, the other two are scrolled to its offsets, so header, body and
        // bottom cells stay over the same columns. The when branch matches the source view by
        // equality against the three strips.
        val scrollListener = object : ScrollListener {
            override fun onScrollChanged(source: View, l: Int, t: Int, oldl: Int, oldt: Int) {
                when (source) {
                    titleView -> {
                        horizontalScroll.scrollTo(l, t)
                        bottomView.scrollTo(l, t)
                    }
                    horizontalScroll -> {
                        titleView.scrollTo(l, t)
                        bottomView.scrollTo(l, t)
                    }
                    bottomView -> {
                        horizontalScroll.scrollTo(l, t)
                        titleView.scrollTo(l, t)
                    }
                }
            }
        }


        bottomView.setScrollChangeListener(scrollListener)
        horizontalScroll.setScrollChangeListener(scrollListener)
        titleView.setScrollChangeListener(scrollListener)

        // Vertical sync runs one way: the body's dy is applied to the left and checkbox lists with
        // scrollBy, so they follow by the same pixel amount.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                leftViews.scrollBy(0, dy)
                checkboxRecycler.scrollBy(0, dy)
                // Refresh is allowed only while row 0 is the first visible row, so pulling down
                // mid-list scrolls the table instead of starting a refresh.
                if (swipeEnabled) {
                    val topRowVisible =
                        layoutManager.findFirstVisibleItemPosition() == 0
                    swipeRefresh.isEnabled = topRowVisible
                }
            }
        })

        recyclerView.adapter = this
        // The bottom strip and its corner cell are shown only when tableLayout reports a bottom
        // view.
        bottomView.visibility = if (tableLayout.hasBottomView()) View.VISIBLE else View.GONE
        leftBottomView.visibility = if (tableLayout.hasBottomView()) View.VISIBLE else View.GONE

        // Runs once at construction; setTitles clears the header views and calls it again.
        buildHeaders()
    }

    private fun clearPlaceholder() {
    }

    /**
     * Two rows are the same item when they are the same reference or when a non-null one equals
     * the other.
     */
    private fun compareItems(a: T?, b: T?): Boolean {
        return when {
            a === b -> true
            a != null && a == b -> true
            else -> false
        }
    }

    /**
     * Two nulls match and a null against a non-null differs; for two non-null rows the result
     * comes from comparing the two clearPlaceholder results.
     */
    private fun compareContents(a: T?, b: T?): Boolean {
        return when {
            a == null && b == null -> true
            a != null && b != null -> {
                val oldName = clearPlaceholder()
                val newName = clearPlaceholder()
                oldName == newName
            }
            else -> false
        }
    }

    /**
     * Stops a refill with IllegalStateException on the first null row.
     */
    private fun checkItem(item: Any?) {
        if (item == null) {
            throw IllegalStateException("null items are not allowed")
        }
    }

    /**
     * Null input clears everything through clearData. Otherwise the diff is computed while data
     * still holds the old rows, because the callback reads data by index. Only then is data
     * refilled in place and the diff dispatched, so the body receives precise insert, move and
     * change events.
     */
    private fun updateData(items: List<T>?) {
        if (items == null) {
            clearData()
            return
        }
        synchronized(lock) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = data.size

                override fun getNewListSize(): Int = items.size

                override fun areItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
                    val oldItem = data[oldIndex]
                    val newItem = items[newIndex]
                    return compareItems(oldItem, newItem)
                }


                override fun areContentsTheSame(oldIndex: Int, newIndex: Int): Boolean {
                    val oldItem = data[oldIndex]
                    val newItem = items[newIndex]
                    return compareContents(oldItem, newItem)
                }
            })
            data.clear()
            for (item in items) {
                checkItem(item)
                data.add(item)
            }
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Same refill for the unfiltered list; copyData is not bound directly, so it ends with a full
     * data-set notification.
     */
    private fun updateCopyData(items: List<T>?) {
        if (items == null) {
            clearData()
            return
        }
        synchronized(lock) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = copyData.size

                override fun getNewListSize(): Int = items.size

                override fun areItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
                    val oldItem = copyData[oldIndex]
                    val newItem = items[newIndex]
                    return compareItems(oldItem, newItem)
                }


                override fun areContentsTheSame(oldIndex: Int, newIndex: Int): Boolean {
                    val oldItem = copyData[oldIndex]
                    val newItem = items[newIndex]
                    return compareContents(oldItem, newItem)
                }
            })
            copyData.clear()
            for (item in items) {
                checkItem(item)
                copyData.add(item)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Reads from the shown list. Positions from the body, left and checkbox lists all map here,
     * since each of those adapters counts data.size rows.
     */
    fun getItem(typeView: Int): T {
        return data[typeView]
    }

    fun getData(): ArrayList<T> {
        return data
    }

    fun getCellCallback(): ((position: Int, textView: TextView, imageView: ImageView, itemView: View) -> Unit)? {
        return cellCallback
    }
    fun getCheckCallback(): ((position: Int, item:T, isChecked: Boolean) -> Unit)? {
        return checkCallback
    }

    fun getRowClickCallback(): ((position: Int, item: T) -> Unit)? {
        return rowClickCallback
    }

    fun getTitleClickCallback(): ((position: Int, header: String, key:String, textView: TextView?) -> Unit)? {
        return titleClickCallback
    }

    /**
     * Collects rows at positions marked true. Positions at or beyond data.size, left after data
     * shrank, are skipped. Results follow Hashtable iteration order, not row order.
     */
    fun getCheckedItems(): ArrayList<T>{
        val list = ArrayList<T>()
        for((k,v) in checkedStates.entries){
            if(v && k < data.size){
                list.add(getItem(k))
            }
        }
        return list
    }
    /**
     * Builds the corner cell, the bottom-left cell, one header and one bottom cell per title, and
     * attaches the left and checkbox adapters. Widths come from each title's dp width; for example
     * 120dp at density 3.0 gives 360px.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun buildHeaders() {
        val color = tableLayout.horizontalHeaderTextColor
        val titleWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titles[0].width, titleView.context.resources.displayMetrics).toInt()
        // The checkbox column is a fixed 60dp, matching the cells CheckboxAdapter creates.
        val checkboxWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f,
                titleView.context.resources.displayMetrics
            ).toInt()
        val checkLayout = LayoutInflater.from(leftTopView.context).inflate(R.layout.view_table_checkbox, leftTopView, false)
        val topLeftView = LayoutInflater.from(leftTopView.context)
            .inflate(R.layout.view_table_header, leftTopView, false)
        topLeftView.layoutParams = ViewGroup.LayoutParams(titleWidth, tableLayout.headerCellHeight.toInt())
        topLeftView.background = CellDrawables.headerBackground(
            tableLayout.dividerColorHeader,
            tableLayout.horizontalHeaderBackgroundColor,
            tableLayout.cornerColor()
        )
        checkLayout.background = CellDrawables.headerBackground(
            tableLayout.dividerColorHeader,
            tableLayout.horizontalHeaderBackgroundColor,
            tableLayout.cornerColor()
        )
        topCheckboxView.background = CellDrawables.headerBackground(
            tableLayout.dividerColorHeader,
            tableLayout.horizontalHeaderBackgroundColor,
            tableLayout.cornerColor()
        )
        checkLayout.layoutParams = ViewGroup.LayoutParams(checkboxWidth, tableLayout.headerCellHeight.toInt())
        // The corner cell stands for column 0, shows cornerText, and takes the first slot in
        // icons.
        leftTopView.addView(topLeftView)
        val titleTextView =
            topLeftView.findViewById<CustomTextView>(android.R.id.text1)
        val imageView = topLeftView.findViewById<ImageView>(R.id.ivSort)
        icons.add(imageView)
        val layoutTitle =
            topLeftView.findViewById<RelativeLayout>(R.id.layTitle)
        layoutTitle.gravity = Gravity.CENTER
        titleTextView.text = cornerText
        titleTextView.gravity = Gravity.CENTER
        titleTextView.setTextColor(color)

        val phBottom = LayoutInflater.from(leftBottomView.context)
            .inflate(R.layout.view_table_cell, leftBottomView, false)
        phBottom.layoutParams = ViewGroup.LayoutParams(titleWidth, tableLayout.headerCellHeight.toInt())
        phBottom.background = CellDrawables.bottomHeaderBackground(
            tableLayout.dividerColor,
            tableLayout.bottomHeaderBackgroundColor
        )

        leftBottomView.addView(phBottom)
        val placeholderBottom = phBottom.findViewById<TextView>(android.R.id.text1)
        // The bottom-left cell shows bottomItems[0]'s title only when bottomItems and titles have
        // the same size; otherwise, or when the entry is not a TitleItem, it stays empty.
        placeholderBottom.text = if (bottomItems.size == titles.size) (bottomItems[0] as? TitleItem)?.title ?: "" else ""
        placeholderBottom.setTextColor(tableLayout.bottomHeaderTextColor)

        (phBottom as LinearLayout).gravity = Gravity.CENTER_HORIZONTAL

        // The checkbox column, its header and its adapter exist only when tableLayout has a
        // checkbox.
        checkboxGroup.visibility = if(tableLayout.hasCheckbox()) View.VISIBLE else View.GONE
        topCheckboxView.visibility = if(tableLayout.hasCheckbox()) View.VISIBLE else View.GONE

        // A new left-column adapter is made on each build, so setTitles also replaces it.
        leftViews.adapter = LeftColumnAdapter()
        if (tableLayout.hasCheckbox()) {
            checkboxRecycler.adapter = CheckboxAdapter()
        }

        val titleRowView = titleView.getChildAt(0) as LinearLayout

        // Handles taps on the scrolling headers; column 0 is handled by the corner listener below.
        fun onTitleClicked(selectedTitleView: View) {
            // The tag is the two-item array set in the header loop: the index as text, then the
            // title.
            val tag = selectedTitleView.tag as Array<*>
            val position = tag[0].toString().toInt()
            if (titles[position].isSortable) {
                // A later tap on a sorted column flips the flag and only reverses both lists, so
                // the order alternates without sorting again.
                if (sortStates.containsKey(position)) {
                    sortStates[position] = !sortStates[position]!!
                    reverseOrder()
                } else {
                    sortStates[position] = false
                    // A screen's own header callback sorts with its comparator in place of the generic one.
                    headerCallback?.let { it(position, tag[1].toString(), selectedTitleView.findViewById(android.R.id.text1)) }
                    // DOUBLE columns compare parsed numbers, others compare text ignoring case.
                    // For cells 9 and 10, text order puts 10 first while number order puts 9
                    // first. A DOUBLE cell whose text does not parse makes the comparator throw
                    // NumberFormatException.
                    val comparator = if (titles[position].columnType == ColumnType.DOUBLE) {
                        Comparator<T> { a: T, b: T ->
                            (a!!.tableRowData[position] as TableCell).text.toDouble()
                                .compareTo((b!!.tableRowData[position] as TableCell).text.toDouble())
                        }

                    } else {
                        Comparator<T> { a: T, b: T ->
                            (a!!.tableRowData[position] as TableCell).text.compareTo((b!!.tableRowData[position] as TableCell).text, true)
                        }
                    }
                    // The generic sort runs only when no header callback took over.
                    if (headerCallback == null) sortBy(comparator)
                }
                val bLast = sortStates[position]!!
                Log.e("bLast", "onTitleClick: $bLast")
                // Unlike the corner tap, this passes null for the text view.
                titleClickCallback?.invoke(position, tag[1].toString(), titles[position].key,null)
            }
            // The tapped header is bolded and shows its arrow, ascending when its flag is true and
            // descending when false; every other header is unbolded and loses its arrow. A tap on
            // a non-sortable header still moves the bold mark.
            for (i in 0 until titleRowView.childCount) {
                val itemView = titleRowView.getChildAt(i)
                val tvTitle = itemView.findViewById<CustomTextView>(android.R.id.text1)
                val ivSort = itemView.findViewById<ImageView>(R.id.ivSort)
                if (tag[0].toString().toInt() == i) {
                    tvTitle.typeface = Typeface.DEFAULT_BOLD
                    selectedTitle = tvTitle
                    if (sortStates[+position] != null) {
                        when (sortStates[+position]!!) {
                            true -> ivSort.setImageResource(R.drawable.ic_sort_asc)
                            false -> ivSort.setImageResource(R.drawable.ic_sort_desc)
                        }
                    }
                } else {
                    tvTitle.typeface = Typeface.DEFAULT
                    ivSort.setImageResource(0)
                }
                // When a scrolling header is tapped, the corner cell loses its bold and its arrow.
                if (tag[0].toString().toInt() != 0) {
                    titleTextView.setTypeface(Typeface.DEFAULT)
                    imageView.setImageResource(0)
                }
            }
        }

        // The corner repeats the header sort logic for column 0, then passes its own text view to
        // the title click callback.
        leftTopView.setOnClickListener {
            if (titles[0].isSortable) {
                if (sortStates.containsKey(0)) {
                    sortStates[0] = !sortStates[0]!!
                    reverseOrder()
                } else {
                sortStates[+0] = false
                headerCallback?.let { it(0, cornerText, titleTextView) }
                val comparator = if (titles[0].columnType == ColumnType.DOUBLE) {
                    Comparator<T> { a: T, b: T ->
                        (a!!.tableRowData[0] as TableCell).text.toDouble()
                            .compareTo((b!!.tableRowData[0] as TableCell).text.toDouble())
                    }

                 } else {
                    Comparator<T> { a: T, b: T ->
                        (a!!.tableRowData[0] as TableCell).text.compareTo((b!!.tableRowData[0] as TableCell).text, true)
                    }
                }
                if (headerCallback == null) sortBy(comparator)
                }
                // Same arrow rule as the scrolling headers: true shows ascending, false
                // descending.
                when (sortStates[+0]!!) {
                    true -> imageView.setImageResource(R.drawable.ic_sort_asc)
                    false -> imageView.setImageResource(R.drawable.ic_sort_desc)
                }
                val bLast1 = sortStates[0]!!
                Log.e("bLast", "onTitleClick: $bLast1")
                titleClickCallback?.invoke(            0,           cornerText,titles[0].key,titleTextView)

            }
            // The corner is bolded even when column 0 is not sortable, and every scrolling header
            // is unbolded with its arrow cleared.
            titleTextView
                .setTypeface(Typeface.DEFAULT_BOLD)
            selectedTitle = titleTextView
            for (i in 0 until titleRowView.childCount) {
                val itemView = titleRowView.getChildAt(i)
                val tvTitle = itemView.findViewById<CustomTextView>(android.R.id.text1)
                itemView.findViewById<ImageView>(R.id.ivSort).setImageResource(0)
                tvTitle.typeface = Typeface.DEFAULT
            }


        }

        val titleItemClick = View.OnClickListener {
            onTitleClicked(it)
        }
        // One header cell per title, each as wide as its title's dp width.
        for ((index, title) in titles.withIndex()) {
            val itemView = LayoutInflater.from(titleView.context)
                .inflate(R.layout.view_table_header, titleView, false)
            val titleWidthX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title.width,
                titleView.context.resources.displayMetrics
            ).toInt()
            itemView.layoutParams = ViewGroup.LayoutParams(titleWidthX, tableLayout.headerCellHeight.toInt())
            val titleTextViewX =
                itemView.findViewById<CustomTextView>(android.R.id.text1)
            val imageViewX = itemView.findViewById<ImageView>(R.id.ivSort)
            titleTextViewX.text = title.title
            titleTextViewX.setTextColor(color)

            icons.add(imageViewX)
            titleRowView.addView(itemView)
            itemView.background = CellDrawables.titleBackground(
                tableLayout.dividerColorHeader,
                tableLayout.horizontalHeaderBackgroundColor,
                tableLayout.cornerColor()
            )
            itemView.setOnClickListener(titleItemClick)
            // Column 0 stands in the corner and the fixed left column; its place in the scrolling
            // row keeps the indexes of the others and is not shown.
            if (index == 0) itemView.visibility = View.GONE
            // Read back by onTitleClicked to know which column was tapped and what its title is.
            itemView.tag = arrayOf((index).toString(), title.title)

            titleBoundCallback?.invoke(titleTextViewX,index)

            // Marks this column as one the filter searches.
            if(title.isSorted){
                sortedPositions.add(index)

            }
        }

        // One bottom cell per title, widths matching the headers. Text comes from bottomItems only
        // when its size equals titles.size.
        val bottomRowView = bottomView.getChildAt(0) as LinearLayout
        for (i in 0 until titles.size) {
            val itemView = LayoutInflater.from(bottomView.context)
                .inflate(R.layout.view_table_cell, bottomView, false)
            val widthx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titles[i].width,
                titleView.context.resources.displayMetrics
            ).toInt()
            itemView.layoutParams = ViewGroup.LayoutParams(widthx, tableLayout.headerCellHeight.toInt())

            val textView = itemView.findViewById<TextView>(android.R.id.text1)
            textView.text = if (bottomItems.size == titles.size) (bottomItems[i] as? TitleItem)?.title ?: "" else ""
            textView.setTextColor(tableLayout.bottomHeaderTextColor)
            bottomRowView.addView(itemView)
            itemView.background = CellDrawables.bottomCellBackground(
                tableLayout.dividerColor,
                tableLayout.bottomHeaderBackgroundColor
            )
            itemView.tag = arrayOf((i).toString(), titles[i].title)
            if (i == 0) itemView.visibility = View.GONE
        }
    }

    /**
     * Appends to both lists without a diff and refreshes all three lists. After the next layout
     * pass in a right-to-left layout, the header strip is scrolled to its left end and then, 300
     * ms later, to its right end. The body returns to row 0.
     */
    fun addData(mData: ArrayList<T>) {
        data.addAll(mData)
        copyData.addAll(mData)
        recyclerView.adapter?.notifyDataSetChanged()
        leftViews.adapter?.notifyDataSetChanged()
        checkboxRecycler.adapter?.notifyDataSetChanged()
        tableLayout.post {
            if (tableLayout.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                Handler().post {
                    titleView.fullScroll(View.FOCUS_LEFT)
                }
                Handler().postDelayed({
                    titleView.fullScroll(View.FOCUS_RIGHT)
                }, 300)
            }
            tableLayout.requestLayout()
            tableLayout.invalidate()
        }
        recyclerView.scrollToPosition(0)
        recyclerView.invalidate()
        tableLayout.requestLayout()
        tableLayout.invalidate()
    }

    /**
     * Returns at once when both lists are empty. The count is read before clearing so the removed
     * range matches the old row count. Checked states, sort flags, arrows and the bold header are
     * also reset.
     */
    fun clearData() {
        if (data.isEmpty() && copyData.isEmpty()) return
        synchronized(lock) {
            val size = itemCount
            data.clear()
            copyData.clear()
            checkedStates.clear()
            notifyItemRangeRemoved(0, size)
        }
        icons.forEach { img -> img.setImageResource(0) }
        selectedTitle?.let {
            it.typeface = Typeface.DEFAULT
        }
        sortStates.clear()
        notifyTables()
    }

    fun setBindCallback(callback: ((position: Int, alTextView: ArrayList<TextView>, alImageVew: ArrayList<ImageView>) -> Unit)?) {
        bindCallback = callback
    }

    fun setCheckCallback(callback: ((position: Int, item:T, isChecked: Boolean) -> Unit)?) {
        checkCallback = callback
    }

    fun setRowClickCallback(callback: ((position: Int, item: T) -> Unit)?) {
        rowClickCallback = callback
    }

    fun setHeaderCallback(callback: ((position: Int,s:String, textView: TextView) -> Unit)?) {
        headerCallback = callback
    }

    fun setTitleClickCallback(callback: ((position: Int, header: String,key:String, textView: TextView?) -> Unit)?) {
        titleClickCallback = callback
    }

    fun setCellCallback(callback: ((position: Int, textView: TextView, imageView: ImageView, itemView: View) -> Unit)?) {
        cellCallback = callback
    }

    /**
     * Enabling is one way; once set, the refresh gesture follows the row-0 rule in the scroll
     * listener.
     */
    fun setSwipeListener(iTableViewSwipe: SwipeListener) {
        swipeListener = iTableViewSwipe
        swipeEnabled = true
    }

    /**
     * Shows the icon in place of the text by hiding the title view.
     */
    fun showIcon(icon: Int, ivIcon: ImageView, tvTitle: TextView) {
        ivIcon.setImageResource(icon)
        ivIcon.visibility = View.VISIBLE
        tvTitle.visibility = View.GONE
    }

    fun addFilters(vararg filters: FilterConsumer<T>) {
        this.filters.addAll(filters)
    }

    /**
     * Every header, corner and bottom view is removed before buildHeaders adds new ones; otherwise
     * the new cells would be appended after the old. Sort flags and filter columns reset. Rows are
     * kept and rebound against the new titles.
     */
    fun setTitles(alTitle: ArrayList<TitleItem>) {
        leftTopView.removeAllViews()
        leftBottomView.removeAllViews()
        (bottomView.getChildAt(0) as LinearLayout).removeAllViews()
        sortedPositions.clear()
        sortStates.clear()
        val titleRowView = titleView.getChildAt(0) as LinearLayout
        titleRowView.removeAllViews()
        this.titles = alTitle
        buildHeaders()
        notifyTables()
        notifyDataSetChanged()
    }

    /**
     * Swaps in a new list object for data while copyData is left alone, so a later empty query
     * restores the full set.
     */
    private fun applyList(list: ArrayList<T>) {
        data = list
        recyclerView.adapter?.notifyDataSetChanged()
        leftViews.adapter?.notifyDataSetChanged()
        checkboxRecycler.adapter?.notifyDataSetChanged()
        tableLayout.requestLayout()
        tableLayout.invalidate()
    }

    /**
     * Flips both lists in place, so the filtered and unfiltered order stay the same direction.
     */
    private fun reverseOrder() {
        data.reverse()
        copyData.reverse()
        notifyTables()
    }

    /**
     * If the column's flag is true, both lists are only reversed. Otherwise sorted copies are
     * applied through updateData and updateCopyData. The flag is read here but not changed.
     */
    fun sortByColumn(row: Int, compatator: Comparator<in T>) {
        val list = ArrayList<T>()
        list.addAll(data)
        val copyList = ArrayList<T>()
        copyList.addAll(copyData)
        sortStates.let {
            if (it.containsKey(row)) {
                if(it[row]!!){
                    data.reverse()
                    copyData.reverse()
                    notifyTables()
                    return
                }
            }
        }
        Log.e("sort", "sort rev " + row)
        Collections.sort(list, compatator)
        Collections.sort(copyList, compatator)
        updateData(list)
        updateCopyData(copyList)
        notifyTables()
    }

    /**
     * Sorts copies rather than the live lists, so updateData can diff the old order against the
     * new one.
     */
    fun sortBy(compatator: Comparator<in T>) {
        val list = ArrayList<T>()
        list.addAll(data)
        val copyList = ArrayList<T>()
        copyList.addAll(copyData)
        Collections.sort(list, compatator)
        Collections.sort(copyList, compatator)
        updateData(list)
        updateCopyData(copyList)
        notifyTables()
    }

    /**
     * Search runs over copyData and returns a new list, which publishResults installs as data.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filteredList = ArrayList<T>()
                val results = FilterResults()
                // An empty query, or no columns marked isSorted, returns every row.
                when ((charSequence.isNullOrEmpty() || sortedPositions.isEmpty())) {
                    false -> {
                        copyData.forEach {
                            // Case-insensitive substring match on any searchable column; for
                            // example, the query ab matches a cell reading CAB.
                            if (sortedPositions.any { i ->
                                    (it.tableRowData[i] as TableCell).text.toLowerCase().contains(charSequence.toString().toLowerCase())
                                }) {
                                filteredList.add(it)
                            }
                        }
                    }
                    true -> filteredList.addAll(copyData)
                }
                results.count = filteredList.size
                results.values = filteredList
                return results
            }

            /**
             * Installs the filtered rows and refreshes the body, left and checkbox lists.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                applyList(filterResults.values as ArrayList<T>)
            }
        }
    }

    /**
     * Full refresh of all three row lists; used after any reorder, since the left and checkbox
     * lists are not given diffs.
     */
    fun notifyTables() {
        recyclerView.adapter?.notifyDataSetChanged()
        checkboxRecycler.adapter?.notifyDataSetChanged()
        leftViews.adapter?.notifyDataSetChanged()
    }

    /**
     * One cell per title, each `width` dp wide; cell 0 is hidden. For example, 100dp at density
     * 2.0 gives 200px.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val rowLayout = LinearLayout(parent.context)
        rowLayout.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        for (i in 0 until titles.size) {
            val cellLayout = LayoutInflater.from(parent.context).inflate(R.layout.view_table_cell, parent, false) as LinearLayout
            // Vertical centring is combined with the title's own gravity, so a right-aligned title
            // gives cells centred vertically and aligned right.
            cellLayout.gravity = Gravity.CENTER_VERTICAL or titles[i].gravity

            val w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titles[i].width,parent.context.resources.displayMetrics).toInt()

            cellLayout.layoutParams = ViewGroup.LayoutParams(
                w,
                tableLayout.cellHeight.toInt()
            )
            // Column 0 shows in the fixed left column, so its cell here only keeps the indexes.
            if (i == 0) cellLayout.visibility = View.GONE
            rowLayout.addView(cellLayout, i)
        }
        return TableViewHolder(rowLayout)
    }

    /**
     * Each cell is filled from the row's tableRowData in column order, then all text and icon
     * views go to bindCallback for final changes.
     */
    override fun onBindViewHolder(holder: TableViewHolder, position: Int) {
        val view = (holder.itemView as LinearLayout)
        val alTextView = arrayListOf<TextView>()
        val alImageView = arrayListOf<ImageView>()
        for (i in 0 until titles.size) {
            val cellLayout = view.getChildAt(i)
            val textView = cellLayout.findViewById<TextView>(android.R.id.text1)
            val icon = cellLayout.findViewById<ImageView>(android.R.id.icon)
            val item = getItem(position)
            // When the row's column-0 cell is merged, cell 1 shows mergedText in the custom text
            // colour, and cells from 2 on hide both text and icon. Every cell from 1 gets the
            // custom background. Cell 0 is hidden in this row anyway. Otherwise each cell shows
            // its own text with the normal cell styling.
            when ((item.tableRowData[0] as TableCell).isMerged){
                true ->{
                    if(i > 0) {
                        if (i == 1){
                            textView.visibility = View.VISIBLE
                            icon.visibility = View.GONE
                            textView.setTextColor(tableLayout.customCellTextColor)
                            textView.text = (item.tableRowData[0] as TableCell).mergedText
                        }else {
                            textView.visibility = View.GONE
                            icon.visibility = View.GONE
                        }
                        cellLayout.setBackgroundColor(tableLayout.customCellBackgroundColor)
                    }
                }
                false ->{
                    cellLayout.background = CellDrawables.cellBackground(tableLayout.dividerColor, tableLayout.cellBackgroundColor)
                    textView.visibility = View.VISIBLE
                    icon.visibility = View.GONE
                    textView.setTextColor(tableLayout.cellTextColor)
                    textView.gravity = titles[i].gravity
                    textView.text = (item.tableRowData[i] as TableCell).text
                }
            }
            alTextView.add(textView)
            alImageView.add(icon)
        }
        // The lists include column 0's views, so the callback's indexes match the title indexes.
        bindCallback?.invoke(position,alTextView,alImageView)
    }

    /**
     * Giving each position its own view type means a holder is only rebound to the same position,
     * so visibility set for a merged row is not carried into another row.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    /**
     * The fixed left column shows each row's column-0 text at the width of titles[0], with one row
     * per item in data.
     */
    inner class LeftColumnAdapter : RecyclerView.Adapter<RowViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
            val parentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_table_cell, parent, false)
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, titles.get(0).width, parent.context.resources.displayMetrics).toInt()
            parentView.layoutParams = ViewGroup.LayoutParams(width, tableLayout.cellHeight.toInt())
            parentView.background = CellDrawables.verticalHeaderBackground(tableLayout.dividerColorHeader, tableLayout.verticalHeaderBackgroundColor)
            (parentView as LinearLayout).gravity = Gravity.START or Gravity.CENTER_VERTICAL
            return RowViewHolder(parentView)
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
            val textView = holder.itemView.findViewById<TextView>(android.R.id.text1)
            val icon = holder.itemView.findViewById<ImageView>(android.R.id.icon)
            textView.setTextColor(tableLayout.verticalHeaderTextColor)
            textView.text = (getItem(position).tableRowData[0] as TableCell).text

            textView.gravity = Gravity.START
            // The icon is inset by 16dp from the start, so 16dp at density 2.0 gives 32px.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, titleView.context.resources.displayMetrics).toInt()
            textView.gravity = Gravity.START
            icon.setPadding(padding, 0, 0, 0)
            // The caller can restyle the column-0 cell, for example swap the text for an icon with
            // showIcon.
            cellCallback?.invoke(position,textView,icon,holder.itemView)

        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    /**
     * Draws one 60dp checkbox per row, reading each box's state from checkedStates.
     */
    inner class CheckboxAdapter : RecyclerView.Adapter<RowViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
            val parentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_table_checkbox, parent, false)
            val checkWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, titleView.context.resources.displayMetrics).toInt()

            parentView.layoutParams = ViewGroup.LayoutParams(checkWidth, tableLayout.cellHeight.toInt())
            parentView.background = CellDrawables.verticalHeaderBackground(tableLayout.dividerColorHeader, tableLayout.verticalHeaderBackgroundColor)
            return RowViewHolder(parentView)
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
            val checkBox = holder.itemView.findViewById<AppCompatCheckBox>(android.R.id.checkbox)
            // An unseen position shows unchecked, and the state is written back, so every bound
            // row has an entry for the touch handler to flip.
            val state = if(checkedStates.containsKey(position)){
                checkedStates[position]!!
            } else false
            checkBox.isChecked = state
            checkedStates[position] = checkBox.isChecked
        }


        override fun getItemCount(): Int {
            return data.size
        }
    }
}
