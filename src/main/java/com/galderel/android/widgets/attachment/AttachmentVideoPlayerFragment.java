/*
 * Plays the attachment's cached video in a FullScreenVideoView when the play button is tapped,
 * putting the activity into full screen with the action bar hidden while it runs and restoring
 * both when it pauses, ends or fails. The play button is hidden during playback and shown again by
 * the pause, completion and error callbacks. The video is paused when the fragment pauses, stopped
 * when it stops, and back press pauses a running video instead of leaving.
 */
package com.galderel.android.widgets.attachment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.analytics.PerformanceTracker;
import com.galderel.android.widgets.FullScreenVideoView;
import com.sap.fsm.R;

import utilities.Trace;

/**
 * Provides a video player view
 */
public class AttachmentVideoPlayerFragment extends BaseAttachmentFragment implements View.OnClickListener {

	private static final String TAG = "AttachmentVideoPlayerFragment";

	private FullScreenVideoView videoView;
	private View playBtn;

	public AttachmentVideoPlayerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_attachment_video, container, false);
		playBtn = v.findViewById(R.id.mVideoPlay);
		videoView = (FullScreenVideoView) v.findViewById(R.id.mAttachmentVideoView);

		playBtn.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		PerformanceTracker.INSTANCE.log("performance-test-fsmcpb-143888");
	}

	@Override
	public void onPause() {
		super.onPause();

		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	/**
	 * Settings are applied on every tap, just before start, so the path and listeners are set
	 * again for each play.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mVideoPlay) {
			initMediaPlayerSettings();
			play(v);
		}
	}

	/**
	 * Loads the cached file path into the view and wires its callbacks; a runtime failure during
	 * setup is only logged, and play is still called afterwards.
	 */
	private void initMediaPlayerSettings() {
		try {
			final MediaController mediaController = new MediaController(this.getActivity());
			mediaController.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
			videoView.setVideoPath(this.getAttachment().fetchAttachmentCachedFilePath());
			videoView.setMediaController(mediaController);
			videoView.requestFocus();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					Trace.i(TAG, "#onPrepared");
				}
			});

			// Returning true marks the error as handled, so VideoView skips its default error
			// dialog.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Trace.e(TAG, "video player error: " + what + ", extra: " + extra);
					playBtn.setVisibility(View.VISIBLE);
					exitFullScreen();
					return true;
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					playBtn.setVisibility(View.VISIBLE);
					exitFullScreen();
				}
			});

			// These callbacks keep the play button and full-screen mode in step with the view's
			// own start and pause events.
			videoView.setOnStartPlayListener(new FullScreenVideoView.StartPlayListener() {

				@Override
				public void onStart() {
					playBtn.setVisibility(View.GONE);
					mediaController.show();
					requestFullScreen();
				}

				@Override
				public void onPause() {
					playBtn.setVisibility(View.VISIBLE);
					exitFullScreen();
				}
			});
			mediaController.show();
		} catch (RuntimeException ex) {
			Trace.e(TAG, "Failed to initialize media player settings", ex);
		}
	}

	private synchronized void play(View v) {
		videoView.start();
		v.setVisibility(View.GONE);
	}

	/**
	 * Both full-screen helpers require the host to be an AppCompatActivity with a support action
	 * bar.
	 */
	private void exitFullScreen() {
		this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((AppCompatActivity) this.getActivity()).getSupportActionBar().show();
	}

	private void requestFullScreen() {
		this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((AppCompatActivity) this.getActivity()).getSupportActionBar().hide();
	}

	@Override
	public boolean onBackPressed() {
		// A running video is paused and the back press consumed; otherwise the base class decides.
		if (videoView.isPlaying()) {
			videoView.pause();
			return true;
		} else {
			return super.onBackPressed();
		}
	}

}
