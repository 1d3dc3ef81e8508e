// Stand-in for the img.ly SDK's animator evaluator (ly.img.android.pesdk.utils.DoubleEvaluator),
// which is not in this tree: linear interpolation between two numbers, as a Double.
package ly.img.android.pesdk.utils

import android.animation.TypeEvaluator

class DoubleEvaluator : TypeEvaluator<Number> {
    override fun evaluate(fraction: Float, startValue: Number, endValue: Number): Double {
        val start = startValue.toDouble()
        return start + fraction * (endValue.toDouble() - start)
    }
}
