package me.syririx.component.viewcontroller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;
import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.model.Catalog;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BuyActivity;
import me.syririx.ui.adapter.CatalogAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.ReadStatusTabs;
import me.syririx.util.ToastUtils;
import me.syririx.widget.autoenablebar.MenuOption;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.expandabletextview.TextViewExpandableAnimation;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.taglayout.TagCloudLayout;
import me.syririx.widget.taglayout.TagListAdapter;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * bindViews must run before render or any click, because those read the injected views. The book
 * field stays null until the first render.
 */
public class BookInfoViewController extends BaseViewController<Book> {

    /**
     * Last book passed to render, read by the click handlers and the requests. Its reading_state
     * is overwritten in place after a state load or change, so clickBookState always branches on
     * the latest known value.
     */
    private Book book;
    /**
     * Copied from the summary widget by the listener set in render, so a later render restores
     * whatever the user last chose. Starts expanded.
     */
    private boolean isExpanded = true;

    private ImageOptions imageOptions = new ImageOptions();

    @BindView(R.id.tv_expand)
    TextViewExpandableAnimation mExpandTv;

    @BindView(R.id.tv_introduce_empty)
    TextView mIntroduceEmptyTv;

    @BindView(R.id.iv_book)
    ImageView mBookIv;

    @BindView(R.id.iv_book_arrow)
    ImageView mBookArrowIv;

    @BindView(R.id.iv_book_state)
    ImageView mBookStateIv;

    @BindView(R.id.tv_book_state)
    TextView mBookStateTv;

    @BindView(R.id.ll_book_state)
    LinearLayout mBookStateLayout;

    // catalog
    private LoadMoreRecyclerView catalogRecyclerView;
    /**
     * The catalog sheet views are looked up again each time the sheet opens. The adapter is kept
     * across openings, so a second opening shows the chapters already loaded without a new
     * request.
     */
    private MultiStateLayout catalogStateLayout;
    private CatalogAdapter catalogAdapter;

    //tag
    private TagCloudLayout tagCloudLayout;
    /**
     * tagStateLayout and tagCloudLayout point at the most recently opened tag sheet, so a late
     * loadTags response updates that sheet.
     */
    private MultiStateLayout tagStateLayout;
    /**
     * Created once over the tags list below, so loadTags fills the adapter by changing that same
     * list rather than by handing it new data.
     */
    private TagListAdapter tagAdapter;
    /**
     * A non-empty tags list tells initTagView to attach the adapter at once instead of fetching.
     */
    private List<String> tags = new ArrayList<>();

    public BookInfoViewController(Context context) {
        super(context);

        // Both drawables reach ImageLoader through imageOptions when render loads the cover.
        imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_book_image);
        imageOptions.setErrorRes(R.drawable.ic_error_book_image);
    }

    @Override
    public void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void render(Book book) {
        this.book = book;

        // The listener is installed again on every render. It keeps isExpanded in step with the
        // widget, so the setExpanded call below reapplies the user's choice, not a default.
        mExpandTv.setOnStateChangeListener(new TextViewExpandableAnimation.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isExpanded) {
                BookInfoViewController.this.isExpanded = isExpanded;
            }
        });
        mExpandTv.setText(this.book.summary);
        mExpandTv.setExpanded(isExpanded);

        ImageLoader.load(mBookIv.getContext(), mBookIv, this.book.image, imageOptions);

        // A null or empty summary hides the expandable text and shows the empty placeholder;
        // otherwise the reverse. The two views always get opposite visibility.
        if (TextUtils.isEmpty(book.summary)) {
            mExpandTv.setVisibility(View.GONE);
            mIntroduceEmptyTv.setVisibility(View.VISIBLE);
        } else {
            mExpandTv.setVisibility(View.VISIBLE);
            mIntroduceEmptyTv.setVisibility(View.GONE);
        }

        // Runs last so the badge matches the current login state for this book.
        refreshReadingState();
    }

    @Override
    public void recycle() {
        // Cancels only requests tagged with this controller, namely the catalog and tag loads. The
        // reading-state requests are tagged with the image view's Context instead.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Public so callers can redraw the badge after the login state changes. When logged out it
     * draws state 0 with no network call. When logged in the server's value is shown once
     * loadReadingState succeeds.
     */
    public void refreshReadingState() {
        if (!Treasure.get(App.getInstance(), UserPrefs.class).isLogin()) {
            showReadingState(0);
        } else {
            loadReadingState();
        }
    }

    @OnClick(R.id.ll_book_state)
    void clickBookState() {
        // If checkLogin returns false, nothing happens here. State 0 jumps straight to state 3
        // with no menu and no connectivity check. Any other state opens the options that
        // ReadStatusTabs builds from the current state.
        if (LoginUtils.checkLogin()) {
            if (book.reading_state == 0) {
                changeReadingState(3);
            } else {
                showOperateDialog(ReadStatusTabs.getAllStatusTabs(book.reading_state));
            }
        }
    }

    /**
     * Shows only when the Context is a BaseSwipeActivity, because BottomDialog needs its support
     * FragmentManager; with any other Context the tap does nothing. Up to three options get one
     * row each. A row dismisses the dialog first, then posts the option's code when the network is
     * connected, or shows a network_error toast otherwise.
     */
    private void showOperateDialog(@NonNull final List<MenuOption> options) {
        if (getContext() instanceof BaseSwipeActivity) {
            final BottomDialog dialog = BottomDialog.create(((BaseSwipeActivity) getContext()).getSupportFragmentManager());
            dialog.setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(View v) {
                    TextView tv1 = (TextView) v.findViewById(R.id.tv_text_1);
                    TextView tv2 = (TextView) v.findViewById(R.id.tv_text_2);
                    TextView tv3 = (TextView) v.findViewById(R.id.tv_text_3);
                    // Rows beyond the list size are hidden. For example, with two options tv1 and
                    // tv2 are visible and tv3 is gone.
                    tv1.setVisibility(options.size() >= 1 ? View.VISIBLE : View.GONE);
                    tv2.setVisibility(options.size() >= 2 ? View.VISIBLE : View.GONE);
                    tv3.setVisibility(options.size() >= 3 ? View.VISIBLE : View.GONE);

                    // A null entry within the size keeps its row visible but sets no label or
                    // click listener on it.
                    if (options.size() >= 1 && options.get(0) != null) {
                        tv1.setText(options.get(0).getLabelRes());
                        tv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (NetworkUtils.isConnected()) {
                                    changeReadingState(options.get(0).getCode());
                                } else {
                                    ToastUtils.showShortToast(R.string.network_error);
                                }
                            }
                        });
                    }

                    if (options.size() >= 2 && options.get(1) != null) {
                        tv2.setText(options.get(1).getLabelRes());
                        tv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (NetworkUtils.isConnected()) {
                                    changeReadingState(options.get(1).getCode());
                                } else {
                                    ToastUtils.showShortToast(R.string.network_error);
                                }
                            }
                        });
                    }

                    if (options.size() >= 3 && options.get(2) != null) {
                        tv3.setText(options.get(2).getLabelRes());
                        tv3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (NetworkUtils.isConnected()) {
                                    changeReadingState(options.get(2).getCode());
                                } else {
                                    ToastUtils.showShortToast(R.string.network_error);
                                }
                            }
                        });
                    }

                    // The cancel row only dismisses, leaving the state unchanged.
                    v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }).setLayoutRes(R.layout.dialog_operate)
                    .setDimAmount(0.2f)
                    .setCancelOutside(true)
                    .setTag("BottomDialog")
                    .show();
        }
    }

    /**
     * Maps a state code to the badge's look, and makes the badge layout visible in every case.
     * Code 0 and any unknown code show the ic_want icon, gray text and no arrow. Codes 1, 2 and 3
     * hide the icon, use the accent color and show the arrow; they differ only in the label
     * string.
     */
    private void showReadingState(int state) {
        mBookStateLayout.setVisibility(View.VISIBLE);

        switch (state) {
            case 0:
                mBookStateIv.setImageResource(R.drawable.ic_want);
                mBookStateIv.setVisibility(View.VISIBLE);
                mBookStateTv.setText(R.string.i_want_read);
                mBookStateTv.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
                mBookArrowIv.setVisibility(View.GONE);
                break;
            case 1:
                mBookStateIv.setImageResource(R.drawable.ic_want_s);
                mBookStateIv.setVisibility(View.GONE);
                mBookStateTv.setText(R.string.reading_now);
                mBookStateTv.setTextColor(App.getInstance().getResources().getColor(R.color.colorAccent));
                mBookArrowIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                mBookStateIv.setImageResource(R.drawable.ic_want_s);
                mBookStateIv.setVisibility(View.GONE);
                mBookStateTv.setText(R.string.read_finish);
                mBookStateTv.setTextColor(App.getInstance().getResources().getColor(R.color.colorAccent));
                mBookArrowIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                mBookStateIv.setImageResource(R.drawable.ic_want_s);
                mBookStateIv.setVisibility(View.GONE);
                mBookStateTv.setText(R.string.i_have_read);
                mBookStateTv.setTextColor(App.getInstance().getResources().getColor(R.color.colorAccent));
                mBookArrowIv.setVisibility(View.VISIBLE);
                break;
            // Same look as state 0, so any code the server returns still draws a badge.
            default:
                mBookStateIv.setImageResource(R.drawable.ic_want);
                mBookStateIv.setVisibility(View.VISIBLE);
                mBookStateTv.setText(R.string.i_want_read);
                mBookStateTv.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
                mBookArrowIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts the user id from UserPrefs and the book id. On success the Integer in response.data
     * becomes both book.reading_state and the drawn badge. This callback has no error branch, so
     * on failure the badge keeps what was last drawn.
     */
    private void loadReadingState() {
        Treasure.get(App.getInstance(), UserPrefs.class).getUserId();
        HttpParams params = new HttpParams();
        params.put("user_id", Treasure.get(App.getInstance(), UserPrefs.class).getUserId());
        params.put("book_id", book.id);

        OkGo.post(Urls.GET_BOOK_READ_STATE)
                .tag(mBookIv.getContext())
                .params(params).execute(new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
                showLoadedState((HttpResponse<Integer>) o);
            }

            public void showLoadedState(HttpResponse<Integer> response) {
                int readingState = response.data;
                book.reading_state = readingState;
                showReadingState(readingState);
            }
        });
    }

    /**
     * Sends book_id and the new state code. book.reading_state and the badge change only inside
     * onSuccess, so the badge never shows a state the server has not accepted. The cast requires
     * the Context to be a BaseSwipeActivity; any other Context throws ClassCastException before
     * the request starts.
     */
    private void changeReadingState(final int state) {
        HttpParams params = new HttpParams();
        params.put("book_id", book.id);
        params.put("state", state);

        OkGo.post(Urls.CHANGE_READING_STATE)
                .tag(mBookIv.getContext())
                .params(params).execute(new DialogJsonCallback((BaseSwipeActivity) getContext()) {
            @Override
            public void onSuccess(Object o) {
                HttpResponse<BaseModel> response = (HttpResponse<BaseModel>) o;
                book.reading_state = state;
                showReadingState(book.reading_state);
                // Broadcasts action_refresh_book_state_list so that EventBus subscribers can
                // reload lists that depend on reading states.
                EventBus.getDefault().post(new ActionEvent("action_refresh_book_state_list"));
            }
        });
    }

    /**
     * Asks for confirmation. OK sets state 2 when the network is connected and shows a
     * network_error toast otherwise; cancel only dismisses.
     */
    @Deprecated
    private void showReadCompleteDialog() {
        new SimpleDialog(mBookIv.getContext())
                .setContentText(App.getInstance().getString(R.string.msg_read_complete))
                .setPositiveButton(R.string.ok, new SimpleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        if (NetworkUtils.isConnected()) {
                            changeReadingState(2);
                        } else {
                            ToastUtils.showShortToast(R.string.network_error);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new SimpleDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.ll_catalog)
    void showDlgCatalog() {
        // Both size arguments are 452dp converted to pixels. A fresh view is inflated and wired on
        // every tap.
        ExpandableBottomSheetDialog dialog = new ExpandableBottomSheetDialog(mExpandTv.getContext(), ConvertUtils.dp2px(452), ConvertUtils.dp2px(452));
        View view = LayoutInflater.from(mExpandTv.getContext()).inflate(R.layout.layout_bottom_sheet_catalog, null);
        initCatalogView(view);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Points the catalog fields at the newly inflated sheet views. The empty click listener makes
     * the state layout clickable, so taps on it are consumed by that layout and do not reach
     * anything underneath.
     */
    private void initCatalogView(View view) {
        catalogStateLayout = (MultiStateLayout) view.findViewById(R.id.multi_state_layout);
        catalogStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        catalogRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        catalogRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // The existing adapter is reused so that chapters loaded during an earlier opening appear
        // without another request.
        if (catalogAdapter != null) {
            catalogRecyclerView.setAdapter(catalogAdapter);
        } else {
            catalogAdapter = new CatalogAdapter();
            catalogRecyclerView.setAdapter(catalogAdapter);
        }

        // The reload button in error states 3 and 4 shows loading and fetches again when online.
        // Offline, it stays in state 4.
        catalogStateLayout.setOnStateViewCreatedListener(new OnStateViewCreatedListener() {
            @Override
            public void onViewCreated(View stateView, int state) {
                switch (state) {
                    // error states (3, 4) offer a reload button
                    case 3:
                    case 4:
                        stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetworkUtils.isConnected()) {
                                    catalogStateLayout.setState(2);
                                    loadCatalog();
                                } else {
                                    catalogStateLayout.setState(4);
                                }
                            }
                        });

                        break;
                }
            }
        });

        // Fetches only when the adapter is empty. When chapters are already present, no state is
        // set here and the new layout keeps its own initial state.
        if (catalogAdapter.getItemCount() == 0) {
            // 2: loading, 4: network error
            catalogStateLayout.setState(2);
            if (NetworkUtils.isConnected()) {
                catalogStateLayout.setState(2);
                loadCatalog();
            } else {
                catalogStateLayout.setState(4);
            }
        }
    }

    /**
     * A null book sends id "0". The success path shows state 1 when the response or its list is
     * null or empty, and otherwise shows state 0.
     */
    private void loadCatalog() {
        OkGo.post(Urls.GET_CATALOG).tag(this).params("id", book == null ? "0" : book.id)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        showCatalog((HttpResponse<List<Catalog>>) o);
                    }

                    public void showCatalog(HttpResponse<List<Catalog>> response) {
                        if (response == null || ListUtils.isListEmpty(response.data)) {
                            // 1: empty
                            catalogStateLayout.setState(1);
                        } else {
                            // 0: content
                            catalogStateLayout.setState(0);
                            // Items are added only to an empty adapter, so a second successful
                            // response does not append the same chapters twice.
                            if (catalogAdapter.getItemCount() == 0) {
                                catalogAdapter.addAll(response.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The superclass handling runs first, then the sheet switches to the
                        // network error state with its reload button.
                        super.onError(call, response, e);
                        catalogStateLayout.setState(4);
                    }
                });
    }

    @OnClick(R.id.ll_copyright)
    void showDlgCopyRight() {
        ExpandableBottomSheetDialog dialog = new ExpandableBottomSheetDialog(mExpandTv.getContext(), ConvertUtils.dp2px(452), ConvertUtils.dp2px(452));
        View view = LayoutInflater.from(mExpandTv.getContext()).inflate(R.layout.layout_bottom_sheet_copyright, null);
        initCopyrightView(view);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Copies the book's fields into the sheet's text views; book must already be set by render.
     */
    private void initCopyrightView(View view) {
        TextView tvAuthor = (TextView) view.findViewById(R.id.tv_author);
        LinearLayout llAuthor = (LinearLayout) view.findViewById(R.id.ll_author);
        TextView tvPublisher = (TextView) view.findViewById(R.id.tv_publisher);
        LinearLayout llPublisher = (LinearLayout) view.findViewById(R.id.ll_publisher);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        LinearLayout llSubTitle = (LinearLayout) view.findViewById(R.id.ll_subtitle);
        TextView tvPublishYear = (TextView) view.findViewById(R.id.tv_publish_year);
        LinearLayout llPublishYear = (LinearLayout) view.findViewById(R.id.ll_publish_year);
        TextView tvPage = (TextView) view.findViewById(R.id.tv_page);
        LinearLayout llPage = (LinearLayout) view.findViewById(R.id.ll_page);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        LinearLayout llPrice = (LinearLayout) view.findViewById(R.id.ll_price);
        TextView tvPackageType = (TextView) view.findViewById(R.id.tv_package_type);
        LinearLayout llPackageType = (LinearLayout) view.findViewById(R.id.ll_package_type);
        TextView tvSeries = (TextView) view.findViewById(R.id.tv_series);
        LinearLayout llSeries = (LinearLayout) view.findViewById(R.id.ll_series);
        TextView tvISBN = (TextView) view.findViewById(R.id.tv_isbn);
        LinearLayout llISBN = (LinearLayout) view.findViewById(R.id.ll_isbn);
        ScrollView sv = (ScrollView) view.findViewById(R.id.sv);

        tvAuthor.setText(book.author);
        tvPublisher.setText(book.publisher);
        tvSubTitle.setText(book.subtitle);
        tvPublishYear.setText(book.pubdate);
        // String.valueOf turns pages into text before it is passed to setText.
        tvPage.setText(String.valueOf(book.pages));
        tvPrice.setText(book.price);
        tvPackageType.setText(book.binding);
        tvSeries.setText(book.series);
        // Prefers isbn13 and falls back to isbn10 when isbn13 is null or empty.
        tvISBN.setText(TextUtils.isEmpty(book.isbn13) ? book.isbn10 : book.isbn13);
    }

    @OnClick(R.id.ll_buy)
    void buy() {
        // A null or empty buy_url shows a toast instead of opening BuyActivity. BuyActivity is
        // passed the whole book.
        if (TextUtils.isEmpty(book.buy_url)) {
            ToastUtils.showShortToast(R.string.no_have_buy_url);
        } else {
            BuyActivity.start(mExpandTv.getContext(), book);
        }
    }

    @OnClick(R.id.ll_tag)
    void showDlgTag() {
        ExpandableBottomSheetDialog dialog = new ExpandableBottomSheetDialog(mExpandTv.getContext(), ConvertUtils.dp2px(452), ConvertUtils.dp2px(452));
        View view = LayoutInflater.from(mExpandTv.getContext()).inflate(R.layout.layout_bottom_sheet_tag_list, null);
        initTagView(view);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Points the tag fields at the new sheet. The no-op click listener makes the state layout
     * consume taps, as in the catalog sheet.
     */
    private void initTagView(View view) {
        tagCloudLayout = (TagCloudLayout) view.findViewById(R.id.tag_layout);
        tagStateLayout = (MultiStateLayout) view.findViewById(R.id.multi_state_layout);
        tagStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Built once, using the Context of the first sheet opened, over the shared tags list.
        if (tagAdapter == null) {
            tagAdapter = new TagListAdapter(view.getContext(), tags);
        }

        tagStateLayout.setOnStateViewCreatedListener(new OnStateViewCreatedListener() {
            @Override
            public void onViewCreated(View stateView, int state) {
                switch (state) {
                    // error states (3, 4) offer a reload button
                    case 3:
                    case 4:
                        stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NetworkUtils.isConnected()) {
                                    tagStateLayout.setState(2);
                                    loadTags();
                                } else {
                                    tagStateLayout.setState(4);
                                }
                            }
                        });

                        break;
                }
            }
        });

        // An empty tags list triggers a fetch. Tags that are already loaded are attached to this
        // sheet's cloud straight away, with no request.
        if (ListUtils.isListEmpty(tags)) {
            // 2: loading, 4: network error
            tagStateLayout.setState(2);
            if (NetworkUtils.isConnected()) {
                tagStateLayout.setState(2);
                loadTags();
            } else {
                tagStateLayout.setState(4);
            }
        } else {
            tagCloudLayout.setAdapter(tagAdapter);
        }
    }

    /**
     * A null book sends book_id "0". A null response or empty list shows state 1. Otherwise tags
     * is cleared and refilled in place, which tagAdapter sees because it holds the same list. The
     * adapter is then attached to the current tagCloudLayout. Errors show state 4.
     */
    private void loadTags() {
        OkGo.post(Urls.GET_TAGS_BY_BOOK_ID).tag(this).params("book_id", book == null ? "0" : book.id)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        HttpResponse<List<String>> response = (HttpResponse<List<String>>) o;
                        if (response == null || ListUtils.isListEmpty(response.data)) {
                            // 1: empty
                            tagStateLayout.setState(1);
                        } else {
                            tags.clear();
                            tags.addAll(response.data);
                            // 0: content
                            tagStateLayout.setState(0);
                            tagCloudLayout.setAdapter(tagAdapter);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        tagStateLayout.setState(4);
                    }
                });
    }

}
