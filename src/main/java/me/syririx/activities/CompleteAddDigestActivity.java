/*
 * Shows a success screen after a digest is added, with two ways on: add another, or go to the
 * shelf. Both ways post a "me.syririx.completeadddigest" Intent on the default EventBus.
 * Continuing resets the bean from the Intent, puts it in the static CameraModel.mAddDigestBean,
 * reopens the camera and finishes. Going to the shelf clears that static field, releases the
 * camera, then after 400 ms returns to NewMainActivity and posts a go-my-shelf event.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.model.AddDigestBean;
import me.syririx.model.CameraModel;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class CompleteAddDigestActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.left_text)
    TextView leftText;

    @Bind(R.id.right_image)
    ImageView rightImage;

    @Bind(R.id.right_text)
    TextView rightText;

    @Bind(R.id.btn_continue_add)
    Button mContinueAddBtn;

    @Bind(R.id.btn_go_my_shelf)
    Button mGoShelfBtn;

    private AddDigestBean mAddDigestBean;
    /**
     * This Handler is created while the activity is constructed on the main thread, so the delayed
     * runnable in onGoMyShelf also runs on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_complete_add_digest;
        super.onCreate(savedInstanceState);

        parseArguments();
        initUI();
        initListener();
    }

    public static void initArguments(Intent intent, AddDigestBean bean) {
        intent.putExtra("me.syririx.argument.adddigest", bean);
    }

    private void parseArguments() {
        mAddDigestBean = (AddDigestBean) getIntent().getSerializableExtra("me.syririx.argument.adddigest");
    }

    private void initListener() {

        mContinueAddBtn.setOnClickListener(this);
        mGoShelfBtn.setOnClickListener(this);
    }

    private void initUI() {

        // With the toolbar back control hidden, this screen is left through the two buttons or the
        // system back key.
        backInToolbar.setVisibility(View.GONE);

        titleTextView.setText(R.string.digest_preview);
        rightText.setText(getString(R.string.next));
        rightImage.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
        titleTextView.setText(R.string.create_success);


    }

    @Override
    public void onClick(View v) {
        // Ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.btn_continue_add:
                onContinueAddDigest();
                break;
            case R.id.btn_go_my_shelf:
                onGoMyShelf();
                break;
        }
    }

    private void onGoMyShelf() {
        // Clears the shared bean before releasing the camera, the opposite of onContinueAddDigest,
        // which stores it there.
        CameraModel.mAddDigestBean = null;
        CameraManager.getInstance().release();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("me.syririx.completeadddigest");
                EventBus.getDefault().post(intent);
                Intent intent1 = new Intent(CompleteAddDigestActivity.this, NewMainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing NewMainActivity
                // in the task, instead of stacking a new one on top.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                // This event is posted after startActivity, and this screen finishes only after
                // that.
                EventBus.getDefault().post(new Intent("me.syririx.argument.gomyshelf"));
                finish();
            }
        }, 400);

    }

    public void onEventMainThread(String intent){

    }

    /**
     * The bean is reset and stored in CameraModel.mAddDigestBean before openCamera is called, so
     * the camera flow that starts can reach it; this screen then finishes.
     */
    private void onContinueAddDigest() {
        Intent intent = new Intent("me.syririx.completeadddigest");
        EventBus.getDefault().post(intent);
        mAddDigestBean.clearToContinueAddDigest();
        CameraModel.mAddDigestBean = mAddDigestBean;
        CameraManager.getInstance().openCamera(this, true);
        finish();

    }
}
