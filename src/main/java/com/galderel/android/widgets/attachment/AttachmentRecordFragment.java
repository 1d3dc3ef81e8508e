/*
 * Records an AAC voice note into a cache file named after the attachment's guid, plays it back,
 * and on save writes that path and its metadata into the attachment owned by the host picker
 * activity. A single state field (nothing recorded, recording, playing, recording exists) drives
 * the main button's icon, which controls are visible, which menu items show and what a tap on the
 * main button does; once the view exists, only updateUIState changes it. A handler ticks the
 * progress bar once a second during recording or playback, and stopping either removes its pending
 * ticks.
 */
package com.galderel.android.widgets.attachment;

import android.Manifest;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.BaseFragment;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.picker.AttachmentPickerActivity;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.permissions.PermissionsListener;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.File;
import java.util.List;

import utilities.Trace;

/**
 * Provides an audio recorder
 */
public class AttachmentRecordFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The state numbers only need to be distinct; they are compared and switched on inside this
	 * fragment and never stored elsewhere.
	 */
	private static final int STATE_IS_NORMAL_NO_HISTORY = 0;
	private static final int STATE_IS_RECORDING = 1;
	private static final int STATE_IS_PLAYING = 2;
	private static final int STATE_IS_NORMAL_EXIST_HISTORY = 3;

	/**
	 * One minute in milliseconds, used both as MediaRecorder's duration limit and as the progress
	 * bar length while recording (60 one-second ticks).
	 */
	private static final int MAX_AUDIO_DURATION = 1 * 60 * 1000;// Maximum recording time

	private final String TAG = AttachmentRecordFragment.class.getSimpleName();

	/**
	 * Host activity, cast in onCreate; it supplies the attachment being edited, the size limit,
	 * the checklist flag and the result callback.
	 */
	AttachmentPickerActivity attachedActivity;

	private DTOAttachment attachment;

	private ImageView playOrStopView;
	private ImageView recorderView;
	private ProgressBar progressBar;

	/**
	 * Derived once in onCreate; recording writes this file, playback reads it, and save stores the
	 * path as the attachment's file content.
	 */
	private String path;
	private int state;
	private MediaRecorder mediaRecorder;

	private MediaPlayer mediaPlayer;

	/**
	 * Byte limit passed to MediaRecorder.setMaxFileSize; reaching it raises an info event, which
	 * ends the recording through stopRecord.
	 */
	private long maxAudioFileSize;

	/**
	 * Each message advances the bar by one step and reposts itself a second later while progress
	 * has not passed the maximum. Every message uses what 0, so removeMessages(0) ends the chain.
	 */
	private final Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int total = progressBar.getMax();
			int current = progressBar.getProgress();
			if (current <= total) {
				progressBar.incrementProgressBy(1);
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	/**
	 * Starts in the nothing-recorded state; onCreateView switches to the recording-exists state
	 * when the attachment already has file content.
	 */
	public AttachmentRecordFragment() {
		state = STATE_IS_NORMAL_NO_HISTORY;
		mediaRecorder = new MediaRecorder();
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be AttachmentPickerActivity, and the attachment must be
		// fetched here because onCreateView reads its file content.
		attachedActivity = (AttachmentPickerActivity) this.getActivity();
		attachment = attachedActivity.getAttachment();
		// The path depends only on the attachment's guid and the AAC extension, so re-recording
		// overwrites the same file.
		path = FileUtil.getAttachmentCachedFilePath(attachment.realGuid() + "." + EnumAttachmentType.AAC.getExtension());
		this.maxAudioFileSize = attachedActivity.getAttachmentMaxSize();

		// Without this onCreateOptionsMenu is not called and the save item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_attachment_audio_recorder, container, false);
		playOrStopView = (ImageView) v.findViewById(R.id.audio_playorstop);
		recorderView = (ImageView) v.findViewById(R.id.audio_record);
		progressBar = (ProgressBar) v.findViewById(R.id.audio_progressbar);

		playOrStopView.setOnClickListener(this);
		recorderView.setOnClickListener(this);

		if (StringExtensions.isNotNullOrEmpty(attachment.getFileContent())) {
			this.state = STATE_IS_NORMAL_EXIST_HISTORY;
		}

		updateUIState(this.state);

		return v;
	}

	/**
	 * Sets the icon and visibility for the given state, then stores it and invalidates the options
	 * menu so onCreateOptionsMenu rebuilds the save item for the new state. The re-record button
	 * is hidden while recording or before anything was recorded.
	 */
	private void updateUIState(int state) {
		switch (state) {
			case STATE_IS_NORMAL_NO_HISTORY:
				playOrStopView.setBackgroundResource(R.drawable.audio_record);
				progressBar.setVisibility(View.INVISIBLE);
				recorderView.setVisibility(View.INVISIBLE);
				break;
			case STATE_IS_RECORDING:
				playOrStopView.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_stop);
				progressBar.setVisibility(View.VISIBLE);
				recorderView.setVisibility(View.INVISIBLE);
				break;
			case STATE_IS_PLAYING:
				playOrStopView.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_stop);
				progressBar.setVisibility(View.VISIBLE);
				recorderView.setVisibility(View.VISIBLE);
				break;
			case STATE_IS_NORMAL_EXIST_HISTORY:
				playOrStopView.setBackgroundResource(com.galderel.coresuitemobile.R.drawable.audio_play);
				recorderView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				break;
		}
		this.state = state;
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Frees both media objects and drops pending progress ticks so the handler stops touching the
	 * progress bar once the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaRecorder.release();
		mediaPlayer.release();
		progressHandler.removeMessages(0);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.detail_screen_menu, menu);

		final MenuItem saveItem = menu.findItem(R.id.item_save);
		MenuItem action_discard = menu.findItem(R.id.item_not_save);

		// The save item shows an action view, and a click on an action view does not reach
		// onOptionsItemSelected on its own, so it is forwarded here.
		saveItem.getActionView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOptionsItemSelected(saveItem);
			}
		});

		// Save is offered only while a finished recording exists or is playing; the discard item
		// stays hidden in every state.
		switch (this.state) {
			case STATE_IS_RECORDING:
			case STATE_IS_NORMAL_NO_HISTORY:
				saveItem.setVisible(false);
				action_discard.setVisible(false);
				break;
			case STATE_IS_PLAYING:
			case STATE_IS_NORMAL_EXIST_HISTORY:
				saveItem.setVisible(true);
				action_discard.setVisible(false);
				break;
		}
	}

	/**
	 * Saving fills in the attachment from the recorded file and hands control back to the host
	 * activity. For checklist picking the file name is the dashed guid plus the path's extension;
	 * otherwise it is the last segment of the cache path. Any other item is also reported as
	 * handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.item_save:
				attachment.setDescription("_voice_note");
				attachment.setType(EnumAttachmentType.AAC.name());

				if (attachedActivity.isPickingForChecklist()) {
					attachment.setFileName(IDHelper.addDashesToId(attachment.realGuid()) + DTOAttachmentUtilsKt.getFileExtension(path, true));
				} else {
					attachment.setFileName(Uri.parse(path).getLastPathSegment());
				}
				attachment.setComplete(false);// waiting for synchronization
				attachment.setSynchronized(false);
				attachment.setFileContent(path);
				attachedActivity.callbackActivityResult();
				break;
		}
		return true;
	}

	/**
	 * The main button acts by state: record when nothing exists, stop while recording, play when a
	 * recording exists, stop while playing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.audio_playorstop:
				if (this.state == STATE_IS_NORMAL_NO_HISTORY) {
					startRecord();
				} else if (this.state == STATE_IS_RECORDING) {
					stopRecord();
				} else if (this.state == STATE_IS_NORMAL_EXIST_HISTORY) {
					startAudioPlaying();
				} else if (this.state == STATE_IS_PLAYING) {
					stopAudioPlaying();
				}
				break;
			case R.id.audio_record:
				showWarningAlert();
				break;
		}
	}

	private void showWarningAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(Language.trans(R.string.General_Warning_L));
		builder.setMessage(Language.trans(R.string.General_ReRecordWarning_L)).setCancelable(true)
				.setNegativeButton(Language.trans(R.string.General_Cancel_QA), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setPositiveButton(Language.trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Playback is stopped first so the player is released, then the state is
						// reset to nothing-recorded before startRecord writes over the existing
						// file.
						if (AttachmentRecordFragment.this.state == STATE_IS_PLAYING) {
							stopAudioPlaying();
						}

						updateUIState(STATE_IS_NORMAL_NO_HISTORY);
						startRecord();
					}
				});

		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Recording begins only in the permission callback, so nothing happens until RECORD_AUDIO is
	 * granted. A new recorder is built each time because stopRecord releases the previous one;
	 * source, format, encoder, limits and output file must be set before prepare, and prepare must
	 * precede start. A failure is logged and leaves the state unchanged.
	 */
	private void startRecord() {
		requestPermission(new PermissionsListener() {
			@Override
			protected void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
				super.onPermissionsGranted(requestCode, permissions);
				try {
					mediaRecorder = new MediaRecorder();
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					mediaRecorder.setMaxFileSize(maxAudioFileSize);
					mediaRecorder.setMaxDuration(MAX_AUDIO_DURATION);
					mediaRecorder.setOutputFile(path);

					// Any info event, including the duration or file-size limit being reached,
					// ends the recording.
					mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

						@Override
						public void onInfo(MediaRecorder mr, int what, int extra) {
							stopRecord();
						}
					});

					mediaRecorder.prepare();
					mediaRecorder.start();
					updateUIState(STATE_IS_RECORDING);
					updateProgressBar(MAX_AUDIO_DURATION);
				} catch (Exception e) {
					Trace.e(TAG, "Failed to record attachment", e);
				}
			}

			@NonNull
			@Override
			protected String[]  getNeededPermissions() {
				return new String[] {Manifest.permission.RECORD_AUDIO};
			}
		});
	}

	/**
	 * MediaRecorder.stop throws a RuntimeException when no valid audio was captured; in that case
	 * the partial file is deleted and the screen returns to the nothing-recorded state.
	 */
	private void stopRecord() {
		try {
			mediaRecorder.stop();
			updateUIState(STATE_IS_NORMAL_EXIST_HISTORY);
		} catch (Exception e) {
			Trace.e(TAG, "#stopRecord failed", e);
			File rmFile = new File(path);
			if (rmFile.exists()) {
				rmFile.delete();
			}
			updateUIState(STATE_IS_NORMAL_NO_HISTORY);
		} finally {
			// The recorder is reset and released on both paths, so a new one must be created
			// before the next recording.
			mediaRecorder.reset();
			mediaRecorder.release();
			progressHandler.removeMessages(0);
		}
	}

	/**
	 * A new player is created for each playback since stopAudioPlaying releases the old one, and
	 * the completion listener stops it the same way a tap does. The bar length comes from the clip
	 * duration, e.g. 42,000 ms gives 42 ticks. A failure to open or prepare the file is only
	 * logged.
	 */
	private synchronized void startAudioPlaying() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					stopAudioPlaying();
				}
			});

			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
			updateUIState(STATE_IS_PLAYING);
			updateProgressBar(mediaPlayer.getDuration());
		} catch (Exception e) {
			Trace.e(TAG, "#startAudioPlaying failed", e);
		}
	}

	/**
	 * The released player cannot be reused, which is why startAudioPlaying always builds a new
	 * one.
	 */
	private void stopAudioPlaying() {
		mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.release();
		updateUIState(STATE_IS_NORMAL_EXIST_HISTORY);
		progressHandler.removeMessages(0);
	}

	/**
	 * Converts milliseconds to whole seconds by truncation for the bar maximum, e.g. 2,500 ms
	 * gives 2, then starts the once-per-second chain from zero.
	 */
	private void updateProgressBar(final long totalTime) {
		progressBar.setProgress(0);
		progressBar.setMax((int) (totalTime / 1000));
		progressHandler.sendEmptyMessage(0);
	}

}
