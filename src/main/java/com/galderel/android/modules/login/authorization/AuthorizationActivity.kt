/*
 * Runs a browser sign-in inside a WebView and returns the authorization code to the calling
 * activity. getIntent packs the account or email and the cluster details into extras. The activity
 * loads the authentication page for them and checks each navigation until one goes to the OAuth
 * redirect URL with a code parameter. It then sets RESULT_OK with the code and account and
 * finishes. Cookies and cache are cleared, so an earlier session cannot sign in by itself.
 */
package com.galderel.android.modules.login.authorization

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.galderel.android.BaseActivity
import com.galderel.android.sync.UrlProvider
import com.sap.fsm.R

class AuthorizationActivity : BaseActivity() {
	companion object {
		private const val PARAM_CODE = "code"

		private const val KEY_ACCOUNT_OR_EMAIL = "accountOrEmail"
		private const val KEY_CLUSTER_URL = "clusterUrl"
		private const val KEY_CLUSTER_NAME = "clusterName"

		internal fun getIntent(
				context: Activity,
				accountOrEmail: String,
				cluster: ClusterDetails
		): Intent = Intent(context, AuthorizationActivity::class.java).apply {
			putExtra(KEY_ACCOUNT_OR_EMAIL, accountOrEmail)
			putExtra(KEY_CLUSTER_URL, cluster.url)
			putExtra(KEY_CLUSTER_NAME, cluster.clusterName)
		}

		/**
		 * Returns an empty string when the result has no data or no code, so callers must check
		 * for blank rather than null.
		 */
		fun getCodeFromResult(data: Intent?): String = data?.getStringExtra(PARAM_CODE) ?: ""

		fun getAccountFromResult(data: Intent?): String = data?.getStringExtra(KEY_ACCOUNT_OR_EMAIL) ?: ""
	}

	private val accountOrEmail: String
		get() = intent?.getStringExtra(KEY_ACCOUNT_OR_EMAIL) ?: ""

	private val clusterUrl: String
		get() = intent?.getStringExtra(KEY_CLUSTER_URL) ?: ""

	private val clusterName: String
		get() = intent?.getStringExtra(KEY_CLUSTER_NAME) ?: ""

	/**
	 * Lazy, so clusterName is read from the intent only on first use, when a navigation is
	 * checked.
	 */
	private val redirectUrl: String by lazy {
		UrlProvider.getOAuthRedirectUrl(clusterName, false)
	}

	override fun setContentView() {
		setContentView(R.layout.webview)
	}

	override fun initializeData() {
		clearCookies()
	}

	@SuppressLint("SetJavaScriptEnabled")
	override fun initializeViews() {
		val webView = findViewById<WebView>(R.id.webview)
		webView.clearCache(true)

		val settings = webView.settings
		settings.useWideViewPort = true
		settings.javaScriptEnabled = true
		settings.domStorageEnabled = true

		webView.webViewClient = AuthorizationWebClient()
		webView.loadUrl(
				UrlProvider.getAuthenticationPageUrl(clusterUrl, clusterName, accountOrEmail, false)
		)
		// On key release, Back steps through the WebView's history. Once there is no history left,
		// false lets the activity handle the key as usual.
		webView.setOnKeyListener(object : View.OnKeyListener {
			override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
				if ((keyCode == KeyEvent.KEYCODE_BACK) &&
						(event.action == KeyEvent.ACTION_UP) &&
						(v as WebView).canGoBack()) {
					v.goBack()
					return true
				}
				return false
			}
		})
	}

	override fun onDestroy() {
		// Cleared again on exit so the signed-in session does not stay in the app-wide cookie
		// store.
		clearCookies()
		super.onDestroy()
	}

	private fun setResultAndFinish(code: String) {
		setResult(RESULT_OK, Intent().apply {
			putExtra(PARAM_CODE, code)
			putExtra(KEY_ACCOUNT_OR_EMAIL, accountOrEmail)
		})
		finish()
	}

	private fun clearCookies() {
		CookieManager.getInstance().removeAllCookies(null)
	}

	override fun isSyncButtonVisible() = false

	override fun isSyncSupported() = false

	private inner class AuthorizationWebClient : WebViewClient() {

		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?):
				Boolean {
			val code: String = request?.url?.getQueryParameter(PARAM_CODE) ?: ""
			// Both conditions must hold. A code on some other page, or the redirect URL without a
			// code, loads normally. For example, redirectUrl followed by ?code=abc finishes the
			// activity with the code abc.
			return if (code.isNotBlank() && request?.url?.toString()?.startsWith(redirectUrl) == true) {
				setResultAndFinish(code)
				true
			} else {
				super.shouldOverrideUrlLoading(view, request)
			}
		}
	}
}
