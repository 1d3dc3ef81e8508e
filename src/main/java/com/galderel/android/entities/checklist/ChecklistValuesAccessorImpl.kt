/*
 * Backs a single checklist instance with shared mutable maps: template elements by absolute id,
 * entered values by absolute id plus suffix, and relative ids to absolute ids. It also keeps the
 * links between object pickers. Elements read values, translations and references through it and
 * write values back via updateValueToInstance, which notifies the one registered observer.
 * Calculations pass through parseCalculation in order: cyclic check, table-reference rewrite,
 * substitution of source values, then evaluation, with failures returned as "@error" strings
 * rather than thrown. Series operations rekey both the element map and the value map, and linked
 * object pickers propagate changes and clears along elementsRelationMap.
 */
package com.galderel.android.entities.checklist

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.checklist.table.CalculationTableReferencesReplacer
import com.galderel.android.entities.checklist.table.TableChecklistElement
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.checklistConditions.InvalidExpressionException
import com.galderel.android.modules.checklistConditions.VisibilityConditionCalculator
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.extensions.TAG
import com.galderel.extensions.evaluate
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.toLowerCase
import com.sap.checklists.model.ChecklistVariable
import com.sap.components.treenode.TreeNode
import com.sap.components.treenode.addNode
import com.sap.components.treenode.getCyclicReferenceElementList
import com.sap.exp4j.CalculatorTool
import utilities.Trace
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Opening tokens for variable and reference placeholders in template default values, plus the
 * bracket that closes both. The companion object repeats the two prefixes for
 * translateFromTemplate.
 */
const val CLOUD_VAR_OPEN_PREFIX = "@var("
const val CLOUD_REF_OPEN_PREFIX = "@ref("
const val CLOUD_REF_OR_VAR_CLOSE_SUFFIX = ")"

/**
 * Every map and list passed in is stored by reference. The series, value and element methods below
 * change the mutable maps in place, so the caller sees those changes.
 */
class ChecklistValuesAccessorImpl(
    private var idToTemplateTranslationsMap: Map<String, String>,
    private var idToElementsMap: MutableMap<String, AbstractChecklistElement>,
    private var idToInstanceValuesMap: MutableMap<String, ChecklistInstanceValue>,
    private var relativeIdToAbsoluteIdsMap: MutableMap<String, MutableList<String>>,
    private var chapters: List<ChecklistChapter>,
    private var variables: List<ChecklistVariable<DTOSyncObject>>,
    private var currentTranslationComponent: TranslationComponent?,
    private var checklistInstance: DTOChecklistInstance,
    private var evaluator: IJavaScriptEvaluator
) : ChecklistValuesAccessor, ChecklistDataSourceProvider {

    /**
     * Maps a subject element's relative id to the relative id it is linked to. Each subject has
     * one link; a second addElementsRelation call for the same subject replaces the first.
     * Insertion order decides which subject getRelatedLinkedPickerElement finds first.
     */
    private val elementsRelationMap: LinkedHashMap<String, String> = LinkedHashMap(0)

    /**
     * Both replacers get this accessor as their data source. The one built with true serves the
     * public replaceTableReferences, and the one built with false serves parseCalculation.
     */
    private val jsValidTableReferencesReplacer: CalculationTableReferencesReplacer
    private val tableReferencesReplacer: CalculationTableReferencesReplacer

    private var checklistDataObserver: ChecklistDataObserver? = null

    /**
     * Relative ids of calculations found in a reference cycle when the accessor was built. Later
     * changes to idToElementsMap do not update this list.
     */
    private var cyclicElementList = listOf<String>()

    private val exceptionMapping: CalculatorTool.ExceptionMapping

    /**
     * Runs once per instance. It builds both replacers, then computes cyclicElementList from the
     * calculation graph of the map as it stands now.
     */
    init {
        jsValidTableReferencesReplacer = CalculationTableReferencesReplacer(this, true)
        tableReferencesReplacer = CalculationTableReferencesReplacer(this, false)

        val calculationElementList = getAllCalculationElementList(idToElementsMap)
        // The graph gets an edge from every referenced id to each calculation that uses it. The
        // cycle check is then asked about the relative ids of all calculations that have one.
        cyclicElementList = (createCalculationElementNode(calculationElementList)).getCyclicReferenceElementList(calculationElementList.mapNotNull { it.relativeElementId })

        exceptionMapping = object : CalculatorTool.ExceptionMapping {
            override fun onDefault(): String {
                return "@error|compute"
            }

            override fun onDivisionByZero(): String {
                return "@error|zero"
            }
        }
    }

    /**
     * Builds the dependency graph under one root node keyed "TopLevel". For a calculation c with
     * relatedElementIds [a, b], it calls addNode twice, placing a node for c under a and another
     * under b. A calculation without a relative id adds nothing.
     */
    private fun createCalculationElementNode(calculationElementList: List<CalculationChecklistElement>): TreeNode<String> {
        val mainNode = TreeNode(MAIN_NODE_KEY)

        calculationElementList.forEach {
            val calElementId = it.relativeElementId
            val relatedElementList = it.relatedElementIds
            relatedElementList.forEach { relatedElementId ->
                if (calElementId != null) {
                    mainNode.addNode(relatedElementId, TreeNode(calElementId))
                }
            }
        }

        return mainNode
    }

    /**
     * Collects calculation elements from two places: those registered directly in idToElementsMap,
     * and those used as keys of the tableContent of each table element there. Only one level of
     * tables is searched. The two lists are concatenated with the top-level calculations first.
     */
    private fun getAllCalculationElementList(idToElementsMap: Map<String, AbstractChecklistElement>): List<CalculationChecklistElement> {
        val calculation = idToElementsMap.values
            .mapNotNull {
                if (it is CalculationChecklistElement) {
                    it
                } else {
                    null
                }
            }

        val calculationDynamicTable = idToElementsMap.values
            .mapNotNull {
                if (it is TableChecklistElement) {
                    it
                } else {
                    null
                }
            }
            .flatMap {
                it.tableContent.keys
            }
            .mapNotNull {
                if (it is CalculationChecklistElement) {
                    it
                } else {
                    null
                }
            }

        return calculation + calculationDynamicTable
    }

    /**
     * The replacer takes the row index before the series id, the reverse of this method's
     * parameters. Returns the rewritten expression, which can be null.
     */
    override fun replaceTableReferences(
        expression: String?,
        callerSeriesAbsoluteId: String,
        currentElementRowIndex: Int
    ): String? {
        val result = jsValidTableReferencesReplacer.replaceTableReferences(
            expression,
            currentElementRowIndex,
            callerSeriesAbsoluteId
        )

        return result.resultExpression
    }

    override fun setDataChangedObserver(observer: ChecklistDataObserver) {
        checklistDataObserver = observer
    }

    override fun getIdToElementsMap(): Map<String, AbstractChecklistElement> {
        return idToElementsMap
    }

    override fun getChapters(): List<ChecklistChapter> {
        return chapters
    }

    override fun translateFromTemplate(key: String?): String? {
        return idToTemplateTranslationsMap[key]
    }

    override fun translateFromTemplate(
        absoluteId: String?,
        absoluteSeriesId: String?,
        suffix: String?,
        defaultValue: String?
    ): String? {
        return if (defaultValue != null) {
            if (LOCALIZED_VALUE.equals(defaultValue, ignoreCase = true)) {
                val conformingKey = absoluteId + suffix
                var translation = idToTemplateTranslationsMap[conformingKey]
                if (!JavaUtils.isNullOrEmptyString(translation)) {
                    // Placeholders are parsed only in a non-empty translation; a missing or empty
                    // one is returned as found.
                    translation = parseRealValue(absoluteSeriesId, translation!!)
                }

                return translation
            } else if (defaultValue.startsWith(REFERENCE_VALUE_LITERAL)) {
                parseReferenceValue(defaultValue)
            } else if (defaultValue.startsWith(VARIABLE_KEYWORD)) {
                // Strips the prefix and the last closing bracket, so "@var(sc.code)" becomes
                // "sc.code".
                val value = defaultValue.substringAfter(VARIABLE_KEYWORD).substringBeforeLast(")")
                getValueFromVariables(value)
            } else {
                defaultValue
            }
        } else null
    }

    /**
     * Finds the first variable whose realObject is set and whose name, followed by a dot, starts
     * the path, then asks that object for the full path with the name included. Given "sc.code",
     * variable "sc" matches but "s" does not. A variable with the right name but no object is
     * skipped, and the search goes on. A DTOSyncObject result is replaced by its realGuid. Because
     * the type test also accepts null, a null field gives null rather than the text "null". With
     * no match the result is null.
     */
    private fun getValueFromVariables(defaultValue: String): String? {
        var result: String? = null
        for (variable: ChecklistVariable<DTOSyncObject> in variables) {
            if (defaultValue.startsWith("${variable.name}.")) {
                if (variable.realObject != null) {
                    val value = variable.realObject!!.getFieldValue(defaultValue)
                    result = if (value is DTOSyncObject?) (value?.realGuid()) else value.toString()
                    break
                }
            }
        }

        return result
    }

    @Synchronized
    private fun parseReferenceValue(defaultValue: String): String? {
        // Cuts off the five characters of "@ref(" and everything from the last ")", so
        // "@ref(serviceCall.code)" gives chunks ["serviceCall", "code"]. The first chunk names the
        // object to read and is compared, ignoring case, with DtoObjectType names. The second
        // chunk is the reference passed to fetchReference.
        var referenceKey = defaultValue.substring(5, defaultValue.lastIndexOf(")"))
        val chunks = (referenceKey.split("\\.".toRegex()).dropLastWhile { it.isEmpty() })
        referenceKey = chunks[0]
        var value: String? = null
        if (DtoObjectType.BUSINESSPARTNER.name.equals(checklistInstance.objectType, ignoreCase = true)) {
            if (DtoObjectType.BUSINESSPARTNER.name.equals(referenceKey, ignoreCase = true)) {
                val businessPartner = checklistInstance.fetchObject()!!.relatedObject as DTOBusinessPartner
                // The value read here is discarded: the property is read only for its getter's
                // effect before fetchReference runs. The same pattern recurs in the branches
                // below.
                businessPartner.dtoAvailable
                value = businessPartner.fetchReference(chunks[1])
            }
        } else if (DtoObjectType.EQUIPMENT.name.equals(checklistInstance.objectType, ignoreCase = true)) {
            val dtoEquipment = checklistInstance.fetchObject()!!.relatedObject as DTOEquipment
            if (DtoObjectType.BUSINESSPARTNER.name.equals(referenceKey, ignoreCase = true)) {
                if (dtoEquipment.businessPartner != null) {
                    dtoEquipment.businessPartner!!.dtoAvailable
                    value = dtoEquipment.businessPartner!!.fetchReference(chunks[1])
                }
            } else if (DtoObjectType.EQUIPMENT.name.equals(referenceKey, ignoreCase = true)) {
                dtoEquipment.dtoAvailable
                value = dtoEquipment.fetchReference(chunks[1])
            }
        } else if (DtoObjectType.SERVICECALL.name.equals(checklistInstance.objectType, ignoreCase = true)) {
            val serviceCall = checklistInstance.fetchObject()!!.relatedObject as DTOServiceCall
            if (DtoObjectType.SERVICECALL.name.equals(referenceKey, ignoreCase = true)) {
                serviceCall.dtoAvailable
                value = serviceCall.fetchReference(chunks[1])
            } else if (DtoObjectType.BUSINESSPARTNER.name.equals(referenceKey, ignoreCase = true)) {
                if (serviceCall.businessPartner != null) {
                    serviceCall.businessPartner!!.dtoAvailable
                    value = serviceCall.businessPartner!!.fetchReference(chunks[1])
                }
            } else if (DtoObjectType.EQUIPMENT.name.equals(referenceKey, ignoreCase = true)) {
                var allReferenceNumber: String? = null
                val dtoEquipmentList = serviceCall.equipments
                // Joins the references of every piece of equipment on the service call. Each
                // non-empty reference goes through appendOrSetIfEmpty, and a "; " separator
                // follows it unless it sits at the last list index. Empty references add nothing,
                // not even a separator.
                dtoEquipmentList?.let { equipmentList ->
                    for (i in 0 until equipmentList.list.size) {
                        val dtoEquipment = equipmentList.get(i)
                        val referenceNumber = dtoEquipment.fetchReference(chunks[1])
                        if (
                            JavaUtils.isNotNullNorEmptyString(referenceNumber)
                        ) {
                            allReferenceNumber =
                                JavaUtils.appendOrSetIfEmpty(allReferenceNumber, referenceNumber)
                            if (i != equipmentList.list.size - 1) {
                                allReferenceNumber += SEMICOLON + SPACE
                            }
                        }
                    }
                }

                if (!JavaUtils.isNullOrEmptyString(allReferenceNumber)) {
                    value = allReferenceNumber
                }
            }
        } else if (DtoObjectType.ACTIVITY.name.equals(checklistInstance.objectType, ignoreCase = true)) {
            val dtoActivity = checklistInstance.fetchObject()!!.relatedObject as DTOActivity
            dtoActivity.dtoAvailable
            // The activity's parent object. The service call branch, and the branches for keys
            // containing "opportunity", "order" or "quotation" (a case-sensitive contains), read
            // from its related object. The equipment branch needs it as well.
            val activityParent = dtoActivity.fetchObject()

            if (DtoObjectType.ACTIVITY.name.equals(referenceKey, ignoreCase = true)) {
                value = dtoActivity.fetchReference(chunks[1])
            } else if (activityParent != null && JavaUtils.isNotNullNorEmptyString(
                    referenceKey
                ) && (DtoObjectType.SERVICECALL.name.equals(referenceKey, ignoreCase = true) || referenceKey.contains(
                    OPPORTUNITY_KEY
                ) || referenceKey.contains(ORDER_KEY) || referenceKey.contains(
                    QUOTATION_KEY
                ))
            ) {
                activityParent.relatedObject.dtoAvailable
                value = activityParent.relatedObject.fetchReference(chunks[1])
            } else if (DtoObjectType.BUSINESSPARTNER.name.equals(referenceKey, ignoreCase = true)) {
                if (dtoActivity.businessPartner != null) {
                    dtoActivity.businessPartner!!.dtoAvailable
                    value = dtoActivity.businessPartner!!.fetchReference(chunks[1])
                }
            } else if (activityParent != null && DtoObjectType.EQUIPMENT.name.equals(
                    referenceKey,
                    ignoreCase = true
                )
            ) {
                // A parent equipment gives its own reference. A parent service call gives the
                // joined references of its equipment list, built as in the service call branch
                // above.
                val relatedObject: DTOSyncObject = activityParent.relatedObject
                if (relatedObject is DTOEquipment) {
                    value = relatedObject.fetchReference(chunks[1])
                } else if (relatedObject is DTOServiceCall) {
                    var allReferenceNumber: String? = null
                    val dtoEquipmentList = relatedObject.equipments
                    if (dtoEquipmentList != null) {
                        for (i in 0 until dtoEquipmentList.list.size) {
                            val dtoEquipment = dtoEquipmentList.get(i) as DTOEquipment?
                            val referenceNumber = dtoEquipment?.fetchReference(chunks[1])
                            if (
                                JavaUtils.isNotNullNorEmptyString(referenceNumber)
                            ) {
                                allReferenceNumber =
                                    JavaUtils.appendOrSetIfEmpty(
                                        allReferenceNumber,
                                        referenceNumber
                                    )
                                if (i != dtoEquipmentList.list.size - 1) {
                                    allReferenceNumber += SEMICOLON + SPACE
                                }
                            }
                        }
                        checklistInstance.bindReleatedObject()
                        if (!JavaUtils.isNullOrEmptyString(allReferenceNumber)) {
                            value = allReferenceNumber
                        }
                    }
                }
            }
        } else if (DtoObjectType.SALESORDER.name.equals(checklistInstance.objectType, ignoreCase = true)
            || DtoObjectType.SALESQUOTATION.name.equals(checklistInstance.objectType, ignoreCase = true)
            || DtoObjectType.SALESOPPORTUNITY.name.equals(checklistInstance.objectType, ignoreCase = true)) {
            // Sales orders, quotations and opportunities share this one path.
            val relatedDto: DTOSyncObject = checklistInstance.fetchObject()!!.relatedObject
            relatedDto.dtoAvailable

            if (DtoObjectType.SALESORDER.name.equals(referenceKey, ignoreCase = true)
                || DtoObjectType.SALESQUOTATION.name.equals(referenceKey, ignoreCase = true)
                || DtoObjectType.SALESOPPORTUNITY.name.equals(referenceKey, ignoreCase = true)
            ) {
                value = relatedDto.fetchReference(chunks[1])
            } else if (DtoObjectType.BUSINESSPARTNER.name.equals(referenceKey, ignoreCase = true)) {
                // The business partner is reached by reflection through a getBusinessPartner
                // method. Any failure there, including a missing method or a wrong type, is logged
                // and leaves the value null.
                try {
                    val businessPartnerGetter = relatedDto.javaClass.getMethod("getBusinessPartner")
                    val businessPartner = businessPartnerGetter.invoke(relatedDto) as DTOBusinessPartner
                    businessPartner.dtoAvailable
                    value = businessPartner.fetchReference(chunks[1])
                } catch (e: Exception) {
                    Trace.e(TAG, "Error parsing checklist reference value $chunks")
                }
            }
        }

        // Trims every leading and trailing character up to and including the space character,
        // control characters among them. A null value stays null.
        return value?.trim { it <= ' ' }
    }

    /**
     * Replaces each "{name}" placeholder with the detail label of the element of that name in the
     * same parent path. With absoluteSeriesId "ch1.s0.title" and value "Hi {who}!", the lookup key
     * is "ch1.s0.who"; if that element's label is "Bo", the result is "Hi Bo!". A placeholder with
     * no element or an empty label is removed rather than kept. Text outside placeholders is
     * copied as is.
     */
    private fun parseRealValue(absoluteSeriesId: String?, value: String): String {
        var value = value
        val correctAbsolutePath: String? =
            absoluteSeriesId?.substring(0, absoluteSeriesId.lastIndexOf("."))

        val p: Pattern = Pattern.compile(BRACES_PATTERN)
        val resultStringBuilder = StringBuilder()
        var lastMatcherPosition = 0
        val m: Matcher = p.matcher(value)
        while (m.find()) {
            val group = m.group()
            // append not matching part of string
            if (lastMatcherPosition < m.start()) {
                resultStringBuilder.append(value.substring(lastMatcherPosition, m.start()))
            }
            val refValue = group.substring(1, group.length - 1)

            val absoluteKey = "$correctAbsolutePath.$refValue"
            val element = idToElementsMap[absoluteKey]
            if (element != null) {
                val newValue = element.getDetailLabel()
                if (isNotNullOrEmpty(newValue)) {
                    resultStringBuilder.append(newValue)
                }
            }
            lastMatcherPosition = m.end()
        }
        // append rest
        if (lastMatcherPosition < value.length) {
            resultStringBuilder.append(
                value.substring(
                    lastMatcherPosition,
                    value.length
                )
            )
        }
        value = resultStringBuilder.toString()

        return value
    }

    override fun translateFromCalculation(
        caller: AbstractChecklistElement?,
        callerExpression: String?,
        seriesAbsoluteId: String,
        expression: String,
        currentElementRowIndex: Int
    ): String? {
        return parseCalculation(
            caller = caller,
            callerExpression = callerExpression,
            seriesAbsoluteId = seriesAbsoluteId,
            expression = expression,
            currentElementRowIndex = currentElementRowIndex
        )
    }

    override fun valueFromInstance(seriesAbsoluteId: String?, suffix: String?): ChecklistInstanceValue? {
        return idToInstanceValuesMap["$seriesAbsoluteId$suffix"]
    }

    override fun getCurrentTranslationComponent(): TranslationComponent? {
        return currentTranslationComponent
    }

    override fun getChecklistInstance(): DTOChecklistInstance {
        return checklistInstance
    }

    /**
     * A null value removes the entry; otherwise the key must be non-null. The observer is called
     * after the map changes, removals included, so it sees the new state.
     */
    override fun updateValueToInstance(key: String?, value: ChecklistInstanceValue?) {
        if (value == null) {
            idToInstanceValuesMap.remove(key)
        } else {
            idToInstanceValuesMap.put(key!!, value)
        }

        checklistDataObserver?.onDataChanged(key, value)
    }

    /**
     * Registers a new series copy under its absolute id. It then appends that id to the list for
     * its relative id as converted by toLowerCase(false), creating a copy-on-write list for the
     * first entry. The id is appended even if the list already holds it.
     */
    override fun addNewSeriesElementToInstance(element: AbstractChecklistElement) {
        idToElementsMap[element.seriesAbsoluteId] = element

        element.relativeElementId?.toLowerCase(false)?.let { uniformRelativeElementId ->
            val elementAbsoluteIdsList = relativeIdToAbsoluteIdsMap[uniformRelativeElementId]
                ?: CopyOnWriteArrayList() // Thread safe
            elementAbsoluteIdsList.add(element.seriesAbsoluteId)
            relativeIdToAbsoluteIdsMap[uniformRelativeElementId] = elementAbsoluteIdsList
        }
    }

    /**
     * Removes only the element. Its entered values and its entry in relativeIdToAbsoluteIdsMap
     * stay.
     */
    override fun removeElementToInstance(element: AbstractChecklistElement) {
        idToElementsMap.remove(element.seriesAbsoluteId)
    }

    /**
     * Same as a plain get: an absent key gives null.
     */
    override fun getElementByAbsolutionSeriesId(relatedSeriesAbsoluteId: String): AbstractChecklistElement? {
        return if (idToElementsMap.containsKey(relatedSeriesAbsoluteId)) {
            idToElementsMap[relatedSeriesAbsoluteId]
        } else {
            null
        }
    }

    override fun addElementsRelation(subjectElement: String, relatedElement: String) {
        elementsRelationMap[subjectElement] = relatedElement
    }

    /**
     * Tests every key with a plain suffix match, so id "total" also matches a key ending in
     * "subtotal". The first match in idToElementsMap order wins, and a null or empty id gives
     * null. parseCalculation uses a stricter whole-segment match instead.
     */
    override fun getElementByRelativeId(id: String?): AbstractChecklistElement? {
        return if (isNotNullOrEmpty(id)) {
            val refValue = LinkedHashMap<String, AbstractChecklistElement>()
            for ((key, value) in idToElementsMap) {
                if (key.endsWith(id!!)) {
                    refValue[key] = value
                }
            }
            refValue.entries.firstOrNull()?.value
        } else {
            null
        }
    }

    /**
     * Handles only object pickers; other elements and null are ignored. The linked picker is found
     * from linkedPicker, relative to this element's series. Otherwise the change goes to all
     * direct dependants in elementsRelationMap. The two paths are exclusive, so autopopulating
     * notifies no dependants here.
     */
    override fun notifyLinkedElementChanged(element: AbstractChecklistElement?) {
        if (element is ObjectPickerChecklistElement) {
            val linkedElement = if (isNotNullOrEmpty(element.linkedPicker)) {
                idToElementsMap[element.getRelatedSeriesAbsoluteId(element.linkedPicker)]
            } else {
                null
            }
            if (linkedElement != null && linkedElement is ObjectPickerChecklistElement
                && linkedElement.valueFromInstance
                    .isNullOrEmpty()
            ) { // if the linked picker currently has no values,
                // autopopulate the linked picker with the value from the related source
                linkedElement.autoSetLinkedValueFromReverseLinkedPicker(element)
            } else {
                findAndNotifyLinkedElementChanged(
                    element,
                    elementsRelationMap,
                    idToElementsMap
                )
            }
        }
    }

    override fun notifyLinkedElementCleared(element: ObjectPickerChecklistElement) {
        findAndNotifyLinkedElementCleared(
            element,
            elementsRelationMap,
            idToElementsMap
        )
    }

    /**
     * Recursively clears all linked elements and notifies their dependants
     */
    private fun findAndNotifyLinkedElementCleared(
        element: AbstractChecklistElement,
        relationMap: Map<String, String>,
        idToElementsMap: Map<String, AbstractChecklistElement>
    ) {
        // first find the elements linked to this one
        val linkedElementIDList = ArrayList<Map.Entry<String, String>>()
        // elementsRelationMap is keyed by subject, so the dependants of this element are the
        // entries whose value is its relative id.
        for (entry in relationMap.entries) {
            if (entry.value == element.relativeElementId) {
                linkedElementIDList.add(entry)
            }
        }

        // Each dependant is resolved in the cleared element's series and cleared. Its own
        // dependants are then cleared recursively, and finally they are told that it changed.
        for (subjectElement in linkedElementIDList) {
            val linkedElement =
                idToElementsMap[element.getRelatedSeriesAbsoluteId(subjectElement.key)]

            linkedElement?.let {
                it.clearValues()
                findAndNotifyLinkedElementCleared(it, relationMap, idToElementsMap)
                findAndNotifyLinkedElementChanged(it, relationMap, idToElementsMap)
            }
        }
    }

    /**
     * Unlike the clear path, this does not recurse. Each direct dependant, resolved in the changed
     * element's series, receives notifyElementChanged with the changed element, and missing
     * dependants are skipped.
     */
    private fun findAndNotifyLinkedElementChanged(
        element: AbstractChecklistElement,
        relationMap: Map<String, String>,
        idToElementsMap: Map<String, AbstractChecklistElement>
    ) {
        // first find the elements linked to this one
        val linkedElementIDList = ArrayList<Map.Entry<String, String>>()
        for (entry in relationMap.entries) {
            if (entry.value == element.relativeElementId) {
                linkedElementIDList.add(entry)
            }
        }

        // For every element found, get that element and call notifyElementChanged
        for (subjectElement in linkedElementIDList) {
            val subjectElementAbsoluteId: String = element.getRelatedSeriesAbsoluteId(subjectElement.key)
            if (idToElementsMap.containsKey(subjectElementAbsoluteId)) {
                idToElementsMap[subjectElementAbsoluteId]?.notifyElementChanged(element)
            }
        }
    }

    /**
     * Returns the first dependant, in link insertion order, that resolves in this picker's series
     * to an object picker. Dependants of other types are passed over.
     */
    override fun getRelatedLinkedPickerElement(element: ObjectPickerChecklistElement): ObjectPickerChecklistElement? {
        if (elementsRelationMap.containsValue(element.relativeElementId)) {
            for ((key, value) in elementsRelationMap) {
                if (value == element.relativeElementId) {
                    val subjectElementAbsoluteId: String = element.getRelatedSeriesAbsoluteId(key)
                    if (idToElementsMap[subjectElementAbsoluteId] is ObjectPickerChecklistElement) {
                        return idToElementsMap[subjectElementAbsoluteId] as ObjectPickerChecklistElement
                    }
                }
            }
        }

        return null
    }

    /**
     * Counts distinct table row indexes among values whose key starts with seriesAbsoluteId,
     * ignoring row -1. Values in rows 0, 0 and 2 give 2, not 3, because gaps are not counted. This
     * prefix test has no segment check, unlike isKeyOfSeries.
     */
    override fun getInstanceValuesTableRowsCount(seriesAbsoluteId: String): Int {
        val indexes = HashSet<Int>()

        idToInstanceValuesMap.forEach {
            if (it.key.startsWith(seriesAbsoluteId) && it.value.tableRow != -1) {
                indexes.add(it.value.tableRow)
            }
        }

        return indexes.size
    }

    /**
     * An InvalidExpressionException hides the element and is logged as a warning. Other exceptions
     * propagate to the caller.
     */
    override fun isVisibleByCondition(element: VisibleByConditionChecklistElement): Boolean {
        return try {
            VisibilityConditionCalculator.calculateElementVisibility(
                evaluator,
                element,
                idToElementsMap,
                relativeIdToAbsoluteIdsMap
            )
        } catch (e: InvalidExpressionException) {
            Trace.w(TAG, "Error parsing checklist visibility expression: ${e.message}")
            false
        }
    }

    /**
    * @return the object ids of already selected object pickers for the current checklist instance
    */
    override fun getAlreadyUsedObjectIds(objectType: String): List<String> {
        // Gathers the non-empty values of every object picker in idToElementsMap, in map order. An
        // id appears once for each picker that holds it.
        val result = ArrayList<String>()

        idToElementsMap.values.asSequence()
            .filterIsInstance(ObjectPickerChecklistElement::class.java)
            .forEach {
                it.valueFromInstance?.let { value ->
                    if (isNotNullOrEmpty(value)) {
                        result.add(value)
                    }
                }
            }
        return result
    }

    /**
     * Moves a series copy to a new index in both maps. The element stored under the old id is
     * stored again under the id it reports after setSeriesIndex. Value keys of the old series, as
     * decided by isKeyOfSeries, are collected before any change, so the map is not modified while
     * it is being iterated.
     */
    override fun switchSeries(element: AbstractChecklistElement, newSeriesIndex: Int) {
        val absoluteSeriesId = element.getSeriesAbsoluteId()
        val value = idToElementsMap.remove(absoluteSeriesId)
        value?.let {
            it.setSeriesIndex(newSeriesIndex)
            idToElementsMap[it.getSeriesAbsoluteId()] = it
        }

        val queue: MutableList<String> = ArrayList(0)
        idToInstanceValuesMap.keys.forEach {
            if (isKeyOfSeries(it, absoluteSeriesId)) {
                queue.add(it)
            }
        }

        queue.forEach {
            // The key was collected from this map just above, so the entry exists.
            val instanceValue = idToInstanceValuesMap.remove(it)!!
            instanceValue.seriesIndex = newSeriesIndex.toString()
            // Read after setSeriesIndex has run, so when the stored element is this element, this
            // is already the new id.
            val oldAbsoluteSeriesId = element.getSeriesAbsoluteId()
            val lastDotIndex = it.lastIndexOf(".", it.length)
            // Keeps the last segment together with its dot: key "p.q.f" gives ".f", which is
            // appended to the element's current id.
            val relativeId = it.substring(lastDotIndex)
            idToInstanceValuesMap[oldAbsoluteSeriesId + relativeId] = instanceValue
        }
    }

    /**
     * Removes every element whose key begins with the series id text, with no segment check. Keys
     * are collected first so the map is not changed while it is being iterated.
     */
    override fun removeSeriesElementFromInstance(element: AbstractChecklistElement) {
        val queue: MutableList<String> = ArrayList(0)
        idToElementsMap.keys.forEach {
            val absoluteSeriesId = element.getSeriesAbsoluteId()
            if (it.startsWith(absoluteSeriesId)) {
                queue.add(it)
            }
        }

        queue.forEach {
            idToElementsMap.remove(it)
        }
    }

    /**
     * Removes the values of the series and its members, as chosen by isKeyOfSeries, again
     * collecting the keys before removing any.
     */
    override fun removeSeriesValueFromInstance(element: AbstractChecklistElement) {
        val queue: MutableList<String> = ArrayList(0)
        idToInstanceValuesMap.keys.forEach {
            val absoluteSeriesId = element.getSeriesAbsoluteId()
            if (isKeyOfSeries(it, absoluteSeriesId)) {
                queue.add(it)
            }
        }

        queue.forEach {
            idToInstanceValuesMap.remove(it)
        }
    }

    /**
     * True for the series id itself or for a key that continues it with a dot. For "c.s1", both
     * "c.s1" and "c.s1.f" match, but "c.s10.f" does not.
     */
    private fun isKeyOfSeries(key: String, absoluteSeriesId: String): Boolean {
        return key.startsWith(absoluteSeriesId) &&
            (key.length == absoluteSeriesId.length || key[absoluteSeriesId.length] == '.')
    }

    private fun parseCalculation(
        caller: AbstractChecklistElement?,
        callerExpression: String?,
        seriesAbsoluteId: String,
        expression: String,
        currentElementRowIndex: Int
    ): String? {
        val relativeId = seriesAbsoluteId.substring(
            seriesAbsoluteId.lastIndexOf(".") + 1, seriesAbsoluteId.length
        )

        if (isChecklistExpressionCyclic(
                expression, callerExpression,
                relativeId, cyclicElementList
            )
        ) return CYCLIC

        val replaceTableReferences = tableReferencesReplacer.replaceTableReferences(
            expression,
            currentElementRowIndex,
            seriesAbsoluteId
        )

        val correctExpression = replaceTableReferences.resultExpression
        // A failed table rewrite yields null rather than an error string.
        if (correctExpression == null) {
            return null
        }

        val correctSeriesAbsoluteId = seriesAbsoluteId.substring(
            0,
            seriesAbsoluteId.lastIndexOf(".")
        )

        val m: Matcher = CalculationChecklistElement.ELEMENT_NAME_EXPRESSION_PATTERN.matcher(correctExpression)
        val realVal = StringBuilder()
        val variables = LinkedHashMap<String, BigDecimal>()
        var lastMatcherPosition = 0
        while (m.find()) {
            val calculationElementId = m.group()
            // Text between matched names, operators included, is copied unchanged.
            if (lastMatcherPosition < m.start()) {
                realVal.append(
                    correctExpression.substring(
                        lastMatcherPosition,
                        m.start()
                    )
                )
            }

            // Every element whose absolute id ends with the referenced name as its last segment is
            // collected, and the first one in map iteration order is taken. The name must match a
            // whole segment, so "total" does not match "subtotal".
            val sourceElementList = LinkedHashMap<String, AbstractChecklistElement>()
            for ((key, value) in idToElementsMap) {
                if (key == calculationElementId || key.endsWith(".$calculationElementId")) {
                    sourceElementList[key] = value
                }
            }

            var sourceElement = sourceElementList.values.firstOrNull()
            // When caller and source are both table elements, or both series elements, the source
            // is taken from the caller's own parent path, for example the field in the same row,
            // and it may be absent there. A series source used by a caller outside a series is an
            // id error.
            if (sourceElement != null && caller != null) {
                if ((caller.isTableElement() && sourceElement.isTableElement()) ||
                    (caller.isSeriesElement() && sourceElement.isSeriesElement())
                ) {
                    val absoluteId = correctSeriesAbsoluteId + "." + calculationElementId
                    sourceElement = idToElementsMap[absoluteId]
                } else if (sourceElement.isSeriesElement() && !caller.isSeriesElement()) {
                    return ERROR + PIPE + ID + PIPE + calculationElementId
                }
            }

            if (sourceElement != null) {
                val realValuesCas = sourceElement.valueFromInstance
                // An empty source value stops the whole calculation with "@error|null" rather than
                // being treated as zero. A value BigDecimal cannot parse gives "@error|compute".
                if (isNotNullNorEmpty(realValuesCas)) {
                    variables[calculationElementId] = try {
                        BigDecimal(realValuesCas)
                    } catch (e: NumberFormatException) {
                        return exceptionMapping.onDefault()
                    }
                    realVal.append(realValuesCas)
                } else {
                    return ERROR + PIPE + NULL
                }
            } else {
                // No element has this name. It is kept if the calculator knows it as a function;
                // otherwise "@error|id|" plus the name is returned.
                val isFunction: Boolean = CalculatorTool.isFunction(calculationElementId)
                if (isFunction) {
                    realVal.append(calculationElementId)
                } else {
                    return ERROR + PIPE + ID + PIPE + calculationElementId
                }
            }
            lastMatcherPosition = m.end()
        }

        // Appends the text after the last matched name.
        if (lastMatcherPosition < correctExpression.length) {
            realVal.append(
                correctExpression.substring(
                    lastMatcherPosition,
                    correctExpression.length
                )
            )
        }

        return try {
            // Every semicolon becomes a comma before evaluation, including any inside substituted
            // values.
            val value = evaluate(realVal.toString().replace(";", ","), variables)
            value
        } catch (e: Exception) {
            Trace.e(TAG, "Error calculating checklist expression: $expression")
            // Division by zero is recognized only from the exception message text.
            val result = if (e.message?.contains("Division by zero") == true) {
                exceptionMapping.onDivisionByZero()
            } else {
                exceptionMapping.onDefault()
            }

            result
        }
    }

    companion object {
        private const val CYCLIC = "@error|cyclic"

        private const val ERROR = "@error"
        private const val PIPE = "|"
        private const val ID = "id"
        private const val NULL = "null"

        private const val OPPORTUNITY_KEY = "opportunity"
        private const val ORDER_KEY = "order"
        private const val QUOTATION_KEY = "quotation"

        /**
         * Matches placeholders such as "{name}" or "{field2}", which parseRealValue fills in.
         */
        private const val BRACES_PATTERN = "\\{\\w+\\d?\\}"
        private const val REFERENCE_VALUE_LITERAL = "@ref("
        private const val VARIABLE_KEYWORD = "@var("
        private const val LOCALIZED_VALUE = "@localized"
        private const val SEMICOLON = ";"
        private const val SPACE = " "

        private const val MAIN_NODE_KEY = "TopLevel"
    }
}
