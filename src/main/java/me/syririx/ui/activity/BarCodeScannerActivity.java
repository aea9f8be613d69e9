/*
 * Runs a camera code scanner whose lifecycle follows the activity: the camera starts in onStart
 * and spotting in onResume, each stops in the matching callback, and the view is destroyed in
 * onDestroy. On a successful scan it vibrates, opens SearchBookResultActivity with the origin
 * passed to start, and after 500 ms posts the scanned text on EventBus as an ActionEvent, then
 * finishes. A flashlight row toggles the torch and keeps the flashlightOn flag and the icon in
 * step.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BarCodeScannerActivity extends BaseSwipeActivity implements QRCodeView.Delegate {

    @BindView(R.id.barcode_view) QRCodeView mQRCodeView;
    @BindView(R.id.iv_flashlight) ImageView mFlashlightIv;

    /**
     * Read from the "arg.origin" extra, with 1000 as the default, and only forwarded to the result
     * screen.
     */
    private int origin;
    /**
     * Torch state kept here because the view is only told to open or close; it starts false, so
     * the first tap opens it.
     */
    private boolean flashlightOn;

    public static void start(Context context, int origin) {
        Intent intent = new Intent(context, BarCodeScannerActivity.class);
        intent.putExtra("arg.origin", origin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        ButterKnife.bind(this);
        initData();
        mQRCodeView.setDelegate(this);
    }

    @Override protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override protected void onResume() {
        super.onResume();
        mQRCodeView.startSpot();
    }

    @Override protected void onPause() {
        super.onPause();
        mQRCodeView.stopSpot();
    }

    @Override protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.ll_flashlight}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_flashlight:
                // Example: with the torch off, a tap calls openFlashlight, the flag becomes true
                // and the icon switches to ic_flashlight_s.
                if (flashlightOn) {
                    mQRCodeView.closeFlashlight();
                } else {
                    mQRCodeView.openFlashlight();
                }
                flashlightOn = !flashlightOn;
                mFlashlightIv.setImageResource(flashlightOn? R.drawable.ic_flashlight_s : R.drawable.ic_flashlight_u);
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        vibrate();
        mQRCodeView.startSpot();

        SearchBookResultActivity.startWithOrigin(this, origin);
        // deliver the scanned code once the result screen is up
        mFlashlightIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The receiver has to read the code from the "arg.string" key of an event with
                // action "action_result_scan_isbn". finish runs only after posting, so the scanner
                // stays open until the event is sent.
                Bundle bundle = new Bundle();
                bundle.putString("arg.string", result);
                ActionEvent event = new ActionEvent("action_result_scan_isbn", bundle);
                EventBus.getDefault().post(event);

                finish();
            }
        }, 500);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure only shows a toast; the activity stays open.
        ToastUtils.showShortToast(R.string.camera_unavailble);
    }

    private void initData() {
        Intent intent = getIntent();
        origin = intent.getIntExtra("arg.origin", 1000);
    }

    private void vibrate() {
        // 获取系统震动服务
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms; the platform requires the VIBRATE permission for this call.
        vibrator.vibrate(200);
    }
}
