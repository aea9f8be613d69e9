/*
 * Entry screen for creating a book while adding a digest. Tapping the search bar opens
 * NewDigestBookSearchActivity in keyword mode. Tapping the scan icon first makes sure camera
 * permission is held, then starts the QR scanner; a scanned code opens the same search activity in
 * ISBN mode. The fromWhere argument read at creation is passed unchanged to the search activity on
 * both paths. The screen closes on cancel, on a refused write permission, or when an Intent event
 * with the add-notebook action arrives.
 */
package me.syririx.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;

/**
 * 添加摘录时创建书籍的界面
 */
public class NewDigestBookActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Identifies the scanner's reply in onActivityResult.
     */
    public static final int SCAN_REQUEST_CODE = 3927;

    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;
    @Bind(R.id.search_toolbar)
    LinearLayout search_toolbar;
    @Bind(R.id.iv_scan)
    ImageView iv_scan;

    /**
     * Origin marker supplied by the caller, 0 when none was given. It is kept only to be forwarded
     * to the search screen.
     */
    private int mFromWhere;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_new_digest_book;
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Arguments are read before uiInit registers the click listeners, so mFromWhere is set
        // before any click can forward it.
        parseArguments();
        uiInit();
    }

    /**
     * Callers put the origin marker on the Intent with this before starting the activity;
     * parseArguments reads it back under the same key.
     */
    public static void initArgument(Intent intent, int fromWhere) {
        intent.putExtra("me.syririx.argument.fromwhere", fromWhere);
    }

    private void parseArguments() {
       mFromWhere = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
    }

    private void uiInit() {
        leftText.setText(getString(R.string.cancel));
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.new_book));
        toolbarDivider.setVisibility(View.GONE);
        leftText.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        search_toolbar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_toolbar:
                Intent intent = new Intent(this, NewDigestBookSearchActivity.class);
                // Keyword mode carries no ISBN, so the overload without one is used.
                NewDigestBookSearchActivity.initArguments(intent, Constants.SEARCH_BY_KEYWORD, mFromWhere);
                startActivity(intent);
                break;
            case R.id.iv_scan:
                checkCameraPermission();
                break;
            case R.id.left_text:
                finish();
                break;
        }
    }

    private void checkCameraPermission() {
        // Below Android 6.0 the scanner starts at once. From 6.0 on, a missing camera permission
        // is requested at runtime, and the scanner starts only from onRequestPermissionsResult
        // once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        Constants.REQUEST_CAMERA);
            } else {
                startScanAct();
            }
        } else {
            startScanAct();
        }
    }

    private void startScanAct() {
        startActivityForResult(new Intent(this, QRScanActivity.class), SCAN_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.REQUEST_CAMERA:
                // An empty result array means the request was interrupted, so it is treated like a
                // refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanAct();
                } else {
                    Utils.showToast(R.string.permission_decline);
                }
                break;
            // A refused write permission closes the screen; a granted one needs nothing further
            // here.
            case Constants.REQUEST_WRITE:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast(R.string.permission_decline);
                    finish();
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == QRScanActivity.RESULT_CODE) {
                String isbn = data.getStringExtra("me.syririx.scan.result");
                // An empty or missing code is ignored, leaving the user on this screen.
                if (!TextUtils.isEmpty(isbn)) {
                    Intent intent = new Intent(this, NewDigestBookSearchActivity.class);
                    // The scanned code travels as the ISBN extra, so the search screen searches it
                    // without further input.
                    NewDigestBookSearchActivity.initArguments(intent, Constants.SEARCH_BY_ISBN, isbn, mFromWhere);
                    startActivity(intent);
                }
            }
        }
    }

    public void onEventMainThread(EventObject eventObject) {

    }

    @Override
    public void onEventMainThread(Intent intent) {
        // The base handling runs first; then this screen closes itself when the add-notebook
        // action arrives.
        super.onEventMainThread(intent);
        if (intent.getAction().equals("me.syririx.addnotebookfromadddigest")) {
            finish();
        }
    }
}
