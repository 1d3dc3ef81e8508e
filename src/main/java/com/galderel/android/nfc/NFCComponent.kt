/*
 * Connects an activity's lifecycle to Android NFC foreground dispatch and turns scanned tags into
 * UI actions. onResume fetches the default adapter if none is held yet and registers dispatch for
 * the three discovery actions, so tags are routed back to the running activity; onPause
 * unregisters it. onNewIntent hands each matching intent to a new coroutine. That coroutine
 * converts the tag id to hex and either types it into the focused EditText or looks up a matching
 * equipment row and shows its details. The companion lets callers detect NFC intents and copy
 * their action and tag into another intent.
 */
package com.galderel.android.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Parcelable
import android.widget.EditText
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryBuilder
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.util.showDetails
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.extensions.releaseAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NFCComponent {
    /**
     * Holds the coroutine for the latest tag; each onNewIntent cancels it before starting another,
     * so a newer scan supersedes an unfinished one.
     */
    private var scope: CoroutineScope? = null

    /**
     * Stays null on devices without NFC, which makes enabling and disabling dispatch do nothing.
     */
    private var nfcAdapter: NfcAdapter? = null

    private fun createFilter(action: String): IntentFilter {
        return IntentFilter().apply {
            addAction(action)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
    }

    private fun disableForegroundDispatch(context: Activity) {
        nfcAdapter?.disableForegroundDispatch(context)
    }

    private fun enableForegroundDispatch(context: Activity, adapter: NfcAdapter) {
        val appContext = context.applicationContext
        val intent = Intent(appContext, context.javaClass).apply {
            // Deliver the tag to the running activity instead of starting a new instance.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val nfcIntent = PendingIntent.getActivity(appContext, 0, intent, 0)
        // One filter per entry of actions, each also requiring the default category.
        val filters = Array(actions.size) { createFilter(actions[it]) }
        adapter.enableForegroundDispatch(context, nfcIntent, filters, Array(0) { arrayOf<String>() })
    }

    private fun getPayload(tag: Tag): String {
        val bytes = tag.id
        val size = bytes.size
        // Two hex characters per byte, so a 7-byte id yields a 14-character string.
        val chars = CharArray(size * 2)
        // The id bytes are written in reverse order
        bytes.forEachIndexed { i, byte ->
            val value = byte.toInt() and 0xff
            // Example: id bytes 04 A1 give "a104", since byte 0 (0x04) lands at pos 2 and byte 1
            // (0xA1) at pos 0, high nibble first.
            val pos = (size - i - 1) * 2
            chars[pos] = hexChars[value ushr 4]
            chars[pos + 1] = hexChars[value and 0x0f]
        }
        return String(chars)
    }

    /**
     * Ignores its argument and returns DTOEquipment every time, so every lookup goes to the
     * equipment table.
     */
    private fun getTargetObjectClass(targetObjectData: String): Class<out DTOSyncObject> {
        return DTOEquipment::class.java
    }

    private fun getTargetObjectFromData(targetObjectData: String): DTOSyncObject? {
        var dto: DTOSyncObject? = null
        val cls = getTargetObjectClass(targetObjectData)
        var where: String? = null
        when (cls) {
            DTOEquipment::class.java -> {
                val cols = arrayListOf("id")
                cols.addAll(EquipmentListFragment.SEARCH_COLUMNS)
                where = buildString {
                    cols.forEachIndexed { pos, col ->
                        if (pos > 0)
                            append(" or ")
                        append(col)
                        append(" = '")
                        append(targetObjectData)
                        append("' ")
                    }
                }
            }
        }

        // Runs only when a where clause was built and returns null otherwise; it keeps the first
        // row of the limited query and then releases the result list asynchronously.
        cls.takeIf { !where.isNullOrEmpty() }?.let {
            val dbTableName = DBUtilities.getReguarTableName(it)
            val queryBuilder = QueryBuilder(dbTableName)
                    .addSelect()
                    .addWhereDefinition(where)
                    .addLimit(1)
            val objs = QueryFactory.queryForDto(it, queryBuilder)
            dto = objs.firstOrNull()
            objs.releaseAsync()
        }
        return dto
    }

    private fun initNFCAdapter(context: Activity) {
        // If no adapter is found, the field stays null and the lookup repeats on the next
        // onResume.
        if (this.nfcAdapter == null) {
            val adapter = NfcAdapter.getDefaultAdapter(context)
            this.nfcAdapter = adapter
        }
    }

    fun onNewIntent(activity: Activity, intent: Intent) {
        ScopeProvider.cancel(scope)
        scope = ScopeProvider.newScope(DispatcherProvider.default).apply {
            launch {
                val action = intent.action
                // After a match the action is cleared, so isNfcIntent no longer accepts this same
                // intent object.
                if (action != null && action in actions) {
                    intent.action = null
                    val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                    // Intents without a tag extra are dropped without any action.
                    if (tag != null)
                        processTag(activity, tag)
                }
            }
        }
    }

    fun onPause(context: Activity) {
        disableForegroundDispatch(context)
    }

    fun onResume(context: Activity) {
        initNFCAdapter(context)
        // Pairs with onPause, so dispatch is registered only while the activity is resumed, and
        // not at all without an adapter.
        nfcAdapter?.let { enableForegroundDispatch(context, it) }
    }

    internal suspend fun processTag(activity: Activity, tag: Tag) {
        val payload = getPayload(tag)
        var singleDetails = true
        val focused = activity.currentFocus
        // A focused text field takes the payload instead of opening details. The text is set on
        // the main dispatcher because this coroutine runs on the default one.
        if (focused != null && focused is EditText) {
            singleDetails = false
            withContext(DispatcherProvider.main) {
                focused.apply {
                    setText(payload)
                    setSelection(payload.length)
                }
            }
        }
        if (singleDetails) {
            // The lookup yields null when no row matches, and that null is passed on to
            // showDetails unchanged.
            val target = getTargetObjectFromData(payload)
            target.showDetails(context = activity)
        }
    }

    companion object {

        /**
         * Overwrites only the action and the tag extra, leaving the target's other extras in
         * place.
         */
        private fun updateNfcIntent(nfcIntent: Intent, intentToUpdate: Intent) {
            intentToUpdate.apply {
                action = nfcIntent.action
                putExtra(NfcAdapter.EXTRA_TAG, nfcIntent.getParcelableExtra<Parcelable>(NfcAdapter.EXTRA_TAG))
            }
        }

        /**
         * Intents whose action is not one of the discovery actions leave the target intent
         * unchanged.
         */
        fun checkAndUpdateIntent(possibleNfcIntent: Intent, intentToUpdate: Intent) {
            if (isNfcIntent(possibleNfcIntent)) {
                updateNfcIntent(possibleNfcIntent, intentToUpdate)
            }
        }

        fun isNfcIntent(intent: Intent?): Boolean {
            // True only for a non-null intent whose action is one of the entries in actions.
            return (intent?.action != null && intent.action in actions)
        }
    }
}
