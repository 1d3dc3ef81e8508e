/*
 * Joins a writer and a reader through a file and an in-memory buffer of bufSize bytes.
 * OutputDataStream collects written bytes in the buffer, spills it to the file when it fills, and
 * wakes readers through synchObject. read waits on synchObject until available() reports data or
 * isNoMoreWriting is set. It then takes unread file bytes first and unread buffer bytes after
 * them, while holding the outputStream monitor, which writes and flushes also lock. Progress goes
 * to progressListener as DOWNLOADING on writes and STORING on reads after writing has ended.
 */
package com.galderel.android.sync

import com.galderel.android.net.itf.IProgressListener
import com.galderel.extensions.AnyExtensions
import utilities.Trace
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FileBufferedInputStream(val file: File, val bufSize: Int) : InputStream() {
    @Volatile
    var progressListener: IProgressListener? = null

    /**
     * Counts how many buffer bytes the reader has used. The writer resets it to 0 whenever the
     * buffer is spilled to the file.
     */
    @Volatile
    internal var readBufferOffset: Int = 0
    private val buffer = ByteArray(bufSize)
    val outputStream: OutputDataStream = OutputDataStream(file, this, buffer)
    /**
     * -1 forces the first STORING percentage to be reported.
     */
    private var previousPersentage = -1

    @Volatile
    var isNoMoreWriting = false
        set(value) {
            field = value
            if (value) {
                // Wakes blocked readers so they stop waiting and can drain what remains.
                notifyStreamAboutDataReceiving()
            }
        }

    /**
     * Holds the bytes still unread when writing ended, and is the divisor for the STORING
     * percentage. Setting it restarts curPos at 0.
     */
    private var finalAvailableReadBufferSize = -1L
        set(value) {
            field = value
            curPos = 0
        }
    private var curPos = 0L
    private val fileIn: FileInputStream = FileInputStream(file)
    /**
     * Milliseconds, so each wait lasts at most three minutes before the loop checks again.
     */
    private val readTimeout = 180000L

    override fun close() {
        outputStream.flush()
        fileIn.close()
        readBufferOffset = 0
        previousPersentage = -1
        finalAvailableReadBufferSize = -1
        progressListener = null
    }

    override fun read(): Int {
        val bb = ByteArray(1)
        val len = read(bb)
        return if (len > 0) {
            // Masks the sign so byte 0xF0 comes back as 240 instead of -16, keeping -1 free to
            // mean end of stream.
            bb[0].toInt() and 0xFF
        } else {
            len
        }
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        var readBytesTotally = 0
        synchronized(synchObject) {
            // available() reports -1 rather than 0 when nothing is unread, so this waits only
            // while the pipe is empty and writing is still going on.
            while (available() < 0 && !isNoMoreWriting) {
                Trace.i(AnyExtensions.getTAG(this), "waiting for data")
                synchObject.wait(readTimeout)
            }
        }
        synchronized(outputStream) {
            var readFileSize = fileIn.available()
            // If the file holds fewer bytes than requested, the rest comes from the buffer. For
            // example, with len 100 and 30 file bytes, 30 are read from the file and up to 70 from
            // the buffer.
            val readFromBuffer = readFileSize < len
            if (!readFromBuffer) {
                readFileSize = len
            }
            if (len != 0) {
                if (readFileSize > 0) {
                    val readRes = fileIn.read(b, off, readFileSize)
                    if (readRes > 0) {
                        readBytesTotally = readRes
                    } else {
                        throw IOException("error reading from buffered file")
                    }
                }
                if (readFromBuffer) {
                    var bufferBytes = outputStream.writeBufferOffset - readBufferOffset
                    val remainLen = len - readBytesTotally
                    if (remainLen < bufferBytes) bufferBytes = remainLen
                    System.arraycopy(
                        buffer,
                        readBufferOffset,
                        b,
                        off + readBytesTotally,
                        bufferBytes
                    )
                    // Those buffer bytes reach the file later, when the buffer is spilled.
                    // Skipping them here keeps the file position in step, so they are not read a
                    // second time.
                    fileIn.skip(bufferBytes.toLong())
                    readBytesTotally += bufferBytes
                    readBufferOffset += bufferBytes
                }
                if (isNoMoreWriting) {
                    if (finalAvailableReadBufferSize <= 0) {
                        // The first read after writing ends records the bytes left and resets
                        // curPos. Later reads add to curPos, so with 1000 recorded and 250 read,
                        // 25 is reported.
                        finalAvailableReadBufferSize = available().toLong()
                    } else {
                        curPos += readBytesTotally
                    }
                    val percent = (curPos * 100 / finalAvailableReadBufferSize).toInt()
                    if (previousPersentage < 0 || previousPersentage != percent) {
                        previousPersentage = percent
                        progressListener?.progressChanged(
                            IProgressListener.STORING,
                            percent,
                            null
                        )
                    }
                }
                // Getting no bytes after the wait is reported as end of stream.
                return if (readBytesTotally == 0) {
                    -1
                } else {
                    readBytesTotally
                }
            }
        }
        // Reached only for len == 0.
        return 0
    }

    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    override fun available(): Int {
        var available = fileIn.available()
        if (available < 0) {
            available = 0
        }
        // Unread bytes are file bytes plus buffer bytes not yet copied. For example, 0 in the file
        // with writeBufferOffset 50 and readBufferOffset 20 gives 30.
        available += outputStream.writeBufferOffset - readBufferOffset
        Trace.i(AnyExtensions.getTAG(this), "return available $available")
        return if (available == 0) {
            -1
        } else {
            available
        }
    }

    fun notifyStreamAboutDataReceiving() {
        synchronized(synchObject) { synchObject.notifyAll() }
    }

    /**
     * Used only for wait/notify between the two sides. The outputStream monitor guards the buffer
     * and its offsets.
     */
    val synchObject = Object()

    class OutputDataStream(val file: File, val stream: FileBufferedInputStream, val buffer: ByteArray) :
        OutputStream() {
        private val fileOut: FileOutputStream = FileOutputStream(file)
        @Volatile
        var writeBufferOffset: Int = 0
            private set
        private var curPos = 0L
        // When positive, DOWNLOADING reports a percentage of this length; otherwise it reports
        // kilobytes written. Setting it restarts the count.
        var contentLength: Long = -1
            set(value) {
                field = value
                curPos = 0
            }

        @Synchronized
        override fun write(b: ByteArray, off: Int, len: Int) {
            val bufSize = buffer.size
            if (len <= 0) return
            // A full buffer is written out first, so the branches below start with free space.
            if (writeBufferOffset == bufSize) {
                flush()
                writeBufferOffset = 0
            }
            // Handles writes larger than the whole buffer: the pending buffer goes to the file
            // first, so order is kept, and then the data is written straight to the file.
            fun writeArrayExtSize(b: ByteArray, shift: Int, len: Int) {
                writeBufferedDataToFile(false)
                writeArrayToFile(b, shift, len, true)
                writeBufferOffset = 0
            }

            val freeBufferSize = bufSize - writeBufferOffset
            // With bufSize 8 and offset 5: len 3 is copied into the buffer; len 10 is written
            // directly; len 6 spills the 5 buffered bytes, writes 3 bytes to the file, and copies
            // the last 3 to the start of the buffer, leaving offset 3.
            if (len <= freeBufferSize) {
                System.arraycopy(b, off, buffer, writeBufferOffset, len)
                writeBufferOffset += len
            } else if (len > bufSize) {
                writeArrayExtSize(b, off, len)
            } else {
                val remainBytesLen = len - freeBufferSize
                writeBufferedDataToFile(false)
                writeArrayToFile(b, off, freeBufferSize, true)
                System.arraycopy(b, off + freeBufferSize, buffer, 0, remainBytesLen)
                writeBufferOffset = remainBytesLen
            }
            var prevPos = curPos
            if (len > 0) {
                stream.notifyStreamAboutDataReceiving()
                prevPos += len
                curPos = prevPos
                // For example, 500 bytes of a 2000-byte length gives 25. With no length, 500 bytes
                // gives 500 / 1024 = 0.
                if (contentLength > 0) updateDownloadProgress((prevPos * 100 / contentLength).toInt())
                else updateDownloadProgress((prevPos / 1024).toInt())
            }
        }

        private fun updateDownloadProgress(percent: Int) {
            stream.progressListener?.progressChanged(
                IProgressListener.DOWNLOADING,
                percent,
                null
            )
        }

        override fun write(b: ByteArray) {
            write(b, 0, b.size)
        }

        override fun write(b: Int) {
            val bb = ByteArray(1)
            bb[0] = b.toByte()
            write(bb)
        }

        override fun close() {
            flush()
            fileOut.close()
        }

        @Synchronized
        override fun flush() {
            if (writeBufferOffset > 0) {
                writeBufferedDataToFile(true)
                writeBufferOffset = 0
            }
        }

        private fun writeBufferedDataToFile(flush: Boolean) {
            writeArrayToFile(buffer, 0, writeBufferOffset, flush)
            // The buffer's contents now live in the file, and the reader has already skipped past
            // the part it used, so its buffer position starts again at 0.
            stream.readBufferOffset = 0
        }

        private fun writeArrayToFile(b: ByteArray, off: Int, len: Int, flush: Boolean) {
            fileOut.write(b, off, len)
            if (flush) {
                fileOut.flush()
            }
        }
    }
}
