/*
 * Works out which creatable object options apply to a target and hands them to a callback.
 * loadCreatableOptions filters and sorts the options on the default dispatcher through
 * loadOptions. It then invokes the callback on the main dispatcher, inside a lazily created scope
 * that release passes to ScopeProvider.cancel.
 */
package com.galderel.android.modules

import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption
import com.galderel.android.entities.dto.DTOSyncObject
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreatableOptionsComponent<T : DTOSyncObject> {

    private val scope: CoroutineScope by lazy { ScopeProvider.newScope() }

    fun loadCreatableOptions(input: LoadingData<T>) {
        scope.launch(DispatcherProvider.main) {
            input.callback.invoke(withContext(DispatcherProvider.default) { loadOptions(input) })
        }
    }

    @WorkerThread
    @Synchronized
    internal fun loadOptions(input: LoadingData<T>): List<CreatableObjectOption> {
        val result = arrayListOf<CreatableObjectOption>()

        val targetDto = input.targetDto

        // A null target or a null option list yields an empty list. An option is kept only if the
        // target can create its class and canInvokeAction accepts its action name.
        targetDto
            ?.let { targetDto ->
                targetDto.creatableObjectClasses()?.forEach { creatableOption ->
                    if (targetDto.canCreateObjectOfClass(
                            creatableOption.targetDTOClass,
                            creatableOption.subUserInfo
                        ) && input.canInvokeAction(creatableOption.actionName)
                    ) {
                        result.add(creatableOption)
                    }
                }
            }

        // Collections.sort is stable, so options the comparator ranks equal keep their original
        // order.
        Collections.sort(result, input.comparator)

        return result
    }

    fun release() {
        ScopeProvider.cancel(scope)
    }

    data class LoadingData<T>(
        val targetDto: T?,
        val comparator: Comparator<CreatableObjectOption>,
        val canInvokeAction: (String?) -> Boolean,
        val callback: (List<CreatableObjectOption>) -> Unit
    )
}
