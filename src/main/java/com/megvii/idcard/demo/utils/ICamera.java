package com.megvii.idcard.demo.utils;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * The back camera of the scan screen: opens it with the preview size nearest to 1280x720, runs the
 * preview and tells how the frames are turned against the screen.
 */
public class ICamera {

    private static final int WANTED_WIDTH = 1280;
    private static final int WANTED_HEIGHT = 720;

    public int cameraWidth;
    public int cameraHeight;
    private final boolean mIsVertical;
    private Camera mCamera;
    private int mCameraId;

    public ICamera(boolean isVertical) {
        mIsVertical = isVertical;
    }

    /**
     * @return the opened camera, or null when there is none or it can't be opened
     */
    public Camera openCamera(Activity activity) {
        try {
            mCameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCameraId = i;
                    break;
                }
            }
            mCamera = Camera.open(mCameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = nearestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            mCamera.setParameters(parameters);
            Camera.Size preview = mCamera.getParameters().getPreviewSize();
            cameraWidth = preview.width;
            cameraHeight = preview.height;
            mCamera.setDisplayOrientation(getCameraAngle(activity));
            return mCamera;
        } catch (Exception e) {
            closeCamera();
            return null;
        }
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        long bestDistance = Long.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                long distance = Math.abs((long) size.width * size.height - (long) WANTED_WIDTH * WANTED_HEIGHT);
                if (distance < bestDistance) {
                    best = size;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            closeCamera();
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void autoFocus() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(null);
        } catch (Exception e) {
            // focusing is best effort
        }
    }

    public void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                // already released
            }
            mCamera = null;
        }
    }

    /**
     * The preview's size on screen: the screen's width (vertical) or height (horizontal), the
     * other side in the frame's proportions.
     */
    public RelativeLayout.LayoutParams getLayoutParam(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float ratio = cameraWidth > 0 && cameraHeight > 0 ? cameraWidth / (float) cameraHeight : 16f / 9f;
        if (mIsVertical) {
            return new RelativeLayout.LayoutParams(metrics.widthPixels, (int) (metrics.widthPixels * ratio));
        }
        return new RelativeLayout.LayoutParams((int) (metrics.heightPixels * ratio), metrics.heightPixels);
    }

    /**
     * Degrees (clockwise) by which the camera's frames must be turned to stand as the screen does.
     */
    public int getCameraAngle(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
