package com.jalvivel.club.ui.scan;

class CropFinishRunnable implements Runnable {
    final CropTaskRunnable cropTask;

    CropFinishRunnable(CropTaskRunnable cropTaskRunnable) {
        this.cropTask = cropTaskRunnable;
    }

    @Override
    public void run() {
        // Posted from CropTaskRunnable, so the view and activity calls here run on the UI thread.
        this.cropTask.clickListener.activity.hideProgress();
        // Nothing was cropped (no image loaded yet): the screen stays, and back cancels it.
        if (this.cropTask.clickListener.activity.bitmap != null) {
            this.cropTask.clickListener.activity.saveResult(this.cropTask.clickListener.activity.outputUri);
        }
    }
}
