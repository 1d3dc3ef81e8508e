/*
 * Builds an expandable, grouped summary of an offline report's bookings inside a vertical
 * RecyclerView. bind stores the report, creates a translation component for the report's language
 * and renders the view, then registers for translation-change events; those events rebuild the
 * view, and detaching unregisters it. Rendering asks one builder per section (expenses, materials,
 * efforts, mileages, checklists, feedbacks, service call); a section whose parameter flag is off
 * yields no group. Each builder runs its items through obtainHeaderRelatedData, so a sub-header
 * text appears only on the first item of each run sharing an activity or creation date. A fresh
 * adapter holds the resulting groups.
 */
package com.galderel.android.modules.act.workflow.views

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldeto.ChildClickListener
import com.meldeto.GroupData
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.components.translation.TranslationRepository
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.data.offlinereport.OfflineReportData
import com.galderel.android.entities.data.utils.getUdfValueList
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.util.DTOExpenseUtils
import com.galderel.android.entities.util.fetchTranslatedDescription
import com.galderel.android.entities.util.getDistanceDescription
import com.galderel.android.entities.util.showDetails
import com.galderel.android.entities.util.SyncMonetaryUtils
import com.galderel.android.event.TranslationsChangedEvent
import com.galderel.android.modules.checklistInstance.getChecklistName
import com.galderel.android.modules.expenseMaterials.expenselist.ExpenseListSummaryData
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.LocaleUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.nullIfEmpty
import com.sap.fsm.R

import org.greenrobot.eventbus.Subscribe

/**
 * A FrameLayout that inflates a layout holding one RecyclerView and fills it from an
 * OfflineReportData passed to bind; no content shows until bind runs.
 */
class OfflineReportContentView : FrameLayout {

    /**
     * Set up identically by all three constructors: linear vertical layout, with nested scrolling
     * turned off.
     */
    private val recyclerView: RecyclerView
    /**
     * Date pattern for creation-date sub-headers: full weekday name, then day/month/year,
     * formatted in the report language's locale.
     */
    private val subheaderDateFormat = "EEEE, dd/MM/yyyy"
    /**
     * Set only by bind; every group builder reads it, so rendering before bind would fail on the
     * uninitialised lateinit.
     */
    private lateinit var offlineReportBody: OfflineReportData
    /**
     * Built in bind from the report's own language, so labels follow the report rather than the
     * app; also used to filter translation-change events.
     */
    private lateinit var translationComponent: TranslationRepository
    /**
     * When true, sub-headers show item creation dates; when false, they show the subject of the
     * activity each item belongs to.
     */
    private var showCreationDateAsHeader = false

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_offline_report_content, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_offline_report_content, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_offline_report_content, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * The translation component is created before rendering because every builder translates
     * labels through it, and event registration comes last so onEvent cannot run against an unset
     * component.
     */
    fun bind(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean) {
        this.translationComponent = TranslationComponent.newInstance(offlineReportBody.parameters.language, context)
        this.offlineReportBody = offlineReportBody
        this.showCreationDateAsHeader = showCreationDateAsHeader
        notifyDataSetChanged()
        EventBusUtils.registerEventBus(this)
    }

    /**
     * Rebuilds every group from scratch and sets a new adapter; sections are added in a fixed
     * order, and a builder returning null leaves that section out entirely.
     */
    private fun notifyDataSetChanged() {
        val groupData: ArrayList<GroupData<OfflineReportParentData, out OfflineReportChildData<*>, OfflineReportFooterData?>> = arrayListOf()

        getExpensesGroup(offlineReportBody, showCreationDateAsHeader)?.also(groupData::add)
        getMaterialsGroup(offlineReportBody, showCreationDateAsHeader)?.also(groupData::add)
        getEffortsGroup(offlineReportBody, showCreationDateAsHeader)?.also(groupData::add)
        getMileagesGroup(offlineReportBody, showCreationDateAsHeader)?.also(groupData::add)
        getChecklistGroup(offlineReportBody, showCreationDateAsHeader)?.also(groupData::add)
        getFeedbacksGroup(offlineReportBody, showCreationDateAsHeader)?.also(groupData::add)
        getServiceCallGroup(offlineReportBody)?.also(groupData::add)

        // Tapping a child opens details only when the view sits in an Activity and the child's
        // realValue class is exactly one listed below; contains compares Class objects, so
        // subclasses do not match.
        recyclerView.adapter = OfflineReportContentAdapter(groupData, object : ChildClickListener<OfflineReportChildData<*>> {
            // set of dtos which should have onclick defined
            private val allowedObjectClasses = arrayListOf<Class<*>?>(DTOChecklistInstance::class.java, DTOActivityFeedback::class.java)

            override fun onChildClick(childData: OfflineReportChildData<*>) {
                (context as? Activity)?.let {
                    val data = childData.realValue
                    if (data != null && allowedObjectClasses.contains(data.javaClass)) {
                        (data as Persistent).showDetails(it)
                    }
                }
            }

        })
    }

    /**
     * Rebuilds only for events matching this view's translation component and language, so changes
     * for other languages leave the rendered text unchanged.
     */
    @Subscribe
    fun onEvent(translationsChangedEvent: TranslationsChangedEvent) {
        if (translationsChangedEvent.isSameTranslationComponentAndLanguage(translationComponent, translationComponent.language)) {
            notifyDataSetChanged()
        }
    }

    /**
     * Unregisters from the event bus registered in bind so a detached view stops receiving
     * translation events.
     */
    override fun onDetachedFromWindow() {
        EventBusUtils.unregisterEventBus(this)
        super.onDetachedFromWindow()
    }

    /**
     * Returns null when expenses are switched off. Otherwise, one child per expense; the price
     * text and the footer appear only when showExpensesPrice is set, though the summary totals are
     * gathered either way.
     */
    private fun getExpensesGroup(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean): GroupData<OfflineReportParentData, out OfflineReportChildData<DTOExpense>, OfflineReportFooterData?>? {
        return if (offlineReportBody.parameters.showExpenses) {
            val children = mutableListOf<OfflineReportChildData<DTOExpense>>()
            val summaryData = ExpenseListSummaryData()

            val showExpensesPrice = offlineReportBody.parameters.showExpensesPrice
            // Carries the previous activity and creation date from item to item; a new instance
            // per item starts with an empty header, so only the first item of a run gets header
            // text.
            var headerRelatedData = HeaderRelatedData()
            offlineReportBody.expenses?.forEach { dto ->
                // this is used for checking whether header was added,
                // not to add it again & also it can replace it if dto will contain a different parent object
                headerRelatedData = obtainHeaderRelatedData(
                        HeaderRelatedData(headerRelatedData.previousActivity, headerRelatedData.previousCreationDate, dto, showCreationDateAsHeader)
                )

                // Business partner label falls back to an empty string both when there is no
                // partner and when the descriptor gives no label.
                children.add(
                        OfflineReportChildData(
                                headerRelatedData.header,
                                dto.pickTypeDrawableID(),
                                if (dto.canBeChargeable()) R.drawable.chargeable_green else 0,
                                "",
                                DTOExpenseUtils.getExpenseTypeName(dto),
                                DTOExpenseUtils.getBusinessPartner(dto)?.let {
                                    IDescriptor.getDetailLabel(it) ?: ""
                                } ?: "",
                                "",
                                DTOExpenseUtils.getExpenseTypeCode(dto),
                                if (showExpensesPrice) "${DTOExpenseUtils.getAmountOrZero(dto)} ${DTOExpenseUtils.getExpenseCurrency(dto)}" else "",
                                getUdfValueList(dto), dto,
                                translationComponent.language
                        )
                )

                // Internal and external amounts are added per currency into the summary, which the
                // footer later lists row by row.
                val amount = SyncMonetaryUtils.getAmountOrZero(dto.internalAmount)
                val externalCost = SyncMonetaryUtils.getAmountOrZero(dto.externalAmount)
                val expensesCurrency = DTOExpenseUtils.getExpenseCurrency(dto)
                summaryData.addAmount(expensesCurrency, amount, externalCost)
            }

            // No footer for an empty expense list or when prices are hidden, even if totals were
            // gathered.
            val footer = if (showExpensesPrice && children.isNotEmpty()) getExpensesGroupFooter(summaryData) else null

            val parent = OfflineReportParentData(
                    R.drawable.expenses,
                    Language.trans(translationComponent, R.string.ServiceCallReport_AllExpenses) ?: "",
                    getPiecesDescription(children.size)
            )

            // The parent line shows the translated expense title and a piece count equal to the
            // number of children.
            GroupData(parent, children, footer)
        } else {
            null
        }
    }

    /**
     * Builds two column texts with matching rows, one row per currency in the summary: the left
     * shows "currency (count)" and the right shows "internal / external" totals with two decimals,
     * plus a caption line labelling the two figures.
     */
    private fun getExpensesGroupFooter(expensesSummaryData: ExpenseListSummaryData): OfflineReportFooterData {
        val currenciesDescriptionBuilder = SpannableStringBuilder()
        val totalPricesDescriptionBuilder = SpannableStringBuilder()

        // Both builders receive a newline together before every row but the first, which keeps
        // currency rows and amount rows aligned line for line.
        expensesSummaryData.totals.forEach { (currency, amount) ->
            if (currenciesDescriptionBuilder.isNotEmpty()) {
                currenciesDescriptionBuilder.append("\n")
                totalPricesDescriptionBuilder.append("\n")
            }

            // With two EUR expenses, this row reads "EUR (2)".
            val currencyDescription = "$currency (${amount.count})"
            currenciesDescriptionBuilder.append(currencyDescription)

            val internal = JavaUtils.changeDigitFormat(amount.internal, 2)
            val external = JavaUtils.changeDigitFormat(amount.external, 2)
            val amountDescription = "$internal / $external"
            // Colours green from the first place the external figure's text occurs in the row
            // through the end, so in "12.50 / 3.00" the "3.00" part is green.
            val amountSpanned = SpannableString(amountDescription).apply {
                setSpan(
                        ForegroundColorSpan(AndroidUtils.getColor(R.color.green, context)),
                        indexOf(external),
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            totalPricesDescriptionBuilder.append(amountSpanned)
        }

        // A missing translation becomes an empty label, so the caption can degrade to " / ".
        val internalLabel = JavaUtils.capitalizeFirstLetter(Language.trans(translationComponent, R.string.internal)) ?: ""
        val externalLabel = JavaUtils.capitalizeFirstLetter(Language.trans(translationComponent, R.string.external)) ?: ""

        val internalAndExternalLabel = "$internalLabel / $externalLabel"
        val internalAndExternalLabelSpanned = SpannableString(internalAndExternalLabel)
        // Colouring is skipped for a blank external label, so indexOf is never run on an empty
        // search text.
        if (!externalLabel.isBlank()) {
            internalAndExternalLabelSpanned.setSpan(
                    ForegroundColorSpan(AndroidUtils.getColor(R.color.green, context)),
                    internalAndExternalLabelSpanned.indexOf(externalLabel),
                    internalAndExternalLabelSpanned.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Only the first, fourth and seventh footer slots carry content; the rest stay empty.
        return OfflineReportFooterData(currenciesDescriptionBuilder.toString(), "", "", totalPricesDescriptionBuilder, "", "", internalAndExternalLabelSpanned)
    }

    /**
     * Returns null when materials are switched off; otherwise builds one child per material, or
     * one per serial number when the material has serial numbers, with no footer.
     */
    private fun getMaterialsGroup(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean): GroupData<OfflineReportParentData, out OfflineReportChildData<DTOMaterial>, OfflineReportFooterData?>? {
        return if (offlineReportBody.parameters.showMaterials) {
            val children = mutableListOf<OfflineReportChildData<DTOMaterial>>()
            var headerRelatedData = HeaderRelatedData()
            offlineReportBody.materials?.forEach { dto ->
                // this is used for checking whether header was added,
                // not to add it again & also it can replace it if dto will contain a different parent object
                headerRelatedData = obtainHeaderRelatedData(HeaderRelatedData(headerRelatedData.previousActivity, headerRelatedData.previousCreationDate, dto, showCreationDateAsHeader))
                // The quantity label and the formatted quantity with unit are the same for every
                // serial-number child of this material.
                val quantity = Language.trans(translationComponent, R.string.Material_Details_Quantitiy_L)
                val quantityWithUnitOfMeasure = "$quantity: ${MaterialBookingQuantityHandler.formatQuantityWithUnit(dto.quantity, dto.item, false)}"

                // A material without an item gets an empty description and an empty unit of
                // measure.
                val dtoData = dto.item
                val materialItemDescription = dtoData?.let { item ->
                    item.fetchTranslatedDescription(translationComponent)
                } ?: ""

                val unitOfMeasure = dtoData?.unitOfMeasure ?: ""

                val serialNumbers = dto.serialNumbers?.list
                // A null or empty serial list yields a single child with an empty serial field.
                if (serialNumbers.isNullOrEmpty()) {
                    children.add(
                            OfflineReportChildData(
                                    headerRelatedData.header,
                                    R.drawable.material,
                                    0,
                                    "",
                                    materialItemDescription,
                                    quantityWithUnitOfMeasure,
                                    "",
                                    "",
                                    unitOfMeasure,
                                    getUdfValueList(dto),
                                    dto,
                                    translationComponent.language
                            )
                    )
                } else {
                    // Each serial number becomes its own child, so the piece count counts serials:
                    // two bookings, one with three serials and one with none, give four pieces.
                    for (serialNumber in serialNumbers.indices) {
                        children.add(
                                OfflineReportChildData(
                                        headerRelatedData.header,
                                        R.drawable.material,
                                        0,
                                        serialNumbers[serialNumber]?.serialNumber ?: "",
                                        materialItemDescription,
                                        quantityWithUnitOfMeasure,
                                        "",
                                        "",
                                        unitOfMeasure,
                                        getUdfValueList(dto),
                                        dto,
                                        translationComponent.language
                                )
                        )
                    }
                }

            }

            // The piece count is taken from children.size after the serial-number expansion above.
            val parent = OfflineReportParentData(
                    R.drawable.material,
                    Language.trans(translationComponent, R.string.EntityPluralName_Material) ?: "",
                    getPiecesDescription(children.size)
            )

            GroupData(parent, children, null)
        } else {
            null
        }
    }

    /**
     * Returns null when time efforts are switched off; otherwise lists each effort and shows the
     * summed work time in the parent line.
     */
    private fun getEffortsGroup(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean): GroupData<OfflineReportParentData, out OfflineReportChildData<DTOTimeEffort>, OfflineReportFooterData?>? {
        return if (offlineReportBody.parameters.showTimeEfforts) {
            val children = mutableListOf<OfflineReportChildData<DTOTimeEffort>>()
            var sumTimes = 0L
            var headerRelatedData = HeaderRelatedData()
            offlineReportBody.efforts?.forEach { dto ->
                // this is used for checking whether header was added,
                // not to add it again & also it can replace it if dto will contain a different parent object
                headerRelatedData = obtainHeaderRelatedData(HeaderRelatedData(headerRelatedData.previousActivity, headerRelatedData.previousCreationDate, dto, showCreationDateAsHeader))

                // The work time is read once and used both for the child's duration text and for
                // the running total, so the two always agree.
                val fetchWorkTimes = dto.fetchWorkTime()
                children.add(
                        OfflineReportChildData(
                                headerRelatedData.header,
                                R.drawable.effort,
                                if (dto.canBeChargeable()) R.drawable.chargeable_green else 0,
                                "",
                                dto.fetchObjectListNameDes() ?: "",
                                dto.workTimeIntervalString,
                                "",
                                IDescriptor.getDetailLabel(dto.task) ?: "",
                                TimeUtil.toHHMMFromMillis(fetchWorkTimes, "%02dh %02d´"),
                                getUdfValueList(dto),
                                dto,
                                translationComponent.language
                        )
                )
                // sumTimes holds milliseconds; for example, efforts of 1 h 30 min and 45 min add
                // up to 8100000 ms, which the parent line formats as hours and minutes.
                sumTimes += fetchWorkTimes
            }

            val parent = OfflineReportParentData(
                    R.drawable.effort,
                    Language.trans(translationComponent, R.string.TimeRec_Effort_L) ?: "",
                    TimeUtil.toHHMMFromMillis(sumTimes)
            )

            GroupData(parent, children, null)
        } else {
            null
        }
    }

    /**
     * Returns null when mileages are switched off; otherwise one child per mileage showing
     * distance, source and destination.
     */
    private fun getMileagesGroup(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean): GroupData<OfflineReportParentData, out OfflineReportChildData<DTOMileage>, OfflineReportFooterData?>? {
        return if (offlineReportBody.parameters.showMileages) {
            val children = mutableListOf<OfflineReportChildData<DTOMileage>>()
            // When mileage times are hidden, travel durations are not summed and the parent's
            // summary text stays empty.
            val showMileageTimes = offlineReportBody.parameters.showMileageTimes
            var sumTravelTimes = 0L
            var headerRelatedData = HeaderRelatedData()
            offlineReportBody.mileages?.forEach { dto ->
                // this is used for checking whether header was added,
                // not to add it again & also it can replace it if dto will contain a different parent object
                headerRelatedData = obtainHeaderRelatedData(HeaderRelatedData(headerRelatedData.previousActivity, headerRelatedData.previousCreationDate, dto, showCreationDateAsHeader))

                children.add(
                        OfflineReportChildData(
                                headerRelatedData.header,
                                dto.pickTypeDrawableID(),
                                if (dto.canBeChargeable()) R.drawable.chargeable_green else 0,
                                "",
                                getDistanceDescription(dto.distance, dto.distanceUnit),
                                dto.source ?: "",
                                "",
                                "",
                                dto.destination ?: "",
                                getUdfValueList(dto),
                                dto,
                                translationComponent.language
                        )
                )

                if (showMileageTimes) {
                    // Each mileage's travel duration in milliseconds is added to the group total
                    // that the parent line formats.
                    sumTravelTimes += dto.fetchTravelDurationInMs()
                }
            }

            // Unlike the other counted groups, the mileage parent shows a travel-time total, or
            // nothing when times are hidden, instead of a piece count.
            val parent = OfflineReportParentData(
                    R.drawable.mileage,
                    Language.trans(translationComponent, R.string.Mileage_L) ?: "",
                    if (showMileageTimes) TimeUtil.toHHMMFromMillis(sumTravelTimes) else ""
            )

            GroupData(parent, children, null)
        } else {
            null
        }
    }

    /**
     * Returns null when checklists are switched off; otherwise one child per checklist instance,
     * opened by the click listener because its class is on the allowed list.
     */
    private fun getChecklistGroup(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean): GroupData<OfflineReportParentData, out OfflineReportChildData<DTOChecklistInstance>, OfflineReportFooterData?>? {
        return if (offlineReportBody.parameters.showChecklists) {
            val children = mutableListOf<OfflineReportChildData<DTOChecklistInstance>>()
            var headerRelatedData = HeaderRelatedData()
            offlineReportBody.checklists?.forEach { dto ->
                // this is used for checking whether header was added,
                // not to add it again & also it can replace it if dto will contain a different parent object
                headerRelatedData = obtainHeaderRelatedData(HeaderRelatedData(headerRelatedData.previousActivity, headerRelatedData.previousCreationDate, dto, showCreationDateAsHeader))

                // A checklist without a template still yields a two-line text made of an empty
                // description and an empty tag around the newline.
                val template = dto.template
                children.add(
                        OfflineReportChildData(
                                headerRelatedData.header,
                                R.drawable.checklists,
                                0,
                                "",
                                dto.getChecklistName(),
                                "${template?.description ?: ""}\n${template?.tag ?: ""}",
                                "",
                                "",
                                dto.version.toString(),
                                getUdfValueList(dto),
                                dto,
                                translationComponent.language
                        )
                )
            }

            // The parent line shows the translated checklist title and a piece count.
            val parent = OfflineReportParentData(
                    R.drawable.checklists,
                    Language.trans(translationComponent, R.string.Checklist_List_Title_L) ?: "",
                    getPiecesDescription(children.size)
            )

            GroupData(parent, children, null)
        } else {
            null
        }
    }

    /**
     * Returns null when activity feedbacks are switched off; otherwise one child per feedback,
     * clickable through the listener's allowed list.
     */
    private fun getFeedbacksGroup(offlineReportBody: OfflineReportData, showCreationDateAsHeader: Boolean): GroupData<OfflineReportParentData, out OfflineReportChildData<DTOActivityFeedback>, OfflineReportFooterData?>? {
        return if (offlineReportBody.parameters.showActivityFeedbacks) {
            val children = mutableListOf<OfflineReportChildData<DTOActivityFeedback>>()
            var headerRelatedData = HeaderRelatedData()
            offlineReportBody.feedbacks?.forEach { dto ->
                // this is used for checking whether header was added,
                // not to add it again & also it can replace it if dto will contain a different parent object
                headerRelatedData = obtainHeaderRelatedData(HeaderRelatedData(headerRelatedData.previousActivity, headerRelatedData.previousCreationDate, dto, showCreationDateAsHeader))

                // External text wins unless it is null or empty, in which case the internal
                // remarks are used, then an empty string.
                val description = dto.externalText?.nullIfEmpty() ?: dto.internalRemarks ?: ""
                children.add(
                        OfflineReportChildData(
                                headerRelatedData.header,
                                R.drawable.activity_feedback,
                                0,
                                "",
                                dto.composedCode ?: "",
                                description,
                                "",
                                "",
                                "",
                                getUdfValueList(dto),
                                dto,
                                translationComponent.language
                        )
                )
            }

            // The parent shows the bare child count as a number rather than the translated pieces
            // text used by other groups.
            val parent = OfflineReportParentData(
                    R.drawable.activity_feedback,
                    Language.trans(translationComponent, R.string.EntityPluralName_ActivityFeedback) ?: "",
                    children.size.toString()
            )

            GroupData(parent, children, null)
        } else {
            null
        }
    }

    /**
     * Returns null when the service call section is switched off; otherwise the group is returned
     * even with no children, for example when the service call or its remarks are null.
     */
    private fun getServiceCallGroup(offlineReportBody: OfflineReportData): GroupData<OfflineReportParentData, out OfflineReportChildData<String>, OfflineReportFooterData?>? {
        if (offlineReportBody.parameters.showServiceCall) {
            val children = mutableListOf<OfflineReportChildData<String>>()

            // At most one child: the remarks text, both displayed and kept as the child's value,
            // under a translated "Notes" header instead of an activity or date header.
            offlineReportBody.serviceCall?.remarks?.also {
                children.add(
                        OfflineReportChildData(
                                Language.trans(translationComponent, R.string.Notes_L) ?: "",
                                0,
                                0,
                                "",
                                it,
                                "",
                                "",
                                "",
                                "",
                                emptyList(),
                                it,
                                translationComponent.language,
                                OfflineReportChildProperties(Int.MAX_VALUE)
                        )
                )
            }

            // The service-call parent has an empty summary text, since there is nothing to count
            // or total.
            return GroupData(
                    OfflineReportParentData(
                            R.drawable.service_calls,
                            Language.trans(translationComponent, R.string.ServiceCallReport_ServiceCall) ?: "",
                            ""
                    ),
                    children,
                    null
            )
        } else {
            return null
        }
    }

    /**
     * Works only after bind has set an adapter; before that, the safe cast yields null and nothing
     * happens.
     */
    fun expandAll() {
        (recyclerView.adapter as? OfflineReportContentAdapter)?.expandAll()
    }

    /**
     * The singular string is used for exactly one piece; zero and every other count use the plural
     * string, and the count is passed as the format argument.
     */
    private fun getPiecesDescription(noOfPieces: Int): String {
        return Language.trans(translationComponent, if (noOfPieces == 1) R.string.one_piece else R.string.no_of_pieces, noOfPieces) ?: ""
    }

    /**
     * Per-item state for sub-headers: the previous activity and creation date carried over from
     * the prior item, the current item, the header mode, and the header text the current item
     * should show.
     */
    private class HeaderRelatedData(var previousActivity: DTOActivity? = null, var previousCreationDate: Long? = null, var dto: DTOSyncObject? = null, var showCreationDateAsHeader: Boolean = false) {
        /**
         * Stays empty unless obtainHeaderRelatedData finds that the activity or date changed at
         * this item.
         */
        var header = ""
    }

    /**
     * Compares the current item with the previous activity or date, records the new one and sets
     * header text on a change; it mutates the object passed in and returns that same object.
     */
    private fun obtainHeaderRelatedData(headerRelatedData: HeaderRelatedData): HeaderRelatedData {
        val dto = headerRelatedData.dto
        // With no item to inspect, the state is returned unchanged with an empty header.
        if (dto != null) {
            if (headerRelatedData.showCreationDateAsHeader) {
                // Items are grouped by the value TimeUtil.trimTime returns for their creation
                // time, so two items giving the same value share one header.
                val currentCreationDate = TimeUtil.trimTime(dto.createDateTime)
                // The first item always gets a header because the previous date starts as null.
                if (headerRelatedData.previousCreationDate == null || headerRelatedData.previousCreationDate != currentCreationDate) {
                    headerRelatedData.previousCreationDate = currentCreationDate
                    headerRelatedData.header = TimeUtil.format(
                            subheaderDateFormat,
                            currentCreationDate,
                            LocaleUtils.getLocaleFromLanguageTag(translationComponent.language)
                    )
                }
            } else {
                // The header activity is the item's related object, but only when that object is a
                // DTOActivity; otherwise it is treated as null.
                val currentHeader = dto.fetchObject()?.relatedObject as? DTOActivity
                // Missing activities and guids compare as empty strings, so a leading run of items
                // with no activity gets no header, and a following item with an activity does; for
                // items with activities A, A, B, headers are set on the first and third.
                if (headerRelatedData.previousActivity?.realGuid() ?: "" != currentHeader?.realGuid() ?: "") {
                    headerRelatedData.previousActivity = currentHeader
                    headerRelatedData.header = currentHeader?.subject ?: ""
                }
            }
        }

        // The caller keeps this returned object so the next item compares against the updated
        // previous activity or date.
        return headerRelatedData
    }
}
