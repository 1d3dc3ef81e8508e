/*
 * Converts conflicting entity lists into ListMergerViewHolderDataProvider items that the conflict
 * list merger shows as title, description and, for some types, an icon. Most public functions hand
 * their list to getDisplayValues with a lambda that builds one anonymous provider per non-null
 * item. getInlineContainerDisplayValues chooses a generator from the container's clz and casts its
 * inline list to that element type. Sales opportunity stages are built by hand instead, because
 * each stage is paired by index with a conflicting stage to extend its description.
 */
@file:JvmName("ConflictMergeableDescriptorUtils")

package com.galderel.android.descriptor.conflict

import android.content.Context
import androidx.core.content.ContextCompat
import com.galderel.android.components.translation.Language
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.data.BusinessProcessStepAssignmentEmbedded
import com.galderel.android.entities.data.SalesOpportunityCompetitor
import com.galderel.android.entities.data.SalesOpportunityStage
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOBranch
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOGroup
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOReason
import com.galderel.android.entities.dto.inlines.PersistentString
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.modules.conflict.merger.list.ListMergerViewHolderDataProvider
import com.galderel.extensions.changeDigitFormat
import com.galderel.extensions.empty
import com.galderel.extensions.isGreaterThanZero
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R
import java.util.Locale

/**
 * Generate title, description and icon for [DTOPerson]
 */
fun getResponsibleMergeDisplayValues(responsibleList: ILazyLoadingDtoList<DTOPerson>?) =
    getDisplayValues(responsibleList?.list) { resp ->
        val statusRemark = resp.fetchPersonStatus()?.remarks

        // statusRemark is read once, when the provider is built, while the icon and title getters
        // are evaluated again on every access.
        object : ListMergerViewHolderDataProvider() {
            override fun getIcon(context: Context) = resp.resolveStatusIcon(context)
            override val title get() = IDescriptor.getMergeDisplayLabel(resp)
            override val description get() = statusRemark
        }
    }

/**
 * Generate title and icon for [DTOEquipment]
 */
fun getEquipmentMergeDisplayValues(equipments: List<DTOEquipment>?) =
    getDisplayValues(equipments) { equipment ->

        object : ListMergerViewHolderDataProvider() {
            // The drawable is resolved on each call, using whichever Context the view holder
            // passes and the resource id from equipment.getIconResId().
            override fun getIcon(context: Context) = ContextCompat.getDrawable(
                context, equipment.getIconResId()
            )

            override val title get() = IDescriptor.getMergeDisplayLabel(equipment)
            // Equipment rows have no secondary text, so the description is always the empty string
            // rather than null.
            override val description get() = String.empty()
        }
    }

/**
 * Generate title and description for [BusinessProcessStepAssignmentEmbedded]
 */
fun getBusinessProcessStepAssignmentEmbeddedDisplayValues(steps: ILazyLoadingDtoList<BusinessProcessStepAssignmentEmbedded>?) =
    getDisplayValues(steps?.list) { step ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = step.step.name
            // The label is translated on each read and only switches between the completed and
            // not-completed strings.
            override val description get() = Language.trans(
                if (step.isCompleted) R.string.ServiceAssignment_Completed
                else R.string.ServiceAssignment_NotCompleted
            )
        }
    }

/**
 * Generate title for [DTOBranch]
 */
fun getBranchDisplayValues(branches: ILazyLoadingDtoList<DTOBranch>?) =
    getDisplayValues(branches?.list) { branch ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = branch.name
        }
    }

/**
 * Generate title for [DTOGroup]
 */
fun getGroupsDisplayValues(groups: ILazyLoadingDtoList<DTOGroup>?) =
    getDisplayValues(groups?.list) { group ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = group.name
        }
    }

/**
 * Generate title and description for [DTOReason]
 */
fun getReasonDisplayValues(reasons: ILazyLoadingDtoList<DTOReason>?) =
    getDisplayValues(reasons?.list) { reason ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = reason.description
            // A present code is wrapped in brackets, so a code of "A12" is shown as "[ A12 ]". A
            // null or empty code falls back to the translated cannot-show-details text.
            override val description: String? get() {
                val reasonCode = reason.code
                return if (reasonCode.isNotNullOrEmpty()) "[ $reasonCode ]"
                else Language.trans(R.string.General_CannotShowDetailsOfObject_L)
            }
        }
    }

/**
 * Generate title and description for [SalesOpportunityStage], appending the
 * conflicting values of the stage at the same position in [conflictValues]
 */
fun getSalesOpportunityStageDisplayValues(
    salesOpportunityStages: ArrayList<SalesOpportunityStage>?,
    conflictValues: ArrayList<SalesOpportunityStage>?
): List<ListMergerViewHolderDataProvider> {
    // This result is returned even when salesOpportunityStages is null, so callers get an empty
    // list rather than null.
    val displayValues = mutableListOf<ListMergerViewHolderDataProvider>()
    salesOpportunityStages?.let { values ->
        val contentDescription = StringBuilder()

        // The loop runs over indices rather than elements so that the same index can look up the
        // matching entry in conflictValues. Null stages are skipped by the let below.
        values.indices.forEach { index ->

            values[index]?.let { inline ->
                val stage = inline.salesStage?.name
                // The amount and stage name are read once per stage; a stage without a salesStage
                // gets a null title.
                val amount = inline.weightedAmountDouble

                // One builder is shared by all iterations, so it must be cleared here or the
                // previous stage's text would leak into this one.
                contentDescription.clear()
                // The amount text is added only when the amount passes isGreaterThanZero. It is
                // formatted with 2 digits for the default locale, followed by a space and the
                // currency, or no currency when that is null.
                if (amount.isGreaterThanZero) {
                    contentDescription.append(amount.changeDigitFormat(2, Locale.getDefault()))
                        .append(" ")
                        .append(inline.weightedAmountCurrency.orEmpty())
                }

                // The size check keeps the index in range. If conflictValues is shorter than the
                // stage list, the extra stages get no conflict section.
                if (!conflictValues.isNullOrEmpty() && conflictValues.size > index) {
                    conflictValues[index]?.let { conflictInline ->

                        if (inline != conflictInline) {
                            // This runs only when the stages differ by equals. It appends a blank
                            // line, the translated conflicts label, a colon and a newline, then
                            // the text from getConflictDisplayValues for the conflicting stage.
                            contentDescription.append("\n\n")
                                .append(Language.trans(R.string.General_Conflicts_L))
                                .append(":\n")
                                .append(inline.getConflictDisplayValues(conflictInline))
                        }
                    }
                }

                // The text is copied into an immutable String here, so the provider keeps this
                // stage's description after the shared builder is cleared on the next iteration.
                val description = contentDescription.toString()
                displayValues.add(object : ListMergerViewHolderDataProvider() {
                    override val title get() = stage
                    override val description get() = description
                })
            }
        }
    }
    return displayValues
}

/**
 * Picks the display values generator matching the class of the inline container's items
 */
fun getInlineContainerDisplayValues(inlineContainer: InlineContainer?): List<ListMergerViewHolderDataProvider> =
    when {
        // A null container yields no rows, as does any clz not matched below.
        inlineContainer == null -> emptyList()

        // Dispatch compares the exact Class object, so a subclass of a listed type falls through
        // to the empty result.
        inlineContainer.clz == UdfValue::class.java -> {
            getUdfValueDisplayValues(inlineContainer.inline as ArrayList<UdfValue>)
        }

        inlineContainer.clz == SalesOpportunityCompetitor::class.java -> {
            getSalesOpportunityCompetitorDisplayValues(inlineContainer.inline as ArrayList<SalesOpportunityCompetitor>)
        }

        // Because the argument is an ArrayList, this calls the private overload, which builds the
        // same title and description as the public ILazyLoadingDtoList version.
        inlineContainer.clz == BusinessProcessStepAssignmentEmbedded::class.java -> {
            getBusinessProcessStepAssignmentEmbeddedDisplayValues(inlineContainer.inline as ArrayList<BusinessProcessStepAssignmentEmbedded>)
        }

        inlineContainer.clz == PersistentString::class.java -> {
            getPersistentStringDisplayValues(inlineContainer.inline as ArrayList<PersistentString>)
        }

        else -> emptyList()
    }

/**
 * Generate title and description for [UdfValue]
 */
private fun getUdfValueDisplayValues(udfValues: ArrayList<UdfValue>) =
    getDisplayValues(udfValues) { udfValue ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = IDescriptor.getDetailLabel(udfValue.udfMeta)
            override val description get() = udfValue.showContent
        }
    }

/**
 * Generate title and description for [SalesOpportunityCompetitor]
 */
private fun getSalesOpportunityCompetitorDisplayValues(competitors: ArrayList<SalesOpportunityCompetitor>) =
    getDisplayValues(competitors) { salesOpportunityCompetitor ->

        val competitor = salesOpportunityCompetitor.competitor

        object : ListMergerViewHolderDataProvider() {
            /**
             * A missing competitor produces an empty title instead of null.
             */
            override val title get() = competitor?.name.orEmpty()
            override val description get() = IDescriptor.getDetailLabel(competitor)
        }
    }

/**
 * Generate title and description for inlined [BusinessProcessStepAssignmentEmbedded]
 */
private fun getBusinessProcessStepAssignmentEmbeddedDisplayValues(steps: ArrayList<BusinessProcessStepAssignmentEmbedded>) =
    getDisplayValues(steps) { step ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = step.step.name
            override val description get() = Language.trans(
                if (step.isCompleted) R.string.ServiceAssignment_Completed
                else R.string.ServiceAssignment_NotCompleted
            )
        }
    }

/**
 * Generate title for [PersistentString]
 */
private fun getPersistentStringDisplayValues(persistentStrings: ArrayList<PersistentString>) =
    getDisplayValues(persistentStrings) { persistentString ->

        object : ListMergerViewHolderDataProvider() {
            override val title get() = persistentString.value
        }
    }

/**
 * This is the shared mapper for every generator except the stage one. A null list gives an empty
 * list, and null entries are dropped before dataCreator runs, so the lambda only ever receives
 * non-null items. For example, [a, null, b] yields two providers, in order.
 */
private fun <T : Any?> getDisplayValues(
    items: List<T?>?,
    dataCreator: (item: T) -> ListMergerViewHolderDataProvider
) = items?.mapNotNull { item -> item?.let { dataCreator(it) } } ?: emptyList()
