package welratec.trakzee.reports.addobject

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import app.dashboard.AddEditObjectViewModel
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.AddEditObjectItem
import welratec.trakzee.util.FragmentUtils
import welratec.trakzee.widget.BaseActivity

/**
 * One object of the object list, opened with its "vehicle_id" (or none, to add one): hosts the
 * object's profile, which reads the object from the activity's AddEditObjectViewModel. Its
 * Documents item opens the object's documents (ObjectDocumentActivity) with that same object.
 */
class AddObjectDetailOverView : BaseActivity() {
    private lateinit var viewModel: AddEditObjectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_object_detail)
        initToolbar()
        title = getString(R.string.add_object)
        viewModel = ViewModelProvider(this).get(AddEditObjectViewModel::class.java)
        // the object list hands the id on as the text its row holds
        viewModel.setAddEditObject(AddEditObjectItem(vehicleId = intent.getStringExtra("vehicle_id")?.toIntOrNull() ?: 0))
        // After recreation the fragment manager restores the profile, so it is added only on first
        // creation to avoid a duplicate.
        if (savedInstanceState == null) {
            FragmentUtils.addFragment(supportFragmentManager, ObjectProfileFragment(), R.id.container, "object_profile", false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_object_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_documents) {
            // With no object loaded yet nothing opens, but the item still counts as handled.
            viewModel.addEditObject.value?.let {
                // the documents screen lists the object's documents from ExtraState
                ExtraState.instance.items = it.documents
                startActivity(Intent(this, ObjectDocumentActivity::class.java).putExtra("objectItem", it))
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
