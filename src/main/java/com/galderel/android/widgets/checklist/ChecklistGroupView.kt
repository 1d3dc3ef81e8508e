package com.galderel.android.widgets.checklist

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner

import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.modules.checklistInstance.ChecklistElementContainerCallback
import com.galderel.android.modules.checklistInstance.generateIdentifier
import com.sap.checklists.widgets.IChecklistElementAttribute

/**
 * Vertical list of checklist element views for one chapter, which also fans out checklist-wide
 * events to every element it created.
 */
class ChecklistGroupView : LinearLayout {

    /**
     * Holds only the views added by initialize; calling initialize again appends to this list
     * instead of replacing it.
     */
    private val elementObservers = mutableListOf<IChecklistElementViewChangedListener>()

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
    }

    /**
     * Creates element views for a list of descriptors representing elements, sets the descriptor on
     * each view and adds them to this group.
     *
     * @param rowDescriptors all element descriptors that should be added to the group.
     */
    fun initialize(
            rowDescriptors: List<AbstractChecklistElement>,
            onElementClickListener: IChecklistElementClickListener,
            onElementContainerListener: ChecklistElementContainerCallback?,
            onElementAttributesListener: IChecklistElementAttribute,
            chapterIndex: Int,
            lifecycleOwner: LifecycleOwner
    ) {
        for ((index, elementDescriptor) in rowDescriptors.withIndex()) {

            // Stamped on the descriptor before its view is built, so the view already sees the
            // chapter it belongs to.
            elementDescriptor.chapterIndex = chapterIndex

            val elementView = elementDescriptor.createElementView(context)
            elementView.initialize(onElementClickListener, onElementAttributesListener, elementDescriptor, index)
            // Swiping is wired only when a container callback is given; with null the elements get
            // no swipe listener.
            onElementContainerListener?.let {
                elementView.initSwipeListener(it)
            }
            elementView.observeValueChanges(lifecycleOwner)

            // consecutive view ids starting at a fixed base resource id
            elementView.id = index + 2131363191
            elementView.contentDescription = generateIdentifier(elementDescriptor)

            addView(elementView)
            // Registered after addView so that later notify calls reach every view already in the
            // layout.
            elementObservers += elementView
            // Posted so the first data refresh runs after the view is attached and laid out, when
            // sizes such as the symbol widths are known.
            elementView.post { elementView.notifyDataChanged() }
        }
    }

    /**
     * Notify all elements inside this container about whether item attachment are available or not.
     *
     * @param visible flag indicating whether attachments are available or not.
     */
    fun notifyAttachmentVisibility(visible: Boolean) {
        // Broadcasts in insertion order; an empty group does nothing.
        for (elementObserver in elementObservers) {
            elementObserver.onAttachmentVisibility(visible)
        }
    }

    /**
     * Notify all elements inside this container that the checklist has changed its checklist status.
     *
     * @param closed flag indicating whether the checklist is closed or not.
     */
    fun notifyChecklistStatusChanged(closed: Boolean) {
        for (elementObserver in elementObservers) {
            elementObserver.onChecklistStatusChanged(closed)
        }
    }

    /**
     * Called when underlying DTO changes outside of this view. This should encourage the view to
     * refresh its current UI and represent the new DTO state.
     *
     * @param element an element that may have changed.
     */
    fun notifyElementChanged(element: AbstractChecklistElement) {
        // Every element receives the changed element, not only the matching one.
        for (elementObserver in elementObservers) {
            elementObserver.onElementChanged(element)
        }
    }

    /**
     * Resets values of each element.
     */
    fun notifyValuesReset() {
        for (elementObserver in elementObservers) {
            elementObserver.onValuesReset()
        }
    }
}
