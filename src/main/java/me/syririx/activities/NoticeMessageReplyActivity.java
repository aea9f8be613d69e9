/*
 * Shows one reply notice and lets the user answer it. The caller puts a Notice into the Intent
 * with initArguments; parseArguments reads its id and rid, initData requests the full notice info
 * by id, and handleUI fills the avatar, name, time, quoted source and reply line. The reply text
 * in the toolbar reveals sendCommentBar targeting rid; sending posts the reply and hides the bar
 * on success. Tapping the quoted source opens CommentDetailActivity for the excerpt or book
 * comment it belongs to.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import me.syririx.R;
import me.syririx.bean.Notice;
import me.syririx.bean.NoticeInfo;
import me.syririx.event.EventObject;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.NoticeInfoResp;
import me.syririx.response.SendCommentResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Utils;
import me.syririx.widget.commentbar.SimpleOnSendButtonClickListener;
import me.syririx.widget.commentbar.SimpleSendCommentBar;

public class NoticeMessageReplyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.tv_uname)
    TextView tv_uname;
    @Bind(R.id.tv_comment_content)
    TextView tv_comment_content;
    @Bind(R.id.tv_src_digest)
    TextView tv_src_digest;
    @Bind(R.id.iv_src_digest)
    ImageView iv_src_digest;
    @Bind(R.id.tv_create_time)
    TextView tv_create_time;
    @Bind(R.id.scb_comment_bar)
    SimpleSendCommentBar sendCommentBar;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_title)
    TextView titleText;

    private Context mContext;

    /**
     * Set only from the Intent; handleUI reads its msg, so it must be non-null by the time the
     * info response arrives.
     */
    private Notice mNotice;
    /**
     * Null until the info request succeeds; onClick ignores taps on the quoted source until then.
     */
    private NoticeInfo mNoticeInfo;
    /**
     * The notice's rid as text; it is the comment a reply is sent to.
     */
    private String mCommentId;
    /**
     * The notice's id as text; it is used to fetch the notice info.
     */
    private String mID;


    /**
     * These values of NoticeInfo.item_type decide which comment type the detail page opens.
     */
    private static final String TYPE_DIGEST = "excerpt_comment";
    private static final String TYPE_BOOKCOMMENT = "book_comment";

    public static void initArguments(Intent target, Notice notice) {
        // The Notice is stored as a Serializable under this key, and parseArguments reads it back
        // with the same key.
        target.putExtra("me.syririx.argument.commentid", notice);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during layout, argument parsing or view setup is caught and shown as a
        // system-error toast, and the screen stays in whatever state it had reached.
        try {
            activity_layout_res = R.layout.activity_message_notice_reply;
            super.onCreate(savedInstanceState);
            parseArguments();
            initUI();
            initData();
        } catch (Exception e) {
            Utils.showToast(R.string.sys_err);
        }
    }

    private void parseArguments() {
        mNotice = (Notice) getIntent().getSerializableExtra("me.syririx.argument.commentid");
        // String.valueOf turns the numeric ids into text; for example, id 42 becomes "42".
        mID = String.valueOf(mNotice.id);
        mCommentId = String.valueOf(mNotice.rid);
    }

    private void initUI() {
        mContext = this;
        titleText.setText(getString(R.string.message));

        rightText.setText(getString(R.string.reply));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);

        tv_src_digest.setOnClickListener(this);
        iv_src_digest.setOnClickListener(this);

        // The bar hands back the comment id set on it in onClick, together with the typed text, as
        // the reply target.
        sendCommentBar.setOnSendButtonClickListener(new SimpleOnSendButtonClickListener() {
            @Override
            public void onSend(String commentId, String content) {
                // Focus is cleared and the keyboard closed before the request, so the bar is idle
                // while the reply is in flight.
                sendCommentBar.clearFocus();
                Utils.closeInputMethod(mContext, sendCommentBar.getEditText());
                reqReplyComment(commentId, content);
            }
        });

    }

    private void initData() {
        if (!TextUtils.isEmpty(mID)) {
            reqNoticeMessageById(mID);
        }
    }

    /**
     * 获取消息内容
     *
     * @param commentId
     */
    private void reqNoticeMessageById(String commentId) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", commentId);

        // A failed response is ignored, and the views keep their layout defaults.
        HttpRequest.post("http://api.new.app.example/message/get_notice_info", params, new HttpCallback<NoticeInfoResp>() {
            @Override
            public void onRespSuccess(NoticeInfoResp resp) {
                try {
                    // Exceptions while filling the views become a toast instead of escaping the
                    // callback.
                    handleUI(resp.data);
                }catch (Exception e){
                    Utils.showToast(R.string.sys_err);
                }
            }

            @Override
            public void onRespFailure(NoticeInfoResp resp) {
            }
        });
    }

    private void handleUI(final NoticeInfo info){
        mNoticeInfo = info;
        // The quoted text is set whenever content_info exists; the screenshot branch below then
        // hides it in favour of the image.
        if (mNoticeInfo != null && mNoticeInfo.content_info != null) {
            tv_src_digest.setText(mNoticeInfo.content_info.content_info);
        }

        if (mNoticeInfo != null &&
                mNoticeInfo.content_info != null &&
                !TextUtils.isEmpty(mNoticeInfo.content_info.screenshot)) {
            tv_src_digest.setVisibility(View.GONE);
            iv_src_digest.setVisibility(View.VISIBLE);
            // The appended query asks the image host for a resized, recompressed copy (w/480,
            // q/85, webp); the placeholder and the error both show the same digest image.
            Glide.with(mContext).load(mNoticeInfo.content_info.screenshot + "?imageView2/2/w/480/q/85/webp").centerCrop()
                    .placeholder(R.drawable.ic_placeholder_digest_image)
                    .error(R.drawable.ic_placeholder_digest_image).into(iv_src_digest);
        }
        tv_uname.setText(info.f_name);
        tv_create_time.setText(Utils.getFormatTime(info.created_at));
        //回复内容
        SpannableString sp_content = new SpannableString(mNotice.msg + ": " + info.content);
        sp_content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_text)), 0, mNotice.msg.length() + ": ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_comment_content.setText(sp_content);


        if (!TextUtils.isEmpty(info.avatar)) {
            // Loaded as a bitmap so setResource can wrap it in a circular RoundedBitmapDrawable;
            // super sets the plain bitmap first, and the round one then replaces it.
            Glide.with(mContext).load(info.avatar + "?imageView2/2/w/100/q/85/webp").asBitmap().centerCrop().into(
                    new BitmapImageViewTarget(iv_avatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv_avatar.setImageDrawable(circularBitmapDrawable);
                        }
                    }
            );
        } else {
            // An empty avatar URL falls back to the default avatar.
            iv_avatar.setImageResource(R.drawable.ic_def_avatar);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_src_digest://点击跳到被回复的摘抄评论页
            case R.id.iv_src_digest:
                // Taps before the info has loaded do nothing.
                if (mNoticeInfo == null) {
                    break;
                }
                // item_type picks the comment type, and a value matching neither constant opens
                // nothing. Long.valueOf parses content_info.id; a parse failure or a null id is
                // caught and shown as a toast.
                if (TYPE_DIGEST.equals(mNoticeInfo.item_type)){
                    try {
                        Intent intent = new Intent(this, CommentDetailActivity.class);
                        CommentDetailActivity.initArguments(intent, mNoticeInfo.content_info.title, Long.valueOf(mNoticeInfo.content_info.id), Constants.TYPE_COMMENT_EXCERPT, Constants.FROM_NOTICE_CENTER);
                        // Tells the detail page not to pop up the keyboard on arrival.
                        intent.putExtra("me.syririx.autoshowsoftboard", false);
                        startActivity(intent);
                    }catch (Exception e){
                        Utils.showToast(R.string.sys_err);
                    }
                }

                if (TYPE_BOOKCOMMENT.equals(mNoticeInfo.item_type)){
                    try {
                        Intent intent = new Intent(this, CommentDetailActivity.class);
                        CommentDetailActivity.initArguments(intent, mNoticeInfo.content_info.title, Long.valueOf(mNoticeInfo.content_info.id), Constants.TYPE_COMMENT_BOOK_COMMENT, Constants.FROM_NOTICE_CENTER);
                        intent.putExtra("me.syririx.autoshowsoftboard", false);
                        startActivity(intent);
                    }catch (Exception e){
                        Utils.showToast(R.string.sys_err);

                    }
                }

                break;
            case R.id.right_text:
                // The reply button reveals the bar, points it at mCommentId and raises the
                // keyboard; the back key hides the bar again.
                sendCommentBar.setVisibility(View.VISIBLE);
                sendCommentBar.requestFocus();
                //设置commentId,回复该评论
                sendCommentBar.setCommentId(mCommentId);
                Utils.showSoftkeyboard(mContext, sendCommentBar.getEditText());
                break;

        }
    }

    /**
     * Both event handlers are empty, so any event delivered to this screen has no effect.
     */
    @Override
    public void onEventMainThread(Intent eventIntent) {
    }

    public void onEventMainThread(EventObject event) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment bar; only a further back leaves the screen.
        if (sendCommentBar.getVisibility() == View.VISIBLE) {
            sendCommentBar.getEditText().clearFocus();
            sendCommentBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 回复消息
     *
     * @param replyId
     * @param replyContent
     */
    private void reqReplyComment(String replyId, String replyContent) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", replyId);//被回复评论的id
        params.addFormDataPart("content", replyContent);//回复的内容

        HttpRequest.post("http://api.new.app.example/comment/reply", params, new HttpCallback<SendCommentResp>() {
            @Override
            public void onRespSuccess(SendCommentResp resp) {
                // On success the input is emptied and the bar hidden. On failure nothing changes,
                // so the text stays for another try.
                sendCommentBar.getEditText().setText(null);
                sendCommentBar.setVisibility(View.GONE);
                Utils.showToast("回复成功");
            }

            @Override
            public void onRespFailure(SendCommentResp resp) {
            }
        });
    }

}
