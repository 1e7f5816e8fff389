/*
 * Lets the user crop an image whose Uri arrives under MediaStore.EXTRA_OUTPUT. onCreate decodes it
 * off the main thread through CropFunction and shows it via CropBitmapConsumer. The finish button
 * starts CropClickListener, whose background CropTaskRunnable fills bitmap and outputUri;
 * CropFinishRunnable then calls saveResult to return outputUri with RESULT_OK. Without extras or a
 * Uri, nothing loads and no progress is shown.
 */
package com.jalvivel.club.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixlelor.imagechoose.cropview.crop.CropView;
import com.jalvivel.club.R;
import com.jalvivel.club.ui.base.BaseActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//图片裁剪界面
public class CropImageActivity extends BaseActivity {

    CropView cropView;
    /**
     * Set by CropTaskRunnable to a file in the cache directory; it holds a value only after the
     * finish button has been handled.
     */
    Uri outputUri;
    private Uri sourceUri;
    /**
     * Written on a pool thread by CropTaskRunnable and read on the main thread by
     * CropFinishRunnable; null there means no result is returned.
     */
    public Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置内容界面
        setContentView(R.layout.crop__activity_crop);
        setTitle("剪切");
        ((RelativeLayout) this.findViewById(R.id.mCropImgSelectorTitle)).setVisibility(View.GONE);
        cropView = this.findViewById(R.id.mCropView);
        setTitleRightParams(true, "text", "完成", new CropClickListener(this));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sourceUri = bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
            if (sourceUri != null) {
                showProgress();
                // Decoding runs on Schedulers.io with delivery on the main thread; the progress
                // shown above is hidden by the consumer.
                Observable.just(sourceUri)
                        .map(new CropFunction(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CropBitmapConsumer(this));
            }
        }
    }

    /**
     * Hands resultUri back to the caller as the Intent data with RESULT_OK and closes the screen;
     * in the code shown it is reached only after a non-null bitmap was saved.
     */
    final void saveResult(Uri resultUri) {
        setResult(Activity.RESULT_OK, new Intent().setData(resultUri));
        finish();
    }
}
