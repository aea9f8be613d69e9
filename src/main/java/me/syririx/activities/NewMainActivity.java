package me.syririx.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.syririx.R;
import me.syririx.adapter.MenuListAdapter;
import me.syririx.controller.CheckUpdateController;
import me.syririx.db.PersistenceUtils;
import me.syririx.fragments.BookRecommendFragment;
import me.syririx.fragments.DiscoveryFragment;
import me.syririx.fragments.NewestFragment;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.CheckVersionResp;
import me.syririx.response.GetNoticeNumResp;
import me.syririx.response.StatResp;
import me.syririx.response.base.BaseResp;
import me.syririx.service.BackgroundService;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.crop.util.FileUtils;
import me.syririx.widget.smoothcamera.core.CameraManager;

public class NewMainActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener,
        View.OnClickListener {

    @Bind(R.id.ll_menu)
    LinearLayout mMenuLayout;
    @Bind(R.id.slidepanel)
    SlidingPaneLayout mSlidingPaneLayout;
    @Bind(R.id.menuRv)
    RecyclerView mMenuRv;
    @Bind(R.id.back)
    ImageView mMenuIv;
    @Bind(R.id.right_image)
    ImageView mUserAvatarIv;
    @Bind(R.id.search_edit)
    TextView mSearchEt;
    @Bind(R.id.ll_search_bar)
    LinearLayout ll_search_bar;
    @Bind(R.id.iv_notice_num)
    ImageView iv_notice_num;

    private MenuListAdapter mMenuAdapter;

    // 0-3 直接显示，4、5、6 需要登录
    private SparseArray<Fragment> fragments = new SparseArray<>(6);

    private Handler mHandler = new Handler();
    private CheckUpdateController mCheckController;

    private int mSelectedMenuIndex = 0;
    private int mNewSelectedMenuIndex;

    private static Boolean isExit = false;


    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk >= 19) {
            if (currentSdk >= 21) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                );
            }
        }
        setContentView(R.layout.activity_new_main);
        setStatusBar();
        init();
        initViews();
        switchFragment(mSelectedMenuIndex, true);
        delayCheckUpdate();
        startGrayDaemonService();
    }

    private void configPush() {
        if (PersistenceUtils.isLogin()) {

            RequestParams params = new RequestParams();
            params.addFormDataPart("xm_id", PersistenceUtils.getRegId());
            params.addFormDataPart("alias", Utils.getUniquePsuedoID());
            params.addFormDataPart("token", "");
            params.addFormDataPart("type", "normal");

            HttpRequest.post("http://api.bookapp.example/common/config_push", params, new HttpCallback<BaseResp>() {
                @Override
                public void onRespSuccess(BaseResp resp) {
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }
            });
        }
    }

    private void startGrayDaemonService() {
        Intent serviceIntent = new Intent(this, BackgroundService.class);
        startService(serviceIntent);
    }

    public void switchFragment(int type, boolean force) {
        // 4、5、6 需要登录
        if (!PersistenceUtils.isLogin() &&
                (type == 4 || type == 5 || type == 6)) {
            Utils.showToast(getString(R.string.login_id));
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.setAction("me.syririx.action_go_login");
            EventBus.getDefault().post(intent);
            return;
        }

        if (mSelectedMenuIndex != type || force) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            mSelectedMenuIndex = type;
            Fragment fragment;
            switch (mSelectedMenuIndex) {
                case 0:
                    fragment = NewestFragment.newInstance(Constants.TYPE_FRAGMENT_NEWEST_BOOK);
                    break;
                case 1:
                    fragment = BookRecommendFragment.newInstance(Constants.TYPE_FRAGMENT_RECOMMEND);
                    break;
                case 2:
                    fragment = DiscoveryFragment.newInstance(Constants.TYPE_FRAGMENT_MOST_COMMENT);
                    break;
                case 3:
                    fragment = DiscoveryFragment.newInstance(Constants.TYPE_FRAGMENT_MOST_EXCERPT);
                    break;
                case 4:
                    fragment = DiscoveryFragment.newInstance(Constants.TYPE_FRAGMENT_MYSHELF);
                    break;
                case 5:
                    fragment = DiscoveryFragment.newInstance(Constants.TYPE_FRAGMENT_MYCOLLECT);
                    break;
                case 6:
                    fragment = DiscoveryFragment.newInstance(Constants.TYPE_FRAGMENT_MYCOMMENT);
                    break;
                default:
                    fragment = DiscoveryFragment.newInstance(Constants.TYPE_FRAGMENT_NEWEST_BOOK);
                    break;

            }
            if (fragment != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    transaction.remove(fragments.valueAt(i));
                }
                fragments.clear();
                fragments.put(mSelectedMenuIndex, fragment);
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fl_content, fragment, String.valueOf(mSelectedMenuIndex));
                }
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PersistenceUtils.isLogin()) {
            reqGetUnreadMessage();
        } else {
            iv_notice_num.setVisibility(View.GONE);
            if (mSelectedMenuIndex == 4 || mSelectedMenuIndex == 5 || mSelectedMenuIndex == 6) {
                switchFragment(0, false);
            }
        }

        if (mUserAvatarIv != null) {
            Glide.with(this)
                    .load(PersistenceUtils.getAvatar() + "?imageView2/2/w/100/q/85/webp")
                    .asBitmap()
                    .placeholder(R.drawable.ic_def_avatar)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(mUserAvatarIv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mUserAvatarIv.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    private void initViews() {
        List<String> menuList = Arrays.asList(getResources().getStringArray(R.array.menu_list));
        mMenuAdapter = new MenuListAdapter(this, menuList, mSelectedMenuIndex);
        mMenuRv.setAdapter(mMenuAdapter);
        mMenuRv.setLayoutManager(new LinearLayoutManager(this));
        mMenuRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mSlidingPaneLayout.setSliderFadeColor(0);
        mSlidingPaneLayout.setPanelSlideListener(this);

        mMenuIv.setOnClickListener(this);
        mUserAvatarIv.setOnClickListener(this);
        ll_search_bar.setOnClickListener(this);

        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == 1) {//回车键
                    String content = mSearchEt.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        Intent intent = new Intent(NewMainActivity.this, MainSearchActivity.class);
                        intent.putExtra("me.syririx.agrument.booktitle", content);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void init() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        checkWritePermission();
    }

    private void checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(NewMainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        Constants.REQUEST_WRITE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                handleSlidingPaneLayout();
                break;
            case R.id.right_image:
                handleClickAvatar();
                break;
            case R.id.ll_search_bar:
                startActivity(new Intent(NewMainActivity.this, MainSearchActivity.class));
                break;
        }
    }

    private void handleClickAvatar() {
        if (PersistenceUtils.isLogin()) {
            startActivity(new Intent(this, ProfileActivity.class));
        } else {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.setAction("me.syririx.action_go_login");
            EventBus.getDefault().post(intent);
            startActivity(intent);
        }
    }

    private void startAddDigestAct() {
        startActivity(new Intent(this, NewDigestBookActivity.class));
    }

    private void handleSlidingPaneLayout() {
        if (mSlidingPaneLayout.isOpen()) {
            mSlidingPaneLayout.closePane();
        } else {
            mSlidingPaneLayout.openPane();
        }
    }

    private void goCamera() {
        CameraManager.getInstance().openCamera(this);
    }

    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA);
            } else {
                goCamera();
            }
        } else {
            goCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goCamera();
                } else {
                    Utils.showToast(R.string.permission_decline);
                }
                break;
            case Constants.REQUEST_WRITE:
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast(R.string.permission_decline);
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }


    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, getString(R.string.double_click_back), Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        File cache = new File(Environment.getExternalStorageDirectory(), "syririx_temp");
        if (cache.exists()) {
            FileUtils.deleteFile(cache);
        }

        if (mCheckController != null) {
            mCheckController.release();
        }

        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        mMenuLayout.setScaleY(1.1f - slideOffset / 10);
        mMenuLayout.setScaleX(1.1f - slideOffset / 10);
        collaspingSoftInput();
    }

    @Override
    public void onPanelOpened(View panel) {
        mMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelClosed(View panel) {
        switchFragment(mNewSelectedMenuIndex, false);
    }

    public void onEventMainThread(Intent intent) {
        if ("me.syririx.argument.gomyshelf".equals(intent.getAction())) {
            switchFragment(4, true);
            mSelectedMenuIndex = 4;
            mNewSelectedMenuIndex = 4;
            mMenuAdapter.notifySelectedIndex(mNewSelectedMenuIndex);
        } else {
            if ("me.syririx.action_change_menu".equals(intent.getAction())) {
                mNewSelectedMenuIndex = intent.getIntExtra("me.syririx.switch.index", 0);
                mMenuAdapter.notifyDataSetChanged();
                handleSlidingPaneLayout();
            }
            if ("me.syririx.event_show_user_avatar".equals(intent.getAction())) {
                Glide.with(this)
                        .load(PersistenceUtils.getAvatar() + "?imageView2/2/w/100/q/85/webp")
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(mUserAvatarIv) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mUserAvatarIv.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            if ("me.syririx.start_menu.digest".equals(intent.getAction())) {
                if (PersistenceUtils.isLogin()) {
                    checkCameraPermission();
                } else {
                    Utils.showToast(getString(R.string.login_id));
                }
            }
            if ("me.syririx.start_menu.notebook".equals(intent.getAction())) {
                if (PersistenceUtils.isLogin()) {
                    startAddDigestAct();
                } else {
                    Utils.showToast(getString(R.string.login_id));
                }
            }

            if ("me.syririx.loginenteredmain".equals(intent.getAction())) {
                configPush();
            } else if ("me.syririx.notlogingotomain".equals(intent.getAction())) {
                if (mSelectedMenuIndex == 4 || mSelectedMenuIndex == 5 || mSelectedMenuIndex == 6) {
                    mSelectedMenuIndex = mNewSelectedMenuIndex = 0;
                    mMenuAdapter.notifyDataSetChanged();
                    switchFragment(mNewSelectedMenuIndex, true);
                    if (mMenuAdapter != null) {
                        mMenuAdapter.notifySelectedIndex(mSelectedMenuIndex);
                    }
                }
            }
        }
    }

    private void collaspingSoftInput() {
        switch (mNewSelectedMenuIndex) {
            case 4:
                DiscoveryFragment fragment = (DiscoveryFragment) fragments.get(mNewSelectedMenuIndex);
                if (fragment != null) {
                    fragment.resetSearchBar();
                }
                break;
            case 5:
                DiscoveryFragment fragment5 = (DiscoveryFragment) fragments.get(mNewSelectedMenuIndex);
                if (fragment5 != null) {
                    fragment5.resetSearchBar();
                }
                break;
            case 6:
                DiscoveryFragment fragment6 = (DiscoveryFragment) fragments.get(mNewSelectedMenuIndex);
                if (fragment6 != null) {
                    fragment6.resetSearchBar();
                }
                break;
        }
    }

    /**
     * 读取消息的数目
     */
    private void reqGetUnreadMessage() {
        RequestParams params = new RequestParams();
        HttpRequest.post("http://api.bookapp.example/message/get_notice_num", params, new HttpCallback<GetNoticeNumResp>() {
            @Override
            public void onRespSuccess(GetNoticeNumResp resp) {
                try {
                    int num = Integer.valueOf(resp.data.total_num);
                    iv_notice_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(GetNoticeNumResp resp) {

            }
        });

    }

    private void delayLoadStat() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reqStatSettings();
            }
        }, 300);
    }

    private void delayCheckUpdate() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 500);
    }

    private void reqStatSettings() {
        RequestParams params = new RequestParams();
        HttpRequest.post("http://api.bookapp.example/common/stat", params, new HttpCallback<StatResp>() {
            @Override
            public void onRespSuccess(StatResp resp) {
                try {
                    int flag = resp.data.local_search;
                    if (flag != PersistenceUtils.getSearchType()) {
                        PersistenceUtils.setSearchType(flag);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRespFailure(StatResp resp) {

            }
        });
    }

    private void checkUpdate() {
        HttpRequest.post("https://api.bookapp.example/common/version", new RequestParams(), new HttpCallback<CheckVersionResp>() {
            @Override
            public void onRespSuccess(CheckVersionResp resp) {
                try {
                    CheckVersionResp.Version version = resp.data;
                    if (version != null) {
                        mCheckController = new CheckUpdateController(NewMainActivity.this);
                        if (version.mustUpdate == 1) {
                            mCheckController.forceUpdate(version.downloadUrl, version.newVersion, version.whatsNew);
                        } else if (version.needUpdate == 1) {
                            mCheckController.needUpdate(version.downloadUrl, version.newVersion, version.whatsNew);
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onRespFailure(CheckVersionResp resp) {

            }
        });
    }

    protected void setStatusBar() {
        // 设置沉浸式模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup container = (ViewGroup) findViewById(R.id.container);
            container.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    protected int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
