/*
 * Shows the about screen: sets the toolbar title, makes web addresses in the about text clickable,
 * and fills in the app's version name read from the package manager.
 */
package me.syririx.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.version_text)
    TextView versionText;
    @Bind(R.id.about_text)
    TextView aboutUsText;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, which inflates this layout and finishes the activity
        // when the field is still zero.
        activity_layout_res = R.layout.activity_about_us;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        titleTextView.setText(getString(R.string.about_us));
        // The link mask together with LinkMovementMethod is what makes detected web URLs tappable
        // rather than plain text.
        aboutUsText.setAutoLinkMask(Linkify.WEB_URLS);
        aboutUsText.setMovementMethod(LinkMovementMethod.getInstance());
        // When no name is available the version label keeps the text it has in the layout.
        if (!TextUtils.isEmpty(getVersionName()))
            versionText.setText(String.format(getString(R.string.version_name), getVersionName()));
    }

    /**
     * Returns the versionName of this app's own package, or null when the lookup throws
     * NameNotFoundException, which is only printed.
     */
    private String getVersionName() {
        String versionName = null;
        PackageInfo packageInfo;
        String packageName = getPackageName();
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }
}
