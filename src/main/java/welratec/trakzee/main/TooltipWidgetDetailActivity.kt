package welratec.trakzee.main

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tooltip.adapters.DetailAdapter
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.WidgetTooltipData
import welratec.trakzee.widget.BaseActivity

/**
 * The items behind one tooltip widget (the e-lock violations of the vehicle), opened from the
 * single-vehicle tooltip with the widget as "tooltipWidgetData".
 */
class TooltipWidgetDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tooltip_widget_detail)
        val data = intent.getSerializableExtra("tooltipWidgetData") as WidgetTooltipData
        title = if (data.widgetHeader.isNullOrEmpty()) data.label else data.widgetHeader
        val adapter = DetailAdapter(this)
        findViewById<RecyclerView>(R.id.rvWidgetDetail).apply {
            layoutManager = LinearLayoutManager(this@TooltipWidgetDetailActivity)
            this.adapter = adapter
        }
        adapter.setItems(data.widgets ?: arrayListOf())
    }
}
