/*
 * Shows the terms page in a WebView and keeps a loading view up until the page's first content is
 * visible. The user's choice is recorded through TermsAndConditionsComponent. Accept only marks
 * the terms as shown for this launch. Decline or back stores them as not accepted and also marks
 * them shown. Every path then finishes the activity.
 */
package com.galderel.android.components.termsandconditions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.MapsInitializer
import com.galderel.android.components.translation.Language
import com.galderel.android.widgets.loading.LoadingView
import com.sap.fsm.R

class TermsAndConditionsActivity : AppCompatActivity() {

    /**
     * Each activity gets its own component, but the accepted flag lives in shared preferences and
     * the shown flag is file-level, so what is marked here is seen by other instances.
     */
    private val termsAndConditionsComponent = TermsAndConditionsComponent()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_terms_and_conditions)
        setTitle(Language.trans(R.string.terms_and_conditions))

        val loadingView: LoadingView = findViewById(R.id.loading_view)
        val webView: WebView = findViewById(R.id.web_view)

        webView.settings.run {
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.webViewClient = object : WebViewClient() {
            // Keep every navigation inside this WebView
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Loading the URL in this same view and returning true keeps every link inside the
                // WebView; a null request loads nothing but is still consumed.
                request?.url?.toString()?.let { view?.loadUrl(it) }
                return true
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)

                // This runs once the page's first content is committed to drawing, so the web view
                // becomes visible only after there is something to show.
                loadingView.hide(100)
                webView.visibility = View.VISIBLE
            }
        }

        webView.loadUrl(TERMS_AND_CONDITIONS_URL)

        findViewById<View>(R.id.accept).setOnClickListener { view: View? ->
            termsAndConditionsComponent.markAsAlreadyShown()
            finish()
        }

        findViewById<View>(R.id.decline).setOnClickListener { view: View? ->
            onDecline()
            finish()
        }

        MapsInitializer.updatePrivacyShow(getApplicationContext(), true, true);
    }

    private fun onDecline() {
        termsAndConditionsComponent.markAsDeclined()
    }

    override fun onBackPressed() {
        // Back navigation is recorded as a decline before the activity closes.
        onDecline()
        super.onBackPressed()
    }
}
