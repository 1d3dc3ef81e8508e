/*
 * Shows an AI-generated summary on a screen that switches between three containers (loading,
 * summary and error), with only one visible at a time. loadSummary shows the loading container,
 * then runs the view model's loadSummary on the default dispatcher. On the main thread it either
 * types the HTML result into the summary view or shows a mapped error message with a retry button.
 * The copy menu item appears only after a successful load, through the isShowMenuEnabled flag and
 * invalidateOptionsMenu. initializeViews reads the views bound in setContentView and the view
 * model built in initializeData, so those two must run before it.
 */
package com.galderel.android.ui.ai

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.text.Html
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.galderel.android.BaseActivity
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.utilities.AndroidUtils
import com.galderel.extensions.empty
import com.google.android.material.snackbar.Snackbar
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SummaryContainer : BaseActivity() {

    private lateinit var viewModel: SummaryViewModel

    private lateinit var title: TextView
    private lateinit var subtitle: TextView

    private lateinit var summaryContainer: View
    private lateinit var summary: TextView
    private lateinit var summaryTitle: TextView
    private lateinit var summarySubtitle: TextView

    private lateinit var errorContainer: View
    private lateinit var errorImage: ImageView
    private lateinit var errorMessage: TextView
    private lateinit var generateAgain: Button

    private lateinit var loadingContainer: View
    private lateinit var loadingIcon: ImageView

    /**
     * Read by onPrepareOptionsMenu and written only by updateOptionMenu; it stays false until a
     * load succeeds, so the copy item is absent while loading and after an error.
     */
    private var isShowMenuEnabled = false

    /**
     * Hosts both the load coroutine and the typing animation; onDestroy cancels it so neither
     * keeps running after the activity is gone.
     */
    private val uiScope: CoroutineScope = ScopeProvider.newScope()

    /**
     * Created on first use, which here means the first failed load.
     */
    private val exceptionHandler by lazy { AiServiceExceptionHandler() }

    override fun isSyncSupported(): Boolean = false

    override fun isSyncButtonVisible(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_summary)

        val toolbar: Toolbar = findViewById(R.id.custom_toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The title and subtitle ids come from the com.galderel resource class, not this app's R.
        title = findViewById(com.galderel.R.id.action_bar_title)
        subtitle = findViewById(com.galderel.R.id.action_bar_subtitle)

        summaryContainer = findViewById(R.id.summary_container)
        summary = findViewById(R.id.summary)
        summaryTitle = findViewById(R.id.summary_title)
        summarySubtitle = findViewById(R.id.summary_subtitle)

        errorContainer = findViewById(R.id.error_container)
        errorImage = findViewById(R.id.error_image)
        errorMessage = findViewById(R.id.error_message)
        generateAgain = findViewById(R.id.generate_again)

        loadingContainer = findViewById(R.id.loading_container)
        loadingIcon = findViewById(R.id.loading_icon)
    }

    override fun initializeData() {
        // Throws a NullPointerException if there is no user info, so the screen cannot start
        // without one.
        val userInfo = getUserInfo()!!

        val viewModelFactory = SummaryViewModelFactory(userInfo)
        // ViewModelProvider keeps one SummaryViewModel per activity across configuration changes;
        // the factory is used only when that instance is first created.
        viewModel = ViewModelProvider(this, viewModelFactory)[SummaryViewModel::class.java]
    }

    override fun initializeViews() {
        title.text = viewModel.title
        summaryTitle.text = viewModel.summaryTitle

        initializeLoadingView()
        initializeErrorView()
        setSummarySubtitle()
        initializeSummary()
    }

    private fun initializeLoadingView() {
        // Only an AnimatedVectorDrawable is started; any other drawable stays static.
        val drawable = loadingIcon.drawable

        if (drawable is AnimatedVectorDrawable) {
            drawable.start()
        }
    }

    private fun setSummarySubtitle() {
        // Without LinkMovementMethod the ClickableSpan below would draw but never receive clicks.
        summarySubtitle.movementMethod = LinkMovementMethod.getInstance()
        // The view model builds the label and calls this lambda with the URL it wants linked; the
        // returned span opens that URL through ACTION_VIEW.
        summarySubtitle.text = viewModel.getCreatedWithAILabel { urlToOpen ->
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen)))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = AndroidUtils.getColor(R.color.science_blue, this@SummaryContainer)
                    // Recolors the link and drops the default underline after the base styling is
                    // applied.
                    ds.isUnderlineText = false
                }
            }
        }
    }

    private fun initializeSummary() {
        // Lets links produced by Html.fromHtml in showSummary respond to taps.
        summary.movementMethod = LinkMovementMethod.getInstance()

        // The first load switches containers instantly instead of fading them.
        loadSummary(isLoadingAnimated = false)
    }

    /**
     * The default of true is what the retry button uses, so a retry fades the containers.
     */
    private fun loadSummary(isLoadingAnimated: Boolean = true) {
        if (isLoadingAnimated) {
            animateContainersVisibility(
                isSummaryContainerVisible = false,
                isLoadingContainerVisible = true,
                isErrorContainerVisible = false,
            )
        } else {
            setContainersVisibility(
                isSummaryContainerVisible = false,
                isLoadingContainerVisible = true,
                isErrorContainerVisible = false,
            )
        }

        // Starts on main, moves only the view model call to the default dispatcher, and comes back
        // to main before any view is touched.
        uiScope.launch(DispatcherProvider.main) {
            try {
                val summary = withContext(DispatcherProvider.default) {
                    viewModel.loadSummary()
                }

                // The menu is enabled before the summary is shown; a null result becomes an empty
                // string, so the summary container still appears, just with no text.
                updateOptionMenu(isShowMenuButtonVisible = true)
                showSummary(summary.orEmpty())
                updateSubtitle()
            } catch (exception: Throwable) {
                // Any Throwable from the load hides the copy item and shows the error container.
                updateOptionMenu(isShowMenuButtonVisible = false)
                showError(exception)
            }
        }
    }

    private fun showSummary(summary: String, isTextAnimated: Boolean = true, isEnterAnimated: Boolean = true) {
        if (isEnterAnimated) {
            animateContainersVisibility(
                isSummaryContainerVisible = true,
                isLoadingContainerVisible = false,
                isErrorContainerVisible = false,
            )
        } else {
            setContainersVisibility(
                isSummaryContainerVisible = true,
                isLoadingContainerVisible = false,
                isErrorContainerVisible = false,
            )
        }

        // Legacy mode parses the summary as HTML, so markup becomes styled spans and anchors
        // become tappable links.
        val formattedText = Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY)

        if (isTextAnimated) {
            // Typed out character by character through animateText rather than set at once.
            animateText(this.summary, formattedText)
        } else {
            this.summary.text = formattedText
        }
    }

    private fun showError(exception: Throwable, isEnterAnimated: Boolean = true) {
        // The message text is set before the container becomes visible, so the user never sees
        // stale text.
        errorMessage.text = exceptionHandler.handleException(this, exception)

        if (isEnterAnimated) {
            animateContainersVisibility(
                isSummaryContainerVisible = false,
                isLoadingContainerVisible = false,
                isErrorContainerVisible = true,
            )
        } else {
            setContainersVisibility(
                isSummaryContainerVisible = false,
                isLoadingContainerVisible = false,
                isErrorContainerVisible = true,
            )
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The menu is cleared on every prepare so entries never pile up; it is inflated again only
        // while isShowMenuEnabled is true.
        menu?.clear()

        if (isShowMenuEnabled) {
            MenuInflater(this).inflate(R.menu.summary_menu, menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.copy) {
            copyToClipboard()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun copyToClipboard() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Uses an empty label and copies whatever text the summary view holds at that moment.
        val clip = ClipData.newPlainText(String.empty(), summary.text)
        clipboard.setPrimaryClip(clip)


        // Anchored to the summary view, with colors and text size overridden below.
        val snackbar = Snackbar.make(summary, viewModel.copyConfirmationMessage, Snackbar.LENGTH_SHORT)

        snackbar.view.setBackgroundColor(
            AndroidUtils.getColor(
                R.color.blue_gray_800,
                this,
            )
        )

        snackbar.view.findViewById<TextView>(R.id.snackbar_text).apply {
            setTextColor(
                AndroidUtils.getColor(
                    R.color.white,
                    this@SummaryContainer,
                )
            )
            // getDimension returns pixels, hence COMPLEX_UNIT_PX.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_medium_default))
        }

        snackbar.show()
    }

    private fun initializeErrorView() {
        // Saturation 0 renders the error image in grayscale.
        val errorImageColorMatrix = ColorMatrix().apply { setSaturation(0f) }
        errorImage.colorFilter = ColorMatrixColorFilter(errorImageColorMatrix)

        generateAgain.setOnClickListener {
            loadSummary()
        }
    }

    private fun updateSubtitle() {
        subtitle.text = viewModel.getSubtitle()
        // Fades the subtitle to full opacity over 150 ms once a summary has loaded.
        subtitle.animate().alpha(1f).setDuration(150).start()
    }

    private fun animateContainersVisibility(
        isSummaryContainerVisible: Boolean,
        isLoadingContainerVisible: Boolean,
        isErrorContainerVisible: Boolean
    ) {
        setContainerVisibility(
            container = summaryContainer,
            isVisible = isSummaryContainerVisible,
            animate = true
        )

        setContainerVisibility(
            container = loadingContainer,
            isVisible = isLoadingContainerVisible,
            animate = true
        )

        setContainerVisibility(
            container = errorContainer,
            isVisible = isErrorContainerVisible,
            animate = true
        )
    }

    private fun setContainersVisibility(
        isSummaryContainerVisible: Boolean,
        isLoadingContainerVisible: Boolean,
        isErrorContainerVisible: Boolean
    ) {
        setContainerVisibility(
            container = summaryContainer,
            isVisible = isSummaryContainerVisible,
            animate = false
        )

        setContainerVisibility(
            container = loadingContainer,
            isVisible = isLoadingContainerVisible,
            animate = false
        )

        setContainerVisibility(
            container = errorContainer,
            isVisible = isErrorContainerVisible,
            animate = false
        )
    }

    /**
     * Showing sets VISIBLE first so the fade-in can be seen; hiding fades to 0 and only then sets
     * GONE. A new animate() call on the same view cancels the running one, and a cancelled
     * animation skips its end action, so a fade-out cut short by a fade-in never applies GONE.
     */
    private fun setContainerVisibility(container: View, isVisible: Boolean, animate: Boolean) {
        if (isVisible) {
            if (animate) {
                container.visibility = View.VISIBLE
                container.animate()
                    .alpha(1f)
                    .withEndAction { container.alpha = 1f }
                    .start()
            } else {
                container.visibility = View.VISIBLE
                // Setting alpha directly means a later animated hide starts from full opacity.
                container.alpha = 1f
            }
        } else {
            if (animate) {
                container.animate()
                    .alpha(0f)
                    .withEndAction {
                        container.visibility = View.GONE
                        container.alpha = 0f
                    }
                    .start()
            } else {
                container.visibility = View.GONE
                // Alpha 0 here is the starting point a later fade-in animates up from.
                container.alpha = 0f
            }
        }
    }

    private fun animateText(textView: TextView, text: CharSequence) {
        uiScope.launch(DispatcherProvider.main) {
            // Runs length + 1 steps, from an empty prefix to the whole text. For "abc" it shows
            // "", "a", "ab" and "abc", about 6 ms apart. subSequence of a Spanned keeps its
            // styling and links.
            val lastIndex = text.length
            repeat(lastIndex + 1) { index ->
                textView.text = text.subSequence(0, index)
                delay(6L)
            }
        }
    }

    private fun updateOptionMenu(isShowMenuButtonVisible: Boolean) {
        isShowMenuEnabled = isShowMenuButtonVisible
        // invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, which reads the
        // flag just set.
        invalidateOptionsMenu()
    }

    override fun onDestroy() {
        // Cancels pending loads and typing before the activity is torn down.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

}
