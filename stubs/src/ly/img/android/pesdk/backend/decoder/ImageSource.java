// Stand-in for the img.ly SDK's image source (ly.img.android.pesdk.backend.decoder.ImageSource),
// which is not in this tree. It names an image (a resource, a URI, inline data or a video frame)
// and reads its size from the encoded image; the editor's decoding and rendering pipeline is not
// rebuilt.
package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ly.img.android.IMGLY;
import ly.img.android.pesdk.backend.model.ImageSize;

public class ImageSource implements Parcelable {

    private final int resourceId;
    private final Uri uri;
    private final byte[] data;
    private final VideoSource videoSource;
    private final int videoFrameTimeInMs;
    private AudioSource audioSource;
    private final Map<String, String> metadata = new HashMap<>();
    private boolean fixExifRotation;
    private ImageSize size;

    private ImageSource(int resourceId, Uri uri, byte[] data, VideoSource videoSource, int videoFrameTimeInMs) {
        this.resourceId = resourceId;
        this.uri = uri;
        this.data = data;
        this.videoSource = videoSource;
        this.videoFrameTimeInMs = videoFrameTimeInMs;
    }

    public static ImageSource create(int resourceId) {
        return new ImageSource(resourceId, null, null, null, 0);
    }

    public static ImageSource create(Uri uri) {
        return new ImageSource(0, uri, null, null, 0);
    }

    /**
     * The frame of [videoSource] at [timeInMs].
     */
    public static ImageSource create(VideoSource videoSource, int timeInMs) {
        return new ImageSource(0, null, null, videoSource, timeInMs);
    }

    /**
     * The cover picture embedded in [audioSource].
     */
    public static ImageSource create(AudioSource audioSource) {
        ImageSource source = new ImageSource(0, null, null, null, 0);
        source.audioSource = audioSource;
        return source;
    }

    public static ImageSource createFromBase64String(String base64) {
        return new ImageSource(0, null, base64 == null ? new byte[0] : Base64.decode(base64, Base64.DEFAULT), null, 0);
    }

    /**
     * A copy of [source] that carries [metadata].
     */
    public static ImageSource create(ImageSource source, Map<String, String> metadata) {
        ImageSource copy = new ImageSource(source.resourceId, source.uri, source.data, source.videoSource,
                source.videoFrameTimeInMs);
        copy.metadata.putAll(source.metadata);
        copy.metadata.putAll(metadata);
        copy.fixExifRotation = source.fixExifRotation;
        copy.audioSource = source.audioSource;
        return copy;
    }

    public boolean hasResourceId() {
        return resourceId != 0;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Uri getUri() {
        return uri;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    /**
     * Applies the EXIF orientation when the image is read.
     */
    public void fixExifRotation() {
        fixExifRotation = true;
    }

    public int getVariantCount() {
        return 1;
    }

    public ImageSource getVariant(int index) {
        return index == 0 ? this : null;
    }

    /**
     * The size of the encoded image; ZERO when it cannot be read.
     */
    public synchronized ImageSize getSize() {
        if (size == null) {
            size = readSize();
        }
        return size;
    }

    /**
     * The decoded image, or null when it cannot be read (video frames are not decoded).
     */
    public Bitmap getBitmap() {
        if (audioSource != null) {
            return audioSource.fetchMetadata().getCover();
        }
        try (InputStream stream = openStream()) {
            return stream == null ? null : BitmapFactory.decodeStream(stream);
        } catch (IOException | Resources.NotFoundException | SecurityException e) {
            return null;
        }
    }

    public boolean isSupportedImage() {
        return !getSize().isZero();
    }

    private ImageSize readSize() {
        if (audioSource != null) {
            Bitmap cover = getBitmap();
            return cover != null ? new ImageSize(cover.getWidth(), cover.getHeight()) : ImageSize.ZERO;
        }
        if (videoSource != null) {
            VideoSource.FormatInfo info = videoSource.fetchFormatInfo();
            return info != null ? info.getSize() : ImageSize.ZERO;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream stream = openStream()) {
            if (stream == null) {
                return ImageSize.ZERO;
            }
            BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException | Resources.NotFoundException | SecurityException e) {
            return ImageSize.ZERO;
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return ImageSize.ZERO;
        }
        return new ImageSize(options.outWidth, options.outHeight);
    }

    private InputStream openStream() throws IOException {
        if (data != null) {
            return new ByteArrayInputStream(data);
        }
        if (resourceId != 0) {
            return IMGLY.getAppResource().openRawResource(resourceId);
        }
        if (uri != null) {
            return IMGLY.getAppContext().getContentResolver().openInputStream(uri);
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ImageSource)) return false;
        ImageSource that = (ImageSource) other;
        return resourceId == that.resourceId
                && (uri == null ? that.uri == null : uri.equals(that.uri))
                && java.util.Arrays.equals(data, that.data)
                && (videoSource == null ? that.videoSource == null : videoSource.equals(that.videoSource))
                && videoFrameTimeInMs == that.videoFrameTimeInMs
                && (audioSource == null ? that.audioSource == null : audioSource.equals(that.audioSource));
    }

    @Override
    public int hashCode() {
        int result = resourceId;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        result = 31 * result + java.util.Arrays.hashCode(data);
        result = 31 * result + videoFrameTimeInMs;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourceId);
        dest.writeParcelable(uri, flags);
        dest.writeByteArray(data);
        dest.writeParcelable(videoSource, flags);
        dest.writeInt(videoFrameTimeInMs);
        dest.writeMap(metadata);
        dest.writeInt(fixExifRotation ? 1 : 0);
        dest.writeParcelable(audioSource, flags);
    }

    protected ImageSource(Parcel in) {
        resourceId = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
        data = in.createByteArray();
        videoSource = in.readParcelable(VideoSource.class.getClassLoader());
        videoFrameTimeInMs = in.readInt();
        in.readMap(metadata, String.class.getClassLoader());
        fixExifRotation = in.readInt() == 1;
        audioSource = in.readParcelable(AudioSource.class.getClassLoader());
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel in) {
            return new ImageSource(in);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
}
