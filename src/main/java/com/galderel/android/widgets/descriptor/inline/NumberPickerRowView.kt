/*
 * Turns a TextInputRowView into a numeric input whose editing goes through a NumberPickerComponent
 * tied to the hosting activity's fragment manager. For editable rows, notifyDataChanged loads the
 * descriptor's userInfo into the component, and setupContent binds the component to the input
 * view. Each text change saves the component's state and reports its userInfo as an inline action.
 * The component is resumed when the view is attached to the window and paused when it is detached.
 */
package com.galderel.android.widgets.descriptor.inline

import android.app.Activity
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity

import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.picker.numeric.NumberPickerComponent

class NumberPickerRowView : TextInputRowView {

    /**
     * Built in every constructor, which requires the context to be an AppCompatActivity itself,
     * because the context is cast directly.
     */
    private val numberPickerComponent: NumberPickerComponent

    constructor(context: Context) : super(context) {
        val activity = context as AppCompatActivity
        numberPickerComponent = NumberPickerComponent(true, activity.supportFragmentManager)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val activity = context as AppCompatActivity
        numberPickerComponent = NumberPickerComponent(true, activity.supportFragmentManager)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        val activity = context as AppCompatActivity
        numberPickerComponent = NumberPickerComponent(true, activity.supportFragmentManager)
    }


    override fun notifyDataChanged() {
        this.inlineDescriptor?.let {
            if (it.isEditable) {
                // Read-only rows skip loading userInfo into the picker.
                numberPickerComponent.init(it.userInfo)
            }
        }
        super.notifyDataChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        numberPickerComponent.onResume()
    }

    override fun onDetachedFromWindow() {
        numberPickerComponent.onPause(context as Activity)
        super.onDetachedFromWindow()
    }

    override fun setupContent(addListeners: Boolean) {
        // Passes false so the base class adds no listeners of its own; the text listener is reset
        // only after the component is bound to the input view.
        super.setupContent(false)
        if (inlineDescriptor != null) {
            numberPickerComponent.initView(context as AppCompatActivity, customInput.inputView)
            resetTextChangedListener()
        }
    }

    override fun initTextChangedListener(): TextChangedListener = InputChangedListener()

    private inner class InputChangedListener : TextChangedListener() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (rowActionListener != null) {
                // onSave runs before the action is reported, so the userInfo sent with MODE_INLINE
                // carries the component's just-saved state.
                numberPickerComponent.onSave(context as AppCompatActivity)
                rowActionListener!!.onClickAction(
                    IDescriptor.ActionModeType.MODE_INLINE,
                    numberPickerComponent.userInfo,
                    inlineDescriptor!!.getId()
                )
            }
        }
    }
}
