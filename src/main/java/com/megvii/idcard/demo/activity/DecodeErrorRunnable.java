/*
 * Posted from DecodeThread when decoding throws. On the thread it runs on, it shows the
 * throwable's message as a short toast, sets result code 90110008 and finishes the activity.
 */
package com.megvii.idcard.demo.activity;

class DecodeErrorRunnable implements Runnable {
    final LxIDCardDetectActivity.DecodeThread thread;
    final Throwable throwable;

    DecodeErrorRunnable(LxIDCardDetectActivity.DecodeThread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        thread.activity.toastShort(throwable.getMessage());
        thread.activity.setResult(90110008);
        thread.activity.finish();
    }
}
