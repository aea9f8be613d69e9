/*
 * Shows the user's shelf as pages in a ViewPager with sliding tabs, each page a fragment that
 * reports its own reading state and book selection. The right toolbar button toggles edit mode on
 * every page together and shows the bottom bar, whose options are the other reading states for the
 * visible page from ReadStatusTabs. Picking an option, or confirming delete, posts the visible
 * page's selected book ids and a state code through changeReadingState. On success the visible
 * page refreshes, the rest refresh silently, and edit mode ends; back and the left toolbar button
 * leave edit mode before closing.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.NetworkUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;
import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.BaseModel;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.ShelfPagerAdapter;
import me.syririx.util.ReadStatusTabs;
import me.syririx.util.ToastUtils;
import me.syririx.widget.autoenablebar.AutoEnableBarLayout;
import me.syririx.widget.autoenablebar.MenuOption;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

public class ShelfActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.auto_enable_bar_layout)
    AutoEnableBarLayout mAutoEnableBarLayout;

    /**
     * Created in initViews; every handler below reads page fragments through it by index and
     * assumes it is already set.
     */
    private ShelfPagerAdapter pagerAdapter;

    private final static int DELAY_SHORT = 100;

    private final static int DELAY_LONG = 300;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf_editor);
        // Binding must follow setContentView and come before initViews, which uses the bound views
        // straight away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Only the visible page's flag is checked, which works because onClickEditBtn switches all
        // pages together. In edit mode, back leaves edit mode on every page, restores the Edit
        // label, resets and hides the bar, and the activity stays open.
        if (pagerAdapter != null && pagerAdapter.getFragment(mViewPager.getCurrentItem()).isEditMode()) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                pagerAdapter.getFragment(i).setEditMode(false);
            }
            mRightTv.setText(R.string.edit);
            mAutoEnableBarLayout.reset();
            mAutoEnableBarLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShelfActivity.class));
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void onEvent(ActionEvent actionEvent) {
        super.onEvent(actionEvent);
        if ("action_refresh_state_queue".equals(actionEvent.getAction())) {
            // Keeps the bar's count in step with the selection on the visible page. This relies on
            // initViews having set pagerAdapter.
            mAutoEnableBarLayout.setQueueNum(pagerAdapter.getFragment(mViewPager.getCurrentItem()).getSelectedBooks().size());
        }
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.my_shelf);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.edit);
        pagerAdapter = new ShelfPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one attached, rather than letting
        // the pager destroy them.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
        // Opens on the second page (index 1) with no animation. The page listener is added only
        // after this, so it gets no callback for this first selection; the bar is set up by hand
        // below instead.
        mViewPager.setCurrentItem(1, false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selection and allowed target states differ per page, so switching pages rebuilds
                // both the count and the options from the newly shown fragment; a selection made
                // on another page is not counted.
                mAutoEnableBarLayout.setQueueNum(pagerAdapter.getFragment(mViewPager.getCurrentItem()).getSelectedBooks().size());
                mAutoEnableBarLayout.setOptions(ReadStatusTabs.getOtherStatusTabs(pagerAdapter.getFragment(mViewPager.getCurrentItem()).getReadingState()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Nothing is selected at start, so the count begins at zero; the options come from the
        // page chosen above.
        mAutoEnableBarLayout.setQueueNum(0);
        mAutoEnableBarLayout.setOptions(ReadStatusTabs.getOtherStatusTabs(pagerAdapter.getFragment(mViewPager.getCurrentItem()).getReadingState()));
        mAutoEnableBarLayout.setOnMenuClickListener(new AutoEnableBarLayout.OnMenuClickListener() {
            @Override
            public void onReadingStatusClicked(View view) {
                // The count is refreshed just before the dialog opens so it matches the current
                // selection.
                mAutoEnableBarLayout.setQueueNum(pagerAdapter.getFragment(mViewPager.getCurrentItem()).getSelectedBooks().size());
                showOperateDialog(mAutoEnableBarLayout.getOptions());
            }

            @Override
            public void onDeleteClicked(View view) {
                // Delete opens the confirmation dialog built in showDeleteDialog, which sends state
                // 0.
                showDeleteDialog();
            }
        });
    }

    /**
     * Routed through onBackPressed so a tap while editing leaves edit mode instead of closing the
     * screen.
     */
    @OnClick({R.id.toolbar_left})
    public void onClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.toolbar_right)
    public void onClickEditBtn() {
        // The bar's visibility doubles as the edit-mode flag: GONE means not editing, so this
        // branch enters edit mode on every page and the other branch leaves it.
        if (mAutoEnableBarLayout.getVisibility() == View.GONE) {
            mAutoEnableBarLayout.setVisibility(View.VISIBLE);
            mAutoEnableBarLayout.setOptions(ReadStatusTabs.getOtherStatusTabs(pagerAdapter.getFragment(mViewPager.getCurrentItem()).getReadingState()));
            mRightTv.setText(getString(R.string.cancel));
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                pagerAdapter.getFragment(i).setEditMode(true);
            }
        } else {
            mAutoEnableBarLayout.setVisibility(View.GONE);
            mAutoEnableBarLayout.reset();
            mRightTv.setText(getString(R.string.edit));
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                pagerAdapter.getFragment(i).setEditMode(false);
            }
        }
    }

    /**
     * Sends one batch request: bookIds is the single string from the visible page's
     * getSelectedBookIds and state is a menu option's code, or 0 from the delete dialog. The
     * request is tagged with this activity, and only onSuccess is handled here, so on failure edit
     * mode and the selection stay as they were.
     */
    private void changeReadingState(int state, String bookIds) {
        HttpParams params = new HttpParams();
        params.put("book_ids", bookIds);
        params.put("state", state);
        OkGo.post(Urls.CHANGE_BATCH_READING_STATE).tag(this).params(params).execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                // The visible page reloads normally; the loop below skips its index so it is not
                // reloaded a second time.
                pagerAdapter.getFragment(mViewPager.getCurrentItem()).refresh();
                mAutoEnableBarLayout.setVisibility(View.GONE);
                mAutoEnableBarLayout.reset();
                mRightTv.setText(R.string.edit);
                //悄悄地更新其他fragment，
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Edit mode is turned off on every page, the current one included, matching
                    // the bar hidden above.
                    pagerAdapter.getFragment(i).setEditMode(false);
                    if (i != mViewPager.getCurrentItem()) {
                        pagerAdapter.getFragment(i).refreshSilently();
                    }
                }
            }
        });
    }

    /**
     * Fills a two-row bottom dialog from options: the first two entries become rows and any
     * further ones are not shown. Example: with one option, the second row is GONE and only the
     * first is wired. Each row dismisses the dialog, then sends its option's code for the visible
     * page's selection if the network is connected, otherwise shows a network error toast.
     */
    private void showOperateDialog(final @NonNull List<MenuOption> options) {
        final BottomDialog operateDialog = BottomDialog.create(getSupportFragmentManager());
        operateDialog
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View view) {
                        final TextView tvOperate1 = (TextView) view.findViewById(R.id.tv_text_1);
                        final TextView tvOperate2 = (TextView) view.findViewById(R.id.tv_text_2);
                        tvOperate1.setVisibility(options.size() >= 1 ? View.VISIBLE : View.GONE);
                        tvOperate2.setVisibility(options.size() >= 2 ? View.VISIBLE : View.GONE);
                        // A null entry keeps its row visible, since visibility depends only on the
                        // list size, but leaves it without a label or listener.
                        if (options.size() >= 1 && options.get(0) != null) {
                            tvOperate1.setText(options.get(0).getLabelRes());
                            tvOperate1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    operateDialog.dismiss();
                                    if (NetworkUtils.isConnected()) {
                                        // The selected ids are read when the row is tapped, not
                                        // when the dialog opened.
                                        changeReadingState(options.get(0).getCode(), pagerAdapter.getFragment(mViewPager.getCurrentItem()).getSelectedBookIds());
                                    } else {
                                        ToastUtils.showShortToast(R.string.network_error);
                                    }
                                }
                            });
                        }
                        if (options.size() >= 2 && options.get(1) != null) {
                            tvOperate2.setText(options.get(1).getLabelRes());
                            tvOperate2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    operateDialog.dismiss();
                                    if (NetworkUtils.isConnected()) {
                                        changeReadingState(options.get(1).getCode(), pagerAdapter.getFragment(mViewPager.getCurrentItem()).getSelectedBookIds());
                                    } else {
                                        ToastUtils.showShortToast(R.string.network_error);
                                    }
                                }
                            });
                        }
                        // Cancel only dismisses; no request is sent and edit mode stays on.
                        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operateDialog.dismiss();
                            }
                        });
                    }
                })
                .setLayoutRes(R.layout.dialog_operate)
                .setDimAmount(0.2f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Builds and shows the delete confirmation. Any exception while building or showing it is
     * printed and swallowed, so the screen stays in edit mode with nothing sent.
     */
    private void showDeleteDialog() {
        try {
            final SimpleDialog dialog = new SimpleDialog(this);
            dialog.setAnimateEnabled(true);
            dialog.setContentText(getString(R.string.msg_delete));
            dialog.setPositiveButton(getString(R.string.delete), new SimpleDialog.OnPositiveClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                    // Without a connection only a toast is shown and the selection is kept for
                    // another try.
                    if (NetworkUtils.isConnected()) {
                        changeReadingState(0, pagerAdapter.getFragment(mViewPager.getCurrentItem()).getSelectedBookIds());
                    } else {
                        ToastUtils.showShortToast(R.string.network_error);
                    }
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new SimpleDialog.OnNegativeClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
