/*
 * Holds the options for an offline report: a language code plus eleven on/off switches, all of
 * which start as true. The object travels between Android components as a Parcelable. The Parcel
 * constructor reads fields back in exactly the order writeToParcel writes them. The language list
 * and the fallback code are marked transient and are not written to the parcel, so each new
 * instance builds them again. Callers wanting a usable code should read languageOrDefault rather
 * than language.
 */
package com.galderel.android.modules.act.workflow.offlinereport.settings

import android.os.Parcel
import android.os.Parcelable

import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.StringValue
import com.galderel.android.utilities.ParcelableUtils

class OfflineReportSettings() : Parcelable {

    var language: String? = null

    var showChecklists = true

    var showEfforts = true

    var showActivityDates = true

    var showChargeableEfforts = true

    var showMileages = true

    var showMileageTimes = true

    var showExpenses = true

    var showExpensesPrice = true

    var showMaterials = true

    var showActivityFeedbacks = true

    var showServiceCall = true

    /**
     * A fixed set of language codes offered for the report, wrapped together with their element
     * class.
     */
    @Transient
    val availableLanguages: InlineContainer = InlineContainer(arrayListOf(
        StringValue("en"), StringValue("de"), StringValue("fr"), StringValue("ja"), StringValue("pt"), StringValue("it"),
        StringValue("fi"), StringValue("nl"), StringValue("nb"), StringValue("pl"), StringValue("sv"), StringValue("ms"),
        StringValue("zh"), StringValue("zh_cn"), StringValue("zh_hk"),
    ), StringValue::class.java)

    @Transient
    private val defaultLanguage: String = "en"

    /**
     * Falls back when language is null or blank. For example, null or "  " gives "en", while "de"
     * is returned unchanged.
     */
    val languageOrDefault: String
        get() {
            val language = this.language
            return if (language.isNullOrBlank())
                defaultLanguage
            else
                language
        }

    /**
     * Calls this() first so the transient fields and defaults exist, then overwrites each switch.
     * The reads must stay in the same order as the writes in writeToParcel. A field added to only
     * one side, or in a different position, shifts every value after it.
     */
    constructor(parcel: Parcel) : this() {
        // A null language written by writeString is read back as null.
        language = parcel.readString()

        showChecklists = ParcelableUtils.readBoolean(parcel)
        showEfforts = ParcelableUtils.readBoolean(parcel)
        showActivityDates = ParcelableUtils.readBoolean(parcel)
        showChargeableEfforts = ParcelableUtils.readBoolean(parcel)
        showMileages = ParcelableUtils.readBoolean(parcel)
        showMileageTimes = ParcelableUtils.readBoolean(parcel)
        showExpenses = ParcelableUtils.readBoolean(parcel)
        showExpensesPrice = ParcelableUtils.readBoolean(parcel)
        showMaterials = ParcelableUtils.readBoolean(parcel)
        showActivityFeedbacks = ParcelableUtils.readBoolean(parcel)
        showServiceCall = ParcelableUtils.readBoolean(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)

        ParcelableUtils.writeBoolean(parcel, showChecklists)
        ParcelableUtils.writeBoolean(parcel, showEfforts)
        ParcelableUtils.writeBoolean(parcel, showActivityDates)
        ParcelableUtils.writeBoolean(parcel, showChargeableEfforts)
        ParcelableUtils.writeBoolean(parcel, showMileages)
        ParcelableUtils.writeBoolean(parcel, showMileageTimes)
        ParcelableUtils.writeBoolean(parcel, showExpenses)
        ParcelableUtils.writeBoolean(parcel, showExpensesPrice)
        ParcelableUtils.writeBoolean(parcel, showMaterials)
        ParcelableUtils.writeBoolean(parcel, showActivityFeedbacks)
        ParcelableUtils.writeBoolean(parcel, showServiceCall)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfflineReportSettings> {
            override fun createFromParcel(parcel: Parcel): OfflineReportSettings {
                return OfflineReportSettings(parcel)
            }

            override fun newArray(size: Int): Array<OfflineReportSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
