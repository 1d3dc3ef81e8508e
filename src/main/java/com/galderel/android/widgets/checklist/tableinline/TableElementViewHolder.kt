/*
 * Base RecyclerView holder for one cell of an inline checklist table. It sizes the cell from a
 * shared TableElementViewState, passes picker taps to the adapter callback, and repaints the
 * cell's background and validation text. bindElement must run first, because it sets the lateinit
 * element, the callback and a coroutine scope, installs touch listeners and applies width and
 * height. Between attach and detach the holder is registered on the event bus and holds a live
 * scope. invalidate starts on DispatcherProvider.default and moves to DispatcherProvider.main for
 * view changes; it runs on every attach and whenever a related element changes.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.images.ImageProcessor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.validation.ChecklistElementValidator
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EventBusUtils
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

@SuppressLint("ClickableViewAccessibility")
abstract class TableElementViewHolder<T : AbstractChecklistElement>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both colours are resolved once per holder from the item view's context, and invalidate
     * chooses between them.
     */
    private val requiredColor = ContextCompat.getColor(itemView.context, R.color.checklist_table_element_required)
    private val readOnlyColor = ContextCompat.getColor(itemView.context, R.color.checklist_readonly_background)

    /**
     * Only bindElement sets this, so any method that reads it before a bind throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var element: T
    protected var isEditable: Boolean = false
    protected var adapterCallback: ITableInlineAdapterCallback<UserInfo>? = null
    /**
     * This is null from detach until the next attach or bind, and
     * onRelatedChecklistElementChangedEvent does nothing while it is null.
     */
    protected var scope: CoroutineScope? = null

    @CallSuper
    open fun bindElement(
            element: T,
            isEditable: Boolean,
            tableElementViewState: TableElementViewState,
            adapterCallback: ITableInlineAdapterCallback<UserInfo>? = null
    ) {
        this.element = element
        this.adapterCallback = adapterCallback
        this.isEditable = isEditable
        // Each bind gets a fresh scope, which onViewAttachedToWindow reuses rather than replacing.
        scope = ScopeProvider.newScope()
        // Each listener reports only ACTION_DOWN to onActionDownTouchEvent and returns false, so
        // the event is not consumed and still reaches the view's own click handling.
        getClickableView().forEach { view ->
            view.setOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    onActionDownTouchEvent()
                }
                return@setOnTouchListener false
            }
        }
        updateItemViewWidthAndHeight(tableElementViewState)
    }

    internal open fun onItemViewClicked() {
        // The element builds the picker info from the current editability; a null result makes the
        // tap do nothing.
        invokePickingItemAction(element.getPickerUserInfo(isEditable))
    }

    protected fun invokePickingItemAction(pickerUserInfo: UserInfo?) {
        // Without both a callback and picker info nothing happens. Otherwise the series absolute
        // id is written under the same key into the fragment user info and onto the picker info
        // itself, and the picker info is then passed to the adapter.
        if (adapterCallback != null && pickerUserInfo != null) {
            UserInfoUtils.appendToFragmentUserInfo(
                    pickerUserInfo,
                    "checklist_element_absolute_id",
                    element.seriesAbsoluteId
            )
            pickerUserInfo.putInfo("checklist_element_absolute_id", element.seriesAbsoluteId)
            adapterCallback?.onElementClick(pickerUserInfo)
        }
    }

    private fun updateItemViewWidthAndHeight(elementViewState: TableElementViewState) {
        // Headers use the header ids and row-removal cells keep their layout. Other cells use the
        // element ids, and only the collapsed state goes through the path that can cap row height.
        when (this) {
            is HeaderTableElementViewHolder -> updateItemViewType(elementViewState.state.headerWidthResourceId, elementViewState.state.headerHeightResourceId)
            is RowRemovalTableElementViewHolder -> Unit
            else -> if (elementViewState.state == TableElementViewState.State.COLLAPSED) {
                updateItemViewTypeCollapsed(elementViewState, elementViewState.state.elementWidthResourceId, elementViewState.state.elementHeightResourceId)
            } else {
                updateItemViewType(elementViewState.state.elementWidthResourceId, elementViewState.state.elementHeightResourceId)
            }
        }
    }

    private fun updateItemViewType(widthId: Int, heightId: Int) {
        itemView.layoutParams.width = ImageProcessor.dpToPx(itemView.context, widthId)
        // Height always wraps. A real dimension id only raises the minimum height, so an EXPANDED
        // element, whose height id is WRAP_CONTENT, leaves the minimum unchanged.
        itemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        if (heightId != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
            itemView.minimumHeight = ImageProcessor.dpToPx(itemView.context, heightId)
        }
    }

    private fun updateItemViewTypeCollapsed(elementViewState: TableElementViewState, widthId: Int, heightId: Int) {
        itemView.layoutParams.width = ImageProcessor.dpToPx(itemView.context, widthId)
        itemView.minimumHeight = ImageProcessor.dpToPx(itemView.context, heightId)

        // The cell wraps its content when auto height is on and no cap is stored. Otherwise the
        // layout height is not touched here.
        if (elementViewState.shouldCellBeExpanded()) {
            itemView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            // The cap is applied only to the first clickable view, and only if its layout params
            // are ConstraintLayout params; with no clickable views nothing changes.
            if (elementViewState.maxRowHeight != MAX_ROW_HEIGHT_DEFAULT) {
                (getClickableView().getOrNull(0)?.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                    layoutParams.constrainedHeight = true
                    // For example, maxRowHeight 100 on a density-2 screen gives 200 px. The max is
                    // then raised to at least the collapsed default height, and the min matches
                    // the item's minimum height.
                    val maxRowHeight = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            elementViewState.maxRowHeight.toFloat(),
                            itemView.resources.displayMetrics
                    ).roundToInt()
                    layoutParams.matchConstraintMaxHeight = maxRowHeight.coerceAtLeast(ImageProcessor.dpToPx(itemView.context, heightId))
                    layoutParams.matchConstraintMinHeight = itemView.minimumHeight
                }
            }
        }
    }

    @CallSuper
    open fun onViewAttachedToWindow() {
        // A detach nulls the scope, so a re-attach creates a new one; right after a bind, the
        // bind's scope is used.
        if (scope == null) {
            scope = ScopeProvider.newScope()
        }
        // While detached the holder is off the bus and misses events, so state is re-read on every
        // attach.
        scope!!.launch(DispatcherProvider.default) {
            invalidate()
        }
        EventBusUtils.registerEventBus(this)
    }

    @CallSuper
    open fun onViewDetachedFromWindow() {
        // This cancels any pending invalidate jobs, and nulling the scope makes later calls start
        // fresh on the next attach.
        ScopeProvider.cancel(scope)
        scope = null
        EventBusUtils.unregisterEventBus(this)
    }

    @Subscribe
    open fun onRelatedChecklistElementChangedEvent(event: RelatedChecklistElementChangedEvent) {
        scope?.launch(DispatcherProvider.default) {
            // The relation check runs on the default dispatcher and redraws only when the changed
            // element relates to this one.
            if (checkIfRelated(event.element)) {
                invalidate()
            }
        }
    }

    protected open fun checkIfRelated(relatedElement: AbstractChecklistElement): Boolean =
            element.checkIfRelated(relatedElement)

    protected open suspend fun invalidate() {
        // Read-only takes priority over required. When neither applies, 0 (fully transparent)
        // clears any earlier tint.
        val color = when {
            element.isReadOnly -> readOnlyColor
            element.isRequired -> requiredColor
            else -> 0
        }
        withContext(DispatcherProvider.main) {
            itemView.setBackgroundColor(color)
            // A failed validation passes the parsed message; a passed validation passes null.
            setValidationMessage(validationError = !element.isValidationPassed)
        }
    }

    protected open fun getClickableView(): List<View> = emptyList()

    internal fun isInnerViewClick(x: Float, y: Float): Boolean {
        for (view in getInnerClickableViews()) {
            if (view.visibility != View.VISIBLE || !view.isEnabled) {
                continue
            }

            // x and y are compared in the item view's parent coordinates by adding the item's
            // offset to the child's offset. Both edges count as inside.
            val viewX = itemView.x + view.x
            val viewY = itemView.y + view.y

            val isXInBound = x in viewX..viewX + view.width
            val isYInBound = y in viewY..viewY + view.height

            return isXInBound && isYInBound
        }

        return false
    }

    protected open fun getInnerClickableViews(): List<View> = emptyList()

    protected open fun onActionDownTouchEvent() = Unit

    /**
     * The default is null; subclasses override it to supply the view that receives validation
     * text.
     */
    open val validationErrorMessageView: TextView?
        get() = null

    private fun setValidationMessage(validationError: Boolean) {
        // Without a translation listener there is no id-to-element map, so the message is left
        // unchanged.
        val listener = element.onTranslationListener ?: return
        AndroidUtils.setTextOrHideIfEmpty(
            (ChecklistElementValidator.parseValidationMessage(element, listener.getIdToElementsMap()).takeIf { validationError }),
            validationErrorMessageView
        )
    }
}
