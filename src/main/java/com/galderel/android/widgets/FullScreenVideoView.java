/*
 * Sizes a video view so the picture keeps the aspect ratio of the loaded video, and tells an
 * optional listener when playback starts or pauses. onMeasure reads the video size that the parent
 * VideoView stores in private fields, fits portrait or square video to the height and landscape
 * video to the width, and falls back to the full offered size when that size is unknown or
 * unreadable.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

import utilities.Trace;

public class FullScreenVideoView extends VideoView {

    private static final String TAG = "FullScreenVideoView";
    /**
     * Names of the private VideoView fields that onMeasure reads by reflection.
     */
    private static final String VIDEO_WIDTH_FIELD = "mVideoWidth";
    private static final String VIDEO_HEIGHT_FIELD = "mVideoHeight";

    @Nullable
    private StartPlayListener onStartPlayListener;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec sizes are used; the measure mode is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        try {
            Field videoWidthField = getClass().getSuperclass().getDeclaredField(VIDEO_WIDTH_FIELD);
            Field videoHeightField = getClass().getSuperclass().getDeclaredField(VIDEO_HEIGHT_FIELD);
            videoWidthField.setAccessible(true);
            videoHeightField.setAccessible(true);

            int videoWidth = videoWidthField.getInt(this);
            int videoHeight = videoHeightField.getInt(this);
            // A zero width or height means no video size is known yet, so the view takes the whole
            // offered area.
            if (videoWidth != 0 && videoHeight != 0) {
                //if video is portrait we should scale to height
                if (videoWidth <= videoHeight) {
                    // Example: a 720x1280 video in a 1080x1920 area gives ratio 0.5625, so the
                    // view measures (1080, 1920).
                    final float ratio = videoWidth / (float) videoHeight;
                    setMeasuredDimension((int) (height * ratio), height);
                } else {
                    // Example: a 1920x1080 video in a 1080x1920 area gives ratio 0.5625, so the
                    // view measures (1080, 607) after truncation.
                    final float ratio = videoHeight / (float) videoWidth;
                    setMeasuredDimension(width, (int) (width * ratio));
                }
            } else {
                setMeasuredDimension(width, height);
            }
        } catch (Exception e) {
            // If the fields cannot be found or read, the view takes the full offered size and the
            // error is logged.
            setMeasuredDimension(width, height);
            Trace.e(TAG, "#onMeasure encountered an error", e);
        }
    }

    @Override
    public void start() {
        // The listener is called only after the parent has started playback.
        super.start();
        if (onStartPlayListener != null) {
            onStartPlayListener.onStart();
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (onStartPlayListener != null) {
            onStartPlayListener.onPause();
        }
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setOnStartPlayListener(@NonNull StartPlayListener onStartPlayListener) {
        this.onStartPlayListener = onStartPlayListener;
    }

    public interface StartPlayListener {
        /**
         * Callback when video pause playing. Similar signature as {@link FullScreenVideoView#pause()}.
         */
        void onPause();
        /**
         * Callback when video start playing. Similar signature as {@link FullScreenVideoView#start()}.
         */
        void onStart();
    }
}
