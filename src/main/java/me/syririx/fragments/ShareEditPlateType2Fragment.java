/*
 * Shows a shareable card for either a book excerpt or a book review, and lets the user recolour
 * it. newInstance packs the book title, excerpt and review into arguments, and onCreateView
 * unpacks them. initUI fills the card from them. The colour can change in two ways. Picking a
 * theme in the horizontal list sets only the card background from a colour string. A sticky
 * ThemeChangedEventPojo2 with plate_type 1 restyles every text, divider and logo through
 * changeBackgroundColorType. The fragment registers with EventBus in onResume and unregisters in
 * onDestroyView.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

import me.syririx.R;
import me.syririx.adapter.ShareThemeAdapter;
import me.syririx.bean.BookComment;
import me.syririx.bean.Excerpt;
import me.syririx.bean.UserInfoEntity;
import me.syririx.event.ThemeChangedEventPojo2;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.glide.AdaptiveBitmapImageViewTarget;
import me.syririx.widget.popupwindow.SharePopupWindow;

public class ShareEditPlateType2Fragment extends BaseFragment implements View.OnClickListener{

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
    @Bind(R.id.tv_long_press)
    TextView tv_long_press;
    @Bind(R.id.iv_share_logo)
    ImageView iv_share_logo;
    @Bind(R.id.view_divider_top)
    View view_divider_top;
    @Bind(R.id.view_divider_bottom)
    View view_divider_bottom;
    @Bind(R.id.chapter_indicator)
    View chapter_indicator;

    /**
     * Loaded from assets in initUI and applied to the book name and the user label.
     */
    private Typeface mTypeface;
    private ShareThemeAdapter mThemeAdapter;
    /**
     * Created on the first openSharePopup call and reused after that.
     */
    private SharePopupWindow mSharePopupWindow;
    // An argument for parsing to fragment
    private String mBookname;
    /**
     * Either this or mExcerpt may be null. When both are set, initUI fills from the excerpt first
     * and then lets the review overwrite the user label, time and content.
     */
    private BookComment mBookComment;
    private Excerpt mExcerpt;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取一个fragment实例
     */
    public static ShareEditPlateType2Fragment newInstance(String bookname, Excerpt excerpt, BookComment bookComment){
        ShareEditPlateType2Fragment fragment = new ShareEditPlateType2Fragment();
        // The title key must be spelled exactly as in parseArguments, character for character.
        // putSerializable requires Excerpt and BookComment to be Serializable.
        Bundle args = new Bundle();
        args.putString("me.syririx.agrument.booktitle", bookname);
        args.putSerializable("me.syririx.argument.share.digest", excerpt);
        args.putSerializable("me.syririx.argument.share.comment", bookComment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers only in onResume, so this just removes any registration that
        // already exists.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_edit_plate_2, container, false);
        ButterKnife.bind(this, view);
        parseArguments();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first avoids registering the same subscriber twice, which EventBus rejects
        // with an exception. registerSticky then at once delivers the latest sticky theme event,
        // so a theme posted before resume is still applied.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().registerSticky(this);
    }


    /**
     * 解析传递过来的参数
     */
    private void parseArguments() {
        // Without arguments all three fields stay null, and initUI then skips both the excerpt and
        // the review blocks.
        if(getArguments()!=null){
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
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);

        // The font file is read again each time initUI runs.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HYRunYuan-65W.ttf");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mThemeRcyclerView.setLayoutManager(layoutManager);
        mThemeAdapter = new ShareThemeAdapter();
        mThemeRcyclerView.setAdapter(mThemeAdapter);

        tv_bookname.setTypeface(mTypeface);
        tv_user.setTypeface(mTypeface);

        tv_bookname.setText(mBookname);

        if(mExcerpt != null){
            tv_chapter.setText(mExcerpt.menu_title);
            // A page_num of 0 hides the page label. For example, page_num 12 shows "P.12".
            tv_page_no.setVisibility(mExcerpt.page_num == 0 ? View.GONE : View.VISIBLE);
            if(mExcerpt.page_num != 0){
                tv_page_no.setText("P."+mExcerpt.page_num);
            }

            UserInfoEntity user_info = mExcerpt.user_info;
            // A null user_info or an empty username both produce the anonymous excerpt label.
            if(user_info !=null && !TextUtils.isEmpty(user_info.username)){
                tv_user.setText(user_info.username + " 的书摘");
            }else{
                tv_user.setText("匿名用户的书摘");
            }

            tv_note_create_time.setText(Utils.getFormatTime(mExcerpt.created_at));

            // Any type other than the text type is treated as an image. A fixed query suffix is
            // appended to the screenshot URL, and the placeholder drawable is shown both while
            // loading and on failure.
            if(mExcerpt.type==Constants.DIGEST_TYPE_TEXT){
                iv_image.setVisibility(View.GONE);
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mExcerpt.content);
            }else{
                tv_content.setVisibility(View.GONE);
                iv_image.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mExcerpt.screenshot + "?imageView2/2/w/480/q/85/webp")
                        .asBitmap()
                        .placeholder(R.drawable.ic_placeholder_digest_image)
                        .error(R.drawable.ic_placeholder_digest_image)
                        .into(new AdaptiveBitmapImageViewTarget(iv_image));
            }
        }
        // This block runs after the excerpt block, so its values win on the shared views. It does
        // not touch visibility, so tv_content keeps whatever visibility the excerpt block or the
        // layout gave it.
        if(mBookComment!=null){
            // Only a null user_info gives the anonymous review label. The username is used as it
            // is.
            if(mBookComment.user_info != null){
                tv_user.setText(mBookComment.user_info.username + " 的书评");
            }else{
                tv_user.setText("匿名用户的书评");
            }
            tv_note_create_time.setText(Utils.getFormatTime(mBookComment.created_at));
            tv_content.setText(mBookComment.content);
        }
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
     * EventBus calls this on the main thread. Only plate_type 1 is handled: color_type 0 selects
     * the yellow style, and any other value selects the blue one. For example, color_type 5 gives
     * blue.
     */
    public void onEventMainThread(ThemeChangedEventPojo2 eventPojo){
        int color_type = eventPojo.color_type;
        if(1==eventPojo.plate_type){
            if(color_type == 0){
                changeBackgroundColorType(0);
            }else{
                changeBackgroundColorType(1);
            }
        }
    }
    private void changeTheme(String color) {
        // The field is null after onDestroyView unbinds it, so a late theme callback is ignored.
        // Color.parseColor throws on a string it cannot parse, and nothing catches that here.
        if(ll_content!=null){
            ll_content.setBackgroundColor(Color.parseColor(color));
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){

        }
    }

    // 打开分享pop
    public void openSharePopup(View parent) {
        // The popup is built and initialised once, then reused for later calls.
        if(mSharePopupWindow==null){
            mSharePopupWindow = new SharePopupWindow(getActivity());
            mSharePopupWindow.init();
        }

        // The anchor view and the card layout are both passed to the popup.
        mSharePopupWindow.show(parent, 0, ll_content);
    }

    // 修改背景样式
    public void changeBackgroundColorType(int color_type){
        // Any exception during restyling, such as a null view after unbinding or getResources on a
        // detached fragment, ends in a toast instead of a crash. A color_type other than 0 or 1
        // changes nothing.
        try{
            if(color_type==0){
                ll_content.setBackgroundResource(R.color.share_bg_yellow);
                tv_bookname.setTextColor(getResources().getColor(R.color.share_title));
                tv_user.setTextColor(getResources().getColor(R.color.share_title));
                view_divider_top.setBackgroundColor(getResources().getColor(R.color.share_title));
                view_divider_bottom.setBackgroundColor(getResources().getColor(R.color.share_title));
                tv_note_create_time.setTextColor(getResources().getColor(R.color.share_time));
                tv_chapter.setTextColor(getResources().getColor(R.color.share_title));
                tv_page_no.setTextColor(getResources().getColor(R.color.share_time));
                tv_long_press.setTextColor(getResources().getColor(R.color.share_title));
                iv_share_logo.setImageResource(R.drawable.ic_share_logo_yellow);
                // The chapter indicator takes a contrasting colour: red on the yellow card and
                // yellow on the blue card.
                chapter_indicator.setBackgroundColor(getResources().getColor(R.color.share_chapter_indicator_red));
            }else if(color_type==1){
                ll_content.setBackgroundResource(R.color.share_bg_blue);
                tv_bookname.setTextColor(getResources().getColor(R.color.share_title_black));
                tv_user.setTextColor(getResources().getColor(R.color.share_title_black));
                view_divider_top.setBackgroundColor(getResources().getColor(R.color.share_title_black));
                view_divider_bottom.setBackgroundColor(getResources().getColor(R.color.share_title_black));
                tv_note_create_time.setTextColor(getResources().getColor(R.color.share_time_blue));
                tv_chapter.setTextColor(getResources().getColor(R.color.share_time_blue));
                tv_page_no.setTextColor(getResources().getColor(R.color.share_time_blue));
                tv_long_press.setTextColor(getResources().getColor(R.color.share_title_black));
                iv_share_logo.setImageResource(R.drawable.ic_share_logo_blue);
                chapter_indicator.setBackgroundColor(getResources().getColor(R.color.share_chapter_indicator_yellow));
            }
        }catch (Exception e){
            Utils.showToast(getString(R.string.theme_change_error));
        }

    }

}
