/*
 * Screen where a book excerpt and note are laid out on one of two plate fragments before sharing.
 * A caller fills the launching Intent with initArguments, and parseArguments reads the same extras
 * back in onCreate. initData builds both plate fragments and shows plate 0. The plate radio group
 * hides one fragment and shows the other, then posts a sticky theme event with the plate index and
 * the current color index. The color radio group recolors only the visible plate and remembers the
 * choice. The share button hands off to whichever plate is showing.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.bean.BookComment;
import me.syririx.bean.Excerpt;
import me.syririx.event.EventObject;
import me.syririx.event.ThemeChangedEventPojo1;
import me.syririx.event.ThemeChangedEventPojo2;
import me.syririx.fragments.BaseFragment;
import me.syririx.fragments.ShareEditPlateType1Fragment;
import me.syririx.fragments.ShareEditPlateType2Fragment;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 分享前编辑图片页
 */
public class ShareEditActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.toolbar_title)
    TextView titleText;

    @Bind(R.id.rg_plate)
    RadioGroup mPlateRg;
    @Bind(R.id.rg_color)
    RadioGroup mColorRg;

    @Bind(R.id.btn_share)
    TextView mShareBtn;

    @Bind(R.id.btn_cancel)
    TextView mCancelBtn;

    /**
     * Position in mFragmentList of the plate on screen, 0 or 1; it starts at the default 0, which
     * is the plate initData shows first.
     */
    private int mCurrFragmentIndex;
    /**
     * Last chosen color, 0 or 1; it is carried in each plate-change event so a newly shown plate
     * can be told the current color.
     */
    private int mCurrColorThemeIndex;

    /**
     * Order is fixed: position 0 is the type-1 plate and position 1 the type-2 plate, matching the
     * indices used in onClick and onCheckedChanged.
     */
    private List<BaseFragment> mFragmentList;


    private String mBookname;   //书名
    private Excerpt mExcerpt;   //摘录
    private BookComment mComment;   //笔记


    private ShareEditPlateType1Fragment mShareEditPlateType1Fragment;
    private ShareEditPlateType2Fragment mShareEditPlateType2Fragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        activity_layout_res = R.layout.activity_share_edit;

        super.onCreate(savedInstanceState);

        // parseArguments must come first: initUI puts mBookname in the title, and initData passes
        // all three arguments to the fragments.
        parseArguments();
        initUI();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the views this activity inflates pick up
        // its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * 传递参数
     *
     * @param intent
     * @param bookTitle
     * @param digest
     * @param comment
     */
    public static void initArguments(Intent intent, String bookTitle,
                                     Excerpt digest, BookComment comment) {
        // These keys must match the strings read in parseArguments character for character, or the
        // extras come back null.
        intent.putExtra("me.syririx.agrument.booktitle", bookTitle);
        intent.putExtra("me.syririx.argument.share.digest", digest);
        intent.putExtra("me.syririx.argument.share.comment", comment);
    }

    /**
     * 获取参数
     */
    private void parseArguments() {
        mBookname = getIntent().getStringExtra("me.syririx.agrument.booktitle");
        // An extra that is missing reads back as null, and that null is then handed on to both
        // fragments.
        mExcerpt = (Excerpt) getIntent().getSerializableExtra("me.syririx.argument.share.digest");
        mComment = (BookComment) getIntent().getSerializableExtra("me.syririx.argument.share.comment");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mFragmentList = new ArrayList<>();

        mShareEditPlateType1Fragment = ShareEditPlateType1Fragment.newInstance(mBookname, mExcerpt,
                mComment);
        mShareEditPlateType2Fragment = ShareEditPlateType2Fragment.newInstance(mBookname, mExcerpt,
                mComment);
        mFragmentList.add(mShareEditPlateType1Fragment);
        mFragmentList.add(mShareEditPlateType2Fragment);

        // Only plate 0 is attached here; plate 1 is added the first time switchFragment selects
        // it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mFragmentList.get(mCurrFragmentIndex))
                .commit();

    }

    /**
     * 初始化UI
     */
    private void initUI() {

        rightImage.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);

        rightImage.setImageResource(R.drawable.ic_share_new_right);
        titleText.setText(mBookname);

        mPlateRg.setOnCheckedChangeListener(this);
        mColorRg.setOnCheckedChangeListener(this);

        mShareBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }


    /**
     * 监听点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_cancel: {  //取消
                finish();
                break;
            }

            case R.id.btn_share: {  //分享
                // Share is delegated to the plate currently shown, so the popup works on the
                // layout the user is looking at.
                if (mCurrFragmentIndex == 0) {  //第一套模板
                    mShareEditPlateType1Fragment.openSharePopup(v);
                } else {    //第二套模板
                    mShareEditPlateType2Fragment.openSharePopup(v);
                }
                break;
            }
            default: {
                break;
            }
        }

    }


    /**
     * 监听广播
     *
     * @param intent
     */
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);

        // The add-comment action is accepted but has no effect here; finishing a digest closes
        // this screen.
        if (intent.getAction().equals("me.syririx.action_bookinfo_add_comment")) { //修改或添加笔记

        } else if (intent.getAction().equals("me.syririx.action_add_digest_complete")) { //添加摘录完成

            finish();

        }
    }


    /**
     * 监听事件
     *
     * @param eventObject
     */
    public void onEventMainThread(EventObject eventObject) {

        String action = eventObject.getEventAction();

        if (action.equals("me.syririx.action_write_note")) {   //从摘录写笔记

            eventObject.getDigest();   //摘录获取

        }

    }

    /**
     * 切换页面
     *
     * @param index
     */
    private void switchFragment(int index) {

        // Selecting the plate already shown does nothing, so the visible fragment is never hidden
        // without a replacement.
        if (index == mCurrFragmentIndex) {
            return;
        }

        // Both fragments are read before mCurrFragmentIndex changes, so lastFragment is still the
        // one on screen.
        BaseFragment currFragment = mFragmentList.get(index);
        BaseFragment lastFragment = mFragmentList.get(mCurrFragmentIndex);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Example: the first switch from 0 to 1 hides plate 0 and adds plate 1. Going back to 0
        // later hides plate 1 and shows plate 0 again, so each fragment keeps its instance after
        // it is first added.
        if (!currFragment.isAdded()) {

            ft.hide(lastFragment)
                    .add(R.id.fragment_container, currFragment)
                    .commit();
        } else {

            ft.hide(lastFragment)
                    .show(currFragment)
                    .commit();
        }

        // The index is only updated after the transaction is built, because the lookup of
        // lastFragment depends on the old value.
        mCurrFragmentIndex = index;

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (group == mPlateRg) {    //版式选择
            switch (checkedId) {

                case R.id.rb_plate_1: {    //第一套版式
                    switchFragment(0);

                    // The event carries the plate index and the color last chosen. It is posted
                    // sticky, so a subscriber that registers later still receives the most recent
                    // one.
                    ThemeChangedEventPojo1 event = new ThemeChangedEventPojo1(0, mCurrColorThemeIndex);
                    EventBus.getDefault().postSticky(event);
                    break;
                }

                case R.id.rb_plate_2: { //第二套版式
                    switchFragment(1);

                    ThemeChangedEventPojo2 event = new ThemeChangedEventPojo2(1, mCurrColorThemeIndex);
                    EventBus.getDefault().postSticky(event);
                    break;
                }

                default: {
                    break;
                }
            }
        }

        // A separate check rather than an else; each call comes from only one of the two groups,
        // so at most one branch runs.
        if (group == mColorRg) {    //颜色选择
            switch (checkedId) {

                case R.id.rb_color_1: { //第一套配色

                    // Only the visible plate is recolored here; the hidden one gets no call, and
                    // mCurrColorThemeIndex is what the next plate event carries.
                    if (mCurrFragmentIndex == 0) {
                        mShareEditPlateType1Fragment.changeBackgroundColorType(0);
                    } else {
                        mShareEditPlateType2Fragment.changeBackgroundColorType(0);
                    }
                    // The color is recorded after the visible plate has been recolored.
                    mCurrColorThemeIndex = 0;

                    break;
                }

                case R.id.rb_color_2: { //第二套配色

                    if (mCurrFragmentIndex == 0) {
                        mShareEditPlateType1Fragment.changeBackgroundColorType(1);
                    } else {
                        mShareEditPlateType2Fragment.changeBackgroundColorType(1);
                    }
                    mCurrColorThemeIndex = 1;

                    break;
                }

                default: {

                    break;
                }

            }

        }
    }

}
