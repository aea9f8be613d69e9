/*
 * Base activity that creates a ViewUtil in onCreate and exposes its toast and progress-dialog
 * methods to subclasses.
 */
package me.syririx.widget.smoothcamera.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.syririx.widget.smoothcamera.util.ViewUtil;

public class BaseAppCompatActivity extends AppCompatActivity {

    private ViewUtil mViewUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewUtil = new ViewUtil(this);

    }

    /**
     * mViewUtil is set only in onCreate, so these methods must not be called before it has run or
     * they hit a null field.
     */
    public void toast(String message, int duration) {
        mViewUtil.toast(message, duration);
    }

    public void showProgressDialog(String message) {
        mViewUtil.showProgressDialog(message);
    }

    public void dismissProgressDialog() {
        mViewUtil.dismissProgressDialog();
    }
}
