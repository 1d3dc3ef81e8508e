package com.galderel.android.utilities.appium

import android.view.View
import com.galderel.android.components.coroutines.DispatcherProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Base decorator for the classes that need to keep `state` as content description for AppiumTest.
 *
 * The content description is built using a JSON string with the data.
 */
abstract class ContentDescriptionDecorator<T: IAppiumAttributes>(protected val attributes: T,
                                                                 view: View,
                                                                 private val uiScope: CoroutineScope) {

    /**
     * serializeNulls keeps null fields in the JSON as explicit null keys, so a reader can tell
     * indeterminate from a missing field.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    /**
     * The weak reference keeps the decorator from holding the view alive. After cleanUp or garbage
     * collection, get() returns null and the write is skipped.
     */
    private val viewReference = WeakReference(view)

    /**
     * Encapsulates the [attributes] inside a json String and sets it as the content description of the view,
     * as long as the coroutine is still active.
     */
    protected fun decorate() {
        uiScope.launch {
            // Passing the runtime class serializes the subclass fields. The bound type T declares
            // none of its own.
            gson.toJson(attributes, attributes.javaClass).let { json ->
                if (isActive) {
                    // The description is written only while the launching coroutine is active, so
                    // a cancelled scope leaves the view unchanged.
                    viewReference.get()?.contentDescription = json
                }
            }
        }
    }

    /**
     * Releases the view, so that it is no longer decorated
     */
    fun cleanUp() = viewReference.clear()
}
