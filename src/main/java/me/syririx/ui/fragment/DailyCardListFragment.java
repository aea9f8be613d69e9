/*
 * Shows daily cards as a swipeable stack, with praise and share actions for the card on top. Pages
 * from Urls.DAILY_LIST are appended to mDailyList and shown through DailyCardAdapter. When the
 * last card vanishes, the next page loads if mHasMore is set; otherwise state 1 is shown. onShow
 * records the top card in mCurrentPosition. The praise and share clicks act on that card, and
 * praise answers write the new count back into it and into the counter views. Reloading from the
 * error or no-network state starts again at page 1.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.huxq17.swipecardsview.SwipeCardsView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.model.Daily;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.DailyCardShareActivity;
import me.syririx.ui.adapter.DailyCardAdapter;
import me.syririx.util.NumberFormatter;

public class DailyCardListFragment extends BaseFragment implements OnStateViewCreatedListener {
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
    @BindView(R.id.swipe_card_view) SwipeCardsView mSwipeCardView;
    @BindView(R.id.iv_daily_praise) ImageView mDailyPraiseIv;
    @BindView(R.id.tv_praise_num) TextView mPraiseNumTv;
    private DailyCardAdapter mCardAdapter;
    /**
     * mCurrentPosition is the index of the card last reported by onShow. mPage is the next page to
     * request, starting at 1.
     */
    private int mCurrentPosition, mPage = 1;
    /**
     * True only when the last page returned exactly AppConstants.PAGE_SIZE items. A null or empty
     * answer sets it to false.
     */
    private boolean mHasMore;
    /**
     * The first non-empty page passes this list to DailyCardAdapter. Later pages are appended
     * here, and then the card view is notified.
     */
    private List<Daily> mDailyList = new ArrayList<>();

    public static DailyCardListFragment newInstance() {
        return new DailyCardListFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_daily_card_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slide listener is set before the first load so its callbacks are in place once cards
        // appear.
        initView();
        if (NetworkUtils.isConnected()) {
            // State 2 stays until the load ends. handleAfter then moves it to 0.
            mMultiStateLayout.setState(2);
            mPage = 1;
            loadDailyList();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void initView() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mSwipeCardView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override public void onShow(int index) {
                // The index is stored even when it is out of range. The bounds check below guards
                // only the praise views, and onClick checks again.
                mCurrentPosition = index;
                if (index >= 0 && index < mCardAdapter.getCount()) {
                    Daily daily = mDailyList.get(index);
                    mDailyPraiseIv.setImageResource(daily.is_like == 0 ? R.drawable.ic_praise_daily_u : R.drawable.ic_praise_daily_s);
                    // Here the stored like string is shown as is, while loadDailyList passes it
                    // through NumberFormatter.
                    mPraiseNumTv.setText(daily.like + getString(R.string.praise));
                }
            }

            @Override public void onItemClick(View cardImageView, int index) {
            }

            // Acts only when the vanished card is the last one in the adapter. For example, with
            // 10 cards, vanishing index 9 either loads the next page or shows state 1, and indexes
            // 0 to 8 do nothing.
            @Override public void onCardVanish(int index, SwipeCardsView.SlideType type) {
                if (mHasMore && index == mCardAdapter.getCount() - 1) {
                    loadDailyList();
                } else if (!mHasMore && index == mCardAdapter.getCount() - 1) {
                    mMultiStateLayout.setState(1);
                }
            }
        });
    }

    /**
     * Called when mMultiStateLayout creates a state view. The reload button of states 3 and 4
     * resets mPage to 1 and shows state 2 before loading.
     */
    @Override public void onViewCreated(View stateView, int state) {
        switch (state) {
            // 3 is the error state and 4 the no-network state; both offer a reload button
            case 3:
            case 4:
                View btn_reload = stateView.findViewById(R.id.btn_reload);
                btn_reload.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            mPage = 1;
                            loadDailyList();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    @OnClick({R.id.ll_praise, R.id.ll_share})
    public void onClick(View view) {
        // Ignores clicks when no card index in range has been recorded, for example before any
        // card has been shown.
        if (mCurrentPosition < 0 || mCurrentPosition >= mDailyList.size()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_praise:
                Daily daily = mDailyList.get(mCurrentPosition);
                // An is_like of 0 means the card is not praised yet. Any other value cancels the
                // praise.
                if (daily.is_like == 0) {
                    praise(daily.id);
                } else {
                    cancelPraise(daily.id);
                }
                break;
            case R.id.ll_share:
                DailyCardShareActivity.start(getActivity(), mDailyList.get(mCurrentPosition));
                break;
        }
    }

    /**
     * Posts daily_id with type 1. response.data is taken as the new praise count. The result is
     * applied to the card at mCurrentPosition when the answer arrives, not at the time of the
     * click.
     */
    private void praise(final String dailyId) {
        HttpParams params = new HttpParams();
        params.put("daily_id", dailyId);
        params.put("type", 1);

        OkGo.post(Urls.DAILY_PRAISE).tag(this).params(params).execute(new DialogJsonCallback(getActivity()) {
            @Override public void onSuccess(Object response) {
                handleSuccess((HttpResponse<Integer>) response);
            }

            void handleSuccess(HttpResponse<Integer> response) {
                mDailyPraiseIv.setImageResource(R.drawable.ic_praise_daily_s);
                mDailyList.get(mCurrentPosition).is_like = 1;
                mDailyList.get(mCurrentPosition).like = String.valueOf(response.data);
                // The count is stored as a string in like and shown through NumberFormatter with
                // the praise label.
                mPraiseNumTv.setText(NumberFormatter.formatThousands(response.data) + getString(R.string.praise));
            }
        });
    }

    /**
     * Mirrors praise. It posts to Urls.DAILY_CANCEL_PRAISE, and on success clears is_like and
     * restores the unpraised icon.
     */
    private void cancelPraise(String dailyId) {
        HttpParams params = new HttpParams();
        params.put("daily_id", dailyId);
        params.put("type", 1);

        OkGo.post(Urls.DAILY_CANCEL_PRAISE).tag(this).params(params).execute(new DialogJsonCallback(getActivity()) {
            @Override public void onSuccess(Object response) {
                handleSuccess((HttpResponse<Integer>) response);
            }

            void handleSuccess(HttpResponse<Integer> response) {
                mDailyPraiseIv.setImageResource(R.drawable.ic_praise_daily_u);
                mDailyList.get(mCurrentPosition).is_like = 0;
                mDailyList.get(mCurrentPosition).like = String.valueOf(response.data);
                mPraiseNumTv.setText(NumberFormatter.formatThousands(response.data) + getString(R.string.praise));
            }
        });
    }

    /**
     * Requests page mPage with page_size AppConstants.PAGE_SIZE. Results are appended, never
     * replacing earlier cards.
     */
    private void loadDailyList() {
        HttpParams params = new HttpParams();
        params.put("page", mPage);
        params.put("page_size", AppConstants.PAGE_SIZE);

        OkGo.post(Urls.DAILY_LIST).tag(this).params(params).execute(new JsonCallback() {
            @Override public void onSuccess(Object response) {
                handleSuccess((HttpResponse<List<Daily>>) response);
            }

            @Override public void onAfter(Object response, Exception exception) {
                handleAfter((HttpResponse<List<Daily>>) response, exception);
            }

            void handleSuccess(HttpResponse<List<Daily>> response) {
                // A null response, null data or an empty page only turns off mHasMore. The return
                // skips the page advance, so mPage stays put.
                if (null == response || null == response.data || response.data.size() <= 0) {
                    mHasMore = false;
                    return;
                }
                mDailyList.addAll(response.data);
                // The first non-empty page creates the adapter and attaches it. Later pages only
                // notify the card view, passing mCurrentPosition.
                if (null == mCardAdapter) {
                    mCardAdapter = new DailyCardAdapter(mDailyList);
                    mSwipeCardView.setAdapter(mCardAdapter);
                } else {
                    mSwipeCardView.notifyDatasetChanged(mCurrentPosition);
                }
                // For example, a page of exactly PAGE_SIZE items keeps loading on, and any shorter
                // page marks the last page.
                mHasMore = response.data.size() == AppConstants.PAGE_SIZE;
                Daily daily = mDailyList.get(mCurrentPosition);
                mDailyPraiseIv.setImageResource(daily.is_like == 0 ? R.drawable.ic_praise_daily_u : R.drawable.ic_praise_daily_s);
                mPraiseNumTv.setText(NumberFormatter.formatThousands(daily.like) + getString(R.string.praise));
                // Advances only after a non-empty page, so a later load repeats a page that
                // failed.
                mPage++;
            }

            void handleAfter(HttpResponse<List<Daily>> response, Exception exception) {
                super.onAfter(response, exception);
                // Runs after success and failure alike. Only state 2 is moved to 0, so state 1, 3
                // or 4 set elsewhere stays.
                if (mMultiStateLayout.getState() == 2) {
                    mMultiStateLayout.setState(0);
                }
            }
        });
    }

    /**
     * Same request and stored result as praise, but through a plain JsonCallback instead of
     * DialogJsonCallback.
     */
    private void praiseSilently(final String dailyId) {
        HttpParams params = new HttpParams();
        params.put("daily_id", dailyId);
        params.put("type", 1);

        OkGo.post(Urls.DAILY_PRAISE).tag(this).params(params).execute(new JsonCallback() {
            @Override public void onSuccess(Object response) {
                handleSuccess((HttpResponse<Integer>) response);
            }

            void handleSuccess(HttpResponse<Integer> response) {
                mDailyPraiseIv.setImageResource(R.drawable.ic_praise_daily_s);
                mDailyList.get(mCurrentPosition).is_like = 1;
                mDailyList.get(mCurrentPosition).like = String.valueOf(response.data);
                // Unlike praise, the count is shown as the plain number, without NumberFormatter
                // or the praise label.
                mPraiseNumTv.setText(String.valueOf(response.data));
            }
        });
    }

    /**
     * Does the same as cancelPraise but without the dialog callback.
     */
    private void cancelPraiseSilently(String dailyId) {
        HttpParams params = new HttpParams();
        params.put("daily_id", dailyId);
        params.put("type", 1);

        OkGo.post(Urls.DAILY_CANCEL_PRAISE).tag(this).params(params).execute(new JsonCallback() {
            @Override public void onSuccess(Object response) {
                handleSuccess((HttpResponse<Integer>) response);
            }

            void handleSuccess(HttpResponse<Integer> response) {
                mDailyPraiseIv.setImageResource(R.drawable.ic_praise_daily_u);
                mDailyList.get(mCurrentPosition).is_like = 0;
                mDailyList.get(mCurrentPosition).like = String.valueOf(response.data);
                // Unlike cancelPraise, the count is shown as the plain number, without
                // NumberFormatter or the praise label.
                mPraiseNumTv.setText(String.valueOf(response.data));
            }
        });
    }
}
