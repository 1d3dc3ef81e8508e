// Stand-in for the img.ly SDK's decoded audio buffer (ly.img.android.pesdk.utils.PCMAudioData),
// which is not in this tree; the audio decoder is not rebuilt, so it only names its source.
package ly.img.android.pesdk.utils

import ly.img.android.pesdk.backend.decoder.AudioSource

class PCMAudioData(val audioSource: AudioSource)
