/*
 * Builds the data.js file that an HTML report template reads, as a series of JavaScript variable
 * declarations written through HtmlReportStreamWriter onto one shared FileOutputStream. Both
 * generateHtmlReportJson entry points first delete the old data.js synchronously, then write
 * reportInfo, companyInfo and currentUser, then the service calls with their selected activities
 * and any other target objects. Each collection is written as an array under its plural key,
 * followed by a single-key variable aliasing element [0]. For checkouts whose template has a
 * checklist subdirectory, the header part is snapshotted into data_base.js and each checklist gets
 * its own copy of that template plus a data.js extended with that checklist.
 * attachHtmlReportToTarget stores a finished PDF as an attachment of the target.
 */
package com.galderel.android.entities.data.htmlreport

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.getListOfDTOsFromIdList
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.enums.EnumAttachmentType
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.writeToHtmlReportDataStream
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportInputData
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.task.ReportAsAttachmentData
import com.galderel.android.utilities.FileUtil
import com.galderel.android.utilities.IOUtilities
import com.galderel.extensions.closeSilently
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.galderel.android.utilities.file.deleteFileAsync

/**
 * Name of the generated file inside the template directory; a new one is written on each
 * generation.
 */
private const val DATA_FILE_NAME = "data.js"

/**
 * Holds only the header variables and is copied into every per-checklist data.js;
 * generateDataJsForEachChecklist deletes it once all checklist files exist.
 */
private const val DATA_FILE_NAME_BASE = "data_base.js"

private const val companyInfoVarName = "companyInfo"
private const val currentUserVarName = "currentUser"
private const val reportInfoVarName = "reportInfo"

const val PDF_REPORT_SUFFIX_DATE_FORMAT = "dd-MM-yyyy-HH-mm-ss"

/**
 * Key under which each service call object lists its selected activities; it matches the plural
 * key used for DTOActivity.
 */
const val SELECTED_ASSIGNMENTS_TAG_NAME = "activities"

private const val MISSING_KEY_ERROR = "This object does not have a key. Please add it in order this feature to work."

/**
 * JavaScript variable names for a single object; isHtmlReportAllowed also uses this map's keys as
 * the list of reportable classes.
 */
private val classSingleKeyMap: Map<Class<out IHtmlReportDataElement>, String> =
    mapOf(
        DTOServiceCall::class.java to "serviceCall",
        DTOActivity::class.java to "activity",
        DTOChecklistInstance::class.java to "checklistInstance",
        DTOContact::class.java to "contact"
    )

/**
 * Names of array variables; each class here must also be in classSingleKeyMap, because writing an
 * array also writes a single-key alias.
 */
private val classMultipleKeyMap: Map<Class<out IHtmlReportDataElement>, String> =
    mapOf(
        DTOServiceCall::class.java to "serviceCalls",
        DTOActivity::class.java to "activities",
        DTOChecklistInstance::class.java to "checklistInstances",
        DTOContact::class.java to "contact"
    )

/**
 * Writes, in order, reportInfo, companyInfo, currentUser, grouped service calls, then the
 * remaining targets. Remaining targets are forced into array form, so even one object gets the
 * plural key. Write failures propagate and `use` closes the stream.
 */
suspend fun generateHtmlReportJson(templateId: String, data: HtmlReportInputData) =
    withContext(DispatcherProvider.default) {
        // Passing false makes the deletion finish before the new file is opened at the same path.
        deleteDataJsFile(templateId, false)

        val dataFilePath = getDataBaseJsFilePath(templateId, DATA_FILE_NAME)

        FileOutputStream(File(dataFilePath)).use {
            writeReportInfo(it, data.getHtmlReportInfo())

            writeCompanyInfo(it)

            writeCurrentUser(it)

            val relatedServiceCalls =
                getRelatedServiceCalls(data.targetObjectClass, data.targetObjectIds)

            // Example with the flag off: activities a1 and a2 are assignments under service call
            // S, and a3 is not. This yields first = {S: [a1, a2]}, second = [a3], so a3 is written
            // as an activities array.
            if (relatedServiceCalls.first.isNotEmpty()) {
                writeSeveralServiceCalls(
                    it,
                    relatedServiceCalls.first
                )
            }

            if (relatedServiceCalls.second.isNotEmpty()) {
                writeTargets(
                    it,
                    relatedServiceCalls.second as List<IHtmlReportDataElement>,
                    data.targetObjectClass as Class<IHtmlReportDataElement>,
                    true
                )
            }
        }
    }

/**
 * Loads every column of the requested objects, sorted by getOrder. Activities that are
 * assignments, or any activity when the feature flag is on, are grouped by the guid of their
 * related service call. Every other object keeps its fetch order in the second list. Ids whose
 * service call the second query does not return are dropped. HashMap iteration, not query order,
 * decides service call order in the output.
 */
private fun <T : DTOSyncObject> getRelatedServiceCalls(
    dtoClass: Class<T>,
    dtoIds: List<String?>
): Pair<Map<DTOServiceCall, List<String>>, List<T>> {
    val serviceCallMap: MutableMap<DTOServiceCall, List<String>> = HashMap()
    val otherDTOs: ArrayList<DTOSyncObject> = ArrayList()
    val assignmentsBySC: MutableMap<String, ArrayList<String>> = HashMap()
    val allAssignments = getListOfDTOsFromIdList(mutableListOf("*"), dtoIds.filterNotNull(), dtoClass, getOrder(dtoClass))
    val neededServiceCallIds: MutableSet<String> = LinkedHashSet()

    for (assignment in allAssignments) {
        // activities are grouped under their service call; other objects are written as they are
        val relatedSvc =
            if (assignment is DTOActivity) {
                // Read once per activity, defaulting to false when the flag is unknown.
                val isFeatureFlagSet =
                    GalderelApplication.getFeatureFlagProvider()
                        .isFeatureEnabled(
                            "android-remove-assignment-filter-for-html-reports-fsmcpb-156247",
                            false
                        )
                if (assignment.isTypeAssignment || isFeatureFlagSet) assignment.relatedServiceCall
                else null
            } else null
        if (relatedSvc != null) {
            val svcGuid = relatedSvc.realGuid()
            neededServiceCallIds += svcGuid
            val existing = assignmentsBySC.getOrPut(svcGuid) { arrayListOf() }
            existing.add(assignment.realGuid())
        } else otherDTOs += assignment
    }

    // The second query runs only when at least one activity was grouped.
    if (assignmentsBySC.isNotEmpty()) {
        val serviceCalls =
            getListOfDTOsFromIdList(
                mutableListOf("*"),
                assignmentsBySC.keys.toList(),
                DTOServiceCall::class.java,
                getOrder(DTOServiceCall::class.java)
            )

        for (serviceCall in serviceCalls) {
            assignmentsBySC[serviceCall.realGuid()]?.let {
                serviceCallMap[serviceCall] = it.toList()
            }
        }
    }

    // Safe only because every element of otherDTOs came from the query for dtoClass.
    return serviceCallMap to (otherDTOs as MutableList<T>)
}

/**
 * Returns an SQL ordering clause for activities and service calls, or null, which leaves other
 * classes in default query order.
 */
private fun <T : DTOSyncObject> getOrder(dtoClass: Class<T>): String? =
    when (dtoClass) {
        DTOActivity::class.java -> DTOActivityUtils.fetchSortStmt()
        DTOServiceCall::class.java -> "endDateTime desc, subject collate nocase asc"
        else -> {
            null
        }
    }

/**
 * Copies the report into the app's PDF attachment storage under the name from
 * getHtmlReportFileName. The callback runs on the main dispatcher as a child of withContext, so
 * this call returns only after it has run.
 */
suspend fun attachHtmlReportToTarget(
    reportFilePath: String,
    targetData: PrintAndSendConfiguration.TargetData,
    callback: (attachReport: Boolean, showAttachedToast: Boolean) -> Unit
) =
    withContext(DispatcherProvider.default) {
        val finalFileAndDisplayableName = targetData.getHtmlReportFileName()
        val pdfAttachmentFile =
            IOUtilities.copyAttachmentToGalderelPackage(
                reportFilePath,
                EnumAttachmentType.PDF,
                finalFileAndDisplayableName.first
            )

        // When the copy's path equals the source path, nothing is deleted or saved and the
        // callback gets (false, false).
        if (reportFilePath == pdfAttachmentFile) {
            launch(DispatcherProvider.main) { callback(false, false) }
        } else {
            deleteFileAsync(reportFilePath)
            // Builds the attachment record and saves it; `!!` throws if the repository provider
            // returns null.
            ReportAsAttachmentData(
                    attachmentType = EnumAttachmentType.PDF,
                    attachToData = targetData,
                    filePath = pdfAttachmentFile,
                    fileName = finalFileAndDisplayableName.first,
                    sourceObjectId = null,
                    sourceObjectType = null,
                    category = null,
                    description = null
                )
                .toAttachment()
                .also { RepositoryProvider.getRepository()!!.newOrUpdateObj(it) }
            launch(DispatcherProvider.main) {
                callback(true, !finalFileAndDisplayableName.second)
            }
        }
    }

/**
 * With isWriteAsArray, or more than one target, writes the plural array plus the single alias.
 * With exactly one unforced target, writes only the single-key variable, for example
 * `checklistInstance` for one checklist. An empty, unforced list writes nothing.
 */
private fun <T : IHtmlReportDataElement> writeTargets(
    fileWriter: FileOutputStream,
    targets: List<T>,
    targetClass: Class<T>,
    isWriteAsArray: Boolean
) {
    val htmlWriter = HtmlReportStreamWriter(fileWriter)

    if (isWriteAsArray || targets.size > 1) {
        beginJsArrayVariable(targetClass, htmlWriter)
        htmlWriter.beginArray()

        targets.forEach { it.writeToHtmlReportData(htmlWriter) }

        htmlWriter.endArray()

        htmlWriter.endJsVariable()

        writeSingleJsArrayVariable(targetClass, htmlWriter)
    } else if (targets.size == 1) {
        htmlWriter.beginJsVariable(getKeyByClass(targetClass))
        targets[0].writeToHtmlReportData(htmlWriter)

        htmlWriter.endJsVariable()
    }
}

/**
 * Writes every map entry as one service call object inside the `serviceCalls` array. With an empty
 * map the array is empty, so the `serviceCall` alias evaluates to undefined in JavaScript.
 */
@WorkerThread
private fun writeSeveralServiceCalls(
    fileWriter: FileOutputStream,
    serviceCalls: Map<DTOServiceCall, List<String>>
) {
    val serviceCallClass = DTOServiceCall::class.java
    val htmlWriter = HtmlReportStreamWriter(fileWriter)

    beginJsArrayVariable(serviceCallClass, htmlWriter)
    htmlWriter.beginArray()

    serviceCalls.forEach { (serviceCall, selectedAssignmentIds) ->
        writeServiceCallBody(htmlWriter, serviceCall, selectedAssignmentIds)
    }

    htmlWriter.endArray()

    htmlWriter.endJsVariable()

    writeSingleJsArrayVariable(DTOServiceCall::class.java, htmlWriter)
}

private fun <T : IHtmlReportDataElement> beginJsArrayVariable(
    targetClass: Class<T>,
    writer: HtmlReportStreamWriter
) {
    writer.beginJsVariable(getKeyByClass(targetClass, true))
}

// exposes the first array element under the single-object key as well
private fun <T : IHtmlReportDataElement> writeSingleJsArrayVariable(
    targetClass: Class<T>,
    writer: HtmlReportStreamWriter
) {
    // For DTOServiceCall this emits `var serviceCall = serviceCalls[0];`.
    writer.writeJsonObject(
        "var ${getKeyByClass(targetClass)} = ${getKeyByClass(targetClass, true)}[0];\n"
    )
}

private fun getDataJsFilePath(templateId: String) =
    getDataBaseJsFilePath(templateId, DATA_FILE_NAME)

/**
 * Produces the template directory, the platform separator, then fileName.
 */
private fun getDataBaseJsFilePath(templateId: String, fileName: String) =
    "${getHtmlReportDirectory(templateId)}${File.separator}$fileName"

/**
 * Defaults to asynchronous deletion; report generation passes false so the file is gone before
 * rewriting.
 */
fun deleteDataJsFile(templateId: String, deleteAsync: Boolean = true) {
    val filePath = getDataJsFilePath(templateId)
    if (deleteAsync) {
        deleteFileAsync(filePath)
    } else {
        FileUtil.deleteFile(filePath)
    }
}

/**
 * A null checkout yields null settings, so the call returns null without touching files.
 */
suspend fun generateHtmlReportJson(serviceCheckout: DTOServiceCheckout?): String? {
    return generateHtmlReportJson(
        serviceCheckout?.htmlReportSettings,
        serviceCheckout?.checkoutActivity(),
        serviceCheckout?.selectedAssignments
    )
}

/**
 * Returns the path of the written data.js, or null when the settings or template id are missing.
 * Work runs as Deferred tasks in a queue. The first task writes the header, may snapshot
 * data_base.js and enqueue the per-checklist task, then writes the service call data.
 */
suspend fun generateHtmlReportJson(
    htmlReportSettings: HtmlReportSettings?,
    checkoutActivity: DTOActivity?,
    assignmentIds: List<String>?,
    isCheckoutOnDifferentServiceCalls: Boolean = false
): String? =
    withContext(DispatcherProvider.default) {
        val htmlReportSettings = htmlReportSettings ?: return@withContext null
        val templateId = htmlReportSettings.template?.id ?: return@withContext null
        deleteDataJsFile(templateId, false)
        val dataFilePath = getDataJsFilePath(templateId)
        val statementsQueue = LinkedList<Deferred<*>>()
        val dataFile = File(dataFilePath)

        // Opened with `let` rather than `use`, so the stream is closed explicitly below, only
        // after the queue has drained.
        FileOutputStream(dataFile).let {
            statementsQueue.add(
                async {
                    writeReportInfo(it, htmlReportSettings.toReportInfo())

                    writeCompanyInfo(it)

                    writeCurrentUser(it)

                    val assignmentIds = assignmentIds ?: emptyList()

                    // The snapshot happens after the header and before any service call data, so
                    // data_base.js carries only reportInfo, companyInfo and currentUser.
                    if (prepareBaseDataJsForChecklists(dataFile, it, templateId)) {
                        statementsQueue.add(
                            async { generateDataJsForEachChecklist(assignmentIds, templateId) }
                        )
                    }

                    // With the flag set, assignments are grouped under their own service calls.
                    // Otherwise, every id is listed under the checkout activity's parent, and
                    // nothing is written if that parent is null.
                    if (isCheckoutOnDifferentServiceCalls) {
                        writeSeveralServiceCalls(
                            it,
                            getRelatedServiceCalls(DTOActivity::class.java, assignmentIds).first
                        )
                    } else {
                        checkoutActivity?.relatedServiceCall?.let { parentServiceCall ->
                            writeServiceCall(
                                it,
                                parentServiceCall,
                                assignmentIds
                            )
                        }
                    }
                }
            )

            // tasks may enqueue further tasks while we are waiting
            while (statementsQueue.isNotEmpty()) {
                // The loop re-checks the queue, so tasks enqueued during an await are also
                // awaited; await rethrows a task's failure.
                statementsQueue.remove().await()
            }

            it.closeSilently()
        }

        dataFilePath
    }

/**
 * Returns false, and copies nothing, when the template has no checklist directory. Otherwise it
 * flushes so the copy holds all the header bytes written so far.
 */
@WorkerThread
private fun prepareBaseDataJsForChecklists(
    dataJsFile: File,
    fileWriter: FileOutputStream,
    reportId: String
): Boolean {
    val templateDir = File(getHtmlChecklistTemplateDirectory(reportId))
    if (!templateDir.exists() || !templateDir.isDirectory) {
        return false
    }

    fileWriter.flush()
    FileUtil.copy(dataJsFile, File(getDataBaseJsFilePath(reportId, DATA_FILE_NAME_BASE)))

    return true
}

/**
 * Clears the temporary checklist directory, then loads each selected assignment's checklists in
 * parallel, and generates each non-null checklist in its own IO task. The queue is concurrent
 * because tasks running on other threads add to it. data_base.js is deleted only after every task
 * completes, and the early return for no assignments happens before the deletion.
 */
private suspend fun generateDataJsForEachChecklist(
    selectedAssignments: List<String>,
    reportId: String,
) {
    if (selectedAssignments.isEmpty()) return

    withContext(DispatcherProvider.IO) {
        FileUtil.deleteFile(getHtmlChecklistTemplateTempDirectory(reportId))

        val originalChecklistTemplateFile = File(getHtmlChecklistTemplateDirectory(reportId))
        val fileDataJsBasePath = getDataBaseJsFilePath(reportId, DATA_FILE_NAME_BASE)
        val fileDataJsBase = File(fileDataJsBasePath)

        val statementsQueue = ConcurrentLinkedQueue<Deferred<*>>()

        for (assignment in selectedAssignments) {
            statementsQueue.add(
                async {
                    DTOActivity(assignment)
                        .fetchAllChecklist().forEach { checklist ->
                            checklist?.let {
                                statementsQueue.add(
                                    async(DispatcherProvider.IO) {
                                        generateDataJsForChecklist(
                                            assignment,
                                            it,
                                            reportId,
                                            originalChecklistTemplateFile,
                                            fileDataJsBase
                                        )
                                    }
                                )
                            }
                        }
                }
            )
        }

        while (statementsQueue.isNotEmpty()) {
            statementsQueue.remove().await()
        }

        FileUtil.deleteFile(fileDataJsBasePath)
    }
}

/**
 * Skips checklists that are not available. Otherwise, copies the whole checklist template into a
 * directory derived from the report, assignment and checklist ids, fills its data.js with the base
 * content, then appends the checklist.
 */
private fun generateDataJsForChecklist(
    assignmentId: String,
    checklist: DTOChecklistInstance,
    reportId: String,
    originalChecklistTemplateFile: File,
    dataJsBase: File
) {
    if (!checklist.getDTOAvailable()) return

    val dirPath = getHtmlChecklistTemplateTempDirectory(reportId, assignmentId, checklist.id)
    FileUtil.copy(originalChecklistTemplateFile, File(dirPath))

    val dataJsFilePath = "$dirPath${File.separator}$DATA_FILE_NAME"
    val dataJsFile = File(dataJsFilePath)
    dataJsFile.createNewFile()
    FileUtil.copy(dataJsBase, dataJsFile)

    // Append mode keeps the copied header; the single checklist is written unforced, so only
    // `checklistInstance` is added.
    FileOutputStream(dataJsFile, true).use {
        writeTargets(it, listOf(checklist), DTOChecklistInstance::class.java, false)
    }
}

/**
 * Emits `reportInfo` as a variable holding the JSON returned by toJson.
 */
private fun writeReportInfo(fileWriter: FileOutputStream, reportInfo: HtmlReportInfo) =
    HtmlReportStreamWriter(fileWriter).run {
        beginJsVariable(reportInfoVarName)
        writeJsonObject(reportInfo.toJson())
        endJsVariable()
    }

/**
 * Writes nothing when the application has no company info.
 */
private fun writeCompanyInfo(fileWriter: FileOutputStream) {
    val companyInfo = GalderelApplication.getCompanyInfo() ?: return
    HtmlReportStreamWriter(fileWriter).run {
        beginJsVariable(companyInfoVarName)
        companyInfo.writeToHtmlReportData(this)
        endJsVariable()
    }
}

/**
 * Writes nothing without a profile or ERP user id; the person is built from that id.
 */
private fun writeCurrentUser(fileWriter: FileOutputStream) {
    val erpUserId = GalderelApplication.profileObject?.erpUserId ?: return
    val employee = DTOPerson(erpUserId)
    HtmlReportStreamWriter(fileWriter).run {
        beginJsVariable(currentUserVarName)
        employee.writeToHtmlReportData(this)
        endJsVariable()
    }
}

@WorkerThread
private fun writeServiceCall(
    fileWriter: FileOutputStream,
    serviceCall: DTOServiceCall,
    selectedAssignments: List<String>
) {
    val htmlWriter = HtmlReportStreamWriter(fileWriter)
    // Uses the runtime class, so it must be exactly DTOServiceCall for getKeyByClass to find a
    // key.
    val serviceCallClass = serviceCall.javaClass

    beginJsArrayVariable(serviceCallClass, htmlWriter)
    htmlWriter.beginArray()
    writeServiceCallBody(htmlWriter, serviceCall, selectedAssignments)
    htmlWriter.endArray()

    htmlWriter.endJsVariable()

    writeSingleJsArrayVariable(serviceCallClass, htmlWriter)
}

/**
 * Opens an object with the service call's checkout fields, then lists the selected activities
 * under `activities`, and closes the object.
 */
@WorkerThread
@Throws(GalderelException::class, IOException::class)
private fun writeServiceCallBody(
    htmlWriter: HtmlReportStreamWriter,
    serviceCall: DTOServiceCall,
    selectedAssignments: List<String>
) {
    htmlWriter.beginObject()
    serviceCall.writeToCheckoutHtmlReport(htmlWriter)

    // Creates an activity object from each id without checking that it exists.
    val allCheckoutActivities = selectedAssignments.mapTo(ArrayList()) { DTOActivity(it) }

    writeToHtmlReportDataStream(
        htmlWriter,
        allCheckoutActivities,
        SELECTED_ASSIGNMENTS_TAG_NAME
    )

    htmlWriter.endObject()
}

/**
 * Looks up the exact class, so subclasses of mapped classes throw IllegalStateException.
 */
private fun <T : IHtmlReportDataElement> getKeyByClass(
    targetClass: Class<T>,
    multipleObjectKey: Boolean = false
): String {
    val map = if (multipleObjectKey) classMultipleKeyMap else classSingleKeyMap
    return map[targetClass] ?: throw IllegalStateException(MISSING_KEY_ERROR)
}

/**
 * True only for the four classes in classSingleKeyMap, checked by exact class.
 */
fun isHtmlReportAllowed(objectClass: Class<*>) = classSingleKeyMap.containsKey(objectClass)
