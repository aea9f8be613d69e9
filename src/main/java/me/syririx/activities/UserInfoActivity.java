/*
 * Displays a user's avatar, nickname, description, points and digest count, decoded from a JSON
 * intent extra. It also hosts a comment fragment and a mark fragment for that user in two
 * containers. uiInit runs only when decoding gives a user. The fragments are added in a single
 * transaction, unless the comment container already holds one.
 */
package me.syririx.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import me.syririx.R;
import me.syririx.fragments.UserInfoCommentFragment;
import me.syririx.fragments.UserInfoMarkFragment;
import me.syririx.model.User;
import me.syririx.widget.CircleImageView;

public class UserInfoActivity extends BaseActivity {
    @Bind(R.id.right_image)
    ImageView rightImage;

    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.user_desc)
    TextView userDesc;

    @Bind(R.id.user_comment_container)
    FrameLayout userCommentContainer;
    @Bind(R.id.user_mark_container)
    FrameLayout userMarkContainer;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;

    @Bind(R.id.user_points)
    TextView userPoints;
    @Bind(R.id.user_digests)
    TextView userDigests;

    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so BaseActivity's onCreate already sees this layout id.
        activity_layout_res = R.layout.activity_user_info;
        super.onCreate(savedInstanceState);

        mUser = new Gson().fromJson(getIntent().getStringExtra("me.syririx.user.param"),
                User.class);

        if (mUser != null) uiInit();
    }

    private void uiInit() {
        rightImage.setImageResource(R.drawable.ic_talk);
        rightImage.setVisibility(View.GONE);
        toolbarDivider.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mUser.avatar)) {
            Glide.with(this).load(mUser.avatar).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }

        // Empty or null values leave whatever text the layout declares.
        if (!TextUtils.isEmpty(mUser.nickname)) userNick.setText(mUser.nickname);
        if (!TextUtils.isEmpty(mUser.description)) userDesc.setText(mUser.description);

        // For credits_amount 12 this shows "12" followed by the R.string.points text; the number
        // is printed as-is, so 0 shows as "0".
        userPoints.setText(
                TextUtils.concat(String.valueOf(mUser.credits_amount), getString(R.string.points)),
                TextView.BufferType.SPANNABLE);
        userDigests.setText(
                TextUtils.concat(String.valueOf(mUser.excerpt_total), getString(R.string.item)),
                TextView.BufferType.SPANNABLE);

        // Only the comment container is checked. initFragment commits both fragments in one
        // transaction, so this single test decides for both after a recreation.
        if (getSupportFragmentManager().findFragmentById(R.id.user_comment_container) == null) {
            initFragment();
        }
    }

    private void initFragment() {
        // Both fragments receive the whole User object rather than just its uid.
        UserInfoCommentFragment fragment_0 = UserInfoCommentFragment.newInstance(mUser);
        UserInfoMarkFragment fragment_1 = UserInfoMarkFragment.newInstance(mUser);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();

        trans.add(R.id.user_comment_container, fragment_0);
        trans.add(R.id.user_mark_container, fragment_1);
        trans.commit();
    }
}
