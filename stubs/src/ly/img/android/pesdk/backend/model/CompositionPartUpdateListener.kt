// Stand-in for the img.ly SDK's composition listener (ly.img.android.pesdk.backend.model), which is
// not in this tree.
package ly.img.android.pesdk.backend.model

interface CompositionPartUpdateListener {
    fun onCompositionPartTrimUpdated(part: CompositionPart)
}
