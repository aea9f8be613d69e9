/*
 * Shows a user's header (avatar, name, description) above a fragment that lists that user's
 * comments, with a collapsing app bar that can also be dragged by touching the header. onCreate
 * sets the layout and decodes the user from a JSON intent extra. Only when that yields a user does
 * it fill the header and add the fragment. Touches on the collapsing toolbar go to a gesture
 * detector, whose scroll callback shifts the app bar offset directly. Offset changes are listened
 * to only between onResume and onPause, and they turn the fragment's refresh on only while the bar
 * is fully expanded.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import me.syririx.fragments.UserCommentAllFragment;
import me.syririx.model.User;
import me.syririx.widget.CircleImageView;
import me.syririx.widget.CollapsingAvatarToolbar;

public class UserCommentActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, GestureDetector.OnGestureListener, View.OnTouchListener {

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
    CollapsingAvatarToolbar stuffContainer;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;
    @Bind(R.id.main_content)
    CoordinatorLayout mainContent;

    /**
     * Stays null when the extra is missing, and then neither the header nor the fragment is set
     * up.
     */
    private User mUser;
    private UserCommentAllFragment fragment;
    GestureDetectorCompat mDetector;
    /**
     * Positive scroll range of the app bar. It is read in uiInit and read again in scrollAppBar
     * while it is still 0.
     */
    int maxScrollOffset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so that call already sees this layout id.
        activity_layout_res = R.layout.activity_user_comment;
        super.onCreate(savedInstanceState);

        // Gson returns null for a null string, so a missing extra leaves mUser null instead of
        // failing. Malformed JSON throws instead.
        mUser = new Gson().fromJson(getIntent().getStringExtra("me.syririx.user.param"), User.class);
        if (mUser != null) {
            uiInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so offset updates reach the fragment only while
        // the activity is in the foreground.
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    private void uiInit() {
        rightImage.setImageResource(R.drawable.ic_talk);
        // The talk icon is assigned but the view is hidden.
        rightImage.setVisibility(View.GONE);
        // A null or empty avatar URL shows the bundled default image instead of starting a load.
        if (!TextUtils.isEmpty(mUser.avatar)) {
            Glide.with(this).load(mUser.avatar).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }
        if (!TextUtils.isEmpty(mUser.username)) {
            userName.setText(mUser.username);
        }
        if (!TextUtils.isEmpty(mUser.description)) {
            userDesc.setText(mUser.description);
        }
        // Toolbar touches are forwarded to mDetector in onTouch; the detector is created on the
        // next line, in the same call.
        collapsingToolbar.setOnTouchListener(this);
        mDetector = new GestureDetectorCompat(this, this);
        maxScrollOffset = appBarLayout.getTotalScrollRange();
        initFragment();
    }

    private void initFragment() {
        // The fragment is keyed by the user's uid. The stored reference lets onOffsetChanged
        // toggle its refresh.
        fragment = UserCommentAllFragment.newInstance(mUser.uid);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.user_comment_container, fragment);
        fragmentTransaction.commit();
    }

    // GestureDetector
    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true only when the raw screen point of the down event lies inside the app bar's
        // on-screen rectangle, edges included; onTouch reports this result for the down event.
        // Example: a bar at screen y=100 with height 600 accepts rawY from 100 to 700 and rejects
        // 701.
        int[] location = new int[2];
        appBarLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = appBarLayout.getWidth();
        int height = appBarLayout.getHeight();
        int mx = (int) e.getRawX();
        int my = (int) e.getRawY();
        return mx >= x && mx <= (x + width) && my >= y && my <= (y + height);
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
        // distanceY is the previous y minus the current y, so it is positive when the finger moves
        // up. It is truncated to int before use.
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

    /**
     * scroll AppBarLayout with a dy value
     */
    void scrollAppBar(int dy) {
        // The offset kept by the CoordinatorLayout behavior is the bar's current vertical shift: 0
        // when expanded, negative as it collapses.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        int offset = behavior.getTopAndBottomOffset();
        // Subtracting dy makes an upward drag push the offset more negative, collapsing the bar.
        offset -= dy;
        // Upper clamp: the bar cannot be pulled below its fully expanded position.
        if (offset > 0) offset = 0;
        if (maxScrollOffset == 0) {
            maxScrollOffset = appBarLayout.getTotalScrollRange();
        }
        // Lower clamp at the full scroll range. Example: with range 400, offset -380 and dy 50,
        // the offset becomes -430 and is clamped to -400, fully collapsed.
        if (offset < -maxScrollOffset) offset = -maxScrollOffset;
        behavior.setTopAndBottomOffset(offset);
    }

    @Override
    public boolean onTouch(View v, MotionEvent m) {
        // The detector's return value becomes the touch-handled result for the toolbar.
        return mDetector.onTouchEvent(m);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // enable refresh when appbar is in expanded state
        if (fragment != null) {
            // Even one pixel of collapse gives a negative offset, which disables refresh.
            fragment.enableRefresh(verticalOffset == 0);
        }
    }
}
