/*
 * Describes one audio track: a required AudioSource plus an optional title, artist, duration and
 * cover. Each fetch method returns the stored value when there is one. Otherwise it queries the
 * source's metadata or format info and stores the result back in the field. Title, artist and
 * duration lookups are gated by FETCH_ARTISTS_FROM_METADATA, and the cover lookup by
 * FETCH_THUMBNAIL_FROM_METADATA. Parcelling writes the base fields first, then audioSource, title,
 * artist, duration and cover, and the Parcel constructor reads them in that same order. The
 * companion factories produce temporary assets through flagAsTemporary.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.annotation.WorkerThread

import java.util.UUID

import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.AssetResolver
import ly.img.android.pesdk.kotlin_extension.setField

@Keep
class AudioTrackAsset : AbstractAsset {

  override fun getConfigType(): Class<out AbstractAsset> = AudioTrackAsset::class.java

  /**
   * -1 marks an unknown duration; fetchDuration treats any value of 0 or below as unknown.
   */
  private var durationInSeconds: Int = -1
  val audioSource: AudioSource
  var title: String? = null
  var artist: String? = null
  private var cover: ImageSource? = null

  constructor(parcel: Parcel) : super(parcel) {
    audioSource = parcel.readParcelable<AudioSource>(AudioSource::class.java.classLoader)!!
    title = parcel.readString()
    artist = parcel.readString()
    durationInSeconds = parcel.readInt()
    cover = parcel.readParcelable<ImageSource>(ImageSource::class.java.classLoader)
  }

  @JvmOverloads
  constructor(id: String,
              audioSource: AudioSource,
              title: String? = null,
              artist: String? = null,
              durationInSeconds: Int = -1,
              cover: ImageSource? = null) : super(id) {
    this.audioSource = audioSource
    this.title = title
    this.artist = artist
    this.durationInSeconds = durationInSeconds
    this.cover = cover
  }

  /**
   * Each call gets a fresh random id, so two assets built this way never compare equal, even with
   * the same source.
   */
  @JvmOverloads
  constructor(audioSource: AudioSource,
              title: String? = null,
              artist: String? = null,
              durationInSeconds: Int = -1,
              cover: ImageSource? = null) : this("imgly_audio_unknown_${UUID.randomUUID()}", audioSource, title, artist, durationInSeconds, cover)

  // Values fetched from the metadata are cached in the matching field via setField.
  @WorkerThread
  fun fetchCoverImageSource(): ImageSource? {
    // When the metadata reports a cover, the image source is built from the audio source itself
    // rather than from the cover value. While no cover is found, the null falls through and the
    // metadata is queried again on each call.
    return this.cover ?: run {
      if (FETCH_THUMBNAIL_FROM_METADATA) {
        audioSource.fetchMetadata().cover?.let {
          ImageSource.create(audioSource)
        }.setField(this::cover)
      } else {
        null
      }
    }
  }

  @WorkerThread
  fun fetchCover(): Bitmap? {
    return fetchCoverImageSource()?.bitmap
  }

  @WorkerThread
  fun fetchTitle(): String {
    // Yields an empty string, not null, when there is neither a stored title nor a metadata title.
    return title ?: run {
      if (FETCH_ARTISTS_FROM_METADATA) {
        audioSource.fetchMetadata().title.setField(this::title) ?: ""
      } else {
        ""
      }
    }
  }

  @WorkerThread
  fun fetchArtist(): String {
    return artist ?: run {
      if (FETCH_ARTISTS_FROM_METADATA) {
        audioSource.fetchMetadata().artist.setField(this::artist) ?: ""
      } else {
        ""
      }
    }
  }

  fun fetchDuration(): Int {
    // Example: a stored 0 fails takeIf, so format info is read; if none is available, -1 is stored
    // and returned.
    return durationInSeconds.takeIf { it > 0 } ?: run {
      if (FETCH_ARTISTS_FROM_METADATA) {
        (audioSource.fetchFormatInfo()?.durationInSeconds ?: -1).setField(this::durationInSeconds)
      } else {
        -1
      }
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)

    dest.writeParcelable(audioSource, flags)
    dest.writeString(title)
    dest.writeString(artist)
    dest.writeInt(durationInSeconds)
    dest.writeParcelable(cover, flags)
  }

  override fun describeContents(): Int = 0

  companion object {
    /**
     * Companion fields are shared by every instance, so changing them affects all later fetch
     * calls.
     */
    @JvmField
    public var FETCH_ARTISTS_FROM_METADATA = true
    @JvmField
    public var FETCH_THUMBNAIL_FROM_METADATA = true

    @JvmStatic
    fun createTemporaryAsset(resolver: AssetResolver<AudioTrackAsset>? = null,
                             id: String,
                             audioSource: AudioSource,
                             title: String? = null,
                             artist: String? = null,
                             durationInSeconds: Int = -1,
                             cover: ImageSource? = null): AudioTrackAsset {
      return AudioTrackAsset(id, audioSource, title, artist, durationInSeconds, cover).apply {
        // Marks the new asset as temporary and keeps the resolver; the base class writes both to
        // the parcel.
        flagAsTemporary(resolver)
      }
    }

    @JvmStatic
    fun createTemporaryAsset(resolver: AssetResolver<AudioTrackAsset>? = null,
                             audioSource: AudioSource,
                             title: String? = null,
                             artist: String? = null,
                             durationInSeconds: Int = -1,
                             cover: ImageSource? = null): AudioTrackAsset {
      return createTemporaryAsset(resolver, "imgly_audio_unknown_${UUID.randomUUID()}", audioSource, title, artist, durationInSeconds, cover)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<AudioTrackAsset> = object : Parcelable.Creator<AudioTrackAsset> {
      override fun createFromParcel(source: Parcel) = AudioTrackAsset(source)
      override fun newArray(size: Int) = arrayOfNulls<AudioTrackAsset>(size)
    }
  }

}
