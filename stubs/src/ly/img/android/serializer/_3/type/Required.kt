// Stand-ins for the img.ly serializer's property annotations (ly.img.android.serializer._3.type),
// which are not in this tree. FileMapper reads them by reflection: a Required property gets no
// default entry, so it is always written; a NumberRange setter or field clamps the numbers read.
package ly.img.android.serializer._3.type

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Required

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class NumberRange(val from: Double, val to: Double)
