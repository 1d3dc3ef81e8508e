/*
 * Applies the user's choices on the checklist-instance merge screen to the clone of the local
 * object. onFieldValueChanged reads the chosen value from the first bind argument. It then
 * switches on the row id that ChecklistInstanceMergeDescriptor assigned, writes the value into the
 * matching field, and marks that property's conflict fixed. Some fields count as fixed only when
 * the new value is non-empty. A content choice also sets the template to the one that belongs to
 * that content.
 */
package com.galderel.android.descriptor.checklist

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.extensions.StringExtensions
import com.sap.fsm.R

class ChecklistInstanceMergeDescriptorHandler(
    context: Context,
    listener: DescriptorDefaultHandler.OnRowActionHandlerListener, reflectObject: DataModificationError?
) : ConflictMergeDescriptorHandler(context, listener, reflectObject) {
    /**
     * Returns true when one of this screen's rows handled the change, or when shouldReload is set.
     * If there are no bind args, the first one has no values, or there is no clone, nothing is
     * written and only shouldReload is returned.
     */
    override fun onFieldValueChanged(
        @IdRes targetViewId: Int,
        data: Intent,
        userInfo: UserInfo,
        shouldReload: Boolean
    ): Boolean {
        val cloneCopyOfLocalObject: DTOChecklistInstance? =
            reflectObject.cloneCopyOfLocalObject as DTOChecklistInstance?
        val bindArgs: Array<ReflectArgs>? = getBindArgs(userInfo)
        var baseFlag = false
        if (bindArgs != null && (cloneCopyOfLocalObject != null)
            && bindArgs.isNotEmpty() && bindArgs[0].values.isNotEmpty()
        ) {
            // Unknown row ids go to the base handler, which decides the result for them.
            when (targetViewId) {
                R.id.checklistInstanceMergeContent -> {
                    baseFlag = true
                    onContentChanged(cloneCopyOfLocalObject, bindArgs)
                }

                R.id.checklistInstanceMergeResponsiblePerson -> {
                    baseFlag = true
                    onResponsiblePersonChanged(cloneCopyOfLocalObject, bindArgs)
                }

                R.id.checklistInstanceMergeLanguage -> {
                    baseFlag = true
                    onLanguageChanged(cloneCopyOfLocalObject, bindArgs)
                }

                R.id.checklistInstanceMergeMandatory -> {
                    baseFlag = true
                    onMandatoryChanged(cloneCopyOfLocalObject, bindArgs)
                }

                R.id.checklistInstanceMergeRemarks -> {
                    baseFlag = true
                    onRemarksChanged(cloneCopyOfLocalObject, bindArgs)
                }

                else -> baseFlag = super.onFieldValueChanged(
                    targetViewId,
                    data,
                    userInfo,
                    shouldReload
                )
            }
        }
        return baseFlag || shouldReload
    }

    private fun onMandatoryChanged(
        dto: DTOChecklistInstance,
        bindArgs: Array<ReflectArgs>
    ) {
        val value: Any? = bindArgs[0].values.get(0)
        // The mandatory conflict is marked fixed as soon as a value is written.
        dto.mandatory = value as Boolean
        onConflictFixed("mandatory")
    }

    private fun onResponsiblePersonChanged(
        dto: DTOChecklistInstance,
        bindArgs: Array<ReflectArgs>
    ) {
        // Choosing no person clears the field but leaves the conflict open; only a non-null person
        // resolves it.
        dto.responsiblePerson = bindArgs[0].values.get(0) as DTOPerson?
        if (dto.responsiblePerson != null) {
            onConflictFixed("responsiblePerson")
        }
    }

    private fun onRemarksChanged(
        dto: DTOChecklistInstance,
        bindArgs: Array<ReflectArgs>
    ) {
        // The description conflict is marked fixed even when the chosen value is null.
        dto.description = bindArgs[0].values.get(0) as String?
        onConflictFixed("description")
    }

    private fun onLanguageChanged(
        dto: DTOChecklistInstance,
        bindArgs: Array<ReflectArgs>
    ) {
        // An empty or null language is stored, but it does not resolve the conflict.
        dto.language = bindArgs[0].values.get(0) as String?
        if (StringExtensions.isNotNullOrEmpty(dto.language)) {
            onConflictFixed("language")
        }
    }

    private fun onContentChanged(
        dto: DTOChecklistInstance,
        bindArgs: Array<ReflectArgs>
    ) {
        val content: String? = bindArgs[0].values.get(0) as String?
        dto.content = content
        // The template follows the content's source. If the content matches the cloud, the cloud
        // template is used; if it matches the local copy, the local template is used; otherwise
        // the template becomes null. The cloud is checked first, so when both sides have the same
        // content, the cloud template wins.
        if (content == (reflectObject.cloudObject as DTOChecklistInstance).content) {
            dto.template = (reflectObject.cloudObject as DTOChecklistInstance).template
        } else if (content == (reflectObject.localObject as DTOChecklistInstance).content) {
            dto.template = (reflectObject.localObject as DTOChecklistInstance).template
        } else {
            dto.template = null
        }
        // Empty or null content is stored with its template, but the content conflict stays open.
        if (StringExtensions.isNotNullOrEmpty(dto.content)) {
            onConflictFixed("content")
        }
    }
}
