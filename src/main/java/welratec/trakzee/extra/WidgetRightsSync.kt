/*
 * Merges the widget rights granted to the user into a dashboard widget arrangement and stores the
 * result as JSON in AppPreferences. initWidgets picks where the arrangement comes from, flattens
 * the rights into one list tagged with category, and groups both lists by category id. It then
 * hands each category that has rights to applyRights, which edits the arrangement items in place
 * and appends newly granted widgets. The grouped lists hold the same item objects as the full
 * arrangement, so in-place edits need no copy back, but appended items must be added to the full
 * list explicitly. The mode flag and checkedCount are shared companion state, and initWidgets must
 * set both before any applyRights call.
 */
package welratec.trakzee.extra

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import welratec.trakzee.models.WidgetArrangementItem
import welratec.trakzee.models.WidgetRightsItem

class WidgetRightsSync {
    companion object {
        // Widgets that may be pre-selected when the default arrangement is used
        private val widgetIds = arrayListOf(
            1, 2, 3, 4, 16, 13, 19, 5, 6, 7, 8, 9, 10, 11,
            12, 15, 27, 29, 31, 30, 32, 33, 34, 35, 36, 37, 38, 39
        )
        /**
         * Counts the widgets pre-selected so far in the current initWidgets run. It is shared
         * across all categories, so the cap in applyRights applies to the whole dashboard, not to
         * each category.
         */
        private var checkedCount = 0

        /**
         * Assigned at the start of initWidgets. applyRights reads it, so calling applyRights
         * before initWidgets would throw because the lateinit is still uninitialised.
         */
        private lateinit var mSessionHelper: AppPreferences

        /**
         * Sets isRights, isCheck and category data on one category's arrangement items from its
         * granted rights, and appends granted widgets that are not yet present. Only categories 1,
         * 4, 5 and 82 (flat items) and 2 and 3 (sub-category groups) are handled; any other
         * category id leaves the list untouched.
         */
        private fun applyRights(
            categoryId: Int,
            rights: ArrayList<WidgetRightsItem.WidgetItem>,
            existingSettings: ArrayList<WidgetArrangementItem>
        ) {
            when (categoryId) {

                1, 4, 5, 82 -> {
                    existingSettings.forEach {
                        // The previous check state is captured before the loop because the else
                        // branch below clears isCheck for every non-matching right visited before
                        // the match. In mode 1 the state is restored from here.
                        val check = it.isCheck
                        for (right in rights) {
                            if (right.widgetId == it.widgetId) {
                                // Default arrangement: pre-select a limited number of known widgets
                                if (mSessionHelper.dashboardWidgetRightsMode == 0) {
                                    // checkedCount starts at 0 and the test passes while it is 0
                                    // to 15, so at most 16 listed widgets are pre-selected per run
                                    // and later ones start unchecked.
                                    if (checkedCount <= 15 && widgetIds.contains(right.widgetId)) {
                                        ++checkedCount
                                        it.isCheck = true
                                    } else {
                                        it.isCheck = false
                                    }
                                    it.isRights = true
                                } else {
                                    it.isRights = true
                                    it.isCheck = check
                                }
                                it.widgetName = right.widgetName
                                it.categoryId = right.categoryId
                                it.categoryName = right.categoryName
                                break
                            } else {
                                // An item with no matching right ends here with both flags
                                // cleared, so a widget without a granted right is hidden and
                                // unchecked.
                                it.isCheck = false
                                it.isRights = false
                            }
                        }
                    }

                    // Granted widgets missing from the arrangement are appended checked, bypassing
                    // the checkedCount cap. Each gets an index equal to the list size at
                    // insertion, so with 5 existing items the first two new ones get 5 and 6.
                    val existingIds = existingSettings.map { it.widgetId }
                    rights.forEach { right ->
                        if (!existingIds.contains(right.widgetId)) {
                            WidgetArrangementItem().apply {
                                widgetId = right.widgetId
                                widgetName = right.widgetName
                                index = existingSettings.size
                                isCheck = true
                                this.isRights = true
                                isSubCategory = false
                                this.categoryId = right.categoryId
                                categoryName = right.categoryName
                            }.also { existingSettings.add(it) }
                        }
                    }
                }

                // Categories whose widgets are grouped under sub-category items
                2, 3 -> {
                    // In these categories only sub-category items are examined; plain items keep
                    // their flags.
                    existingSettings.forEach {
                        if (it.isSubCategory) {
                            val subWidgets = it.subWidget

                            // Becomes true if any sub-widget matched a right or a new one was
                            // appended, and that decides the parent item's own flags below.
                            var rightMatched = false
                            subWidgets.forEach { subWidget ->
                                val check = subWidget.isCheck
                                for (right in rights) {
                                    if (right.widgetId == subWidget.widgetId) {
                                        if (mSessionHelper.dashboardWidgetRightsMode == 0) {
                                            if (checkedCount <= 15 && widgetIds.contains(right.widgetId)) {
                                                ++checkedCount
                                                subWidget.isCheck = true
                                            } else {
                                                subWidget.isCheck = false
                                            }
                                            subWidget.isRights = true
                                        } else {
                                            subWidget.isRights = true
                                            subWidget.isCheck = check
                                        }
                                        subWidget.widgetName = right.widgetName
                                        subWidget.categoryId = right.categoryId
                                        subWidget.categoryName = right.categoryName
                                        rightMatched = true
                                        break
                                    } else {
                                        subWidget.isCheck = false
                                        subWidget.isRights = false
                                    }
                                }
                            }
                            val subWidgetIds = subWidgets.map { it.widgetId }
                            rights.forEach { right ->
                                if (!subWidgetIds.contains(right.widgetId)) {

                                    WidgetArrangementItem().apply {
                                        widgetId = right.widgetId
                                        widgetName = right.widgetName
                                        index = subWidgets.size
                                        isCheck = true
                                        this.isRights = true
                                        isSubCategory = false
                                        this.categoryId = right.categoryId
                                        categoryName = right.categoryName
                                    }.also { subWidget ->
                                        subWidgets.add(subWidget)
                                        rightMatched = true
                                    }
                                }
                            }

                            // A group with no granted sub-widget is hidden and unchecked.
                            // Otherwise it is shown and checked in either mode.
                            if (rightMatched) {
                                it.isRights = true
                                it.isCheck = true
                            } else {
                                it.isRights = false
                                it.isCheck = false
                            }
                        }
                    }
                }
            }

        }

        /**
         * Builds the arrangement for the given rights response and writes it to preferences. It
         * resets checkedCount so every call starts a fresh pre-selection count.
         */
        fun initWidgets(context: Context, widgetRightsItem: WidgetRightsItem) {
            mSessionHelper = AppPreferences.getInstance(context)
            checkedCount = 0
            var alWidgetArrangementItem: ArrayList<WidgetArrangementItem>
            val tempContext = context.applicationContext
            // The bundled default arrangement is read on every call, even when configJson is used
            // instead.
            val jsonString = tempContext.assets.open("dashboard_widget.json")
                .bufferedReader().use {
                    it.readText()
                }
            mSessionHelper.widgetDateFilters = widgetRightsItem.widgetDateFilter

            // A non-empty configJson is used as the arrangement and mode 1 keeps its check states;
            // otherwise the asset default is parsed and mode 0 lets applyRights pre-select
            // widgets. The mode must be stored here, before the loop below, because applyRights
            // reads it.
            if (widgetRightsItem.configJson.size > 0) {
                alWidgetArrangementItem = widgetRightsItem.configJson
                mSessionHelper.dashboardWidgetRightsMode = 1
            } else {
                alWidgetArrangementItem = Gson().fromJson(
                    jsonString,
                    object : TypeToken<List<WidgetArrangementItem>>() {}.type
                )
                mSessionHelper.dashboardWidgetRightsMode = 0
            }

            // Rights arrive nested per category. Each widget is copied into a flat list that
            // carries its category id and name, which the grouping and applyRights use.
            val widgetRights = ArrayList<WidgetRightsItem.WidgetItem>()
            widgetRightsItem.widgetRights.forEach {
                it.widgets.forEach { widgetItem ->
                    WidgetRightsItem.WidgetItem().apply {
                        widgetId = widgetItem.widgetId
                        widgetName = widgetItem.widgetName
                        categoryId = it.categoryId
                        categoryName = it.categoryName
                    }.also { widget ->
                        widgetRights.add(widget)
                    }
                }
            }

            // groupBy keeps the same item references, so edits that applyRights makes to existing
            // items show up in alWidgetArrangementItem without copying.
            val widgetRightsGroup = widgetRights.groupBy({ it.categoryId }, { it })
            val configGroup = alWidgetArrangementItem.groupBy({ it.categoryId }, { it })

            widgetRightsGroup.keys.forEach {
                val rights = widgetRightsGroup[it]
                if (rights != null) {
                    val existingSettings = configGroup[it]
                    if (existingSettings != null) {
                        // applyRights only appends to existingSettings, so the items from
                        // settingsCount onward are the new ones, and they are then added to the
                        // end of the full list.
                        val settingsCount = existingSettings.size
                        applyRights(
                            it,
                            rights as ArrayList<WidgetRightsItem.WidgetItem>,
                            existingSettings as ArrayList<WidgetArrangementItem>
                        )
                        alWidgetArrangementItem.addAll(existingSettings.subList(settingsCount, existingSettings.size))
                    } else {
                        // A category with rights but no arrangement items starts from an empty
                        // list. Only categories 1, 4, 5 and 82 add items in that case, because the
                        // sub-category branch has nothing to iterate.
                        ArrayList<WidgetArrangementItem>().apply {
                            applyRights(it, rights as ArrayList<WidgetRightsItem.WidgetItem>, this)
                            // The new items are renumbered starting from the index of the current
                            // last item, so with a last index of 20, three new items get 20, 21
                            // and 22.
                            var lastItem = alWidgetArrangementItem[alWidgetArrangementItem.size - 1]
                            var tempIndex = lastItem.index
                            this.forEach { item ->
                                item.index = tempIndex
                                ++tempIndex
                            }
                            alWidgetArrangementItem.addAll(this)
                        }
                    }
                }
            }


            // Categories present in the arrangement but absent from the rights are hidden and
            // unchecked, including every sub-widget of their groups.
            configGroup.keys.filter { !widgetRightsGroup.containsKey(it) }.forEach { categoryId ->
                configGroup[categoryId]?.forEach { item ->
                    item.isRights = false
                    item.isCheck = false
                    if (item.isSubCategory) {
                        item.subWidget.forEach { subWidget ->
                            subWidget.isRights = false
                            subWidget.isCheck = false
                        }
                    }
                }
            }

            // The merged list, including the appended items, replaces the stored arrangement as
            // JSON.
            mSessionHelper.dashboardWidgetArrangement = Gson().toJson(alWidgetArrangementItem)
        }
    }

}
