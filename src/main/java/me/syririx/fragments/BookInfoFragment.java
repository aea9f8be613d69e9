/*
 * Shows the details of one book, chosen by an id passed in the fragment arguments, and lets the
 * user open a purchase page for it. newInstance stores the id, onCreate reads it back, and
 * onCreateView inflates the layout and binds the views. initUI then requests the book over HTTP
 * and installs the listeners. The success callback fills the text views, styles the buy button by
 * whether a buy URL exists, and sets mDataAlreadyLoaded. A buy tap made before that point is
 * remembered in mShouldGoBuyWhenDataLoaded and replayed. Scrolling hides or shows the FAB of a
 * parent MyShelfDetailFragment.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.syririx.R;
import me.syririx.activities.BuyBookActivity;
import me.syririx.bean.BookInfo;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.BookInfoResp;
import me.syririx.utils.Utils;
import me.syririx.widget.discoveryfab.ObservableScrollView;

public class BookInfoFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.book_img)
    ImageView book_img;
    @Bind(R.id.tv_author)
    TextView tv_author;
    @Bind(R.id.tv_publisher)
    TextView tv_publisher;
    @Bind(R.id.tv_subtitle)
    TextView tv_subtitle;
    @Bind(R.id.tv_year)
    TextView tv_year;
    @Bind(R.id.tv_page)
    TextView tv_page;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_series)
    TextView tv_series;
    @Bind(R.id.tv_isbn)
    TextView tv_isbn;
    @Bind(R.id.sv)
    ObservableScrollView mScrollView;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.btn_buy)
    Button btn_buy;

    /**
     * Keeps the default 0 when no arguments were set, and the request then sends id 0.
     */
    private long bookId;
    private BookInfo mBookInfo;
    /**
     * Set only after a successful response has filled the views; performClickBuyButton reads it to
     * choose between deferring a tap and buying now.
     */
    private boolean mDataAlreadyLoaded;
    private boolean mShouldGoBuyWhenDataLoaded;

    /**
     * The bundle key must match the one onCreate reads, or bookId stays 0.
     */
    public static BookInfoFragment newInstance(long id) {
        BookInfoFragment fragment = new BookInfoFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_info, container, false);
        // Binding must follow inflation; onDestroyView unbinds, which nulls these fields again.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        initData();
        initListener();
    }

    private void initListener() {
        btn_buy.setOnClickListener(this);
        // Hide the parent's FAB when scrolling down, show it again when scrolling up
        mScrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
                // Movements of 10 pixels or less are ignored in both directions. For example,
                // y=120 with oldY=105 is a change of 15 and hides the FAB, while a change of 5
                // does nothing.
                if (y - oldY > 10 && getParentFragment() instanceof MyShelfDetailFragment) {
                    ((MyShelfDetailFragment) getParentFragment()).hideFab();
                }
                if (y - oldY < -10 && getParentFragment() instanceof MyShelfDetailFragment) {
                    ((MyShelfDetailFragment) getParentFragment()).showFab();
                }
            }
        });
    }

    private void initData() {
        // When Utils.isFastClick(200) reports true, no request is sent, so the views keep their
        // layout defaults and mDataAlreadyLoaded stays false.
        if (Utils.isFastClick(200)) return;

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", bookId);

        HttpRequest.post("https://api.bookapp.example/book/get_book_info", params, new HttpCallback<BookInfoResp>() {

            @Override
            public void onRespSuccess(BookInfoResp resp) {
                try {
                    // The book is kept so that goBuy can later read buy_url from it.
                    BookInfoFragment.this.mBookInfo = resp.data;
                    if (!TextUtils.isEmpty(mBookInfo.image)) {
                        Glide.with(getActivity()).load(mBookInfo.image).into(book_img);
                    }
                    // Each line is a label followed by the value; an empty value leaves just the
                    // label.
                    tv_author.setText(getString(R.string.author) + (TextUtils.isEmpty(mBookInfo.author) ? "" : mBookInfo.author));
                    tv_publisher.setText(getString(R.string.publisher) + (TextUtils.isEmpty(mBookInfo.publisher) ? "" : mBookInfo.publisher));
                    tv_subtitle.setText(getString(R.string.subtitle) + (TextUtils.isEmpty(mBookInfo.subtitle) ? "" : mBookInfo.subtitle));
                    tv_year.setText(getString(R.string.publish_year) + (TextUtils.isEmpty(mBookInfo.pubdate) ? "" : mBookInfo.pubdate));
                    tv_page.setText(getString(R.string.page) + mBookInfo.pages);
                    tv_price.setText(getString(R.string.price) + (TextUtils.isEmpty(mBookInfo.price) ? "" : mBookInfo.price));
                    tv_type.setText(getString(R.string.book_type) + (TextUtils.isEmpty(mBookInfo.binding) ? "" : mBookInfo.binding));
                    tv_series.setText(getString(R.string.series) + (TextUtils.isEmpty(mBookInfo.series) ? "" : mBookInfo.series));
                    // The series line is hidden when there is no series, so its bare label never
                    // shows.
                    tv_series.setVisibility(TextUtils.isEmpty(mBookInfo.series) ? View.GONE : View.VISIBLE);
                    tv_content.setText(TextUtils.isEmpty(mBookInfo.summary) ? "" : mBookInfo.summary);
                    String isbn = "";
                    // isbn13 is preferred over isbn10. If both are empty, only the label is shown.
                    if (!TextUtils.isEmpty(mBookInfo.isbn13)) isbn = mBookInfo.isbn13;
                    else if (!TextUtils.isEmpty(mBookInfo.isbn10)) isbn = mBookInfo.isbn10;
                    tv_isbn.setText(getString(R.string.isbn) + isbn);

                    if (TextUtils.isEmpty(mBookInfo.buy_url)) ;
                    // The button stays clickable without a buy URL; it only changes look and text,
                    // and a tap then reaches goBuy, which shows a toast.
                    btn_buy.setBackgroundResource(TextUtils.isEmpty(mBookInfo.buy_url) ? R.drawable.sel_btn_buy_disable : R.drawable.sel_btn_buy);
                    btn_buy.setText(TextUtils.isEmpty(mBookInfo.buy_url) ? R.string.not_found_buy_url : R.string.buy_this_book);

                    // The flag is set only after every view is filled. The deferred flag is
                    // cleared before goBuy, so a replayed tap runs only once.
                    mDataAlreadyLoaded = true;
                    if(mShouldGoBuyWhenDataLoaded) {
                        mShouldGoBuyWhenDataLoaded = false;
                        goBuy();
                    }

                } catch (Exception e) {}
            }

            @Override
            public void onRespFailure(BookInfoResp resp) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_buy is registered with this listener, so other ids fall through.
        switch (v.getId()) {
            case R.id.btn_buy:
                performClickBuyButton();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the bound scroll view, which is null after onDestroyView has unbound it.
     */
    public ObservableScrollView findScrollView() {
        return mScrollView;
    }

    /**
     * Until the first successful load a tap is only remembered, and onRespSuccess runs goBuy once
     * the views are filled. onRespSuccess clears the flag before running goBuy, so the remembered
     * tap opens the buy page only once.
     */
    public void performClickBuyButton() {
        try {
            if(!mDataAlreadyLoaded) {
                mShouldGoBuyWhenDataLoaded = true;
            } else {
                goBuy();
            }
        } catch(Exception e) {
            // Any exception raised while buying is reported as a missing buy URL.
            Utils.showToast(R.string.not_found_buy_url);
        }
    }

    /**
     * Opens BuyBookActivity only when the book is loaded and has a non-empty buy_url, handing the
     * URL over through initArguments. Otherwise it shows the not-found toast.
     */
    private void goBuy() {
        try {
            if(mBookInfo != null && mBookInfo.buy_url != null && !TextUtils.isEmpty(mBookInfo.buy_url)) {
                Intent intent = new Intent(getActivity(), BuyBookActivity.class);
                BuyBookActivity.initArguments(intent, mBookInfo.buy_url);
                startActivity(intent);
            } else {
                // This call resolves the string through the activity, so a detached fragment
                // throws here and falls to the catch, which shows the same message by resource id.
                Utils.showToast(getActivity().getString(R.string.not_found_buy_url));
            }
        } catch(Exception e) {
            Utils.showToast(R.string.not_found_buy_url);
        }
    }

}
