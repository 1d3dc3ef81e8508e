// Stand-in for the img.ly serializer's marker annotation (ly.img.android.serializer._3.type), which
// is not in this tree: a type written to the JSON file as its string form.
package ly.img.android.serializer._3.type

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class WriteAsString
