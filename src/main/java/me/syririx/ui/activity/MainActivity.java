package me.syririx.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.treasure.Treasure;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.tencent.bugly.beta.Beta;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.AppConstants;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.model.Daily;
import me.syririx.model.NoticeNum;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.fragment.DiscoverFragment;
import me.syririx.ui.fragment.RecordFragment;
import me.syririx.ui.fragment.SplashDailyDialog;
import me.syririx.util.DailyUtils;
import me.syririx.util.FragmentTransactions;
import me.syririx.util.LoginUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.controltabmenu.TabMenu;
import me.syririx.widget.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts two tab fragments in R.id.fragment_container, RecordFragment at index 0 and
 * DiscoverFragment at index 1, and routes the login and camera action events. Switching tabs hides
 * and shows fragments instead of replacing them, so each tab keeps its state.
 */
public class MainActivity extends BaseSwipeActivity implements TabMenu.OnTabChangedListener {

  /**
   * Each flow that needs CAMERA and WRITE_EXTERNAL_STORAGE has its own request code, so
   * permissionCallback can resume the right flow. 100 resumes the camera and 101 leads to the
   * daily splash.
   */
  private static final int REQUEST_CODE_CAMERA_PERMISSION = 100;
  private static final int REQUEST_CODE_UPGRADE_PERMISSION = 101;
  private static final int REQUEST_CODE_APP_SETTINGS = 300;
  @BindView(R.id.tab_menu)
  TabMenu mTabMenu;
  /**
   * Index into fragments of the visible tab. It starts at 0, so RecordFragment is shown first.
   */
  private int currentTabIndex;
  private ArrayList<BaseFragment> fragments;

  private boolean backPressedOnce;
  /**
   * Holds the camera event while the permission result is pending, so its Book extra under
   * "arg.model" is not lost. It is cleared once that Book is used.
   */
  private ActionEvent pendingEvent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    initViews();
    registerPush();
    // Posted to the tab view's queue with a 1000 ms delay, so it runs on the main thread after
    // onCreate has returned.
    mTabMenu.postDelayed(new Runnable() {
      @Override
      public void run() {
        checkUpgradeOnStart();
      }
    }, 1000L);
    if (Treasure.get(this, UserPrefs.class).isLogin()) {
      reportAppStart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The unread count is fetched again on every resume, so it is current after returning from
    // other screens.
    if (LoginUtils.isLoggedIn()) {
      loadUnreadNoticeNum();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallback);
  }

  @Override
  public void setTransparentStatusBar() {
    com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    StatusBarUtils.setLightStatusBarFallback(this, true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitOnDoubleBack();
    }
    return false;
  }

  private void initViews() {
    // Swipe-back is off on this root screen so a swipe cannot close it.
    setSwipeBackEnable(false);
    mTabMenu.setOnTabChangedListener(this);
    fragments = new ArrayList<>();
    fragments.add(RecordFragment.newInstance());
    fragments.add(DiscoverFragment.newInstance());
    // Only the current tab's fragment is added here. switchTab adds the others the first time they
    // are selected.
    FragmentTransactions.addFragmentWithAnim(getSupportFragmentManager(), fragments.get(currentTabIndex),
            R.id.fragment_container);
  }

  @Override
  public void onEvent(ActionEvent baseEvent) {
    super.onEvent(baseEvent);
    if ("action_goto_login".equals(baseEvent.getAction())) {
      Bundle args = baseEvent.getExtras();
      // A missing Bundle or a false "arg.bol" both fall through to the plain login start.
      if (args != null && args.getBoolean("arg.bol", false)) {
        LoginActivity.start(this, true);
      } else {
        LoginActivity.start(this);
      }
    } else if ("action_start_camera_create_excerpt".equals(baseEvent.getAction())) {
      // Stored before the permission step, because a grant arrives later through
      // permissionCallback and still needs the event's Book.
      pendingEvent = baseEvent;
      openCameraWithPermission();
    }
  }

  @Override
  public void onTabSelected(int index) {
    switchTab(index);
  }

  @Override
  public void onCameraClicked() {
    openCameraWithPermission();
  }

  private void checkUpgradeOnStart() {
    // When the call returns true, a new day shows the daily splash, and the upgrade check then
    // waits for the splash to close. Otherwise the upgrade check runs at once. When it returns
    // false, the result comes back under REQUEST_CODE_UPGRADE_PERMISSION.
    if (AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      if (DailyUtils.isNewDay()) {
        loadSplashDaily();
      } else {
        Beta.checkUpgrade(false, false);
      }
    } else {
      AndPermission.with(this)
              .requestCode(REQUEST_CODE_UPGRADE_PERMISSION)
              .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
              .send();
    }
  }

  /**
   * 如果已经获得权限，则打开相关页面
   */
  private void openCameraWithPermission() {
    if (AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      if (LoginUtils.checkLogin()) {
        // Only an event that carries a Book opens the book-specific camera. pendingEvent is then
        // cleared, so a later camera button press opens the plain camera.
        if (pendingEvent != null && pendingEvent.getExtras().getSerializable("arg.model") != null) {
          startCameraWithBook((Book) pendingEvent.getExtras().getSerializable("arg.model"));
          pendingEvent = null;
        } else {
          startCamera();
        }
      }
    } else {
      AndPermission.with(this)
              .requestCode(REQUEST_CODE_CAMERA_PERMISSION)
              .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
              .send();
    }
  }

  /**
   * Dispatches on the request code. Codes other than the two constants are ignored.
   */
  private PermissionListener permissionCallback = new PermissionListener() {
    @Override
    public void onSucceed(int requestCode, List<String> perms) {
      if (REQUEST_CODE_CAMERA_PERMISSION == requestCode) {
        // Same branching as openCameraWithPermission, so the flow continues the same way after the
        // result.
        if (pendingEvent != null && pendingEvent.getExtras().getSerializable("arg.model") != null) {
          Book book = (Book) pendingEvent.getExtras().getSerializable("arg.model");
          startCameraWithBook(book);
          pendingEvent = null;
        } else {
          startCamera();
        }
      } else if (REQUEST_CODE_UPGRADE_PERMISSION == requestCode) {
        loadSplashDaily();
      }
    }

    @Override
    public void onFailed(int requestCode, List<String> perms) {
      if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, perms)) {
        AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_APP_SETTINGS).show();
      }
    }
  };

  /**
   * 识别摘书的控制器
   */
  private void startCamera() {
    CameraActivity.start(this);
  }

  /**
   * 识别摘书的控制器(指定Book)
   */
  private void startCameraWithBook(Book book) {
    CameraActivity.startWithBook(this, book);
  }

  private void switchTab(int position) {
    // Selecting the current tab does nothing. On a first visit the fragment is added, and on later
    // visits it is shown. The previous tab is only hidden, never removed.
    if (position != currentTabIndex) {
      BaseFragment nextFragment = fragments.get(position);
      BaseFragment currentFragment = fragments.get(currentTabIndex);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      if (!nextFragment.isAdded()) {
        // commitAllowingStateLoss does not throw if the switch happens after onSaveInstanceState.
        // The cost is that this change may be missing after a restore.
        ft.hide(currentFragment).add(R.id.fragment_container, nextFragment).commitAllowingStateLoss();
      } else {
        ft.hide(currentFragment).show(nextFragment).commitAllowingStateLoss();
      }
      // Must match the fragment now shown, because the next switch hides
      // fragments.get(currentTabIndex).
      currentTabIndex = position;
    }
  }

  /**
   * 注册小米推送
   */
  private void registerPush() {
    // TextUtils.isEmpty treats null and "" alike, so both lead to the registration call.
    if (TextUtils.isEmpty(MiPushClient.getRegId(this))) {
      MiPushClient.registerPush(MainActivity.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
  }

  /**
   * 获取未读消息数
   */
  private void loadUnreadNoticeNum() {
    OkGo.post(Urls.GET_NOTICE_NUM)
        .tag(this)
        .execute(new JsonCallback() {
          @Override
          public void onSuccess(Object data) {
            handleNoticeNum((HttpResponse<NoticeNum>) data);
          }

          // Any exception while reading response.data.total_num, including a null response or null
          // data, still posts an event with "arg.num" 0. Listeners are refreshed either way. For
          // example, total_num 5 posts 5, and a missing data object posts 0.
          public void handleNoticeNum(HttpResponse<NoticeNum> response) {
            try {
              int total_num = response.data.total_num;
              Bundle args = new Bundle();
              args.putInt("arg.num", total_num);
              ActionEvent event = new ActionEvent("action_refresh_unread_msg_num", args);
              EventBus.getDefault().post(event);
            } catch (Exception e) {
              Bundle args = new Bundle();
              args.putInt("arg.num", 0);
              ActionEvent event = new ActionEvent("action_refresh_unread_msg_num", args);
              EventBus.getDefault().post(event);
            }
          }

        });
  }

  @SuppressWarnings("unchecked")
  private void loadSplashDaily() {
    HttpParams params = new HttpParams();
    // page_size is 15, but only the first item is used, in the SplashDailyDialog below.
    params.put("page", 1);
    params.put("page_size", AppConstants.PAGE_SIZE);

    OkGo.post(Urls.DAILY_LIST)
        .tag(this)
        .params(params)
        .execute(new JsonCallback() {
          @Override
          public void onSuccess(Object data) {
            handleDailyList((HttpResponse<List<Daily>>) data);
          }

          public void handleDailyList(HttpResponse<List<Daily>> response) {
            // The reply comes back asynchronously, and the activity may have finished in the
            // meantime. Adding a dialog fragment to a destroyed activity would throw.
            if (isFinishing() || isDestroyed()) {
              return;
            }
            // With an empty or missing list no dialog is shown. The upgrade check tied to the
            // dialog's dismissal is then skipped as well.
            if (response == null || response.data == null || response.data.size() <= 0) {
              return;
            }
            SplashDailyDialog splashDailyDialog = SplashDailyDialog.newInstance(response.data.get(0));
            // The upgrade check waits until the splash is dismissed, so its prompt comes after the
            // splash.
            splashDailyDialog.setDismissListener(new SplashDailyDialog.DismissListener() {
              @Override
              public void onDismiss() {
                Beta.checkUpgrade(false, false);
              }
            });
            getSupportFragmentManager().beginTransaction().add(splashDailyDialog, "SplashDailyDialog")
                    .commitAllowingStateLoss();
          }

        });
  }

  /**
   * 上报启动事件
   */
  private void reportAppStart() {
    // No parameters are sent, and handleReport ignores the response.
    HttpParams params = new HttpParams();
    OkGo.post(Urls.REPORT_APP_START)
        .tag(this)
        .params(params)
        .execute(new JsonCallback() {
          @Override
          public void onSuccess(Object data) {
            handleReport((HttpResponse<BaseModel>) data);
          }

          public void handleReport(HttpResponse<BaseModel> response) {

          }
        });
  }

  /**
   * 连按两次退出应用
   */
  private void exitOnDoubleBack() {
    // The first press opens a 2000 ms window, and a second press within it exits. Presses at 0 ms
    // and 1500 ms exit. Presses at 0 ms and 2500 ms only show the toast twice. The Timer clears
    // the flag on its own thread.
    if (!backPressedOnce) {
      backPressedOnce = true;
      ToastUtils.showShortToast(R.string.click_again_exit);
      Timer t = new Timer();
      t.schedule(new TimerTask() {
        @Override
        public void run() {
          backPressedOnce = false;
        }
      }, 2000);
    } else {
      com.umeng.analytics.MobclickAgent.onKillProcess(this);
      // finish() followed by System.exit(0) ends the whole process, not just this activity.
      finish();
      System.exit(0);
    }
  }

}
