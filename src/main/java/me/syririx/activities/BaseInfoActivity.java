/*
 * Lists the user's basic account details and opens an editing screen for whichever row is tapped:
 * nickname, description, password reset or email. The registered mobile number, read from
 * PersistenceUtils, is shown formatted only when one is stored.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Utils;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.nick_name_layout)
    LinearLayout nickNameLayout;
    @Bind(R.id.description_layout)
    LinearLayout descriptionLayout;
    @Bind(R.id.mobile_number)
    TextView mobileNumber;
    @Bind(R.id.register_mobile_layout)
    LinearLayout registerMobileLayout;
    @Bind(R.id.modify_password_layout)
    LinearLayout modifyPasswordLayout;
    @Bind(R.id.email_layout)
    LinearLayout emailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate, which reads it to inflate the layout.
        activity_layout_res = R.layout.activity_baseinfo;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        titleTextView.setText(getString(R.string.base_info));
        nickNameLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        // The mobile row is made visible here only when a number is stored; otherwise its
        // visibility is whatever the layout sets. The number is fetched twice, once to test and
        // once to format.
        if (!TextUtils.isEmpty(PersistenceUtils.getMobile())) {
            String mobile = Utils.getFormatMobile(PersistenceUtils.getMobile());
            mobileNumber.setText(mobile);
            registerMobileLayout.setVisibility(View.VISIBLE);
        }
    }

    /****************
     * 监听事件 *
     ******************************/

    @Override
    public void onClick(View v) {
        // The mobile row gets no listener, so only these four ids reach the switch; each opens its
        // screen without finishing this one.
        switch (v.getId()) {
            case R.id.nick_name_layout:
                startActivity(new Intent(this, ModifyNicknameActivity.class));
                break;
            case R.id.description_layout:
                startActivity(new Intent(this, ModifyDescriptionActivity.class));
                break;
            case R.id.modify_password_layout:
                startActivity(new Intent(this, ResetPasswordGetCodeActivity.class));
                break;
            case R.id.email_layout:
                startActivity(new Intent(this, ModifyEmailActivity.class));
                break;
        }
    }

}
