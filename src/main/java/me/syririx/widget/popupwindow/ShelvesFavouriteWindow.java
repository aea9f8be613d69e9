/*
 * Shows the current user's favourite books in a three-column grid inside a popup that slides up
 * over a blurred snapshot of the activity window. The constructor connects pull-to-refresh,
 * endless scrolling and the footer retry to loadData, then fills the grid at once from a JSON file
 * that bindData writes for each successful first-page response. When the enter animation ends it
 * starts an auto-refresh, which requests page 1; each non-empty page advances mPage and sets
 * hasMore, and these two fields are shared by the refresh, scroll and retry paths. init sets
 * statusBarHeight, which blur and showFavouriteWindow read and which stays zero until init runs.
 * dismiss recycles the two blur bitmaps through destroy.
 */
package me.syririx.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.AllBookAdapter;
import me.syririx.model.BookListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

import net.qiujuer.genius.blur.StackBlur;

/**
 * Listens for clicks itself so that a tap on the blank area above the panel closes the popup.
 */
public class ShelvesFavouriteWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The constructor casts the given context, so anything other than an Activity throws
     * ClassCastException there; the Activity is needed for its window, decor view and window
     * manager.
     */
    private Activity mContext;

    private View rootView;

    private View blankView;

    /**
     * Panel that the enter animation is applied to; the end of that animation starts the
     * auto-refresh.
     */
    private View popRoot;

    PtrClassicFrameLayout ptrRefresh;
    RecyclerView recyclerView;
    ArrayList dataList;
    AllBookAdapter bookAdapter;

    private Animation mShowAnim;

    /**
     * Top edge of the window's visible display frame, filled in by init; blur crops this many rows
     * and showAtLocation uses it as the y offset.
     */
    private int statusBarHeight;

    /**
     * Kept as fields rather than locals so destroy can recycle them when the popup closes.
     */
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;

    /**
     * Next page to request: refresh resets it to 1, and only a non-empty page increments it, so a
     * failed or empty request keeps the same number for the retry.
     */
    private int mPage;
    private int mWidth;
    private int mHeight;

    public ShelvesFavouriteWindow(Context context) {
        super(context);
        mContext = (Activity) context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets the popup react to touches outside it when outside
        // touches are enabled.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        // ShowAnimationListener waits 400 ms after this animation ends and then auto-refreshes the
        // list.
        mShowAnim = AnimationUtils.loadAnimation(context, R.anim.wheelpicker_anim_enter_bottom);
        mShowAnim.setAnimationListener(new ShowAnimationListener());
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_book_favourite, null);
        blankView = rootView.findViewById(R.id.blank_view);
        popRoot = rootView.findViewById(R.id.pop_root_layout);

        ptrRefresh = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setRefresh();

        dataList = new ArrayList();
        bookAdapter = new AllBookAdapter(this, dataList, Constants.TYPE_FROM_MY_FAVOURITE);
        // The wrapping adapter supplies the footer view whose state RecyclerViewStateUtils
        // switches between Loading, TheEnd, NetWorkError and Normal.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(bookAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager gm = new GridLayoutManager(context, 3);
        gm.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), gm.getSpanCount()));
        recyclerView.setLayoutManager(gm);
        recyclerView.addOnScrollListener(mOnScrollListener);

        blankView.setOnClickListener(this);

        setContentView(rootView);

        // Runs synchronously in the constructor, so cached books are visible before any network
        // request is made.
        loadFromCache();
    }




    // 缓存名
    protected String getCacheName() {
        // For uid 42 the name is "42_favourite_book"; with no current user it is
        // "0_favourite_book"; an empty key returns null and turns off both reading and writing the
        // cache.
        String key = cacheKey();
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        long uid = Global.currentUser != null ? Global.currentUser.uid : 0;
        return uid + "_" + key;
    }

    /**
     * Only a successful refresh response is written, which makes the file hold the latest first
     * page; loadFromCache passes false so cached data is appended without being written back.
     */
    protected void bindData(BaseResponse data, boolean isRefresh) {
        // 存入本地
        if (isRefresh && data.success) {
            String cacheName = getCacheName();
            if (!TextUtils.isEmpty(cacheName)) {
                File f = new File(Global.cacheJsonDir, cacheName);
                OutputStream os = null;
                BufferedOutputStream bos = null;
                try {
                    // Serialized with the same Gson instance that parseData uses, so the file
                    // reads back as a BookListResponse.
                    byte[] bytes = Global.getGson().toJson(data).getBytes();
                    os = new FileOutputStream(f);
                    bos = new BufferedOutputStream(os);
                    bos.write(bytes);
                    bos.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Utils.closeQuietly(os);
                    Utils.closeQuietly(bos);
                }
            }
        }
        if (data.success) {
            addDataToList(data, isRefresh);
        }
    }

    // 从缓存中取
    protected void loadFromCache() {
        // A missing cache file raises FileNotFoundException, which the broad catch prints, leaving
        // the grid empty; corrupt JSON is handled the same way.
        String cacheName = getCacheName();
        if (!TextUtils.isEmpty(cacheName)) {
            File f = new File(Global.cacheJsonDir, cacheName);
            InputStream is = null;
            try {
                is = new FileInputStream(f);
                String readStream = Utils.readStream(new BufferedInputStream(is));
                LogUtils.kLog().d(readStream);
                BaseResponse parseData = parseData(readStream);
                if (parseData != null) {
                    bindData(parseData, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Utils.closeQuietly(is);
            }
        }
    }

    private void setRefresh() {
        // With pull-to-refresh off and a height ratio of 1.0, the refresh starts on release only
        // after the header has been dragged its full height; the header stays visible while
        // refreshing.
        ptrRefresh.setResistance(2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top, so the pull does not
                // fight normal scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    /**
     * The cast holds because parseData and the request task both produce BookListResponse; a
     * refresh clears the adapter first, otherwise the page is appended below the existing rows.
     */
    protected void addDataToList(BaseResponse data, boolean isRefresh) {
        BookListResponse response = (BookListResponse) data;

        if (isRefresh) {
            bookAdapter.clear();
        }
        bookAdapter.append(response.data.books);
        bookAdapter.notifyDataSetChanged();
    }

    protected void showEmptyView() {

    }

    protected void hideEmptyView() {

    }

    protected void setHasMore(boolean hasMore) {

    }

    protected BaseResponse parseData(String json) {
        Gson gson = Global.getGson();
        return gson.fromJson(json, BookListResponse.class);
    }

    protected String cacheKey() {
        return "favourite_book";
    }

    /**
     * Retries the page that failed: mPage was not incremented because no page arrived.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerViewStateUtils.setFooterViewState(mContext, recyclerView, Constants.PAGE_REQUEST_COUNT, LoadingFooter.State.Loading, null);
            loadData(mPage);
        }
    };

    public void refresh() {
        // Safety timer that closes the header after 2 seconds if it is still refreshing, including
        // the offline case where loadData returns without calling endRefreshing.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                }
            }
        }, 2000);

        onRefresh();
    }

    /**
     * Restarts paging from page 1; the response then clears the list and rewrites the cache.
     */
    public void onRefresh() {
        mPage = 1;
        loadData(mPage);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = null;
            try {
                state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A footer already in Loading means a request is in flight, so a second scroll
                // event does not send a duplicate request.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(mContext, recyclerView, Constants.PAGE_REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    loadData(mPage);
                } else {
                    // the end
                    RecyclerViewStateUtils.setFooterViewState(mContext, recyclerView, Constants.PAGE_REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts true so the first scroll to the end can request more; onSuccess sets it to false
     * after an empty page and back to true after a non-empty one.
     */
    private boolean hasMore = true;


    protected void loadData(final int page) {
        // Offline, no request is sent; the footer shows NetWorkError and a tap on it runs
        // mFooterClick to retry.
        if (!NetworkUtils.isNetAvailable(mContext)) {
            RecyclerViewStateUtils.setFooterViewState(mContext, recyclerView, Constants.PAGE_REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        // 每次请求到了会自动结束ptr刷新
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
        new RequestServerTask<BookListResponse>(BookListResponse.class) {
            @Override
            protected String requestServer() {
                String url = "http://api.test.example/book/getFavoriteBookByUserId";
                Map<String, Object> params = new HashMap<String, Object>();
                // The page number is sent as a string, while userId and withTotal are passed as
                // they are.
                params.put("page", String.valueOf(page));
                params.put("userId", Global.currentUser.uid);
                params.put("withTotal", 1);
                return HttpUtil.post(url, params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs after every request, whatever the result, closing the header 500 ms later;
                // a footer still in Loading means no page arrived, so it offers a retry.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    RecyclerViewStateUtils.setFooterViewState(mContext, recyclerView, Constants.PAGE_REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                }
                endRefreshing();
            }

            @Override
            protected void onSuccess(BookListResponse data) {
                // An empty page binds nothing; an empty first page also clears the old rows and
                // the old cache file.
                if (data.data == null || data.data.books == null || data.data.books.length == 0) {
                    hasMore = false;
                    if (page == 1) {
                        bookAdapter.clear();
                        bookAdapter.notifyDataSetChanged();
                        String cacheName = getCacheName();
                        if (!TextUtils.isEmpty(cacheName)) {
                            new File(Global.cacheJsonDir, cacheName).delete();
                        }
                    }
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                } else {
                    // Example: refresh requests page 1; on success mPage becomes 2 and the list is
                    // replaced, and the next scroll to the end requests page 2 and appends.
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    hasMore = true;
                    mPage++;
                    // page == 1 uses the page number captured for this request, not mPage, which
                    // has just been incremented.
                    bindData(data, page == 1);
                }
            }
        }.start();
    }

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Closes the header 500 ms after the response so the user sees the result before it slides
     * away.
     */
    public void endRefreshing() {
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrRefresh != null) {
                        ptrRefresh.refreshComplete();
                    }
                }
            }, 500);
        }
    }

    @SuppressWarnings("deprecation")
    public void init() {
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        LogUtils.d("EditDigest", statusBarHeight + "");

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        setWidth(mWidth);
        setHeight(mHeight);
        mShowAnim.setFillAfter(true);
        mShowAnim.setDuration(500);
    }

    private class ShowAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A 400 ms pause after the slide-in lets the panel settle before the refresh header
            // appears.
            ptrRefresh.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ptrRefresh.autoRefresh(true);
                }
            }, 400);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Captures the decor view's drawing cache, crops off the status bar, draws it shrunk eight
     * times into an ARGB_8888 bitmap and blurs it with radius 3; value 1, 2 or 3 picks a StackBlur
     * variant, and any other value returns the shrunk bitmap unblurred. Example: a 1080x1920
     * capture with a 63 px status bar is cropped to 1080x1857, and the overlay is 135x232 because
     * the division is truncated.
     */
    private Bitmap blur(int value) {
        long startTime = System.currentTimeMillis();

        View view = mContext.getWindow().getDecorView();

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmap = view.getDrawingCache();
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // remove the status bar
        mBitmap = Bitmap.createBitmap(mBitmap, 0, statusBarHeight, width, height - statusBarHeight);
        /**
         * 比例很关键默认为8, 倍数越大,图片尺寸越小, 尺寸越小，虚化的越厉害
         */
        float scaleFactor = 8;
        float radius = 3;
        overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) ((height - statusBarHeight) / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 makes the full-size crop, drawn at 0,0, fit the small overlay
        // exactly.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the eightfold reduction, so less blur radius is needed
        // afterwards.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        if (value == 1) {
            overlay = StackBlur.blurNativelyPixels(overlay, (int) radius, false);
        } else if (value == 2) {
            overlay = StackBlur.blur(overlay, (int) radius, false);
        } else if (value == 3) {
            overlay = StackBlur.blurNatively(overlay, (int) radius, false);
        }

        long endTime = System.currentTimeMillis();
        LogUtils.d("EditDigestWindow", "blur time is:" + (endTime - startTime));

        return overlay;
    }

    public void showFavouriteWindow(final View view, final int bottomMargin) {
        // 像从底部弹出来
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = bottomMargin;
        lp.topMargin = 200;
        lp.leftMargin = 18;
        popRoot.setAnimation(mShowAnim);
        setAnimationStyle(android.R.style.Animation_Toast);

        // The blurred, shrunk snapshot is stretched back over the whole popup as its background.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), blur(2)));
        setOutsideTouchable(true);
        // Focusable so the popup takes key events, such as the back key, while it is shown.
        setFocusable(true);
        showAtLocation(view, Gravity.BOTTOM, 0, statusBarHeight);
        // Starting the animation triggers ShowAnimationListener, whose end callback loads the
        // first page.
        popRoot.startAnimation(mShowAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The blank view is the only view registered with this listener.
            case R.id.blank_view:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Recycles the blur bitmaps before the window closes, whichever way the dismissal happens.
        destroy();
        LogUtils.kLog().e("ShelvesWindow.dismiss()");
        super.dismiss();
    }

    public void destroy() {
        // Each field is set to null after recycling, so a second call to destroy does nothing.
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }
}
