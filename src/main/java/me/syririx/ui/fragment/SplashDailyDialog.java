/*
 * Shows a single Daily card as a full-width dialog: the Daily passed to newInstance is read back
 * in onViewCreated, its author, book name, publish date, content and like count are written into
 * the bound views, and today is recorded through DailyUtils. Tapping the background dismisses the
 * dialog, share dismisses it and opens the share screen, and praise toggles the like through one
 * of two requests whose responses update both mDaily and the like views. The dialog registers with
 * EventBus in onCreateView; onDestroy unregisters it, cancels pending like requests and notifies
 * the optional DismissListener.
 */
package me.syririx.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ConvertUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Daily;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.DailyCardShareActivity;
import me.syririx.util.DailyUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.widget.verticaltextview.TextViewVertical;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 闪屏卡片悬浮对话框
 */
public class SplashDailyDialog extends DialogFragment {

    /**
     * Default dim behind the dialog, returned by getDimAmount; 0.5 darkens the background halfway.
     */
    private static final float DEFAULT_DIM_AMOUNT = 0.5F;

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

    /**
     * Set from the arguments in readArguments; it stays null when there are none, and
     * populateViews and onClick check for that.
     */
    private Daily mDaily;
    /**
     * Optional; called from onDestroy.
     */
    private DismissListener mDismissListener;

    public static SplashDailyDialog newInstance(Daily daily) {
        SplashDailyDialog dialog = new SplashDailyDialog();
        Bundle args = new Bundle();
        // The Daily travels as a Serializable under "arg.model", the key readArguments reads.
        args.putSerializable("arg.model", daily);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style with the app's FragmentDialog theme, set in onCreate before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FragmentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Also drops the title feature on the window, which has to happen before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_fragment_daily_splash, container);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Window attributes are applied in onStart, once the dialog window exists: full width,
        // with the dim taken from getDimAmount.
        params.dimAmount = getDimAmount();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT is -1, so the default getHeight fails this test and the window wraps its
        // content; a subclass returning a positive pixel height gets that fixed height.
        if (getHeight() > 0) { //指定高度
            params.height = getHeight();
        } else { //包裹内容
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        // The listener is notified on destroy, whether a tap dismissed the dialog or it was torn
        // down some other way.
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        EventBus.getDefault().unregister(this);
        // Cancels like requests still pending, since both are tagged with this dialog.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        populateViews();
        // Recorded after the views are filled, each time the view is created.
        DailyUtils.recordToday();
    }

    @OnClick({R.id.ll_share, R.id.ll_praise, R.id.root_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                // dismissAllowingStateLoss closes the dialog without throwing if the state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.ll_share:
                // Share closes the dialog first, then opens the share screen for the same Daily.
                dismissAllowingStateLoss();
                if(null != mDaily){
                    DailyCardShareActivity.start(getContext(),mDaily);
                }
                break;
            case R.id.ll_praise:
                if(null != mDaily){
                    // is_like 0 means not yet liked, so the tap sends a like; any other value
                    // sends the cancel.
                    if(mDaily.is_like == 0){
                        praise(mDaily.id);
                    }else {
                        cancelPraise(mDaily.id);
                    }
                }
                break;
            default:
                break;
        }
    }

    // EventBus 注册要求至少一个订阅方法
    @Subscribe
    public void onEvent(ActionEvent event) {

    }

    /**
     * Overridable window height in pixels; zero or less means wrap content, as applied in onStart.
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }


    private void readArguments() {
        if (getArguments() != null) {
            mDaily = (Daily) getArguments().getSerializable("arg.model");
        }
    }

    private void populateViews() {
        if (null != mDaily) {
            // An empty author clears the text; otherwise the name gets a dash prefix.
            mAuthorTv.setText(TextUtils.isEmpty(mDaily.author) ? null : "— " + mDaily.author);
            // Converted from 16sp to pixels before being handed to the vertical view.
            mBookNameTv.setTextSize(ConvertUtils.sp2px(16F));
            if(TextUtils.isEmpty(mDaily.book_name)){
                mBookNameTv.setText(null);
            }else {
                // When the view already shows this book name, the method returns here, before the
                // date, content and like views are filled.
                if(mDaily.book_name.equals(mBookNameTv.getText())){
                    return;
                }
                mBookNameTv.setText(mDaily.book_name);
                mBookNameTv.requestLayout();
            }
            mBookNameTv.requestLayout();
            // publish_at holds seconds as a string; multiplying by 1000 gives the milliseconds
            // Date needs, and a non-numeric value throws NumberFormatException.
            Long time = Long.parseLong(mDaily.publish_at) * 1000;
            String publishTime = new SimpleDateFormat("yyyy.MM.dd").format(new Date(time));
            // For a four-digit year the yyyy.MM.dd result is 10 characters: substring(0,7) keeps
            // yyyy.MM and substring(8) keeps the two-digit day.
            mTimeTv.setText(publishTime.substring(0,7));
            mDayTv.setText(publishTime.substring(8));

            // A 20dp by 20dp image from rectangle_daily leads the content, followed by two spaces.
            cn.iwgang.simplifyspan.unit.SpecialImageUnit roundedIconSpan = new cn.iwgang.simplifyspan.unit.SpecialImageUnit(App.getInstance(), BitmapFactory.decodeResource(getResources(), R.drawable.rectangle_daily),
                    ConvertUtils.dp2px(20F),ConvertUtils.dp2px(20F), 2);
            final cn.iwgang.simplifyspan.SimplifySpanBuild builder = new cn.iwgang.simplifyspan.SimplifySpanBuild();
            builder.append(roundedIconSpan);
            builder.append("  ");
            builder.append(mDaily.content);
            mContentTv.setText(builder.build());

            // Icon and count show the like state loaded with the Daily; formatThousands formats
            // the count before the praise label is appended.
            mDailyPraiseIv.setImageResource(mDaily.is_like == 0 ? R.drawable.ic_praise_splash_daily_u:R.drawable.ic_praise_s);
            mPraiseNumTv.setText(NumberFormatter.formatThousands(mDaily.like) + getString(R.string.praise));
        }
    }

    /**
     * 点赞
     */
    private void praise(String id){
        // Sends daily_id with type 1; on success the response data is the new like count, stored
        // back into mDaily.like as text so mDaily stays in step with the views.
        final HttpParams httpParams = new HttpParams();
        httpParams.put("daily_id",id);
        httpParams.put("type",1);

        OkGo.post(Urls.DAILY_PRAISE).tag(this)
                .params(httpParams)
                .execute(new JsonCallback<HttpResponse<Integer>>(){

                    @Override
                    public void onSuccess(HttpResponse<Integer> httpResponse) {
                        mDailyPraiseIv.setImageResource(R.drawable.ic_praise_s);
                        // Setting is_like to 1 makes the next praise tap send the cancel request
                        // instead.
                        mDaily.is_like = 1;
                        mDaily.like = String.valueOf(httpResponse.data);
                        mPraiseNumTv.setText(NumberFormatter.formatThousands(httpResponse.data) + getString(R.string.praise));
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void cancelPraise(String id){
        // Same parameters as praise, posted to the cancel endpoint; success restores the unliked
        // icon and is_like 0, so the next tap likes again.
        final HttpParams httpParams = new HttpParams();
        httpParams.put("daily_id",id);
        httpParams.put("type",1);

        OkGo.post(Urls.DAILY_CANCEL_PRAISE).tag(this)
                .params(httpParams)
                .execute(new JsonCallback<HttpResponse<Integer>>(){

                    @Override
                    public void onSuccess(HttpResponse<Integer> httpResponse) {
                        mDailyPraiseIv.setImageResource(R.drawable.ic_praise_splash_daily_u);
                        mDaily.is_like = 0;
                        mDaily.like = String.valueOf(httpResponse.data);
                        mPraiseNumTv.setText(NumberFormatter.formatThousands(httpResponse.data) + getString(R.string.praise));
                    }
                });
    }

    /**
     * Replaces any earlier listener; only the one set last is called in onDestroy.
     */
    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * 对话框销毁监听器
     */
    public interface DismissListener {

        /**
         * Called from the dialog's onDestroy, with no detail about how the dialog was closed.
         */
        void onDismiss();

    }


}
