/*
 * Shows a user's profile: a title, a round avatar, follow and follower counts, a follow or
 * unfollow button, and two tabbed fragment pages. onCreate runs in a fixed order: it inflates the
 * layout, binds the views, reads the intent extras, sets up the views, starts the count request
 * and then builds the pager. The count request fills mUserFollow. The button handler reads
 * mUserFollow to choose between the follow and unfollow requests, and each request updates the
 * counts and posts an intent with the updated user info on EventBus. mTypeMe is true when the
 * shown user's id matches the stored user id, and it hides the button and the guide overlay.
 */
package me.syririx.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.bean.UserFollow;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.fragments.TACommentFragment;
import me.syririx.fragments.TADigestFragment;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.FollowResp;
import me.syririx.response.UserFollowResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.StatusBarCompat;
import me.syririx.utils.Utils;
import me.syririx.widget.highlight.HighLight;

public class NewUserCenterActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView mBackIv;

    @Bind(R.id.toolbar_title)
    TextView mTitleTv;

    @Bind(R.id.user_avatar)
    ImageView mAvatarIv;

    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    @Bind(R.id.tabs)
    SlidingTabLayout mTabLayout;

    /**
     * True selects the digest tab at index 0 when the screen opens, and false selects the comment
     * tab at index 1.
     */
    private boolean mSelectedDigest;
    @Bind(R.id.btn_operate)
    Button mOperateBtn;

    /**
     * Stays null until the count request returns data. While it is null, the button shows an error
     * toast.
     */
    private UserFollow mUserFollow;
    @Bind(R.id.tv_follows)
    TextView mFollowsTv;

    @Bind(R.id.tv_followers)
    TextView mFollowersTv;
    @Bind(R.id.ll_follow)
    LinearLayout mFollowLayout;
    @Bind(R.id.ll_followers)
    LinearLayout mFollowersLayout;

    @Bind(R.id.user_layout)
    LinearLayout mUserLayout;
    /**
     * Created only when the follow guide has not yet been dismissed.
     */
    private HighLight mHightLight;


    /**
     * Writes the extras under the same keys that parseArguments reads back. The entity is read
     * back with getSerializableExtra.
     */
    public static void initArguments(Intent intent, UserInfoEntity entity, boolean selectTab){
        intent.putExtra("me.syririx.argument.select_tab", selectTab);
        intent.putExtra("me.syririx.argument.user_info", entity);
    }
    private UserInfoEntity mUserInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_user_center_new_solution);

        //系统状态栏设置颜色
        StatusBarCompat.setColor(this, getResources().getColor(R.color.red_new),0);

        // Binding has to come before initViews, which uses the bound views.
        ButterKnife.bind(this);

        // Has to run before initViews, syncLoadUserFollowInfo and setupViewPager, because all
        // three read the fields it sets.
        parseArguments();

        initViews();

        syncLoadUserFollowInfo();
        setupViewPager();
    }


    private void initViews() {
        // Any exception, such as a null entity when the extra is missing, ends up as a system
        // error toast. The avatar load and the click listeners that follow are then skipped.
        try {
            String username = mUserInfoEntity.username;
            mTitleTv.setText(username);
            mBackIv.setOnClickListener(this);

            // On your own profile the button is removed from the layout. On anyone else's it keeps
            // its space but stays hidden until the count request makes it visible.
            mOperateBtn.setVisibility(mTypeMe? View.GONE: View.INVISIBLE);

            if(!mTypeMe){
                showTipMask();
            }

            loadImage();

        } catch (Exception e) {
            Utils.showToast(R.string.sys_err);
        }
    }

    private void showTipMask() {
        // Clicking the overlay stores true in the flag checked here.
        if(!PersistenceUtils.getGuideFollowConfig()) {
             mHightLight = new HighLight(this).addHighLight(mUserLayout, R.layout.layout_hightlayout_follow, new HighLight.OnPosCallback() {
                @Override
                public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                    // Places the tip below the highlighted user layout. For example, a highlighted
                    // rectangle 100 high gives a top margin of 182.
                    marginInfo.topMargin = rectF.height() + 82.0f;
                }
            }).setClickCallback(new HighLight.OnClickCallback() {
                @Override
                public void onClick() {
                    PersistenceUtils.setGuideFollowConfig(true);
                }
            });

            mHightLight.show();
        }

    }

    private void loadImage() {
        // Appends a fixed query string to the avatar URL. The placeholder shows until the image
        // loads.
        String thumnail = mUserInfoEntity.avatar + "?" + "imageView2/2/w/100/q/85/webp";
        // 加载头像并裁成圆形
        Glide.with(this).load(thumnail)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_def_avatar)
                .into(new BitmapImageViewTarget(mAvatarIv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mAvatarIv.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // These listeners are registered only when every earlier step in initViews succeeded.
        mFollowsTv.setOnClickListener(this);
        mFollowersTv.setOnClickListener(this);
        mOperateBtn.setOnClickListener(this);

        mFollowLayout.setOnClickListener(this);
        mFollowersLayout.setOnClickListener(this);
    }

    private void parseArguments() {
        // If the extra is absent it defaults to false, so the comment tab opens.
        mSelectedDigest = getIntent().getBooleanExtra("me.syririx.argument.select_tab", false);
        mUserInfoEntity = (UserInfoEntity) getIntent().getSerializableExtra("me.syririx.argument.user_info");
        try {
            // If the stored id is missing or cannot be parsed, the exception is swallowed and
            // mTypeMe stays false. The profile is then treated as another user's.
            mTypeMe = mUserInfoEntity.user_id == Long.valueOf(PersistenceUtils.getUserId());

        } catch (Exception e) {
        }
    }

    private void setupViewPager() {
        setupViewPager(mViewPager);
        mTabLayout.setViewPager(mViewPager);
        // Indexes 0 and 1 follow the order in which setupViewPager adds the fragments.
        setPagerItem(mSelectedDigest? 0: 1);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes each tab's index.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(TADigestFragment.newInstance(mUserInfoEntity), getString(R.string.ta_digest));
        adapter.addFragment(TACommentFragment.newInstance(mUserInfoEntity), getString(R.string.ta_comment));
        viewPager.setAdapter(adapter);
    }

    private void setPagerItem(int i){
        // Setting the pager and the tab strip together keeps the indicator on the page that is
        // shown.
        mViewPager.setCurrentItem(i);
        mTabLayout.setCurrentTab(i);
    }

    /**
     * Holds two parallel lists that addFragment keeps at the same length, so one position indexes
     * both the fragment and its title.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Set only in parseArguments, and read by initViews, the count callbacks, the animation and
     * the request builder.
     */
    private boolean mTypeMe;
    private void syncLoadUserFollowInfo() {
        RequestParams params = new RequestParams();
        // For your own profile no target id is sent.
        if(!mTypeMe){
            params.addFormDataPart("to_user_id", mUserInfoEntity.user_id);
        }
        HttpRequest.post("http://api.service.example/member/user_follow_count", params, new HttpCallback<UserFollowResp>() {
            @Override
            public void onRespSuccess(UserFollowResp resp) {
                // When data is null, nothing on screen changes and the button stays hidden.
                mUserFollow = resp.data;
                if(mUserFollow != null){
                    if(mUserFollow.follow_status == Constants.STATUS_UNFOLLOW){
                        mOperateBtn.setText(R.string.follow_ta);
                    }else {
                        mOperateBtn.setText(R.string.cancel_follow);
                    }

                    // Skips the update and the fade when both counts already match the shown text
                    // and neither is zero. For example, shown text 12 and 5 with a reply of 12 and
                    // 5 changes nothing, while a reply of 0 and 5 rewrites the counts and fades
                    // them in.
                    if(String.valueOf(mUserFollow.follow_num).equals(mFollowsTv.getText().toString())
                            && String.valueOf(mUserFollow.fans_num).equals(mFollowersTv.getText().toString()) && !"0".equals(String.valueOf(mUserFollow.follow_num)) && !"0".equals(String.valueOf(mUserFollow.fans_num))){

                    }else {
                        if(!mTypeMe){
                            mOperateBtn.setVisibility(View.VISIBLE);
                        }
                        mFollowsTv.setVisibility(View.VISIBLE);
                        mFollowersTv.setVisibility(View.VISIBLE);

                        mFollowsTv.setText(String.valueOf(mUserFollow.follow_num));
                        mFollowersTv.setText(String.valueOf(mUserFollow.fans_num));

                        startAnimation();
                    }
                }
            }

            @Override
            public void onRespFailure(UserFollowResp resp) {
                // On failure the counts still appear, showing 0, and mUserFollow stays null.
                if(!mTypeMe){
                    mOperateBtn.setVisibility(View.VISIBLE);
                }
                mFollowsTv.setVisibility(View.VISIBLE);
                mFollowersTv.setVisibility(View.VISIBLE);

                mFollowsTv.setText(String.valueOf(0));
                mFollowersTv.setText(String.valueOf(0));
            }
        });
    }

    private void startAnimation() {
        // One animation object fades the counts, and for other users the button, from transparent
        // to opaque over 750 ms. setFillAfter keeps the final opacity.
        AlphaAnimation aa = new AlphaAnimation(0.0f,1.0f);
        aa.setDuration(750);
        aa.setFillAfter(true);
        aa.setInterpolator(new AccelerateDecelerateInterpolator());
        mFollowsTv.startAnimation(aa);
        mFollowersTv.startAnimation(aa);
        if(!mTypeMe) {
            mOperateBtn.startAnimation(aa);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each count label and its surrounding layout open the same list for the shown user.
            case R.id.back:
                finish();
                break;
            case R.id.ll_followers:
                FollowerListActivity.start(this, String.valueOf(mUserInfoEntity.user_id));
                break;
            case R.id.tv_followers:
                FollowerListActivity.start(this, String.valueOf(mUserInfoEntity.user_id));
                break;
            case R.id.ll_follow:
                FollowListActivity.start(this, String.valueOf(mUserInfoEntity.user_id));
                break;
            case R.id.tv_follows:
                FollowListActivity.start(this, String.valueOf(mUserInfoEntity.user_id));
                break;
            case R.id.btn_operate:
                // This is reached when the count request has not returned data yet or failed.
                if(mUserFollow == null){
                    Utils.showToast(R.string.sys_err);
                    break;
                }
                if(mUserFollow.follow_status == Constants.STATUS_UNFOLLOW){
                    reqFollow();
                }else {
                    reqCancelFollow();
                }
                break;
        }
    }

    private void reqFollow() {
        final RequestParams params = new RequestParams();
        params.addFormDataPart("to_user_id", mUserFollow.user_id);
        params.addFormDataPart("follow_type", "add");
        HttpRequest.post("http://api.service.example/member/operate_follow", params, new HttpCallback<FollowResp>(this) {
            @Override
            public void onRespSuccess(FollowResp resp) {
                // The local status and count change only after the server reports success.
                mUserFollow.follow_status = Constants.STATUS_FOLLOWED;

                mUserFollow.fans_num += 1;
                mFollowersTv.setText(String.valueOf(mUserFollow.fans_num));
                mOperateBtn.setText(R.string.cancel_follow);


                // Takes the status from the response, while the unfollow path sets a constant.
                mUserInfoEntity.follow_status = resp.follow_status;

                Intent intent2 = new Intent("me.syririx.addfollow");
                intent2.putExtra("me.syririx.argument.user_info", mUserInfoEntity);
                // Listeners can tell a follow from an unfollow by the intent action.
                de.greenrobot.event.EventBus.getDefault().post(intent2);
            }

            @Override
            public void onRespFailure(FollowResp resp) {
            }
        });
    }

    private void reqCancelFollow() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("to_user_id", mUserFollow.user_id);
        params.addFormDataPart("follow_type", "del");
        HttpRequest.post("http://api.service.example/member/operate_follow", params, new HttpCallback<BaseResp>(this) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                mUserFollow.follow_status = Constants.STATUS_UNFOLLOW;

                // Clamps the count at zero, so a shown count of 0 becomes -1 and then goes back to
                // 0.
                mUserFollow.fans_num -= 1;
                if(mUserFollow.fans_num < 0){
                    mUserFollow.fans_num = 0;
                }
                mFollowersTv.setText(String.valueOf(mUserFollow.fans_num));
                mOperateBtn.setText(R.string.follow_ta);


                mUserInfoEntity.follow_status = Constants.STATUS_UNFOLLOW;

                // Carries the same user info extra as the follow path, under a different action.
                Intent intent2 = new Intent("me.syririx.delfollow");
                intent2.putExtra("me.syririx.argument.user_info", mUserInfoEntity);
                de.greenrobot.event.EventBus.getDefault().post(intent2);
            }

            @Override
            public void onRespFailure(BaseResp resp) {
            }
        });
    }
}
