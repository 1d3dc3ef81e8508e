// Stand-ins for the img.ly SDK's event annotations (ly.img.android.pesdk.annotations), which are
// not in this tree. A state model method marked @OnEvent is called when one of the named events is
// dispatched to the state handler the model belongs to.
package ly.img.android.pesdk.annotations

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OnEvent(
    vararg val value: String,
    val doInitCall: Boolean = true,
    val triggerDelay: Long = 0,
    val ignoreReverts: Boolean = false
)

/**
 * Marks an object holding a model's event name constants.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ImglyEvents
