package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the customised zxing capture Activity (no served artifact holds
 * com.google.zxing.client.android; see README "Stand-ins"). The camera is a device, so its preview
 * is a plain dark view; the frames a camera delivers ({@link #decodeFrame(byte[], int, int)}) and
 * album bitmaps ({@link #decodeBitmap(Bitmap)}) are decoded with the served zxing core, and a
 * decoded text goes to {@link #showUrlResult(String)}. The header comes from the
 * {@link CustomAdapter} set before {@code super.onCreate}, else a plain title row.
 */
public class CaptureActivity extends Activity {

    /** The host app's customisation of the capture screen. */
    public interface CustomAdapter {
        ViewGroup getHeaderView(ViewGroup parent);

        View getLeftBackIcon(ViewGroup parent);

        int getTintStateBarBgColor();

        void setSystemTintStateBar();

        boolean isUseDefaultHeader();

        boolean isShowChooseImgFunction();

        void goToImageChooseActivity();

        void dealChooseImgResult(Intent data);
    }

    private static final String TAG = "CaptureActivity";

    private CustomAdapter customAdapter;
    private int openEnter;
    private int openExit;
    private int closeEnter;
    private int closeExit;
    private boolean playBeep = true;
    private boolean resultHandled;

    public void setCustomAdapterBeforeSuperCreate(CustomAdapter adapter) {
        this.customAdapter = adapter;
    }

    public void setOpenTransition(int enterAnim, int exitAnim) {
        this.openEnter = enterAnim;
        this.openExit = exitAnim;
    }

    public void setCloseTransition(int enterAnim, int exitAnim) {
        this.closeEnter = enterAnim;
        this.closeExit = exitAnim;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(openEnter, openExit);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);
        if (customAdapter != null) {
            getWindow().setStatusBarColor(customAdapter.getTintStateBarBgColor());
            customAdapter.setSystemTintStateBar();
        }
        if (customAdapter == null || customAdapter.isUseDefaultHeader()) {
            TextView title = new TextView(this);
            title.setText("Scan");
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.addView(title);
        } else {
            root.addView(customAdapter.getHeaderView(root));
        }
        if (customAdapter != null) {
            View back = customAdapter.getLeftBackIcon(root);
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            if (customAdapter.isShowChooseImgFunction()) {
                TextView album = new TextView(this);
                album.setText("Album");
                album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customAdapter.goToImageChooseActivity();
                    }
                });
                root.addView(album);
            }
        }
        View preview = new View(this);
        preview.setBackgroundColor(Color.DKGRAY);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && customAdapter != null && customAdapter.isShowChooseImgFunction()) {
            customAdapter.dealChooseImgResult(data);
        }
    }

    /** Decodes one camera preview frame (NV21, luminance plane first); true when a code was read. */
    public boolean decodeFrame(byte[] data, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    /** Decodes a still image, such as an album picture; true when a code was read. */
    public boolean decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private boolean decode(LuminanceSource source) {
        if (resultHandled) {
            return false;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            resultHandled = true;
            if (playBeep) {
                beep();
            }
            showUrlResult(result.getText());
            return true;
        } catch (ReaderException e) {
            if (QRCodeConfig.isDebug()) {
                Log.d(TAG, "no code in frame: " + e);
            }
            return false;
        }
    }

    private void beep() {
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2);
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        tone.release();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(closeEnter, closeExit);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Receives the decoded text; the host app overrides it. */
    public void showUrlResult(String text) {
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
