package welratec.trakzee.widget

import android.content.Context
import android.util.AttributeSet

/** The search box of the selection dialogs, the white variant of MySearchView. */
class MySearchViewWhite @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MySearchView(context, attrs)
