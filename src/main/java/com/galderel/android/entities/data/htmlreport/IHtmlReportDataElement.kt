/*
 * Contract for data elements that write themselves into the report stream, off the main thread,
 * possibly throwing IOException or GalderelException.
 */
package com.galderel.android.entities.data.htmlreport

import androidx.annotation.WorkerThread
import com.galderel.android.GalderelException
import com.galderel.android.sync.IStreamWriter
import java.io.IOException

interface IHtmlReportDataElement{
    @WorkerThread
    @Throws(IOException::class, GalderelException::class)
    fun writeToHtmlReportData(writer: IStreamWriter)
}
