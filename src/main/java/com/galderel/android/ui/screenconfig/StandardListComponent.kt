/*
 * Binds one row of the standard_list_item layout for any DTOSyncObject type. setupViewHolder looks
 * up the row's icons, text fields, selection control and colour strip, so it must run before any
 * setter, because those fields are lateinit. Field values come from the CustomPathResolver first,
 * and from the dto's own getFieldValue otherwise. Setters put an image or text into a view and
 * make that view visible. Other methods expose the selection control and an optional custom view
 * that is inflated into the fieldFour stub.
 */
package com.galderel.android.ui.screenconfig

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.WorkerThread

import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.act.screenconfig.SelectMode
import com.galderel.extensions.showOrGone
import com.sap.fsm.R

open class StandardListComponent<T : DTOSyncObject>(
    private val customPathResolver: CustomPathResolver<T>
) : IStandardListComponent<T> {

    companion object {
        @JvmField
        val layoutId: Int = R.layout.standard_list_item

        fun <T : DTOSyncObject> create(customPathResolver: CustomPathResolver<T>): StandardListComponent<T>
        = StandardListComponent(customPathResolver)
    }

    private lateinit var iconOne: ImageView
    private lateinit var iconTwo: ImageView
    private lateinit var fieldOne: TextView
    private lateinit var fieldTwo: TextView
    private lateinit var fieldThree: TextView
    private lateinit var fieldFive: TextView
    /**
     * Stays null unless setupViewHolder got a custom layout id, so callers of getViewForFieldFour
     * must handle null.
     */
    private var fieldFour: View? = null
    private lateinit var checkbox: CompoundButton
    private lateinit var cardColorIndicator: View

    override fun setupViewHolder(
        itemView: View,
        @LayoutRes customViewLayoutId: Int?,
        selectMode: SelectMode
    ) {
        iconOne = itemView.findViewById(R.id.iconOne)
        iconTwo = itemView.findViewById(R.id.iconTwo)
        fieldOne = itemView.findViewById(R.id.fieldOne)
        fieldTwo = itemView.findViewById(R.id.fieldTwo)
        fieldThree = itemView.findViewById(R.id.fieldThree)
        fieldFive = itemView.findViewById(R.id.fieldFive)
        // Single selection uses the radio button and every other mode uses the checkbox from
        // another R class; both are held as CompoundButton.
        checkbox = itemView.findViewById(
            if (selectMode === SelectMode.Single)
                R.id.radio_button
            else
                com.galderel.R.id.checkbox
        )
        checkbox.showOrGone(selectMode !== SelectMode.None)
        cardColorIndicator = itemView.findViewById(R.id.cardColorIndicator)

        // The layout must be set on the stub before inflate. A ViewStub can be inflated only once,
        // so a second call on the same itemView with a layout id cannot reuse it.
        if (customViewLayoutId != null) {
            (itemView.findViewById<ViewStub>(R.id.fieldFour)).apply {
                layoutResource = customViewLayoutId
            }.inflate().also {
                fieldFour = it
                // INVISIBLE keeps the view's space in the row while it stays hidden until a caller
                // shows it.
                it.visibility = View.INVISIBLE
            }
        }
    }

    @WorkerThread
    override fun resolveFieldValue(path: String, dto: T): Any? {
        var cpResult = customPathResolver.resolveFieldValue(path, dto)
        return if (cpResult.isResolved) cpResult.result else dto.getFieldValue(path)
    }

    fun setIconOne(image: Drawable?) {
        setDrawable(iconOne, image)
    }

    fun setIconOne(iconResId: Int) {
        setIconResId(iconOne, iconResId)
    }

    fun setIconTwo(image: Drawable?) {
        setDrawable(iconTwo, image)
    }

    /**
     * Every setter also forces the view to VISIBLE, so a field hidden earlier shows again once it
     * is set.
     */
    private fun setDrawable(field: ImageView, image: Drawable?) {
        field.apply {
            setImageDrawable(image)
            visibility = View.VISIBLE
        }
    }

    private fun setIconResId(field: ImageView, @DrawableRes iconResId: Int) {
        field.apply {
            setImageResource(iconResId)
            visibility = View.VISIBLE
        }
    }

    private fun setText(field: TextView, text: Any?) {
        field.apply {
            // A null value clears the text; anything else is shown through toString, so 42 shows
            // as "42".
            setText(text?.toString())
            visibility = View.VISIBLE
        }
    }

    fun setTextForFieldOne(value: Any?) = setText(fieldOne, value)

    fun setTextForFieldTwo(value: Any?) = setText(fieldTwo, value)

    fun setTextForFieldThree(value: Any?) = setText(fieldThree, value)

    fun setTextForFieldFive(value: Any?) = setText(fieldFive, value)

    fun getViewForFieldFour(): View? = fieldFour

    fun setCardColorIndicator(@ColorInt color: Int) {
        cardColorIndicator.setBackgroundColor(color)
    }

    fun getCheckbox(): CompoundButton = checkbox

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    fun setVisibilityForFieldOne(visibility: Int) {
        fieldOne.setVisibility(visibility)
    }

    fun setVisibilityForFieldFive(visibility: Int) {
        fieldFive.setVisibility(visibility)
    }

    fun setVisibilityForIconTwo(visibility: Int) {
        iconTwo.setVisibility(visibility)
    }
}
