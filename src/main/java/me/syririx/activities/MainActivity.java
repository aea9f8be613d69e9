/*
 * Hosts the tabbed home screen. Three tabs swap the Discover, Bookshelves and Profile fragments in
 * one container, and the fourth tab opens the camera screen once the camera permission is granted.
 * onCreate runs the online config and update checks, initialises global state when no user is set,
 * wires the tabs, forces the first tab and asks for storage permissions. Fragments are built
 * lazily, cached by tab index, and hidden or shown rather than replaced. Bus intents switch tabs,
 * back needs two presses within two seconds, and destroy removes the temp directory.
 */
package me.syririx.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import me.syririx.R;
import me.syririx.fragments.BookShelvesFragment;
import me.syririx.fragments.DiscoverFragment;
import me.syririx.fragments.ProfileFragment;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.Utils;
import me.syririx.widget.crop.util.FileUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static final int CAMERA_REQUEST_CODE = 3824;

    /**
     * Maps a tab index from 0 to 2 to its fragment once that fragment has been built; the 3 is
     * only the initial capacity.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(3);
    /**
     * Indexed the same way as the fragments, with slot 3 holding the pick-book tab.
     */
    private View[] tabButtons = new View[4];
    /**
     * Starts at 0, so the first forced switch clears tab 0's selected state and finds nothing to
     * hide.
     */
    private int currentFragmentIndex;

    @Bind(R.id.tab_discover) TextView tabDiscover;
    @Bind(R.id.tab_bookshelves) TextView tabBookshelves;
    @Bind(R.id.tab_pickbook) TextView tabPickbook;
    @Bind(R.id.tab_profile) TextView tabProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_main;
        super.onCreate(savedInstanceState);
        /** 自动更新检测 */
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        UmengUpdateAgent.update(this);
        // Global.appInit is called only when there is no current user, for example on a fresh
        // process start.
        if (Global.currentUser == null) {
            Global.appInit(this);
        }
        // uiInit must run before switchFragemnt, because switchFragemnt reads tabButtons, and
        // those slots stay null until uiInit fills them.
        uiInit();

        // Forced because currentFragmentIndex is already 0, and an unforced call would return
        // without adding anything.
        switchFragemnt(0, true);
        checkWritePermission();
    }

    private void checkWritePermission() {
        // Runtime permission requests only exist from API 23; on older versions these permissions
        // are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we have write permission
            int permission = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // All three permissions are requested under REQUEST_WRITE, and the result handler
            // checks only the first of them, write storage.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        this,
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE
                        },
                        Constants.REQUEST_WRITE
                );
            }
        }
    }

    private void uiInit() {
        tabDiscover.setOnClickListener(this);
        tabBookshelves.setOnClickListener(this);
        tabPickbook.setOnClickListener(this);
        tabProfile.setOnClickListener(this);

        // Index 2 is profile and 3 is pick-book, which differs from the layout order; the indexes
        // in onClick and switchFragemnt must match this mapping.
        tabButtons[0] = tabDiscover;
        tabButtons[1] = tabBookshelves;
        tabButtons[2] = tabProfile;
        tabButtons[3] = tabPickbook;

    }


    /**
     * super is not called, so nothing, including view and fragment state, is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Left empty without calling super, so nothing is restored here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_discover:
                switchFragemnt(0, false);
                break;
            case R.id.tab_bookshelves:
                switchFragemnt(1, false);
                break;
            // The pick-book tab never switches fragment; it only leads to the camera screen.
            case R.id.tab_pickbook:
                checkCameraPermission();
                break;
            case R.id.tab_profile:
                switchFragemnt(2, false);
                break;
            default:
                break;
        }
    }

    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            // If the permission is missing, the camera opens only later from
            // onRequestPermissionsResult, after the user grants it.
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA);
            else
                goCamera();
        } else {
            goCamera();
        }
    }

    private void goCamera() {
        Intent it = new Intent(MainActivity.this, NewCameraActivity.class);
        startActivity(it);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case Constants.REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goCamera();
                } else {
                    // Permission Denied
                    Utils.showToast(R.string.permission_decline);
                }
            }
            break;
            case Constants.REQUEST_WRITE: {
                // Only grantResults[0], write storage, decides the outcome: a denial shows a toast
                // and closes the activity, while an empty, cancelled result leaves the activity
                // open.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    Utils.showToast(R.string.permission_decline);
                    finish();
                }
            }
            break;
            default:
                // Any other request code is handed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Switches to tab id unless it is already current and force is false. For example, moving from
     * 0 to 1 the first time deselects tab 0, hides Discover, selects tab 1, builds a
     * BookShelvesFragment, caches it, adds it with tag "1", shows it and commits.
     */
    public void switchFragemnt(int id, boolean force) {
        if (currentFragmentIndex != id || force) {
            tabButtons[currentFragmentIndex].setSelected(false);
            Fragment lastFragment = fragments.get(currentFragmentIndex);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The previous fragment may not exist yet, for example on the first forced call.
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }
            currentFragmentIndex = id;
            tabButtons[currentFragmentIndex].setSelected(true);
            Fragment fragment = fragments.get(currentFragmentIndex);
            // Ids other than 0 to 2 match no case, so fragment stays null and nothing is added or
            // shown.
            if (fragment == null) {
                switch (currentFragmentIndex) {
                    case 0:
                        fragment = new DiscoverFragment();
                        break;
                    case 1:
                        fragment = new BookShelvesFragment();
                        break;
                    case 2:
                        fragment = new ProfileFragment();
                        break;
                }

                fragments.put(currentFragmentIndex, fragment);
            }
            if (fragment != null) {
                // A cached fragment is added only once; later switches just show it again.
                if (!fragment.isAdded()) {
                    ft.add(R.id.fragments, fragment, String.valueOf(currentFragmentIndex));
                }
                ft.show(fragment);
            }
            // commitAllowingStateLoss does not throw when the activity's state has already been
            // saved, unlike commit.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 最后一个页面显示退出,按双击关闭程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is routed to exitBy2Click, and the method returns false for every key
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    /**
     * Static, so the flag is shared by all instances of this activity; it is true only during the
     * two-second window after a first back press.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, getString(R.string.double_click_back), Toast.LENGTH_SHORT).show();
            Timer tExit;
            tExit = new Timer();
            // java.util.Timer runs this reset on its own background thread, not the main thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);// 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // A second back press inside the window closes the activity.
            this.finish();
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.getAction().equals("me.syririx.action_main_switch")) {
            // A missing index extra reads as 0, the discover tab, and values other than 0 to 2 are
            // ignored.
            switch (intent.getIntExtra("me.syririx.switch.index", 0)) {
                case 0:
                    switchFragemnt(0, false);
                    break;
                case 1:
                    switchFragemnt(1, false);
                    break;
                case 2:
                    switchFragemnt(2, false);
                    break;
            }
        } else if (intent.getAction().equals("me.syririx.action_add_digest_complete")) {
            // Once a digest has been added, the screen jumps to the bookshelves tab.
            switchFragemnt(1, false);
        }
    }




    @Override
    protected void onDestroy() {
        // Deletes syririx_temp under external storage on every destroy, before super.onDestroy
        // runs.
        File mTempDir = new File(Environment.getExternalStorageDirectory(), "syririx_temp");
        if (mTempDir.exists()) {
            FileUtils.deleteFile(mTempDir);
        }
        super.onDestroy();
    }
}
