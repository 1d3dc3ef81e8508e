/*
 * Builds a text design on top of the sunshine layout that uses particle backgrounds and side deco
 * images. The brush, circle and triangle backgrounds and three deco image pairs are each picked by
 * a pseudo-random generator. Both generators are added to seedPool. Both constructors set every
 * relative inset to 0.3 after the superclass has set up the design. Decoration rows are switched
 * off and kept to the middle.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Size

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundBrush
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundCircle
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundTriangle

/**
 * Text design layout with particle backgrounds and side deco images.
 */
open class TextDesignParticles: TextDesignSunshine {

  /**
   * Candidate backgrounds. The background generator draws from this list, so its order and size
   * set what each draw can return.
   */
  internal val backgrounds: List<TextDesignParticlesBackground> = listOf(TextDesignParticlesBackgroundBrush(), TextDesignParticlesBackgroundCircle(), TextDesignParticlesBackgroundTriangle())

  private var background: TextDesignBackground? = null

  /**
   * The generator reads the list through a lambda, so the draw happens when get() is called.
   * Adding it to seedPool ties it to the pool's seeding.
   */
  private val pseudoRandomBackground = PseudoListRandom { backgrounds }.alsoAddTo(seedPool)

  // One of the three deco image pairs below.
  private val pseudoRandomDecoType = PseudoRangeRandom { 0..2 }.alsoAddTo(seedPool)

  @Suppress("UNUSED")
  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(parcel: Parcel) : super(parcel) {
    relativeInsets.also {
      it.top = 0.3f
      it.left = 0.3f
      it.bottom = 0.3f
      it.right = 0.3f
    }
  }

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
    relativeInsets.also {
      it.top = 0.3f
      it.left = 0.3f
      it.bottom = 0.3f
      it.right = 0.3f
    }
  }

  override fun setBackground(background: TextDesignBackground?) {
    this.background = background
  }

  /**
   * Returns the generator's current pick from backgrounds, not the value stored by setBackground.
   */
  override fun getBackground(): TextDesignBackground? {
    return pseudoRandomBackground.get()
  }

  @Size(2)
  override fun getRandomDecoratorImages() = when (pseudoRandomDecoType.get()) {
    0 -> arrayOf(
        ImageSource.create(R.drawable.imgly_text_design_particle_holder_01),
        ImageSource.create(R.drawable.imgly_text_design_particle_holder_02)
    )
    1 -> arrayOf(
        ImageSource.create(R.drawable.imgly_text_design_particle_holder_03),
        ImageSource.create(R.drawable.imgly_text_design_particle_holder_04)
    )
    2 -> arrayOf(
        ImageSource.create(R.drawable.imgly_text_design_particle_holder_05),
        ImageSource.create(R.drawable.imgly_text_design_particle_holder_06)
    )
    else -> throw RuntimeException("Random out of range")
  }

  override fun getDecorationsVisible(): Boolean {
    return false
  }

  override fun getDecorativeRowsInTheMiddleOnly(): Boolean {
    return true
  }

  companion object {

    @JvmField
    val ID: String = "imgly_text_design_particles"
    /**
     * Font identifiers handed to the main constructor by the no-argument constructor.
     */
    protected val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_permanent_marker",
        "imgly_font_cookie_regular",
        "imgly_font_cookie_regular",
        "imgly_font_montserrat_light")

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignParticles> = object : Parcelable.Creator<TextDesignParticles> {
      // Goes through the parcel constructor, so a restored object gets the same 0.3 insets as a
      // new one.
      override fun createFromParcel(source: Parcel): TextDesignParticles {
        return TextDesignParticles(source)
      }

      override fun newArray(size: Int): Array<TextDesignParticles?> {
        return arrayOfNulls(size)
      }
    }
  }
}
