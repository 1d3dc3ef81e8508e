/*
 * Reads and writes the part of a sync payload that belongs to one DTO type. On the read side,
 * readFromStream walks one type's object: it switches the sync mode on the isDiffSync flag, hands
 * deleted ids to the session's deletion processor, and turns newOrUpdatedObjects into Persistent
 * instances stored in batches of up to 2000. Before storing, indexes and triggers may be dropped
 * and, for a full sync, existing rows deleted. DtoSyncContext records these steps so
 * createIndexAndTriggers can rebuild them at the end of the section. On the write side,
 * writeToStream emits the unsynchronized objects and the objects marked for deletion for one
 * class.
 */
package com.galderel.android.entities.sync

import com.galderel.android.GalderelException
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.itf.Persistent
import com.galderel.android.net.itf.IProgressListener
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.SyncStreamWriter
import java.io.IOException
import net.sqlcipher.Cursor
import utilities.Trace
import androidx.annotation.WorkerThread
import com.galderel.android.database.DTOUtil
import com.galderel.android.database.DtoType
import com.galderel.android.database.query.FullTextSearchStmtBuilder
import com.galderel.android.entities.UserInfo
import com.galderel.android.repository.IRepository
import com.galderel.android.repository.impl.DatabaseRepository
import com.galderel.android.repository.impl.DatabaseRepositoryUtils
import com.galderel.android.repository.impl.DatabaseUpdateContext
import com.galderel.android.sync.SyncStreamReader
import com.galderel.android.utilities.DtoDataManager
import com.galderel.android.utilities.WaitSyncObjects
import com.galderel.extensions.cachedSimpleName
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SQLiteFullException
import net.sqlcipher.database.SQLiteStatement
import com.galderel.android.repository.impl.newOrUpdateObjs

private const val TAG = "SyncDescription"

/**
 * Writes one {id, lastChanged} object for each row of a query on id and lastChanged, with
 * isDeleted and isSynchronized paired with "1" and "0". A null repository or cursor writes
 * nothing. Cancellation is checked before each row. IOExceptions become JsonException-kind
 * GalderelExceptions, and the cursor is closed in every case. The caller must already have opened
 * the enclosing array.
 */
@Throws(GalderelException::class)
internal fun writeObjectMarkedForDeletionToJson(writer: SyncStreamWriter, clz: Class<out Persistent>, listener: IProgressListener?) {
    val cursor: Cursor? = RepositoryProvider.getRepository()?.simpleQuery(
            clz,
            arrayOf("id", "lastChanged"),
            arrayOf("isDeleted", "isSynchronized"),
            arrayOf("1", "0")
    )
    Trace.i(TAG, "#writeObjectMarkedForDeletionToJson")
    try {
        while (cursor?.moveToNext() == true) {
            Trace.i(TAG, "#writeObjectMarkedForDeletionToJson")
            SyncRequest.checkIfCancelled(listener)
            writer.beginObject()
            writer.name("id").value(cursor.getString(cursor.getColumnIndex("id")))
            writer.name("lastChanged").value(cursor.getLong(cursor.getColumnIndex("lastChanged")))
            writer.endObject()
        }
    } catch (ioException: IOException) {
        Trace.e(TAG, "#writeObjectMarkedForDeletionToJson failed", ioException)
        throw GalderelException(GalderelException.Error.JsonException, "IOException", ioException.message, null)
    } finally {
        DBUtilities.closeCursor(cursor)
    }
}

/**
 * Holds no per-sync state apart from the two dispatchers, which every sync session in the process
 * shares.
 */
object SyncDescription {
   private const val IS_DIFF_SYNC_TAG: String = "isDiffSync"
   private const val NEW_OR_UPDATED_OBJECTS_TAG: String = "newOrUpdatedObjects"
   private const val DELETED_OBJECTS_TAG: String = "deletedObjects"
   /**
    * Number of parsed objects collected before they are written. handleObjectsBatch clears the
    * list after each write, so at most this many parsed objects are held at once.
    */
   private const val DB_ITEMS_BATCH_SIZE: Int = 2000
   /**
    * Single-thread dispatchers. readFromStream and createIndexAndTriggers switch to
    * prepareSavingToDBContext and from there launch and join a job on saveToDBContext, so jobs on
    * saveToDBContext run one at a time. handleObjectsBatch also passes saveToDBContext into
    * DatabaseUpdateContext.
    */
   internal val prepareSavingToDBContext: CoroutineDispatcher = newSingleThreadContext("prepearSavingToDB")
   internal val saveToDBContext: CoroutineDispatcher = newSingleThreadContext("saveToDB")

   /**
    * All three tag checks ignore case, so "ISDIFFSYNC" matches as well.
    */
   internal fun isSyncTag(tag: String): Boolean {
      return tag.equals(other = IS_DIFF_SYNC_TAG, ignoreCase = true)
   }

   internal fun isDeletedObj(tag: String): Boolean {
      return tag.equals(other = DELETED_OBJECTS_TAG, ignoreCase = true)
   }

   internal fun isNewOrUpdatObj(tag: String): Boolean {
      return tag.equals(other = NEW_OR_UPDATED_OBJECTS_TAG, ignoreCase = true)
   }

   /**
    * Starts the section for dtoName on dispatcher within the session scope and returns
    * immediately. The deferred yields true only when the section finishes without error and is not
    * a full sync. Reader, instantiation, SQLite and other failures are wrapped in
    * GalderelExceptions, enriched by prepareExceptionUserInfo with the reader position and the DTO
    * name.
    */
   @WorkerThread
   @Throws(GalderelException::class)
   suspend fun readFromStream(
      sessionData: SyncResponse.SessionData,
      dtoName: String,
      syncTimeStamp: Long,
      dispatcher: CoroutineDispatcher
   ): Deferred<Boolean> {
      return sessionData.coroutineScope.async(context = dispatcher) {
         // those variables are used for generating the stacktrace
         val exceptionUserInfo = UserInfo()

         // initialise default values
         var dtoSyncContext = DtoSyncContext(isFullSync = false)
         // Stays null if dtoName maps to no DTO class. In that case nothing is read, and the
         // default partial context makes the result true.
         var dtoClz: Class<out Persistent>? = null
         var isPartialSyncCompleted = false
         try {
            dtoClz = DTOUtil.getDTOClassFromResponseEntityPluralName(dtoName)
            if (dtoClz != null) {
               sessionData.reader.beginObject()
               while (sessionData.reader.hasNext()) {
                  sessionData.listener?.let { progressListener ->
                     progressListener.checkIfIsCancelled()
                  }

                  val syncProcessTag = sessionData.reader.nextName()
                  // Keeps the most recent tag, so an error report shows which part of the section
                  // was being read.
                  exceptionUserInfo.putInfo(key = "sync_process_tag", value = syncProcessTag)
                  when {
                     // The flag is inverted: isDiffSync true gives a partial context. Index
                     // dropping and row deletion are decided when newOrUpdatedObjects is read, so
                     // only a flag that comes before that array affects them.
                     isSyncTag(tag = syncProcessTag) -> dtoSyncContext =
                        DtoSyncContext(isFullSync = !sessionData.reader.nextBoolean())
                     isDeletedObj(tag = syncProcessTag) -> {
                        handleDeletedObjects(
                           reader = sessionData.reader,
                           task = sessionData.listener,
                           clz = dtoClz,
                           deletionProcessor = sessionData.deletionProcessor,
                           syncTimeStamp = syncTimeStamp
                        )
                     }

                     isNewOrUpdatObj(tag = syncProcessTag) -> {
                        // processObject returns the context marked with what it dropped, so
                        // createIndexAndTriggers knows what to rebuild.
                        dtoSyncContext = processObject(
                           data = sessionData,
                           dtoClz = dtoClz,
                           initialDtoSyncContext = dtoSyncContext,
                           syncProcessTag = syncProcessTag,
                           exceptionUserInfo = exceptionUserInfo
                        )
                     }

                     else -> sessionData.reader.skipValue()
                  }
               }
               sessionData.reader.endObject()
               // Runs only after the whole section has been parsed and stored.
               if (dtoSyncContext.isFullSync) {
                  DtoDataManager.deleteByType(dtoClz)
               }
               // Runs even when the section had no objects. It rebuilds only what
               // prepareObjectTypeForProcessing marked as dropped.
               createIndexAndTriggers(
                  dtoSyncContext = dtoSyncContext,
                  clz = dtoClz,
                  coroutineScope = sessionData.coroutineScope
               )
            }
            if (!dtoSyncContext.isFullSync) {
               isPartialSyncCompleted = true
            }
         } catch (jsonException: IOException) {
            throw GalderelException(
               GalderelException.Error.JsonException,
               "IOException",
               jsonException.message,
               prepareExceptionUserInfo(
                  exceptionUserInfo = exceptionUserInfo,
                  reader = sessionData.reader,
                  e = jsonException,
                  dtoClass = dtoClz
               )
            )
         } catch (instantiateException: InstantiationException) {
            throw GalderelException(
               GalderelException.Error.NormalException,
               "InstantiationException",
               instantiateException.message,
               prepareExceptionUserInfo(
                  exceptionUserInfo = exceptionUserInfo,
                  reader = sessionData.reader,
                  e = instantiateException,
                  dtoClass = dtoClz
               )
            )
         } catch (accessException: IllegalAccessException) {
            throw GalderelException(
               GalderelException.Error.NormalException,
               "IllegalAccessException",
               accessException.message,
               prepareExceptionUserInfo(
                  exceptionUserInfo = exceptionUserInfo,
                  reader = sessionData.reader,
                  e = accessException,
                  dtoClass = dtoClz
               )
            )
         } catch (sqliteException: SQLiteException) {
            // SQLiteFullException is a subclass of SQLiteException, so it is checked inside this
            // branch and reported as insufficient storage.
            if (sqliteException is SQLiteFullException) {
               throw GalderelException(
                  GalderelException.Error.InsufficientStorageException,
                  "SQLiteFullException",
                  sqliteException.message,
                  prepareExceptionUserInfo(
                     exceptionUserInfo = exceptionUserInfo,
                     reader = sessionData.reader,
                     e = sqliteException,
                     dtoClass = dtoClz
                  )
               )
            } else {
               throw GalderelException(
                  GalderelException.Error.DatabaseException,
                  "SQLiteException",
                  sqliteException.message,
                  prepareExceptionUserInfo(
                     exceptionUserInfo = exceptionUserInfo,
                     reader = sessionData.reader,
                     e = sqliteException,
                     dtoClass = dtoClz
                  )
               )
            }
         } catch (e: Exception) {
            Trace.e("SyncDescription", "Data processing error", e)
            throw GalderelException(
               GalderelException.Error.DataProcessingException,
               "DataProcessingException",
               dtoName,
               prepareExceptionUserInfo(
                  exceptionUserInfo = exceptionUserInfo,
                  reader = sessionData.reader,
                  e = e,
                  dtoClass = dtoClz
               )
            )
         } finally {
            // Switching to prepareSavingToDBContext and joining an empty job on saveToDBContext
            // waits until jobs already queued on saveToDBContext have run. Database work launched
            // for this section therefore finishes before the deferred completes, even after an
            // error.
            withContext(context = prepareSavingToDBContext) {
               sessionData.coroutineScope.async(context = saveToDBContext) {}.join()
            }
         }
         isPartialSyncCompleted
      }
   }

   /**
    * Has an effect only on the first call for a context. Afterwards isIndexDropped is true and
    * later calls return the context unchanged. Without a SQL repository it returns at once and
    * marks nothing. Example: a full sync of a type that removes indexes on full sync and supports
    * full-text search drops indexes, triggers and FTS triggers, then deletes the stored objects of
    * the class.
    */
   internal fun prepareObjectTypeForProcessing(
      dtoSyncContext: DtoSyncContext,
      clz: Class<out Persistent>
   ): DtoSyncContext {
      val sqlRepository =
         RepositoryProvider.getSqlRepository() ?: return dtoSyncContext
      if (!dtoSyncContext.isIndexDropped) {
         if (dtoSyncContext.needTriggerAndIndexRecreation) {
            sqlRepository.dropIndexes(clz)
            sqlRepository.dropTriggers(clz)
         } else {
            // When indexes stay in place, only the unsynchronized-objects trigger is dropped for
            // the duration of the writes.
            DatabaseRepositoryUtils.dropUnSyncObjsTrigger(sqlRepository, clz)
         }
         if (dtoSyncContext.isFullTextSearchSupportTriggerRecreation) {
            sqlRepository.dropFullTextSearchTriggers(clz)
         }
         if (dtoSyncContext.isFullSync) {
            sqlRepository.deleteObjs(clz)
         }
         // Marks the drops as done, so later batches skip them and createIndexAndTriggers rebuilds
         // them.
         dtoSyncContext.isIndexDropped = true
      }
      return dtoSyncContext
   }

   /**
    * Mirrors prepareObjectTypeForProcessing. It runs on saveToDBContext and is joined, so it
    * follows any writes already queued there. Nothing happens when nothing was dropped or there is
    * no SQL repository.
    */
   internal suspend fun createIndexAndTriggers(
      dtoSyncContext: DtoSyncContext,
      clz: Class<out Persistent>,
      coroutineScope: CoroutineScope
   ) {
      val repository = RepositoryProvider.getSqlRepository()
      if (repository != null) {
         withContext(prepareSavingToDBContext) {
            coroutineScope.async(context = saveToDBContext) {
               if (dtoSyncContext.isIndexDropped) {
                  //create indexes and triggers
                  if (dtoSyncContext.needTriggerAndIndexRecreation) {
                     repository.createIndexes(clz)
                     repository.createTriggers(clz)
                  } else {
                     DatabaseRepositoryUtils.createUnSyncObjsTrigger(repository, clz)
                  }
                  if (dtoSyncContext.isFullTextSearchSupportTriggerRecreation) {
                     // The full-text-search table is refreshed before its triggers are recreated.
                     FullTextSearchStmtBuilder.updateFullTextSearchTable(clz, repository)
                     repository.createFullTextSearchTriggers(clz)
                  }
               }
            }.join()
         }
      }
   }

   /**
    * Consumes the deletedObjects array. The deletion processor is given the reader positioned
    * inside the array, together with the sync stamp, and queues the entries for pending deletion.
    * Cancellation is checked once, before the array contents are read.
    */
   @Throws(IOException::class, GalderelException::class)
   internal fun handleDeletedObjects(
      reader: SyncStreamReader,
      task: IProgressListener?,
      clz: Class<out Persistent>,
      deletionProcessor: IDeletionProcessor,
      syncTimeStamp: Long
   ) {
      reader.beginArray()
      task?.checkIfIsCancelled()
      deletionProcessor.addSmartAddingObjectsToPendingDeletion(
         clz,
         reader = reader,
         syncTimeStamp = syncTimeStamp,
         task
      )
      reader.endArray()
   }

   /**
    * Writes one batch synchronously on the caller's thread through newOrUpdateObjs, reusing the
    * shared statement cache across batches. It expects a non-empty list, because the log reads the
    * first item. The SQL repository is cast to DatabaseRepository, so any other repository, or
    * none, makes the cast throw.
    */
   @WorkerThread
   internal fun handleObjectsBatch(
      isFullSync: Boolean,
      items: MutableList<Persistent>,
      statementsCache: MutableMap<String, SQLiteStatement>,
      coroutineScope: CoroutineScope,
      task: IProgressListener?,
      exceptionUserInfo: UserInfo
   ) {
      // newOrUpdateObjs gets a separate list, so clearing items at the end does not empty what it
      // received.
      val prefilledItemsList: MutableList<Persistent> = ArrayList(items)
      val updateContext = DatabaseUpdateContext(
         false,
         statementsCache = statementsCache,
         !isFullSync,
         true,
         coroutineScope = coroutineScope,
         saveToDBContext,
         task = task
      )
      Trace.i(
         "SyncDescription", "#handleObjectsBatch " +
                 "scheduled for ${prefilledItemsList.size} items " +
                 "of type ${prefilledItemsList[0].javaClass}"
      )
      Trace.i(
         "SyncDescription",
         "#handleObjectsBatch is executed on the caller thread"
      )
      // update db statements
      val sqlRepository = RepositoryProvider.getSqlRepository()
      newOrUpdateObjs(
         dbRepository = sqlRepository as DatabaseRepository,
         prefilledItemsList,
         updateContext,
         exceptionUserInfo = exceptionUserInfo,
         false
      )
      // Empties the caller's buffer, so processObject starts the next batch from zero.
      items.clear()
   }

   /**
    * Reads the newOrUpdatedObjects array into instances of dtoClz, each filled by its own
    * readFromStream, and stores them in batches. For a full sync, preparation runs before any
    * object is read, so an empty array still clears the type. For a partial sync, preparation runs
    * only before the first batch, so an empty array changes nothing. Example: 4500 objects are
    * stored as 2000, 2000 and 500.
    */
   @Throws(GalderelException::class)
   private fun processObject(
      data: SyncResponse.SessionData,
      dtoClz: Class<out Persistent>,
      initialDtoSyncContext: DtoSyncContext,
      syncProcessTag: String,
      exceptionUserInfo: UserInfo
   ): DtoSyncContext {
      var dtoSyncContext = initialDtoSyncContext
      data.reader.beginArray()
      val items: MutableList<Persistent> = arrayListOf()
      var hasNext = data.reader.hasNext()
      // Throws IllegalArgumentException when the class's simple name is not a DtoType constant.
      // readFromStream reports that as a data processing error.
      val dtoType = DtoType.valueOf(dtoClz.cachedSimpleName)
      dtoSyncContext.isFullTextSearchSupportTriggerRecreation =
         dtoType.isFullTextSearchSupport && dtoSyncContext.isFullSync
      dtoSyncContext.needTriggerAndIndexRecreation =
         dtoType.isRemoveIndexesOnFullSync() && dtoSyncContext.isFullSync
      if (dtoSyncContext.isFullSync) {
         // prepare index & trigger recreation, full text search,
         // deletion of DTO if it's first time we process it
         dtoSyncContext = prepareObjectTypeForProcessing(
            dtoSyncContext = dtoSyncContext,
            clz = dtoClz
         )
      }
      while (hasNext) {
         data.listener?.checkIfIsCancelled()
         // Needs an accessible no-argument constructor. The reflective exceptions are mapped to
         // GalderelExceptions in readFromStream.
         val item: Persistent = dtoClz.newInstance()
         item.readFromStream(data.reader, syncProcessTag)
         items.add(item)
         hasNext = data.reader.hasNext()
         // With exactly 2000 objects, the batch is written inside the loop and the list is empty
         // afterwards, so the block after the loop is skipped.
         if (items.size >= DB_ITEMS_BATCH_SIZE) {
            // prepare index & trigger recreation, full text search,
            // update of existing items if its first time we process it
            dtoSyncContext = prepareObjectTypeForProcessing(
               dtoSyncContext = dtoSyncContext,
               clz = dtoClz
            )
            handleObjectsBatch(
               isFullSync = dtoSyncContext.isFullSync,
               items = items,
               statementsCache = data.statementsCache,
               coroutineScope = data.coroutineScope,
               task = data.listener,
               exceptionUserInfo = exceptionUserInfo
            )
         }
      }
      if (items.isNotEmpty()) {

         // prepare index & trigger recreation, full text search,
         // update of existing items if its first time we process it
         dtoSyncContext = prepareObjectTypeForProcessing(
            dtoSyncContext = dtoSyncContext,
            clz = dtoClz
         )
         handleObjectsBatch(
            isFullSync = dtoSyncContext.isFullSync,
            items = items,
            statementsCache = data.statementsCache,
            coroutineScope = data.coroutineScope,
            task = data.listener,
            exceptionUserInfo = exceptionUserInfo
         )
      }
      data.reader.endArray()
      return dtoSyncContext
   }

   /**
    * Adds the reader's current token and name, the error message and, when known, the DTO name to
    * the same UserInfo that already holds the last sync_process_tag. It returns that same
    * instance.
    */
   internal fun prepareExceptionUserInfo(
      exceptionUserInfo: UserInfo,
      reader: SyncStreamReader,
      e: Exception,
      dtoClass: Class<out Persistent>?
   ): UserInfo {
      exceptionUserInfo.putInfo(
         key = "sync_process_reader_token",
         value = reader.currentToken()
      )
      exceptionUserInfo.putInfo(
         key = "sync_process_reader_name",
         value = reader.currentName
      )
      exceptionUserInfo.putInfo(key = "sync_process_error", value = e.message)
      dtoClass?.let { dto ->
         exceptionUserInfo.putInfo(
            key = "dto_related_class",
            value = DTOUtil.getDTOName(dto)
         )
      }
      return exceptionUserInfo
   }

   /**
    * Writes one object with two arrays: newOrUpdatedObjects, holding rows that need syncing, and
    * deletedObjects, from writeObjectMarkedForDeletionToJson. A type whose DtoType may not be sent
    * during synchronisation still gets an empty first array. IOException, InstantiationException
    * and IllegalAccessException are wrapped without user info.
    */
   @Throws(GalderelException::class)
   fun writeToStream(
      writer: SyncStreamWriter,
      clz: Class<out Persistent>,
      listener: IProgressListener?
   ) {
      try {
         writer.beginObject()
         writer.name(NEW_OR_UPDATED_OBJECTS_TAG)
         writer.beginArray()

         // Uses the plain simpleName. An unknown name throws IllegalArgumentException, which this
         // method does not wrap.
         val objType = DtoType.valueOf(clz.simpleName)
         if (objType.canBeSentDuringSynchronisation) {
            var values: Cursor? = null
            val repository: IRepository? =
               RepositoryProvider.getRepository()
            if (repository != null) {
               values = repository.queryObjs(
                  DBUtilities.getCheckNeedSyncObjects(clz),
                  arrayOf("0", "1", "0")
               )
            }
            if (values != null) {
               while (values.moveToNext()) {
                  SyncRequest.checkIfCancelled(listener)
                  val objID = values.getString(values.getColumnIndex("id"))
                  // An id is written only if it is not already in WaitSyncObjects. It is queued
                  // under "NORMAL_SYNC" before it is written, so a later call skips it while it
                  // stays queued.
                  if (WaitSyncObjects.isContainedInQueue(objID) === false) {
                     WaitSyncObjects.addToQueue(
                        clz = clz,
                        objID,
                        "NORMAL_SYNC"
                     )
                     val persistent = clz.newInstance()
                     DBUtilities.setValuesOfObj(persistent, values)
                        .writeToStream(writer)
                  }
               }
               values.close()
            }
         }
         writer.endArray()
         writer.name(DELETED_OBJECTS_TAG)
         writer.beginArray()
         writeObjectMarkedForDeletionToJson(
            writer = writer,
            clz,
            listener = listener
         )
         writer.endArray()
         writer.endObject()
      } catch (e: IOException) {
         //noinspection ThrowableResultOfMethodCallIgnored
         throw GalderelException(
            GalderelException.Error.JsonException,
            "IOException",
            e.message,
            null
         )
      } catch (e: InstantiationException) {
         //noinspection ThrowableResultOfMethodCallIgnored
         throw GalderelException(
            GalderelException.Error.NormalException,
            "InstantiationException",
            e.message,
            null
         )
      } catch (e: IllegalAccessException) {
         //noinspection ThrowableResultOfMethodCallIgnored
         throw GalderelException(
            GalderelException.Error.NormalException,
            "IllegalAccessException",
            e.message,
            null
         )
      }
   }

   /**
    * Holds the mode and bookkeeping for one section. isFullSync is fixed at creation. The three
    * vars are set by processObject and prepareObjectTypeForProcessing and read by
    * createIndexAndTriggers, and the same instance is passed along and mutated.
    */
   internal data class DtoSyncContext(
      val isFullSync: Boolean,
      var isFullTextSearchSupportTriggerRecreation: Boolean = false,
      var needTriggerAndIndexRecreation: Boolean = false,
      var isIndexDropped: Boolean = false
   )
}
