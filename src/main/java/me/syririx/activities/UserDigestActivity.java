/*
 * Shows one user's profile header over a collapsing app bar and hosts a fragment listing that
 * user's digests. onCreate decodes the user from a JSON intent extra, and only when that gives a
 * user does uiInit run. uiInit fills the header, feeds the collapsing toolbar's touches to a
 * gesture detector and adds or reuses the fragment. The detector's scroll callbacks move the app
 * bar through its behavior's offset. An offset listener, registered between onResume and onPause,
 * lets the fragment refresh only while the bar is fully expanded.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import me.syririx.R;
import me.syririx.fragments.UserDigestAllFragment;
import me.syririx.model.User;
import me.syririx.widget.CircleImageView;
import me.syririx.widget.CollapsingAvatarToolbar;

public class UserDigestActivity extends BaseActivity
        implements
        AppBarLayout.OnOffsetChangedListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {

    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;

    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_desc)
    TextView userDesc;

    @Bind(R.id.stuff_container)
    CollapsingAvatarToolbar stuffContainer;//上部
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;
    @Bind(R.id.main_content)
    CoordinatorLayout mainContent;

    private UserDigestAllFragment fragment;
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the layout id is already in place when
        // BaseActivity's onCreate runs.
        activity_layout_res = R.layout.activity_user_digest;
        super.onCreate(savedInstanceState);

        // Gson returns null for a missing extra; uiInit is then skipped and the views keep their
        // layout defaults.
        mUser = new Gson().fromJson(getIntent().getStringExtra("me.syririx.user.param"),
                User.class);

        if (mUser != null) uiInit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration is paired with removal in onPause, so the listener is active only while the
        // activity is resumed.
        if (appBarLayout != null) appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (appBarLayout != null) appBarLayout.removeOnOffsetChangedListener(this);
    }

    private void uiInit() {
        rightImage.setImageResource(R.drawable.ic_talk);
        rightImage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mUser.avatar)) {
            Glide.with(this).load(mUser.avatar).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }

        if (!TextUtils.isEmpty(mUser.username)) userName.setText(mUser.username);
        if (!TextUtils.isEmpty(mUser.description)) userDesc.setText(mUser.description);

        collapsingToolbar.setOnTouchListener(this);//设置扩展视图可以在滑动时收缩
        // The activity serves as its own gesture listener, and onTouch passes it every event from
        // the collapsing toolbar.
        mDetector = new GestureDetectorCompat(this, this);
        // Read once here and read again in scrollAppBar whenever this value is zero.
        maxScrollOffset = appBarLayout.getTotalScrollRange();

        initFragment();
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the manager may already hold the fragment in this container; reusing
        // it avoids adding a second copy on top.
        if (fm.findFragmentById(R.id.user_digest_container) instanceof UserDigestAllFragment) {
            fragment = (UserDigestAllFragment) fm.findFragmentById(R.id.user_digest_container);
            return;
        }
        fragment = UserDigestAllFragment.newInstance(mUser.uid);
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(R.id.user_digest_container, fragment);
        trans.commit();
    }

    GestureDetectorCompat mDetector;

    @Override
    public boolean onDown(MotionEvent e) {
        int[] location = new int[2];
        appBarLayout.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = appBarLayout.getWidth();
        int height = appBarLayout.getHeight();
        int clickedX = (int) e.getRawX();
        int clickedY = (int) e.getRawY();

        // The bounds test is in raw screen coordinates with inclusive edges. This result is what
        // onTouch returns for the down event, so a press outside the app bar is left unclaimed.
        return clickedX >= left && clickedX <= left + width
                && clickedY >= top && clickedY <= top + height;//此事件发生在appbarlayout内
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous y minus the current y, so dragging up gives a positive value
        // that collapses the bar.
        scrollAppBar((int) distanceY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    int maxScrollOffset;

    void scrollAppBar(int distanceY) {
        // Assumes the app bar sits in a CoordinatorLayout with an AppBarLayout.Behavior; the casts
        // fail for any other parent or behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Worked example with a range of 60: offset -50 and distanceY 30 give -80, clamped to -60
        // (collapsed). Offset -50 and distanceY -70 give 20, clamped to 0 (expanded).
        int i = behavior.getTopAndBottomOffset() - distanceY;

        if (i > 0) i = 0; //顶部
        if (maxScrollOffset == 0) maxScrollOffset = appBarLayout.getTotalScrollRange();
        if (i < -maxScrollOffset) i = -maxScrollOffset;//底部
        behavior.setTopAndBottomOffset(i);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    /**
     * verticalOffset is 0 only when fully expanded, so even a partial collapse turns refresh off.
     * The null check covers offset events when no user was decoded and initFragment never ran.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //当头部收起与展开时改变fragment内监听手势
        if (fragment != null)
            fragment.enableRefresh(verticalOffset == 0);
    }
}
