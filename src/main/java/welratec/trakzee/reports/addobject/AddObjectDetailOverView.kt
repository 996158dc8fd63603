package welratec.trakzee.reports.addobject

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.dashboard.AddEditObjectViewModel
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.models.AddEditObjectItem
import welratec.trakzee.util.FragmentUtils
import welratec.trakzee.widget.BaseActivity

/**
 * One object of the object list, opened with its "vehicle_id" (or none, to add one): hosts the
 * object's profile, which reads the object from the activity's AddEditObjectViewModel.
 */
class AddObjectDetailOverView : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_object_detail)
        title = getString(R.string.add_object)
        val viewModel = ViewModelProvider(this).get(AddEditObjectViewModel::class.java)
        viewModel.setAddEditObject(AddEditObjectItem(vehicleId = intent.getIntExtra("vehicle_id", 0)))
        if (savedInstanceState == null) {
            FragmentUtils.addFragment(supportFragmentManager, ObjectProfileFragment(), R.id.container, "object_profile", false)
        }
    }
}
