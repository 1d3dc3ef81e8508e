/*
 * Plays an audio attachment from its cached file, with one icon that toggles between play and
 * stop. A single MediaPlayer lives as long as the fragment. A click on the icon calls playAudio,
 * which uses isPlaying to decide between two paths: stop and reset the player, or set the data
 * source, prepare and start it. Both the stop path and the completion listener reset the player to
 * idle, which setDataSource needs before the next play. onDestroy releases the player.
 */
package com.galderel.android.widgets.attachment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galderel.android.components.analytics.PerformanceTracker
import com.galderel.extensions.TAG
import com.sap.fsm.R
import utilities.Trace

class AttachmentAudioFragment : BaseAttachmentFragment(), View.OnClickListener {

    private lateinit var attachmentAudioStatusImg: ImageView
    private var isPlaying = false
    /**
     * Created with the fragment and released in onDestroy; it cannot be used after release.
     */
    private val player = MediaPlayer()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_attachment_audio, container, false)
        val playerView = view as RelativeLayout
        attachmentAudioStatusImg =
            playerView.findViewById(R.id.mAttachmentAudioStatusImg)
        // The icon starts on play because nothing is playing yet.
        attachmentAudioStatusImg.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_play)
        attachmentAudioStatusImg.setOnClickListener(this)
        return playerView
    }

    override fun onResume() {
        super.onResume()
        PerformanceTracker.log("performance-test-fsmcpb-143888")
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mAttachmentAudioStatusImg -> playAudio()
        }
    }

    /**
     * Locks on the fragment, so two calls to playAudio run one after the other and cannot mix
     * their steps.
     */
    @Synchronized
    private fun playAudio() {
        if (isPlaying) {
            player.stop()
            player.reset()
            isPlaying = false
            attachmentAudioStatusImg.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_play)
        } else {
            // The icon switches to stop before prepare, so it already shows stop while prepare
            // blocks.
            attachmentAudioStatusImg.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_stop)
            try {
                player.setOnCompletionListener(MediaPlayer.OnCompletionListener {
                    isPlaying = false
                    player.reset()
                    attachmentAudioStatusImg.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_play)
                })
                player.setDataSource(attachment?.fetchAttachmentCachedFilePath())
                // Synchronous prepare blocks the thread that called onClick until the file is
                // ready.
                player.prepare()
                player.start()
                // Set only after start returns; if any step before it throws, isPlaying stays
                // false.
                isPlaying = true
            } catch (e: Exception) {
                Trace.e(TAG, "Failed to play audio", e)
            }
        }
    }
}
