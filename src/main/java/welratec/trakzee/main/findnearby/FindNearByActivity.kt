/*
 * Hosts FindNearByFragment in R.id.container and passes it the TooltipBean from the launching
 * intent under the same "toolTipModel" key, or null when the intent has no extras.
 */
package welratec.trakzee.main.findnearby

import android.os.Bundle
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.util.FragmentUtils
import welratec.trakzee.widget.BaseActivity

class FindNearByActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_find_near_by)
        var tooTipModel : TooltipBean?=null
        val intent = intent
        if (intent.extras != null) {
            tooTipModel = intent.getSerializableExtra("toolTipModel") as TooltipBean
        }
        // This must be read before the local bundle hides the parameter. On restore the fragment
        // manager brings the fragment back itself, so it is not added again.
        val restored = bundle != null
        val bundle =  Bundle()
        bundle.putSerializable("toolTipModel",tooTipModel)
        if (!restored) FragmentUtils.addFragment(
            supportFragmentManager, FindNearByFragment().apply {
                arguments= bundle
            }, R.id.container, "", false
        )

    }
}
