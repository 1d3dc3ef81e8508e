/*
 * Lays out text in upper case as sheared single rows. It also adds one decorative form row above
 * the text and one below. Each form row's shape is drawn pseudo-randomly from
 * TextDesignRowForm.FormType, and that generator is added to seedPool. Text rows and form rows all
 * take the same shearingAngle. Both constructors set a line spacing of 1/120 and a top inset of
 * 0.1, with no other insets.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignRotated: TextDesign {

  /**
   * Draws one FormType value for each get() call. layoutRows calls it twice for every layout.
   */
  private var pseudoRandomRowType = PseudoArrayRandom { TextDesignRowForm.FormType.values() }.alsoAddTo(seedPool)

  @Suppress("UNUSED")
  constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

  constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
    // Applied after the superclass constructor, so it replaces any spacing the superclass set.
    relativeLineSpacing = 1 / 120f
    relativeInsets.also {
      it.top = 0.1f
      it.left = 0f
      it.bottom = 0f
      it.right = 0f
    }
  }


  constructor(parcel: Parcel) : super(parcel) {
    relativeLineSpacing = 1 / 120f
    relativeInsets.also {
      it.top = 0.1f
      it.left = 0f
      it.bottom = 0f
      it.right = 0f
    }
  }

  override fun modifiedText(inputText: String): String {
    // The superclass changes the text first and the result is then upper-cased.
    return super.modifiedText(inputText).toUpperCase()
  }

  override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
    // Every line becomes a single row whatever its index, sheared by the shared angle.
    return TextDesignRowSingle(words, width, attributes).also {
      it.shearingAngle = shearingAngle
    }
  }

  override fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
    // The cast requires the superclass to return a mutable list, or it throws ClassCastException.
    // Rows are inserted into that same list.
    return (super.layoutRows(lines, width) as MutableList<TextDesignRow>).also {
      // The first draw goes to the top row and the second to the bottom row, so swapping these
      // lines changes which shape appears where.
      val type1 = pseudoRandomRowType.get()
      val type2 = pseudoRandomRowType.get()
      // Each form row is laid out before it is added. Index 0 puts it above the text rows, and the
      // plain add puts the second one below them.
      it.add(0, TextDesignRowForm(width, 30f, shearingAngle, type1).also { it.layout() })
      it.add(TextDesignRowForm(width, 30f, shearingAngle, type2).also { it.layout() })
    }
  }

  companion object {
    @JvmField
    val ID: String = "imgly_text_design_rotated"

    private val DEFAULT_FONT_IDENTIFIERS = listOf("imgly_font_outfit_bold")

    /**
     * Shared by the text rows and both form rows, so they all slant the same way.
     */
    const val shearingAngle = -0.1f

    @JvmField
    val CREATOR: Parcelable.Creator<TextDesignRotated> = object : Parcelable.Creator<TextDesignRotated> {
      override fun createFromParcel(source: Parcel): TextDesignRotated {
        // Goes through the parcel constructor, which sets the line spacing and insets again.
        return TextDesignRotated(source)
      }

      override fun newArray(size: Int): Array<TextDesignRotated?> {
        return arrayOfNulls(size)
      }
    }

  }
}
