package welratec.trakzee.main

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.widget.CustomToolbar
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.widget.BaseScreenFragment

/**
 * Privacy policy screen (screen id 9999): shows the privacy policy page whose address the log-in
 * answer gave (ExtraState.privacyPolicyUrl), inside the app.
 */
class PrivacyPolicyFragment : BaseScreenFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_privacy_policy

    override fun getScreenName(): String = "privacy_policy"

    override fun onViewReady(view: View, state: Bundle?) {
        setupToolbar(getString(R.string.drawer_9999), view.findViewById<CustomToolbar>(R.id.toolbar))
        view.findViewById<WebView>(R.id.webView).apply {
            // Links stay in this view instead of opening a browser.
            webViewClient = WebViewClient()
            loadUrl(ExtraState.instance.privacyPolicyUrl)
        }
    }
}
