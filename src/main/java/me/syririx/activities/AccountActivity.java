/*
 * Shows the signed-in user's credit balance, falls back to a re-login hint when Global holds no
 * user, and updates the number live when a points-change intent arrives through EventBus. The
 * exchange row is hidden at start-up.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.utils.Global;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST = 100;
    public static final int RESULT = 101;

    @Bind(R.id.points)
    TextView points;
    @Bind(R.id.exange_layout)
    LinearLayout exangeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_account;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        exangeLayout.setVisibility(View.GONE);
        try {
            if (Global.currentUser != null) {
                // Concatenating with an empty string turns the amount into text; any exception
                // while reading it is swallowed and leaves the label unchanged.
                points.setText(Global.currentUser.credits_amount + "");
            } else {
                points.setText("重新登录后查看");
            }
        } catch (Exception e) {
        }
        titleTextView.setText(getString(R.string.account));
    }

    /****************
     * 监听事件 *
     ******************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exange_layout:
                startActivity(new Intent(this, ExangeActivity.class));
                break;

        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The base login redirect runs first. The new total arrives in the points extra, and -1 is
        // the default when that extra is absent, so the label is left alone then; a real value of
        // -1 would be ignored too.
        if (intent.getAction().equals("me.syririx.action_points_change")) {
            int points_change = intent.getIntExtra("me.syririx.points", -1);
            if (points_change != -1)
                points.setText(String.valueOf(points_change));
        }
    }
}
