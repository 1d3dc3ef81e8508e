// Stand-ins for the img.ly SDK's settings constants (ly.img.android.pesdk.backend.model.constant),
// which are not in this tree.
package ly.img.android.pesdk.backend.model.constant

/**
 * How a settings value is restored when the user reverts a change.
 */
enum class RevertStrategy {
    NONE,
    PRIMITIVE
}

/**
 * When the editor writes its export.
 */
enum class OutputMode {
    EXPORT_ALWAYS
}

/**
 * How an overlay's colours are combined with the image below it.
 */
enum class BlendMode {
    NORMAL
}
