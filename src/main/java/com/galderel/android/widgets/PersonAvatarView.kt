/*
 * Round avatar showing a person's initials on a filled placeholder circle, a dummy image when
 * there are no initials, and the person's thumbnail attachment loaded into the image view when one
 * exists. The constructor inflates the layout, sets the circle background and optionally reads a
 * text size from XML attributes. setPerson can be called repeatedly, and detaching from the window
 * calls cancel on the loader.
 */
package com.galderel.android.widgets

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.attachment.AttachmentImageLoader
import com.sap.components.display.ImageLoadingData
import com.sap.fsm.R

class PersonAvatarView : FrameLayout {

    /**
     * One loader per view, so cancel only affects this avatar's loads.
     */
    private val loader = AttachmentImageLoader()

    private var imageView: ImageView
    private var initialsView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.person_avatar_view, this, true)
        imageView = findViewById(R.id.image)
        initialsView = findViewById(R.id.initials)

        initialsView.background = CircleDrawable(
            Paint.Style.FILL,
            ContextCompat.getColor(context, R.color.persons_avatar_placeholder),
            ContextCompat.getColor(context, R.color.persons_avatar_placeholder),
            0f
        )

        attrs?.let {
            val styledAttrs = context.theme.obtainStyledAttributes(
                it, com.galderel.coresuitemobile.R.styleable.PersonAvatarView, 0, 0
            )

            try {
                // Falls back to the text_size_medium_default dimension when the attribute is not
                // set.
                val textSize = styledAttrs.getDimensionPixelSize(
                    0,
                    resources.getDimensionPixelSize(R.dimen.text_size_medium_default)
                ).toFloat()
                initialsView.setTextSize(COMPLEX_UNIT_PX, textSize)
            } finally {
                // Runs in finally so the TypedArray is recycled even if reading the dimension
                // throws.
                styledAttrs.recycle()
            }
        }
    }

    fun setPerson(person: DTOPerson?) {
        val photoAttachmentId = person?.personThumbnail
        val initials = DTOPersonUtils.getPersonsInitials(person)

        if(initials.isNotEmpty()) {
            initialsView.text = initials
            // Clears any previous image so a former person's picture does not stay while the new
            // thumbnail loads.
            imageView.setImageResource(0)
        } else {
            imageView.setImageResource(R.drawable.dummy_avatar)
        }

        // Loading starts whenever a thumbnail id exists, whichever of initials or dummy image was
        // set above.
        photoAttachmentId?.let {
            loader.load(imageView, it, ImageLoadingData.create(true, 0))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loader.cancel()
    }
}
