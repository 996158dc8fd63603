/*
 * Shows a feedback screen where the user picks a rating from 1 to 5 with five radio buttons, adds
 * an optional comment and submits both through DashboardViewModel. onCreate wires up the submit
 * button, the result observer and the radio listeners, then checks the fifth button so the rating
 * starts at 5. Each radio change goes through onCheckedChanged, which stores the rating and calls
 * checkRadio so that only the chosen button stays checked. submitFeedback sends the request and
 * shows progress, and the observer on the view model's message hides it again and then either
 * closes the screen with a toast or shows a server error.
 */
package welratec.trakzee.widget.dashboard.feedback

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.base.ApiResult
import app.dashboard.DashboardViewModel
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.widget.BaseActivity
import welratec.trakzee.widget.DashboardLabelEditText

class DashboardFeedback : BaseActivity(), CompoundButton.OnCheckedChangeListener {
    private lateinit var radioButtons: ArrayList<AppCompatRadioButton>
    private lateinit var dashboardViewModel: DashboardViewModel
    /**
     * Rating from 1 to 5, taken from the checked button; 0 means nothing has been chosen yet, and
     * submitFeedback refuses to send in that case.
     */
    private var selectedRating = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        initToolbar()
        var pageTitle = getString(R.string.feedback)
        pageTitle = AppHelper.utils.getLocalizedLabel("3015", pageTitle)
        setActionBarTitle(pageTitle)
        dashboardViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener {
            submitFeedback()
        }
        // Hides the progress shown by submitFeedback for both outcomes; on success the returned
        // text is localized and shown as a toast, and the screen closes.
        dashboardViewModel.message.observe(this, object : Observer<ApiResult<String>> {
            override fun onChanged(it: ApiResult<String>) {
                hideLoading()
                when (it) {
                    is ApiResult.Success -> {
                        showToast(AppHelper.utils.getLocalizedLabel("3015", it.data))
                        finish()
                    }
                    is ApiResult.Failure -> {
                        showServerError()
                    }
                }
            }
        })
        radioButtons = arrayListOf(
            findViewById(ViewIds.rbOne),
            findViewById(ViewIds.rbTwo),
            findViewById(ViewIds.rbThree),
            findViewById(ViewIds.rbFour),
            findViewById(ViewIds.rbFive))
        for (i in radioButtons.indices) {
            radioButtons[i].setOnCheckedChangeListener(this)
        }
        // This must run after the listeners are attached, because checking rbFive here fires
        // onCheckedChanged and sets selectedRating to 5; otherwise the rating would stay 0 and
        // submitting would only show the validation toast.
        findViewById<AppCompatRadioButton>(ViewIds.rbFive).isChecked = true
        findViewById<CustomToolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The trimmed comment may be empty; only a zero rating blocks the request. The message
     * observer in onCreate hides the progress shown here.
     */
    private fun submitFeedback() {
        val comment = findViewById<DashboardLabelEditText>(ViewIds.edComment).text.toString().trim()
        if (selectedRating == 0) {
            showToast(getString(R.string.feedback_rating_validation_message))
        } else {
            dashboardViewModel.saveUserFeedBack(selectedRating, 3015, comment, "dashboard", "")
            showProgress()
        }
    }

    private fun checkRadio(pos: Int) {
        for (i in 0 until radioButtons.size) {
            // The listener is removed while isChecked is set so these programmatic changes do not
            // re-enter onCheckedChanged; for example, pos 2 checks the third button and unchecks
            // the other four.
            radioButtons[i].setOnCheckedChangeListener(null)
            radioButtons[i].isChecked = pos == i
            radioButtons[i].setOnCheckedChangeListener(this)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Maps the button's id to its rating, and an unknown id keeps the previous rating.
        // Example: tapping the third button gives 3, and checkRadio(2) then clears the others.
        selectedRating = when (buttonView?.id) {
            R.id.rbOne -> 1
            R.id.rbTwo -> 2
            R.id.rbThree -> 3
            R.id.rbFour -> 4
            R.id.rbFive -> 5
            else -> selectedRating
        }
        checkRadio(selectedRating - 1)
    }

}
