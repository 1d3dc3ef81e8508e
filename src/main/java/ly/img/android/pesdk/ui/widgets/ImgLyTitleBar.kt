/*
 * Shows the current tool title in an action bar and slides between titles when the menu state
 * enters or leaves a tool. Construction inflates the bar layout, then looks up the title container
 * and optional tab bar, and reads the tab content reference from the attributes. On attach to the
 * UI, the tab bar is linked to the tab content holder and a hidden placeholder title is created.
 * Menu events then call setTitle, which picks or builds a new title view and animates the old one
 * out. The last entry of titleViews is always treated as the visible title.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.annotation.StringRes

import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIFrameContainer
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.utils.ViewUtils
import ly.img.android.pesdk.utils.AnimatorListener

open class ImgLyTitleBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :  ImgLyUIFrameContainer(context, attrs, defStyleAttr) {
    /**
     * Chooses which way the old title leaves and the new one enters in animate.
     */
    enum class Direction {
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    /**
     * Supplies the title shown on menu events.
     */
    private val uiState: UiState by stateHandlerResolve()
    /**
     * Its isRootTool flag decides whether the tab bar or a plain text title is shown.
     */
    private val menuState: UiStateMenu by stateHandlerResolve()

    /**
     * Resource id of the tab content view, or 0 when the attribute is unset, which skips tab
     * setup.
     */
    private val tabContentReference: Int
    private var tabContentHolder: ImgLyTabContentHolder? = null
    /**
     * A layout inflater which uses the layout attributes of the imgly theme
     */
    private val inflater: LayoutInflater

    init {
        // Creates the inflater which was set in the theme for easier styling
        inflater = ImgLyActivity.createStyledInflater(context, defStyleAttr)
        inflater.inflate(
                R.layout.imgly_widget_actionbar,
                this
        )
    }

    /**
     * Container of the title views. They will be
     * animated if they are added or removed.
     */
    private val titleViews = mutableListOf<View>()
    /**
     * The first setTitle call reuses the placeholder from onAttachedToUI instead of animating in a
     * new view.
     */
    private var needSetup = true

    /**
     * These lookups must come after the inflating init block above, because initializers run in
     * declaration order.
     */
    private val titleContainer = findViewById<ViewGroup?>(R.id.actionBarTitleBox)
    private val tabBar = findViewById<ImgLyTabBar?>(R.id.tabBar)


    init {
        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ImgLyTitleBar,
                defStyleAttr,
                0
        ).apply {
            tabContentReference = getResourceId(R.styleable.ImgLyTitleBar_tabContent, 0)
            recycle()
        }
    }

    override fun onAttachedToUI(stateHandler: StateHandler?) {
        super.onAttachedToUI(stateHandler)
        // With a tab content reference, the referenced view must be an ImgLyTabContentHolder, or
        // attaching throws.
        if (tabContentReference != 0 && tabBar != null) {
            val view = ViewUtils.findViewByIdInParent(this, tabContentReference)
            tabContentHolder = if (view is ImgLyTabContentHolder) view else null

            tabContentHolder?.apply {
                tabBar.tabContentHolder = this
                titleViews.add(0, tabBar)
            } ?: kotlin.run {
                throw RuntimeException("Only ImgLyTabContentHolder is supported for as tabContent.")
            }
        }

        // The placeholder title starts blank and invisible, so setTitle has at least one view to
        // use as the old title.
        addNewTitleView(true).apply {
            if (this is TextView) {
                text = ""
            }
            visibility = View.INVISIBLE
        }
    }

    /**
     * Returns the tab bar for a main item when a tab holder is linked. Otherwise it inflates a
     * text title, adds it at index 0 of the container and appends it to titleViews. Without a
     * container it returns a detached TextView that is not tracked.
     */
    private fun addNewTitleView(getMainItem: Boolean = false): View {
        val content = tabContentHolder
        val newView =
                if (getMainItem && tabBar != null && content != null) {
                    titleViews.add(tabBar)
                    tabBar.alpha = 1f
                    tabBar
                } else if (titleContainer != null) {
                    val newView = inflater.inflate(
                            R.layout.imgly_widget_actionbar_title,
                            titleContainer,
                            false
                    ) as TextView
                    titleContainer.addView(newView, 0)
                    titleViews.add(newView)
                    newView
                } else {
                    TextView(context)
                }

        return newView
    }

    @MainThread
    @OnEvent("UiStateMenu.ENTER_TOOL")
    protected open fun onMenuStateEnter() {
        uiState.title?.apply {
            setTitle(name, false, menuState.isRootTool)
        }
    }

    @MainThread
    @OnEvent("UiStateMenu.LEAVE_TOOL", "UiStateMenu.LEAVE_AND_REVERT_TOOL")
    protected open fun onMenuStateLeave() {
        uiState.title?.apply {
            setTitle(name, true, menuState.isRootTool)
        }
    }


    /**
     * Set the title to the action bar. If leave is true it will be animated from bottom
     * to top, otherwise from top to bottom.
     */
    fun setTitle(@StringRes strRes: Int, leave: Boolean, isRoot: Boolean) {
        setTitle(resources.getString(strRes), leave, isRoot)
    }


    /**
     * Set the title to the action bar. If leave is true it will be animated from bottom
     * to top, otherwise from top to bottom.
     */
    fun setTitle(str: CharSequence?, leave: Boolean, isRoot: Boolean) {
        if (titleContainer == null) {
            return
        }

        // The newest title is the last entry, because addNewTitleView appends.
        val oldView = titleViews[titleViews.size - 1]

        val newView = if (needSetup) {
            needSetup = false
            oldView
        } else {
            addNewTitleView(isRoot)
        }

        val textView = (newView as? TextView)
        textView?.text = str

        newView.visibility = View.VISIBLE

        // Showing the tab bar twice in a row returns the same view, so nothing is animated.
        if (oldView !== newView) {
            // Leaving a tool moves titles upward and entering moves them downward.
            if (leave) {
                animate(oldView, newView, Direction.BOTTOM_TO_TOP)
            } else {
                animate(oldView, newView, Direction.TOP_TO_BOTTOM)
            }
        }
    }

    private fun animate(oldText: View, newText: View, direction: Direction) {
        // Both views travel half the bar height. For a height of 100 on entering, the old view
        // moves from 0 to 50 and the new one from -50 to 0.
        val height = height.toFloat()

        val newAnimation = AnimatorSet()

        when (direction) {
            Direction.TOP_TO_BOTTOM -> {
                newAnimation.playTogether(
                        ObjectAnimator.ofFloat(oldText, "alpha", oldText.alpha, 0f),
                        ObjectAnimator.ofFloat(newText, "alpha", 0f, newText.alpha),
                        ObjectAnimator.ofFloat(
                                oldText,
                                "translationY",
                                oldText.translationY,
                                height / 2
                        ),
                        ObjectAnimator.ofFloat(newText, "translationY", -height / 2, 0f)
                )
            }
            Direction.BOTTOM_TO_TOP -> {
                newAnimation.playTogether(
                        ObjectAnimator.ofFloat(oldText, "alpha", oldText.alpha, 0f),
                        ObjectAnimator.ofFloat(newText, "alpha", 0f, newText.alpha),
                        ObjectAnimator.ofFloat(
                                oldText,
                                "translationY",
                                oldText.translationY,
                                -height / 2
                        ),
                        ObjectAnimator.ofFloat(newText, "translationY", height / 2, 0f)
                )
            }
        }
        // The animators above already captured the new view's previous alpha as their fade-in
        // target, so this only hides it until the animation runs.
        newText.alpha = 0f

        // Only text titles are removed from the container, so the tab bar stays in the layout for
        // reuse.
        newAnimation.addListener(AnimatorListener(end = {
            titleViews.remove(oldText)
            if (oldText is TextView) {
                titleContainer?.removeView(oldText)
            }
        }))
        newAnimation.interpolator = AccelerateDecelerateInterpolator()
        newAnimation.duration = ANIMATION_DURATION.toLong()
        newAnimation.start()
    }

    companion object {
        private const val ANIMATION_DURATION = 500
    }
}
