/*
 * Shows one daily excerpt as a card and lets the user like it or share it. The Daily model comes
 * in as a serializable intent extra. initView fills in the author, the vertical book name, the
 * split date, the content with a leading icon, and the like state and count. Liking or unliking
 * posts to the server, and the returned count updates both the model and the views. Sharing
 * captures the mContentFl card as an image file and sends it, with a text line, to the platform
 * picked in a share sheet. The sheet also opens on its own one second after creation.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.simplifyspan.unit.SpecialImageUnit;

import com.blankj.utilcode.utils.ConvertUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.e.capture.BitmapSaver;
import me.syririx.component.e.capture.FileCallback;
import me.syririx.model.Daily;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.verticaltextview.TextViewVertical;

public class DailyCardShareActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_book_name)
    TextViewVertical mBookNameTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.tv_day)
    TextView mDayTv;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_author)
    TextView mAuthorTv;
    @BindView(R.id.iv_daily_praise)
    ImageView mDailyPraiseIv;
    @BindView(R.id.tv_praise_num)
    TextView mPraiseNumTv;
    @BindView(R.id.fl_content)
    FrameLayout mContentFl;

    /**
     * Read once in onCreate and changed afterwards by the like and unlike responses. Every view
     * method reads it without a null check.
     */
    private Daily daily;

    public static void start(Context context, Daily daily) {
        final Intent intent = new Intent(context, DailyCardShareActivity.class);
        // The key must match the one initData reads, and Daily must be Serializable for putExtra
        // to accept it.
        intent.putExtra("arg.model", daily);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_card_share);
        ButterKnife.bind(this);
        initData();
        initView();
        // Posting to a view delays the sheet by 1000 ms, after the card has been laid out.
        // showShareSheet checks isFinishing because the activity may already be closing when this
        // runs.
        mPraiseNumTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareSheet();
            }
        }, 1000);
    }

    private void initData() {
        daily = (Daily) getIntent().getSerializableExtra("arg.model");
    }

    private void initView() {
        // An empty or null author clears the line. Otherwise the author is shown after a dash, as
        // in "— Name".
        mAuthorTv.setText(TextUtils.isEmpty(daily.author) ? null : "— " + daily.author);

        // ConvertUtils turns 16sp into pixels before the value goes to the vertical text view's
        // setTextSize.
        mBookNameTv.setTextSize(ConvertUtils.sp2px(16));
        if (TextUtils.isEmpty(daily.book_name)) {
            mBookNameTv.setText(null);
        } else {
            // When the book name already matches the shown text, the method returns here. The
            // date, content and like views are then left unset.
            if (daily.book_name.equals(mBookNameTv.getText())) {
                return;
            }
            mBookNameTv.setText(daily.book_name);
            mBookNameTv.requestLayout();
        }
        mBookNameTv.requestLayout();

        // publish_at is a decimal string of seconds, so it is multiplied by 1000 to get
        // milliseconds. A non-numeric value makes parseLong throw NumberFormatException.
        Long millis = Long.parseLong(daily.publish_at) * 1000;
        // Formats in the device's default time zone and locale, so the shown day depends on where
        // the device is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String time = simpleDateFormat.format(new Date(millis));
        // For a result of the form "YYYY.MM.DD", characters 0 to 6 give the year and month,
        // "YYYY.MM". substring(8) skips the second dot and keeps only the day, "DD".
        mTimeTv.setText(time.substring(0, 7));
        mDayTv.setText(time.substring(8));

        // The icon is drawn from R.drawable.rectangle_daily at 20 by 20 dp. Two spaces separate it
        // from the excerpt text.
        SpecialImageUnit roundedIconSpan = new SpecialImageUnit(this,
                BitmapFactory.decodeResource(this.getResources(), R.drawable.rectangle_daily),
                ConvertUtils.dp2px(20), ConvertUtils.dp2px(20), 2);
        cn.iwgang.simplifyspan.SimplifySpanBuild spanTextBuilder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
        spanTextBuilder.append(roundedIconSpan);
        spanTextBuilder.append("  ");
        spanTextBuilder.append(daily.content);
        mContentTv.setText(spanTextBuilder.build());

        // An is_like of 0 shows the unselected icon, and any other value shows the selected one.
        // The same test picks praise or cancelPraise in onClick.
        mDailyPraiseIv.setImageResource(daily.is_like == 0 ? R.drawable.ic_praise_daily_u : R.drawable.ic_praise_daily_s);
        // like is passed to NumberFormatter as it is stored on the model. The praise responses
        // later store it as a string.
        mPraiseNumTv.setText(NumberFormatter.formatThousands(daily.like) + getString(R.string.praise));
    }

    @OnClick({R.id.ll_praise, R.id.ll_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_praise:
                // The current like state picks which request to send. The state only flips once
                // the server answers.
                if (daily.is_like == 0) {
                    praise(daily.id);
                } else {
                    cancelPraise(daily.id);
                }
                break;
            case R.id.ll_share:
                showShareSheet();
                break;
        }
    }

    /**
     * Runs on the share button and also from the delayed runnable in onCreate, so the sheet can be
     * opened more than once. Each call builds a new dialog.
     */
    private void showShareSheet() {

        final ShareSheetDialog shareSheetDialog = new ShareSheetDialog(this);
        shareSheetDialog.setPlatforms(SharePlatforms.getBasicPlatforms());
        shareSheetDialog.setShareListener(new SharePlatformListener() {
            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {}

            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA shareMedia, SharePlatform sharePlatform) {
                // The sheet is dismissed before the capture starts, so it does not stay over the
                // card.
                dialog.dismiss();
                shareToPlatform(shareMedia);
            }
        });
        if (!isFinishing()) {
            shareSheetDialog.show();
        }
    }

    private void praise(String dailyId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("daily_id", dailyId);
        httpParams.put("type", 1);
        // The request is tagged with this activity. The success callback runs only after the
        // dialog-showing callback gets a parsed response.
        OkGo.post(Urls.DAILY_PRAISE).tag(this).params(httpParams).execute(new DialogJsonCallback<HttpResponse<Integer>>(this) {
            @Override
            public void onSuccess(HttpResponse<Integer> response) {
                handlePraiseResponse(response);
            }

            // response.data holds the new total from the server. It replaces the model's count as
            // a string and is formatted for display.
            private void handlePraiseResponse(HttpResponse<Integer> response) {
                mDailyPraiseIv.setImageResource(R.drawable.ic_praise_daily_s);
                daily.is_like = 1;
                daily.like = String.valueOf(response.data);
                mPraiseNumTv.setText(NumberFormatter.formatThousands(response.data) + getString(R.string.praise));
            }
        });
    }

    private void cancelPraise(String dailyId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("daily_id", dailyId);
        httpParams.put("type", 1);
        OkGo.post(Urls.DAILY_CANCEL_PRAISE).tag(this).params(httpParams).execute(new DialogJsonCallback<HttpResponse<Integer>>(this) {
            @Override
            public void onSuccess(HttpResponse<Integer> response) {
                handleCancelPraiseResponse(response);
            }

            // Mirrors handlePraiseResponse: it switches the icon back to unselected, sets is_like
            // to 0 and shows the count the server returned.
            private void handleCancelPraiseResponse(HttpResponse<Integer> response) {
                mDailyPraiseIv.setImageResource(R.drawable.ic_praise_daily_u);
                daily.is_like = 0;
                daily.like = String.valueOf(response.data);
                mPraiseNumTv.setText(NumberFormatter.formatThousands(response.data) + getString(R.string.praise));
            }
        });
    }

    /**
     * BitmapSaver renders mContentFl to a file. Only when onFile fires is the share built, so the
     * image always shows the card as currently displayed.
     */
    private void shareToPlatform(final SHARE_MEDIA platform) {
        BitmapSaver bitmapSaver = new BitmapSaver(this);
        bitmapSaver.onViewCapture(mContentFl, new FileCallback() {
            @Override
            public void onFile(File file) {
                // The captured file goes out as a UMImage together with the fixed excerpt share
                // text. Each share callback shows one short toast.
                new ShareAction(DailyCardShareActivity.this)
                        .setPlatform(platform)
                        .withText(getString(R.string.share_text_excerpt))
                        .withMedia(new UMImage(DailyCardShareActivity.this, file))
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA shareMedia) {
                                ToastUtils.showShortToast(R.string.share_start);
                            }

                            @Override
                            public void onResult(SHARE_MEDIA shareMedia) {
                                ToastUtils.showShortToast(R.string.share_complete);
                            }

                            @Override
                            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                ToastUtils.showShortToast(R.string.share_error);
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA shareMedia) {
                                ToastUtils.showShortToast(R.string.share_cancel);
                            }
                        }).share();
            }
        });
    }
}
