package welratec.trakzee.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prosoftek.prosoftektrackingpro.R
import welratec.trakzee.widget.BaseActivity

/**
 * KYC state of one vehicle ("vehicle_id", "userId", "kycStatus" 0..3). Reached after
 * registration with "kycSkip", where the user may skip to the log-in, and from the objects list.
 */
class KYCVerificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc_verification)
        initToolbar()
        setTitleText(getString(R.string.kyc_verification))
        val status = when (intent.getIntExtra("kycStatus", 0)) {
            1 -> R.string.inprocess
            2 -> R.string.verified
            3 -> R.string.rejected
            else -> R.string.pending
        }
        findViewById<TextView>(R.id.tvKycStatus).text =
            getString(R.string.status) + ": " + getString(status)
        val btnSkip = findViewById<View>(R.id.btnSkip)
        btnSkip.visibility = if (intent.getBooleanExtra("kycSkip", false)) View.VISIBLE else View.GONE
        btnSkip.setOnClickListener {
            openNewActivity(LoginActivity::class.java, true)
            finish()
        }
    }
}
