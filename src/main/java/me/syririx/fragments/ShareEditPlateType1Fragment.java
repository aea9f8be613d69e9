/*
 * Shows a shareable card for either a book excerpt or a book comment, lets the user recolour it,
 * and opens a share popup for it. newInstance packs the title, excerpt and comment into arguments.
 * onCreateView binds the views and unpacks those arguments into fields, and initUI then fills the
 * card, sets up the theme picker and wires its callback. Colour changes arrive by two routes: a
 * theme tap recolours only the card background, while a sticky ThemeChangedEventPojo1 from the
 * default EventBus restyles borders, text and logo. The subscription is held between onResume and
 * onDestroyView.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import me.syririx.R;
import me.syririx.adapter.ShareThemeAdapter;
import me.syririx.bean.BookComment;
import me.syririx.bean.Excerpt;
import me.syririx.bean.UserInfoEntity;
import me.syririx.event.ThemeChangedEventPojo1;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.glide.AdaptiveBitmapImageViewTarget;
import me.syririx.widget.popupwindow.SharePopupWindow;
import me.syririx.widget.wavyline.WavyLineView;

public class ShareEditPlateType1Fragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_bookname)
    TextView tv_bookname;
    @Bind(R.id.tv_chapter)
    TextView tv_chapter;
    @Bind(R.id.tv_note_create_time)
    TextView tv_note_create_time;
    @Bind(R.id.tv_user)
    TextView tv_user;
    @Bind(R.id.tv_page_no)
    TextView tv_page_no;
    @Bind(R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.rv_theme)
    RecyclerView mThemeRcyclerView;
    @Bind(R.id.topWavyline)
    WavyLineView topWavyline;
    @Bind(R.id.bottomWavyline)
    WavyLineView bottomWavyline;
    @Bind(R.id.tv_long_press)
    TextView tv_long_press;
    @Bind(R.id.iv_share_logo)
    ImageView iv_share_logo;

    /**
     * Either data object may be null. initUI fills the card from whichever is present, and if both
     * are given the comment overwrites the user, time and content text.
     */
    public static ShareEditPlateType1Fragment newInstance(String bookTitle, Excerpt digest, BookComment bookComment) {
        ShareEditPlateType1Fragment fragment = new ShareEditPlateType1Fragment();
        Bundle args = new Bundle();
        args.putString("me.syririx.agrument.booktitle", bookTitle);
        args.putSerializable("me.syririx.argument.share.digest", digest);
        args.putSerializable("me.syririx.argument.share.comment", bookComment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fields below are filled from the arguments by parseArguments and are read later by
     * initUI.
     */
    private Excerpt mExcerpt;
    private ShareThemeAdapter mThemeAdapter;
    private String mBookname;
    private BookComment mBookComment;
    private SharePopupWindow mSharePopupWindow;

    /**
     * The framework recreates fragments through this public no-argument constructor, so state
     * travels only through the arguments bundle.
     */
    public ShareEditPlateType1Fragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance starts unsubscribed; the subscription itself is made in onResume.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_share_edit, container, false);
        ButterKnife.bind(this, rootview);
        // parseArguments must run before initUI, which reads mBookname, mExcerpt and mBookComment.
        parseArguments();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus refuses to register a subscriber that is already registered, so any earlier
        // registration is dropped first.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Sticky registration immediately delivers the last posted sticky ThemeChangedEventPojo1,
        // so a theme chosen before this screen resumed is applied at once.
        EventBus.getDefault().registerSticky(this);
    }

    private void parseArguments() {
        if (getArguments() != null) {
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
            mExcerpt = (Excerpt) getArguments().getSerializable("me.syririx.argument.share.digest");
            mBookComment = (BookComment) getArguments().getSerializable("me.syririx.argument.share.comment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears every sticky event on the default bus, not just theme events, so a later
        // fragment does not receive a stale theme.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // Unbinding nulls all @Bind fields, which is why changeTheme checks ll_content for null.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        // Both wavy lines get identical amplitude, period, stroke and colour, so the top and
        // bottom edges of the card match.
        topWavyline.setAmplitude(2);
        topWavyline.setPeriod(0.62831855F);
        topWavyline.setStrokeWidth(2);
        topWavyline.setColor(getResources().getColor(R.color.share_border));

        bottomWavyline.setAmplitude(2);
        bottomWavyline.setPeriod(0.62831855F);
        bottomWavyline.setStrokeWidth(2);
        bottomWavyline.setColor(getResources().getColor(R.color.share_border));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // A horizontal layout shows the theme choices as a single scrollable row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mThemeRcyclerView.setLayoutManager(layoutManager);
        mThemeAdapter = new ShareThemeAdapter();

        mThemeRcyclerView.setAdapter(mThemeAdapter);

        tv_bookname.setText("《" + mBookname + "》");
        if (mExcerpt != null) {
            tv_chapter.setText(mExcerpt.menu_title);
            // A page number of 0 leaves tv_page_no with its layout text; for example, page_num 12
            // shows "P.12".
            if(mExcerpt.page_num != 0){
                tv_page_no.setText("P." + mExcerpt.page_num);
            }
            UserInfoEntity userInfoEntity = mExcerpt.user_info;
            // Both a missing user and an empty username fall back to the anonymous label.
            if(userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.username)) {
                tv_user.setText(userInfoEntity.username + " 的书摘");
            }else{
                tv_user.setText("匿名用户的书摘");
            }
            tv_note_create_time.setText(Utils.getFormatTime(mExcerpt.created_at));
            // Text excerpts show tv_content and hide the image. Any other type hides the text and
            // loads the screenshot as a bitmap, showing the same placeholder while loading and on
            // error.
            if (mExcerpt.type == Constants.DIGEST_TYPE_TEXT) {
                iv_image.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mExcerpt.content);
            } else {
                tv_content.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mExcerpt.screenshot + "?imageView2/2/w/480/q/85/webp").asBitmap().placeholder(R.drawable.ic_placeholder_digest_image).error(R.drawable.ic_placeholder_digest_image)
                        .into(new AdaptiveBitmapImageViewTarget(iv_image));
            }
        }
        // This block runs after the excerpt block, so when both objects are given, the comment's
        // user, time and content replace the excerpt's.
        if(mBookComment != null){

            UserInfoEntity commentUser = mBookComment.user_info;
            if(commentUser != null) {
                tv_user.setText(commentUser.username + " 的书评");
            }else{
                tv_user.setText("匿名用户的书评");
            }
            tv_note_create_time.setText(Utils.getFormatTime(mBookComment.created_at));
            tv_content.setText(mBookComment.content);

        }
        // The adapter must exist before its listener is set, so this call comes last.
        initListener();
    }

    private void initListener() {
        mThemeAdapter.setOnThemeSelectListener(new ShareThemeAdapter.OnThemeSelectListener() {
            @Override
            public void onThemeSelected(String color) {
                changeTheme(color);
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the method's name. Events whose plate_type
     * is not 0 are ignored. A color_type of 0 picks style 0, and any other value, for example 3,
     * picks style 1.
     */
    public void onEventMainThread(ThemeChangedEventPojo1 pojo){
        int colorType = pojo.color_type;
        if(pojo.plate_type != 0){
            return;
        }
        if(colorType == 0){
            changeBackgroundColorType(0);
        } else{
            changeBackgroundColorType(1);
        }
    }

    /**
     * Color.parseColor accepts strings such as "#FFFFFF" and throws on text it cannot parse. The
     * null check skips the change once the views have been unbound.
     */
    private void changeTheme(String color) {
        if (ll_content != null){
            ll_content.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 打开分享弹窗
     *
     * @param anchorView 弹窗的锚点视图
     */
    public void openSharePopup(View anchorView) {
        // The popup is built and initialised only on the first call and then reused for later
        // calls.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new SharePopupWindow(getActivity());
            mSharePopupWindow.init();
        }
        // The popup is handed the anchor, an offset of 0 and the content card ll_content.
        mSharePopupWindow.show(anchorView, 0, ll_content);
    }

    private Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        //只读入图片尺寸，不生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //以原图的高和宽作为目标尺寸
        float hh = image.getHeight();
        float ww = image.getWidth();
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int ttu = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            ttu = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            ttu = (int) (newOpts.outHeight / hh);
        }
        if (ttu <= 0)//设置缩放比例
            ttu = 1;
        newOpts.inSampleSize = ttu;//设置采样率
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return bitmap;
    }

    /**
     * Only 0 and 1 change the border, wave and text colours and the logo. Any other value still
     * resets the padding and margins below. An exception anywhere, such as views that are already
     * unbound, is caught and reported with a toast.
     */
    public void changeBackgroundColorType(int currSelectType){
        try {
            if(currSelectType == 0){
                ll_content.setBackgroundResource(R.drawable.shape_share_border);
                //wave
                topWavyline.setColor(getResources().getColor(R.color.share_border));
                bottomWavyline.setColor(getResources().getColor(R.color.share_border));
                //text
                tv_bookname.setTextColor(getResources().getColor(R.color.share_title));
                tv_user.setTextColor(getResources().getColor(R.color.share_title));
                tv_note_create_time.setTextColor(getResources().getColor(R.color.share_time));
                tv_chapter.setTextColor(getResources().getColor(R.color.share_time));
                tv_page_no.setTextColor(getResources().getColor(R.color.share_time));
                tv_long_press.setTextColor(getResources().getColor(R.color.share_title));
                iv_share_logo.setImageResource(R.drawable.ic_share_logo_yellow);
            }else if(currSelectType == 1){
                ll_content.setBackgroundResource(R.drawable.shape_share_border_blue);
                //wave
                topWavyline.setColor(getResources().getColor(R.color.share_border_blue));
                bottomWavyline.setColor(getResources().getColor(R.color.share_border_blue));
                //text
                tv_bookname.setTextColor(getResources().getColor(R.color.share_title_black));
                tv_user.setTextColor(getResources().getColor(R.color.share_title_black));
                tv_note_create_time.setTextColor(getResources().getColor(R.color.share_time_blue));
                tv_chapter.setTextColor(getResources().getColor(R.color.share_time_blue));
                tv_page_no.setTextColor(getResources().getColor(R.color.share_time_blue));
                tv_long_press.setTextColor(getResources().getColor(R.color.share_title_black));
                iv_share_logo.setImageResource(R.drawable.ic_share_logo_blue);
            }
            // Padding is set again after the background swap, because setting a background
            // drawable can replace the view's padding with the drawable's own.
            ll_content.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_50_dip),
                    getResources().getDimensionPixelSize(R.dimen.dimen_50_dip),
                    getResources().getDimensionPixelSize(R.dimen.dimen_50_dip),
                    getResources().getDimensionPixelSize(R.dimen.dimen_50_dip));
            // The cast requires ll_content's parent to give it LinearLayout parameters; if it does
            // not, the cast fails into the catch below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20_dip);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20_dip);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20_dip);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dimen_20_dip);
            // The margins are edited on the existing params object, and setLayoutParams makes the
            // view apply them and request a new layout.
            ll_content.setLayoutParams(layoutParams);
        }catch (Exception e){
            Utils.showToast(getString(R.string.theme_change_error));
        }
    }
}
