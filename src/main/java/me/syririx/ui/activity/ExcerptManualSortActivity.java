/*
 * Shows a book's excerpts in a draggable list so the user can put them in any order and export
 * them in that order. onCreate reads the Book extra and builds the list with its ItemTouchHelper.
 * It then loads the excerpts over the network into ExcerptSortAdapter while MultiStateLayout
 * switches between loading, content, empty and error views. Dragging reorders the adapter's live
 * list. The right toolbar button turns that list's ids into JSON and posts them with sort
 * "manual", and the returned share URL is stored on the book before ShareExportActivity opens. The
 * book, adapter and helper fields are shared by all these steps, so readExtras and initViews must
 * run before any load or click.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import zhy.com.highlight.HighLight;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.SettingsPrefs;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.model.Excerpt;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.itemtouch.ItemActionListener;
import me.syririx.widget.itemtouch.ItemTouchCallback;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Lets the user reorder the excerpts of a book by dragging them and export them in that order.
 */
public class ExcerptManualSortActivity extends BaseSwipeActivity implements OnStateViewCreatedListener, ItemActionListener {
    @BindView(R.id.tv_right) TextView mRightTv;
    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;

    /**
     * Comes from the intent written by start; its id keys both requests, and a successful export
     * writes exportShareUrl onto this same object.
     */
    private Book book;
    /**
     * Holds the excerpts in display order; its list is the one read for export, so drags change
     * the exported order.
     */
    private ExcerptSortAdapter adapter;
    /**
     * Set in initViews; onItemAction uses it, so it must exist before any row can ask for a drag.
     */
    private ItemTouchHelper itemTouchHelper;
    private int currentPage = 1;

    /**
     * The book must be non-null, since readExtras reads it back and both requests dereference
     * book.id.
     */
    public static void start(Context context, @NonNull Book book) {
        Intent starter = new Intent(context, ExcerptManualSortActivity.class);
        starter.putExtra("arg.data", book);
        context.startActivity(starter);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excerpt_sort);
        ButterKnife.bind(this);
        readExtras();
        initViews();
        // Without a connection no request is sent; the reload button wired in onViewCreated lets
        // the user retry later.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2); // loading
            loadExcerpts();
        } else {
            mMultiStateLayout.setState(4); // network error
        }

        /* 展示新手引导 */
        if (!Treasure.get(this, SettingsPrefs.class).isMaskExcerptSortShown()) {
            new HighLight(this)//
                    .addHighLight(R.id.recycler_view, R.layout.layout_state_guide_sort, new HighLight.OnPosCallback() {
                        @Override public void getPos(float l, float t, RectF bounds, HighLight.MarginInfo options) {
                            // Places the guide layout 80dp below the highlighted list; dp2px
                            // converts that to pixels for the current density.
                            options.topMargin = ConvertUtils.dp2px(80);
                        }
                    }).setClickCallback(new HighLight.OnClickCallback() {
                @Override public void onClick() {
                    Treasure.get(ExcerptManualSortActivity.this, SettingsPrefs.class).setMaskExcerptSortShown(true);
                }
            }).maskColor(getResources().getColor(R.color.mask_bg_adapt_for_sort)).show();
        }
    }

    private void readExtras() {
        book = (Book) getIntent().getSerializableExtra("arg.data");
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.sort_manual);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(R.string.complete);

        mMultiStateLayout.setOnStateViewCreatedListener(this);

        adapter = new ExcerptSortAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        // The callback forwards drag and swipe gestures to the adapter, which implements the
        // listener it needs.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * toolbar_left is also bound to onClick below, but that method ignores this id, so a left
     * click triggers exactly one back press.
     */
    @OnClick(R.id.toolbar_left) public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({ R.id.toolbar_left, R.id.toolbar_right }) public void onClick(View view) {
        switch (view.getId()) {
        case R.id.toolbar_right:
            // Export needs both a connection and at least one item; otherwise the toast says which
            // failed: online with an empty list gives export_error, offline gives network_error.
            if (NetworkUtils.isConnected() && !ListUtils.isListEmpty(adapter.getExcerpts())) {
                exportExcerpts("manual", excerptIdsToJson(adapter.getExcerpts()));
            } else {
                ToastUtils.showShortToast(NetworkUtils.isConnected() ? R.string.export_error : R.string.network_error);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Runs when MultiStateLayout creates a state view; both error views get a reload button that
     * repeats the onCreate check, showing loading and requesting again only when online.
     */
    @Override public void onViewCreated(View view, int state) {
        switch (state) {
        case 3: // error
        case 4: // network error
            view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (NetworkUtils.isConnected()) {
                        mMultiStateLayout.setState(2);
                        loadExcerpts();
                    } else {
                        mMultiStateLayout.setState(4);
                    }
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * @param ids excerpt id list text (ex: [1661, 1662, 1663])
     */
    private void exportExcerpts(String sort, String ids) {
        // Sends the book id, the sort mode and the id JSON as form parameters; tag(this) groups
        // the request under this activity so it can be cancelled by that tag.
        HttpParams p = new HttpParams();
        p.put("book_id", book.id);
        p.put("sort", sort);
        p.put("ids", ids);
        OkGo.post(Urls.GET_EXPORT_LINK)//
                .tag(this)//
                .params(p)//
                .execute(new DialogJsonCallback(this) {
                    // The share URL from the response is written onto the shared book, and that
                    // same book is handed to ShareExportActivity.
                    @Override public void onSuccess(Object obj) { handleExportResult((HttpResponse<BaseModel>) obj); }

                    public void handleExportResult(HttpResponse<BaseModel> response) {
                        book.exportShareUrl = response.share_url;
                        ShareExportActivity.start(ExcerptManualSortActivity.this, book);
                    }

                    @Override public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The superclass handles the error first, then a fixed export_error toast
                        // is shown whatever the cause.
                        ToastUtils.showShortToast(R.string.export_error);
                    }
                });

    }

    /**
     * @return 摘录ID的json表示
     */
    private String excerptIdsToJson(ArrayList<Excerpt> excerpts) {
        // The array follows list order, so the server receives the current drag order; e.g.
        // excerpts with ids 7, 3 and 9 in that order give "[7,3,9]", and a null or empty list
        // gives "[]".
        JSONArray jsonArray = new JSONArray();
        try {
            if (null != excerpts && excerpts.size() > 0) {
                for (Excerpt item : excerpts) {
                    jsonArray.put(item.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    private void loadExcerpts() {
        HttpParams p = new HttpParams();
        // Only the book id is sent, so one request asks for the user's excerpts of this book.
        p.put("book_id", book.id);

        OkGo.post(Urls.GET_EXCERPT_LIST_BY_USER_BOOK_ID).tag(this).params(p).execute(new JsonCallback() {

            @Override public void onAfter(Object obj, Exception e) { handleAfterLoad((HttpResponse<List<Excerpt>>) obj, e); }

            @Override public void onSuccess(Object obj) { handleExcerptList((HttpResponse<List<Excerpt>>) obj); }

            @SuppressWarnings("unchecked")
            public void handleExcerptList(HttpResponse<List<Excerpt>> response) {
                // Switches to content even when data is empty or missing; handleAfterLoad then
                // replaces it with the empty view if no rows exist.
                mMultiStateLayout.setState(0); // content
                if (null != response && !ListUtils.isListEmpty(response.data)) {
                    adapter.addAll(response.data);
                    currentPage++;
                }
            }

            @SuppressWarnings("unchecked")
            public void handleAfterLoad(HttpResponse<List<Excerpt>> response, Exception e) {
                // The callback's own onAfter runs first. The empty view then appears only if the
                // request ended with no exception and the adapter holds no rows; e.g. a successful
                // reply with an empty data list reaches here with e null and zero items.
                super.onAfter(response, e);
                if (e == null && adapter.getItemCount() == 0) {
                    mMultiStateLayout.setState(1); // empty
                }
            }

            @Override public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request shows the error view, whose reload button was wired in
                // onViewCreated.
                mMultiStateLayout.setState(3); // error
            }
        });
    }

    /**
     * A row asks for a drag through this listener; the holder goes to the helper attached in
     * initViews.
     */
    @Override public void onItemAction(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }
}
