/*
 * Runs a camera bar code scanner and hands the first decoded text back to the calling screen as
 * its result. onCreate wires the QRCodeView, and the lifecycle methods work in pairs around it:
 * the camera opens in onStart and closes in onStop, recognition runs from onResume to onPause, and
 * onDestroy releases the view. A decode reaches onScanQRCodeSuccess, which sets the result and
 * finishes the screen. The back button finishes with no result, and the flashlight button switches
 * the light.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import me.syririx.R;
import me.syririx.utils.Utils;

/**
 * Scans a book's ISBN bar code and returns it to the screen that asked (startActivityForResult):
 * result code RESULT_CODE, the code under "me.syririx.scan.result". Shares the program's scanner
 * layout.
 */
public class QRScanActivity extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {

    /**
     * This is a custom result code, not RESULT_OK, so callers must compare against it; leaving
     * through the back button gives RESULT_CANCELED.
     */
    public static final int RESULT_CODE = 3928;

    private QRCodeView mQRCodeView;
    private ImageView mFlashlightIv;
    /**
     * The light state is tracked here, starting off; the view is never asked for it.
     */
    private boolean mFlashlightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        mQRCodeView = (QRCodeView) findViewById(R.id.barcode_view);
        mFlashlightIv = (ImageView) findViewById(R.id.iv_flashlight);
        mQRCodeView.setDelegate(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_flashlight).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mQRCodeView.stopSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_flashlight:
                if (mFlashlightOn) {
                    mQRCodeView.closeFlashlight();
                } else {
                    mQRCodeView.openFlashlight();
                }
                // The flag flips only after the call, so the icon shows the state just asked for,
                // with ic_flashlight_s for on.
                mFlashlightOn = !mFlashlightOn;
                mFlashlightIv.setImageResource(mFlashlightOn ? R.drawable.ic_flashlight_s : R.drawable.ic_flashlight_u);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent data = new Intent();
        data.putExtra("me.syririx.scan.result", result);
        setResult(RESULT_CODE, data);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown, so the screen stays open without a camera.
        Utils.showToast(R.string.camera_unavailble);
    }
}
