// Stand-in for the Gallero SDK core's camera view interface (io.gallero.sdk.ui.camera), which is
// not in this tree. Members are those the tree's camera views implement and its controllers call.
package io.gallero.sdk.ui.camera;

import io.gallero.sdk.camera.BasePictureCallback;
import io.gallero.sdk.camera.CameraModule;
import io.gallero.sdk.camera.CameraOpenCallback;
import io.gallero.sdk.camera.CameraPreviewMode;
import io.gallero.sdk.camera.CameraStateCallback;
import io.gallero.sdk.camera.CameraTakePictureCallback;
import io.gallero.sdk.camera.CaptureCallback;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.ZoomRange;

public interface IGalleroCameraView {
    void startPreview();

    void stopPreview();

    void restartPreview();

    void useFlash(boolean useFlash);

    void usePinchToZoom(boolean usePinchToZoom);

    boolean isFlashEnabled();

    void setPhysicalZoom(float zoomRatio);

    void setPhysicalZoomRange(ZoomRange zoomRange);

    void setPreviewMode(CameraPreviewMode mode);

    void setCameraOpenCallback(CameraOpenCallback cameraOpenCallback);

    void setCameraModule(CameraModule cameraModule);

    void setCaptureCallback(CaptureCallback captureCallback);

    void setAutoFocusOnTouch(boolean autoFocusOnTouch);

    void lockMinFocusDistance(boolean lock);

    void setShutterSound(boolean value);

    void setSnappingAutoAdjustment(boolean enabled);

    void setForceMaxSnappingSize(boolean enabled);

    void setForceMaxSnappingQuality(boolean enabled);

    void setDelayAfterFocusCompleteMs(long value);

    long getDelayAfterFocusCompleteMs();

    void addFrameHandler(FrameHandler frameHandler);

    void addCameraStateCallback(CameraStateCallback cameraStateCallback);

    void addPictureCallback(BasePictureCallback pictureCallback);

    void addTakePictureCallback(CameraTakePictureCallback cameraTakePictureCallback);

    void removeFrameHandler(FrameHandler frameHandler);

    void removeCameraStateCallback(CameraStateCallback cameraStateCallback);

    void removePictureCallback(BasePictureCallback pictureCallback);

    void removeTakePictureCallback(CameraTakePictureCallback cameraTakePictureCallback);

    <T extends FrameHandler> T getAttachedFrameHandler(Class<T> clazz);

    void takePicture(boolean acquireFocus);

    void takePicture(boolean acquireFocus, boolean isCapturedAutomatically);

    void lockToPortrait(boolean lockPicture);

    void lockToLandscape(boolean lockPicture);

    void unlockOrientation();

    void continuousFocus();

    void autoFocus();
}
