package com.galderel.android.sync;

import com.galderel.android.net.itf.IProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Reader that reports parsing progress to an IProgressListener while decoding bytes into chars
 * with its own buffer and decoder, bypassing the superclass's reader.
 */
public class FileProgressReader extends InputStreamReader {

    /**
     * Sentinel meaning no percentage has been reported yet, so the first computed value is always
     * sent.
     */
    private static final int INVALID_PERCENTAGE = -1;

    /** Input stream that we're wrapping */
    private InputStream in;

    /** True iff the end of the input has been reached */
    private boolean endOfInput = false;

    /** Decoder used to convert bytes to characters */
    private CharsetDecoder decoder;

    /** Byte buffer for reading byte sequence and for producing char sequence */
    private final ByteBuffer bytes = ByteBuffer.allocate(8192);

    /**
     * Expected total, set through setProgressListener; read divides by it when it is positive and
     * otherwise treats progress as 100 percent.
     */
    private long length;

    /**
     * position counts requested characters, not bytes actually read, so it can run past length;
     * percent is clamped to 100 for that reason.
     */
    private int percent, position = 0, previousPercentage = INVALID_PERCENTAGE;
    private IProgressListener task;

    /**
     * Returns the name of the character encoding reported by this stream.
     *
     * @return always {@code "UTF-8"}
     */
    @Override
    public String getEncoding() {
        // Reports UTF-8 whatever decoder was supplied, so it can disagree with the charset
        // actually in use.
        return "UTF-8";
    }

    /**
     * Constructs a new InputStreamReader on the InputStream {@code in}.
     *At this point the constructor will verify that the encoding is
     * available. The character encoding is set to the one given in
     * {@code charsetName}.
     *
     * @param in
     *            the InputStream from which to read characters.
     * @param charsetName
     *            identifies the character set used by the input stream.
     *
     * @exception NullPointerException
     *                if {@code charsetName} is null
     * @exception UnsupportedEncodingException (a subclass of
     *            IOException) If the named encoding is not available.
     */
    public FileProgressReader(
            InputStream in, String charsetName
    ) throws UnsupportedEncodingException {

        // The superclass gets the stream only to satisfy its constructor; all reading here goes
        // through the fields below.
        super(in);

        // Checked explicitly so a null name fails with NullPointerException rather than reaching
        // Charset.forName.
        if (charsetName == null) {
            throw new NullPointerException();
        }

        this.in = in;
        try {
            // REPLACE substitutes bad input, so the throwException call in read is not reached
            // with decoders built here.
            decoder = Charset.forName(charsetName)
                             .newDecoder()
                             .onMalformedInput(CodingErrorAction.REPLACE)
                             .onUnmappableCharacter(CodingErrorAction.REPLACE);
        } catch (IllegalArgumentException e) {
            // Charset.forName throws IllegalArgumentException subclasses for bad or unknown names;
            // they are rethrown as the checked exception this constructor declares.
            throw (UnsupportedEncodingException) new UnsupportedEncodingException(charsetName).initCause(e);
        }
        ((Buffer) bytes).limit(0);
    }

    /**
     * Constructs a new InputStreamReader on the InputStream {@code in}
     * and CharsetDecoder {@code dec}.
     *
     * @param in
     *            the source InputStream from which to read characters.
     * @param dec
     *            the CharsetDecoder used by the reader. Must not be {@code null}.
     */
    public FileProgressReader(
            InputStream in, CharsetDecoder dec
    ) {

        super(in);
        // The result is discarded; the call only makes a null decoder fail here with
        // NullPointerException instead of on the first read.
        dec.averageCharsPerByte();
        this.in      = in;
        this.decoder = dec;
        ((Buffer) bytes).limit(0);
    }

    /**
     * Constructs a new InputStreamReader on the InputStream {@code in}
     * using the default charset.
     *
     * @param in
     *            The source InputStream from which to read characters.
     */
    public FileProgressReader(InputStream in) {
        // Delegates to the Charset constructor so the default charset also gets the REPLACE error
        // actions.
        this(in, Charset.defaultCharset());
    }

    /**
     * Constructs a new InputStreamReader on the InputStream {@code in}.
     * The character encoding is set to the one given in {@code charset}.
     *
     * @param in
     *            the InputStream from which to read characters.
     * @param charset
     *            identifies the character set used by the input stream.
     *            Must not be {@code null}.
     */
    public FileProgressReader(
            InputStream in, Charset charset
    ) {
        super(in);

        this.in = in;
        this.decoder = charset.newDecoder()
                              .onMalformedInput(CodingErrorAction.REPLACE)
                              .onUnmappableCharacter(CodingErrorAction.REPLACE);
        ((Buffer) bytes).limit(0);
    }

    /**
     * Constructs a new InputStreamReader on the specified file.
     * The character encoding is the default one for this Java instance.
     *
     * @param file
     *            the file to be read.
     * @throws FileNotFoundException
     *            if the file does not exist or cannot be opened for reading.
     */
    public FileProgressReader(
            File file
    ) throws FileNotFoundException {
        // The opened FileInputStream is owned by this reader and closed by close().
        this(new FileInputStream(file), Charset.defaultCharset());
    }

    /**
     * Sets the IProgressListener instance for this reader if required to
     * notify the user that the file parsing progress has changed.
     *
     * @param task to notify on file parsing change.
     * @param length the requested byte length that are to be read.
     */
    public void setProgressListener(IProgressListener task, long length) {
        // Passing a null task still sets length, so read keeps computing percentages without
        // notifying anyone.
        this.task = task;
        this.length = length;
    }

    /**
     * Closes this reader. This implementation closes the source InputStream
     * and releases any resources used by the decoder. The reader cannot be used
     * after calling this method.
     *
     * @throws IOException
     *            if an error occurs attempting to close this reader.
     */
    @Override
    public void close() throws IOException {
        // Closing twice is harmless: the stream is nulled after its first close and the decoder
        // null check skips the reset.
        synchronized (lock) {
            if (decoder != null) {
                decoder.reset();
            }

            decoder = null;

            if (in != null) {
                in.close();
                in = null;
            }

            // At this point everything is set to null, and it's better if the
            // last percentage will not be sent, since we reset all its values
            // in the close method.
            previousPercentage = INVALID_PERCENTAGE;
        }
    }

    /**
     * Reads a single character from the source stream.
     *
     * @return the character read, or -1 if the end of the source stream has
     *         been reached.
     * @throws IOException
     *             if this reader is closed or some other I/O error occurs.
     *
     */
    @Override
    public int read() throws IOException {
        // Holds the lock around the delegated read as well, so the single-char read cannot
        // interleave with another reader call.
        synchronized (lock) {
            if (!isOpen()) {
                throw new IOException("InputStreamReader is closed");
            }

            char[] buf = new char[1];
            // The char is widened to an int 0..65535, so only -1 signals end of input.
            return read(buf, 0, 1) != -1 ? buf[0] : -1;
        }
    }


    /**
     * Reads at most {@code count} characters from this reader and stores them
     * in the character array {@code buffer} starting at {@code offset}.
     *<p>
     * Only the bytes which have already been buffered internally will be
     * decoded. To make sure more bytes are decoded, use
     * {@link #ready()} to check for additional bytes and {@code read}
     * again if {@code ready()} returns {@code true}.
     *
     * @param buffer
     *            the target buffer to read characters into.
     * @param offset
     *            the offset in {@code buffer} from which to store
     *            characters.
     * @param length
     *            the maximum number of characters to read.
     * @return the number of characters read or -1 if the end of the source
     *         stream was reached.
     * @throws IndexOutOfBoundsException
     *             if {@code offset < 0} or {@code offset + length} is not in
     *             the range {@code 0 < offset + length <= buffer.length}.
     * @throws IOException
     *             if this reader is closed or some other I/O error occurs.
     */
    @Override
    public int read(
            char[] buffer, int offset, int length
    ) throws IOException {
        // Progress is updated before decoding and counts the requested length; e.g. length 1000
        // and two reads of 8192 each report 100 at once.
        synchronized (lock) {
            if (!isOpen()) {
                throw new IOException("InputStreamReader is closed");
            }

            // A zero or negative count returns 0 before any progress update or stream access.
            if (length <= 0) {
                return 0;
            }

            position += length;
            // The long cast keeps position * 100 from overflowing int; e.g. position 250, length
            // 1000 gives 25.
            percent = this.length > 0 ? (int) (((long) position * 100) / this.length) : 100;
            if (percent > 100) {
                percent = 100;
            }

            // Notifies only when the integer percentage changes, so many small reads give at most
            // 101 distinct calls per file.
            if (percent != previousPercentage) {
                if (task != null) {
                    // 2: parsing percentage changed
                    task.progressChanged(IProgressListener.STORING, percent,
                                         null
                    );
                }
                previousPercentage = percent;
            }

            // Writes go directly into the caller's array between offset and offset + length.
            CharBuffer out            = CharBuffer.wrap(buffer, offset, length);
            CoderResult result        = CoderResult.UNDERFLOW;
            // bytes holds undecoded input between position and limit; the constructors set limit
            // 0, so the first call starts by reading.
            boolean     needInputData = !bytes.hasRemaining();

            // While buffer to be read is not full, try to read
            while (out.hasRemaining()) {
                // Once something has been decoded and the stream reports nothing available,
                // returns what it has instead of blocking for more.
                if (needInputData) {
                    try {
                        // Stop reading when there is no data and
                        // all required data has been read.
                        if ((in.available() == 0) &&
                            (out.position() > offset)) {
                            // all available bytes read so break the loop
                            break;
                        }
                    } catch (IOException ioe) {
                        //ignored: available is allowed to throw an exception
                        //uncommon, but for example if the buffer was just closed
                        //during socket.read, let read throw the exception instead
                    }

                    // If there is more buffer to be read into
                    int remaining = bytes.capacity() - bytes.limit();
                    // Appends after the current limit, keeping bytes not yet decoded in front of
                    // the new data.
                    int bytesRead = this.in.read(bytes.array(),
                                                 bytes.arrayOffset() + bytes.limit(), remaining
                    );
                    // Marks the end so the final decode with endOfInput true flushes any partial
                    // sequence left in the decoder.
                    if (bytesRead == -1) {
                        // All bytes from the file has been read so break the loop
                        endOfInput = true;
                        break;
                    }
                    // A zero-byte read stops the loop with the chars decoded so far.
                    if (bytesRead == 0) {
                        // There are some bytes that remains to be read
                        break;
                    }
                    ((Buffer) bytes).limit(bytes.limit() + bytesRead);
                }

                // endOfInput false lets a multi-byte sequence split across reads stay in the
                // buffer until its remaining bytes arrive.
                result = decoder.decode(bytes, out, false);
                if (result.isUnderflow()) {
                    // Compacts only when the buffer is full to its capacity, moving leftover bytes
                    // to the front so the next stream read has room.
                    if (bytes.limit() == bytes.capacity()) {
                        bytes.compact();
                        ((Buffer) bytes).limit(bytes.position());
                        ((Buffer) bytes).position(0);
                    }
                    needInputData = true;
                } else {
                    // OVERFLOW means the caller's array is full; the remaining bytes stay buffered
                    // for the next call.
                    break;
                }
            }

            // At this point, either we have filled our buffer,
            // or we don't have input data any more.
            if (result == CoderResult.UNDERFLOW && endOfInput) {
                // Only after UNDERFLOW at end of input; then flush writes any pending output and
                // reset prepares the decoder for reuse.
                result = decoder.decode(bytes, out, true);
                decoder.flush(out);
                decoder.reset();
            }
            if (result.isMalformed() || result.isUnmappable()) {
                // Reachable only with a decoder passed in whose actions are REPORT; REPLACE
                // decoders never produce these results.
                result.throwException();
            }
            // Zero chars produced is reported as -1, end of stream, which includes the break on a
            // zero-byte stream read.
            return out.position() - offset == 0 ? -1 : out.position() - offset;
        }
    }

    /**
     * Indicates whether this reader is ready to be read without blocking. If
     * the result is {@code true}, the next {@code read} will not block. If
     * the result is {@code false} then this reader may or may not block when
     * {@code read} is called. This implementation returns {@code true} if
     * there are bytes available in the buffer or the source stream has bytes
     * available.
     *
     * @return {@code true} if the receiver will not block when {@code read()}
     *         is called, {@code false} if unknown or blocking will occur.
     * @throws IOException
     *             if this reader is closed or some other I/O error occurs.
     *
     */
    @Override
    public boolean ready() throws IOException {
        synchronized (lock) {
            // Checks the stream directly, like isOpen, so calling ready after close throws.
            if (in == null) {
                throw new IOException("InputStreamReader is closed");
            }
            try {
                // True when undecoded bytes are buffered; an available() failure is treated as not
                // ready rather than propagated.
                return bytes.hasRemaining() || (in.available() > 0);
            } catch (IOException e) {
                return false;
            }
        }
    }

    private boolean isOpen() {
        return in != null;
    }

}
