package ly.img.android.pesdk.ui.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.annotation.UiThread

import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.backend.model.DelegateList
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.utils.AnimatorListener

/**
 * Holds the content views of the tabs and animates between them when the page changes.
 */
open class ImgLyTabContentHolder : ImgLyUIRelativeContainer {
// Members
// ------------------------------------------------------------------------------------------------

    /**
     * The current page which is shown. Setting a new page value leads to an
     * animation of the content views and the tabs.
     */
    @get:UiThread
    @set:UiThread
    var page = 0
        set(value) {
            // The old value is still in field here, so the animation can slide out the page being
            // left. Assigning first would make both indices equal and skip the transition.
            invalidPage(value, field)
            field = value
        }

    /**
     * A simple listener which will be called when a tab state changed.
     */
    var tabListener: (() -> Unit)? = null

    private var oldAnimation: Animator? = null


    /**
     * Returns the overall tab count.
     */
    val pageCount get() = this.childCount


    /**
     * List of all child views.
     */
    private val pageViews: MutableList<View> = DelegateList(this::pageCount) { getChildAt(it) }

    /**
     * List the of the current title textes. Each of this correlate with
     * each page.
     */
    val pageTitles: MutableList<ImgLyTabContent.TitleDataSource> = DelegateList(
            this::pageCount,
            this::getPageTitle
    )

// Constructor
// ------------------------------------------------------------------------------------------------

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        // Make the first page show
        invalidPage(0, NONE_PAGE)
    }


// Method Functions
// ------------------------------------------------------------------------------------------------

    /**
     * Returns the title data source by page index.
     */
    private fun getPageTitle(index: Int): ImgLyTabContent.TitleDataSource {
        return ((getChildAt(index) as? ImgLyTabContent)
                ?.titleData
                ?: ImgLyTabContent.TitleDataSource("[Unknown]"))

    }

    /**
     * Switches the view of the content holder and animate between two pages.
     * [pageIndex] correlate to the new page index and [oldPage] contain the old page
     * index.
     */
    @SuppressLint("ObjectAnimatorBinding")
    @UiThread
    private fun invalidPage(pageIndex: Int, oldPage: Int = NONE_PAGE) {


        // An index outside 0 until pageCount, such as NONE_PAGE, gives null here instead of
        // throwing.
        val newContent = pageViews.getOrNull(pageIndex)
        val oldContent = pageViews.getOrNull(oldPage)

        // Every page except the one entering and the one leaving is hidden at once, so a fast
        // second switch leaves at most two pages visible.
        for (view in pageViews) {
            if (view != newContent && view != oldContent) {
                view.visibility = View.GONE
            }
        }

        if (pageIndex != oldPage) {
            if (oldContent != null && newContent != null) {
                var animatorSet = AnimatorSet()
                // A running transition is cancelled before the new one starts; its endOrCancel
                // listener then hides the page it was sliding out.
                oldAnimation?.cancel()
                oldAnimation = animatorSet

                val width = width

                // A page that is hidden or parked a full width away starts just off screen on the
                // side it enters from. With width 1080, moving from page 0 to page 2 starts it at
                // translationX 1080. A page caught mid-slide keeps its offset and continues from
                // there.
                if (newContent.visibility == View.GONE
                        || Math.abs(newContent.translationX) >= width - 1) {
                    // Start the new content outside of the visible area
                    newContent.translationX = (if (oldPage < pageIndex) width else -width).toFloat()
                }

                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(oldContent, "translationX", oldContent.translationX,
                                if (oldPage < pageIndex) -width.toFloat() else width.toFloat()),
                        ObjectAnimator.ofFloat(newContent, "translationX", newContent.translationX,
                                0f)
                )
                animatorSet.interpolator = AccelerateDecelerateInterpolator()
                animatorSet.duration = 500
                animatorSet.addListener(AnimatorListener(start = {
                    newContent.visibility = View.VISIBLE
                }, endOrCancel = {
                    oldContent.visibility = View.GONE
                }))
                animatorSet.start()
            } else {
                oldContent?.apply {
                    visibility = View.GONE
                }
                newContent?.apply {
                    visibility = View.VISIBLE
                }
            }
        }

        // The listener runs on every call, including when the page is unchanged.
        tabListener?.let { it() }
    }


    /**
     * Each new child re-runs the layout of the current page without an old page, so the child is
     * hidden unless it sits at index page.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params).apply {
            invalidPage(page, NONE_PAGE)
        }
    }

    override fun addViewInLayout(child: View?, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout).apply {
            invalidPage(page, NONE_PAGE)
        }
    }


// Companion
// ------------------------------------------------------------------------------------------------
    companion object {
        private const val NONE_PAGE = -1
    }
}
