package ly.img.android.pesdk.utils

import android.animation.ValueAnimator
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Animator for Numbers
 */
object NumberAnimator {

    /**
     * Create a [ValueAnimator] of the type of [onChange]'s [Number]
     *
     * @param values The values to animate, typed as [Number]
     * @param onChange A [Number] type safe listener of the animation
     * @return The [ValueAnimator] with an attached listener
     */
    inline fun <reified T : Number> of(crossinline onChange: (T) -> Unit, vararg values: Number): ValueAnimator {
        // Get the correct update function
        val updateFun = when (T::class) {
            // The type is chosen once when the animator is built, so each frame only casts and
            // rounds. Each frame's value is read as Double; rounding sends ties upward, so 2.5
            // becomes 3 and -2.5 becomes -2.
            Int::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToInt() as T) }
            Char::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToInt().toChar() as T) }
            Long::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToLong() as T) }
            // Rounds to Int first, then keeps only the low 16 bits, so 40000.0 arrives as -25536.
            Short::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToInt().toShort() as T) }
            Float::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).toFloat() as T) }
            Double::class -> { it: ValueAnimator -> onChange(it.animatedValue as Double as T) }
            else -> {
                // Any other Number type, such as Byte, fails here before an animator is created.
                throw UnsupportedOperationException()
            }
        }
        // animate
        return ValueAnimator.ofObject(DoubleEvaluator(), *values).apply {
            // The listener is attached before the animator is returned, so the first frame after
            // start already reaches onChange.
            addUpdateListener(updateFun)
        }
    }

    /**
     * Create a [ValueAnimator] of the type of [onChange]'s [Number]
     *
     * @param values The values to animate, typed as [Number]
     * @param onChange A [Number] type safe listener of the animation
     * @return The [ValueAnimator] with an attached listener
     */
    inline fun <reified T : Number> of(values: Array<Number>, crossinline onChange: (T) -> Unit): ValueAnimator {
        // Get the correct update function
        val updateFun = when (T::class) {
            // Same dispatch as the vararg overload; it takes the values as an array and onChange
            // last, so it can be passed as a trailing lambda.
            Int::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToInt() as T) }
            Char::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToInt().toChar() as T) }
            Long::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToLong() as T) }
            Short::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).roundToInt().toShort() as T) }
            Float::class -> { it: ValueAnimator -> onChange((it.animatedValue as Double).toFloat() as T) }
            Double::class -> { it: ValueAnimator -> onChange(it.animatedValue as Double as T) }
            else -> {
                throw UnsupportedOperationException()
            }
        }
        // animate
        return ValueAnimator.ofObject(DoubleEvaluator(), *values).apply {
            addUpdateListener(updateFun)
        }
    }
}
