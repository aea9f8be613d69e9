/*
 * Lists a book's excerpts so the user can reorder them by dragging, then uploads the new order.
 * onCreate reads the book id and title from the intent, sets up the list, drag helper and
 * pull-to-refresh frame, and triggers a refresh after 400 ms. That refresh posts the book id,
 * appends the returned excerpts to the adapter, shows the total, and when the request ends
 * disables further pulls and shows a one-time guide overlay. Save asks for confirmation, then
 * posts the ids in current list order, publishes a change intent on EventBus and closes; restore
 * re-sorts the list locally with OrderComparator.
 */
package me.syririx.activities;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.DragSortAdapter;
import me.syririx.bean.ExcerptOrder;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.OrderExcerptListResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.OrderComparator;
import me.syririx.utils.Utils;
import me.syririx.widget.highlight.HighLight;
import me.syririx.widget.itemtouchhelper.OnStartDragListener;
import me.syririx.widget.itemtouchhelper.SimpleItemTouchHelperCallback;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.RecyclerViewDivider;
import me.syririx.widget.simpledialog.SimpleDialog;

import org.json.JSONArray;

/**
 * OnClickListener serves the save text; OnStartDragListener is handed to the adapter so its rows
 * can begin a drag through mItemTouchHelper.
 */
public class DragSortActivity extends BaseActivity implements View.OnClickListener, OnStartDragListener {

    @Bind(R.id.recycler_view)SuperRecyclerView mRecyclerView;
    @Bind(R.id.ptr_refresh)SrfPtrFrameLayout mPtrRefresh;
    @Bind(R.id.right_text)TextView mRightText;
    @Bind(R.id.tv_total)TextView mTotalTv;
    @Bind(R.id.app_bar_layout)AppBarLayout mAppBar;

    private DragSortAdapter mAdapter;
    /**
     * The same list is handed to the adapter, and restore and getSubmitJsonArray both read it, so
     * the on-screen order and the uploaded order come from this one list.
     */
    private List<ExcerptOrder> mDataList = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Stays 0 when the launching intent carries no book id, and 0 is then what both requests send.
     */
    private long mBookId;
    private String mBookName;

    private HighLight mHightLight;
    /**
     * Gate for checkCanDoRefresh; it starts true and is set false once the first excerpt request
     * ends, so later pulls are refused and the list is not appended to twice.
     */
    private boolean mPullToRefreshEnable = true;

    /**
     * parseArguments reads the same two key strings, so a key changed here must be changed there
     * too.
     */
    public static void initArguments(Intent intent, long bookId, String bookTitle) {
        intent.putExtra("me.syririx.argument.bookid", bookId);
        intent.putExtra("me.syririx.agrument.booktitle", bookTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_drag_sort;
        super.onCreate(savedInstanceState);

        // setupViews puts mBookName into the title, so the arguments have to be parsed first.
        parseArguments();
        setupViews();
    }

    @SuppressWarnings("ConstantConditions")
    private void parseArguments() {
        mBookId = getIntent().getLongExtra("me.syririx.argument.bookid", 0);
        mBookName = getIntent().getStringExtra("me.syririx.agrument.booktitle");
    }

    private void setupViews() {
        // Installs the refresh handler before the delayed autoRefresh below, which depends on
        // onRefreshBegin to start the request.
        setRefresh();
        titleTextView.setText(mBookName);
        mRightText.setText(R.string.save);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setOnClickListener(this);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, 20, getResources().getColor(R.color.primary_color)));
        mAdapter = new DragSortAdapter(this, mDataList, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Drag moves are routed to the adapter through this callback, and onStartDrag hands rows
        // to the helper once it is attached to the inner RecyclerView.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView.getRecyclerView());

        // The 400 ms delay lets the screen lay out before refreshing; the null check covers the
        // activity being closed first, for example within 300 ms, when unbind has already cleared
        // mPtrRefresh.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrRefresh != null) {
                    mPtrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    //显示指导面具
    private void showTipMask() {
        // The overlay shows only while the stored guide flag is false; the click callback sets it
        // true, so after the user taps the overlay once it never appears again.
        if (!PersistenceUtils.getGuideDragConfig()) {
            mHightLight = new HighLight(this)
                    .addHighLight(R.id.right_text, R.layout.layout_hightlayout_save, new HighLight.OnPosCallback() {
                        @Override
                        public void getPos(float v, float v1, RectF rect, HighLight.MarginInfo marginInfo) {
                            // Shifts the save tip left by the text's width plus 80 px and down by
                            // a quarter of its height: a 120 px wide text with rect top 40 and
                            // height 80 gives right margin 200 and top margin 60.
                            marginInfo.rightMargin = mRightText.getWidth() + 80;
                            marginInfo.topMargin = rect.top + rect.height() / 4.0f;
                        }
                    })
                    .addHighLight(R.id.btn_restore, R.layout.layout_hightlayout_restore_btn, new HighLight.OnPosCallback() {
                        @Override
                        public void getPos(float v, float v1, RectF rect, HighLight.MarginInfo marginInfo) {
                            // Places the restore tip 40 px below the button: rect top 500 and
                            // height 100 give top margin 640.
                            marginInfo.topMargin = rect.top + rect.height() + 40;
                        }
                    })
                    .setClickCallback(new HighLight.OnClickCallback() {
                        @Override
                        public void onClick() {
                            PersistenceUtils.setGuideDragConfig(true);
                        }
                    });
            mHightLight.show();
        }
    }

    private void setRefresh() {
        // Resistance 2 moves the header half the finger distance, so a 200 px drag shows 100 px;
        // with ratio 1 the header must be pulled its full height to count.
        mPtrRefresh.setResistance(2f);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1f);
        mPtrRefresh.setDurationToClose(300);
        mPtrRefresh.setDurationToCloseHeader(500);
        mPtrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh fires on release past the threshold rather than as
        // soon as it is reached.
        mPtrRefresh.setPullToRefresh(false);
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPinContent(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The content view must be a SuperRecyclerView for this cast; the check uses its
                // inner RecyclerView, so a pull counts only when the list is scrolled to the top
                // and the gate is still open.
                return mPullToRefreshEnable && PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, including the automatic one from setupViews, goes through this
                // request, and its onFinish calls refreshComplete to close the header.
                reqExcerptList();
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter, which got this activity as its drag listener when it was built.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The save text is the only view registered with this listener, so other ids do
            // nothing.
            case R.id.right_text:
                showSubmitDlg();
                break;
        }
    }

    @OnClick(R.id.btn_restore)
    void restore() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setContentText(getString(R.string.restore_default_sort_notice));
        dialog.setOnPositiveListener(getString(R.string.ok), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
                // Restoring sorts the shared list in place and redraws everything; nothing is sent
                // until the user saves, so leaving the screen discards it.
                Collections.sort(mDataList, new OrderComparator());
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.setOnNegativeListener(getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSubmitDlg() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setContentText(getString(R.string.save_sort_notice));
        dialog.setOnPositiveListener(getString(R.string.ok), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
                submitOrder();
            }
        });
        dialog.setOnNegativeListener(getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog simpleDialog) {
                simpleDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the book id and, when data comes back non-empty, appends it after any rows already in
     * the adapter; an empty or missing list leaves the screen and the hidden app bar unchanged.
     */
    private void reqExcerptList() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("book_id", mBookId);
        HttpRequest.post("http://api.app.example/excerpt/get_excerpt_by_user_id_book_id", params, new HttpCallback<OrderExcerptListResp>() {
            @Override
            public void onRespSuccess(OrderExcerptListResp resp) {
                if (!Utils.isNullForList(resp.data)) {
                    mAdapter.append(resp.data);
                    // The total is the adapter's item count after appending, so 12 returned
                    // excerpts in an empty list show 12.
                    mTotalTv.setText(String.format(getString(R.string.total_excerpt), mAdapter.getItemCount()));
                    mAppBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRespFailure(OrderExcerptListResp failuredResp) {
            }

            // Runs as the request ends: it closes pulls for good, collapses the refresh header
            // and, one second later, offers the guide overlay.
            @Override
            public void onFinish() {
                super.onFinish();
                mPullToRefreshEnable = false;
                // mPtrRefresh is null once unbind has run, so a request that ends after the screen
                // closed skips the header and the overlay.
                if (mPtrRefresh != null) {
                    mPtrRefresh.refreshComplete();
                    mPtrRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTipMask();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Sends the book id plus the ids in current list order; on success it posts a change intent on
     * EventBus for other screens to reload, then finishes.
     */
    private void submitOrder() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("book_id", mBookId);
        params.addFormDataPart("data", getSubmitJsonArray());
        HttpRequest.post("http://api.app.example/excerpt/up_user_excerpt_order", params, new HttpCallback<BaseResp>(this, getString(R.string.submit_loading)) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                Intent intent = new Intent("me.syririx.changeexcerptorderlist");
                de.greenrobot.event.EventBus.getDefault().post(intent);
                finish();
            }

            @Override
            public void onRespFailure(BaseResp failuredResp) {
            }
        });
    }

    /**
     * Builds a JSON array of the ids as strings in list order: ids 7, 3 and 9 give ["7","3","9"],
     * and an empty list gives [].
     */
    public String getSubmitJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (ExcerptOrder order : mDataList) {
            jsonArray.put(String.valueOf(order.id));
        }
        return jsonArray.toString();
    }

}
