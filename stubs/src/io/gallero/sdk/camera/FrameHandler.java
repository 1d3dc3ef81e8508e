// Stand-in for the Gallero SDK core's camera frame handler base class (io.gallero.sdk.camera),
// which is not in this tree. A camera view hands each preview frame to processFrame; a disabled
// handler skips the frame.
package io.gallero.sdk.camera;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class FrameHandler {

    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns true when this handler consumed the frame; a disabled handler never does.
     */
    public boolean processFrame(Frame previewFrame) {
        return isEnabled() && handleFrame(previewFrame);
    }

    public abstract boolean handleFrame(Frame previewFrame);

    /**
     * One NV21 preview frame with its size, rotation and the finder area in frame pixels.
     */
    public static final class Frame {
        public final byte[] frame;
        public final int width;
        public final int height;
        public final int frameOrientation;
        public final Rect finderRect;
        public final RectF frameRect;
        public final int innerThreshold;
        public final int outerThreshold;

        public Frame(byte[] frame, int width, int height, int frameOrientation, Rect finderRect,
                     RectF frameRect, int innerThreshold, int outerThreshold) {
            this.frame = frame;
            this.width = width;
            this.height = height;
            this.frameOrientation = frameOrientation;
            this.finderRect = finderRect;
            this.frameRect = frameRect;
            this.innerThreshold = innerThreshold;
            this.outerThreshold = outerThreshold;
        }
    }
}
