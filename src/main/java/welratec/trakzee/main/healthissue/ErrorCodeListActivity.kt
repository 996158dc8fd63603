/*
 * Lists the errors of one HealthIssueItem passed in the "healthIssue" extra and opens
 * ErrorCodeDetailActivity for the tapped error. The adapter is attached first with the empty
 * default list, so the screen shows an empty list when there are no extras.
 */
package welratec.trakzee.main.healthissue

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.HealthIssueAdapter
import app.ViewIds
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.overview.widget.BaseRecyclerView
import welratec.trakzee.models.Error
import welratec.trakzee.models.HealthIssueItem
import welratec.trakzee.widget.BaseActivity

class ErrorCodeListActivity : BaseActivity() {
    private lateinit var healthIssueItem: HealthIssueItem
    private var errors = arrayListOf<Error>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_error_code_list)
        init()
    }

    private fun init() {
        initToolbar()
        enableHomeButton()
        setActionBarTitle(getString(R.string.error_code))
        val errorAdapter = HealthIssueAdapter()
        findViewById<BaseRecyclerView>(ViewIds.rvErrorCodeList).layoutManager = LinearLayoutManager(this)
        findViewById<BaseRecyclerView>(ViewIds.rvErrorCodeList).adapter = errorAdapter
        val intent = intent
        if (intent.extras != null) {
            healthIssueItem = intent.getSerializableExtra("healthIssue") as HealthIssueItem
            // When extras are present, healthIssue and its errors must be non-null, or the !!
            // throws.
            errors = healthIssueItem.healthIssue?.errors!!
        }
        errorAdapter.setErrors(errors)
        // The chosen Error is sent under "errorDetail", the key that ErrorCodeDetailActivity reads
        // back.
        errorAdapter.setOnErrorSelectedListener { position, item ->
            startActivity(
                Intent(this, ErrorCodeDetailActivity::class.java).putExtra(
                    "errorDetail",
                    item
                )
            )
        }
    }

}
