/*
 * Test screen that shows the scan result string passed in the intent extra me.syririx.scan.result.
 */
package me.syririx.testactivities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.activities.BaseActivity;

public class TestQRScanResultActivity extends BaseActivity {

    @Bind(R.id.text_test)
    TextView textTest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout resource is in place when the base class's
        // onCreate runs.
        activity_layout_res = R.layout.activity_test;
        super.onCreate(savedInstanceState);

        String result = getIntent().getStringExtra("me.syririx.scan.result");
        // A missing or empty result leaves the text view as the layout defines it.
        if(!TextUtils.isEmpty(result)){
            textTest.setText(result);
        }
    }
}
