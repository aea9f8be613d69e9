/*
 * Shows one notification message. The Message passed in the intent supplies the id for a detail
 * request, and the result fills the header, the text or screenshot, and the avatar views. A
 * MultiStateLayout tracks progress, and its reload button, wired in onViewCreated, repeats the
 * same connectivity check and request as onCreate. Tapping the content area fetches the related
 * excerpt or book comment by item_id and opens its screen. The toolbar's right button opens a
 * bottom reply dialog that posts text against the message's rid, and every request is tagged with
 * this activity.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.BaseModel;
import me.syririx.model.BookComment;
import me.syririx.model.Excerpt;
import me.syririx.model.Message;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.DateFormatter;
import me.syririx.util.ImageUrls;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.EditBarDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息详情
 */
public class MessageActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {
  @BindView(R.id.tv_toolbar_title)
  TextView mToolbarTitleTv;
  @BindView(R.id.tv_right)
  TextView mRightTv;
  @BindView(R.id.iv_avatar)
  ImageView mAvatarIv;
  @BindView(R.id.tv_username)
  TextView mUsernameTv;
  @BindView(R.id.tv_time)
  TextView mTimeTv;
  @BindView(R.id.tv_comment)
  TextView mCommentTv;
  @BindView(R.id.tv_content)
  TextView mContentTv;
  @BindView(R.id.iv_content)
  ImageView mContentIv;
  @BindView(R.id.multi_state_layout)
  MultiStateLayout mMultiStateLayout;

  /**
   * Kept so the reply success callback can dismiss the dialog created by the most recent
   * showReplyDialog call.
   */
  private EditBarDialog replyDialog;
  /**
   * Read from the intent in initData before any request. A null value means no extra was passed,
   * which leaves the layout in state 3 and sends no request.
   */
  private Message message;

  /**
   * Stores the message under the "arg.model" key, which initData reads back with
   * getSerializableExtra.
   */
  public static void launch(Context context, @NonNull Message message) {
    Intent intent = new Intent(context, MessageActivity.class);
    intent.putExtra("arg.model", message);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    // Binding must come after setContentView so the annotated fields resolve, and before initViews
    // touches them.
    ButterKnife.bind(this);

    // initData runs first because the state branch below depends on message.
    initData();
    initViews();

    // Picks the starting layout state: 2 plus a detail request when a message exists and the
    // network is connected, 4 when offline, and 3 when no message was passed.
    if (message != null) {
      if (NetworkUtils.isConnected()) {
        mMultiStateLayout.setState(2);
        loadNoticeInfo();
      } else {
        mMultiStateLayout.setState(4);
      }
    } else {
      mMultiStateLayout.setState(3);
    }
  }

  private void initData() {
    message = (Message) getIntent().getSerializableExtra("arg.model");
  }

  private void initViews() {
    mToolbarTitleTv.setText(R.string.message_notice_title);
    mRightTv.setVisibility(View.VISIBLE);
    mRightTv.setText(R.string.reply);
    // Registering this listener lets onViewCreated attach the reload handler when the layout
    // creates the views for states 3 and 4.
    mMultiStateLayout.setOnStateViewCreatedListener(this);
  }


  @OnClick({R.id.toolbar_left, R.id.toolbar_right, R.id.fl_content})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_left:
        onBackPressed();
        break;
      case R.id.fl_content:
        // Only these two item_type values open a page; for any other type the tap does nothing.
        if ("excerpt_comment".equals(message.item_type)) {
          openExcerptComment();
        } else if ("book_comment".equals(message.item_type)) {
          openBookComment();
        }
        break;
      case R.id.toolbar_right:
        showReplyDialog();
        break;
    }
  }

  /**
   * Fills the detail views from the server's copy of the message, not the intent copy. When
   * content_info has a screenshot, the text view is hidden and the image view shown instead.
   * Without an avatar, the small placeholder is set directly and no load happens.
   */
  private void bindMessage(Message message) {
    if (message.content_info != null) {
      mContentTv.setText(message.content_info.content_info);
    }
    if (message.content_info != null && !TextUtils.isEmpty(message.content_info.screenshot)) {
      mContentTv.setVisibility(View.GONE);
      mContentIv.setVisibility(View.VISIBLE);
      ImageOptions options = new ImageOptions();
      options.setErrorRes(R.drawable.ic_placeholder_banner);
      options.setPlaceholderRes(R.drawable.ic_placeholder_banner);
      // A fixed suffix is appended to the raw screenshot URL before loading.
      String url = message.content_info.screenshot + "?imageView2/2/w/480/q/85/webp";
      ImageLoader.load(this, mContentIv, url, options);
    }
    mUsernameTv.setText(message.f_name);
    mTimeTv.setText(DateFormatter.formatDateTime(message.created_at));
    mCommentTv.setText(message.msg);
    if (!TextUtils.isEmpty(message.avatar)) {
      ImageOptions options = new ImageOptions();
      options.setErrorRes(R.drawable.ic_placeholder_avatar_small);
      options.setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
      // The avatar URL goes through ImageUrls.getSmallImageUrl and is loaded with a transform,
      // unlike the screenshot.
      String url = ImageUrls.getSmallImageUrl(message.avatar);
      ImageLoader.loadWithTransform(this, mAvatarIv, url, options);
    } else {
      mAvatarIv.setImageResource(R.drawable.ic_placeholder_avatar_small);
    }
  }

  @Override
  public void onViewCreated(View view, int state) {
    switch (state) {
      case 4:
      case 3:
        view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (message != null) {
              if (NetworkUtils.isConnected()) {
                mMultiStateLayout.setState(2);
                loadNoticeInfo();
              } else {
                mMultiStateLayout.setState(4);
              }
            }
          }
        });
        break;
      default:
        break;
    }
  }

  /**
   * 弹出回复对话框
   */
  private void showReplyDialog() {
    // A new dialog is created on each tap and replaces the stored reference.
    replyDialog = EditBarDialog.create(getSupportFragmentManager());
    replyDialog.setViewCreatedListener(new EditBarDialog.ViewCreatedListener() {
      @Override
      public void onViewCreated(View view) {
        final EditText editText = (EditText) view.findViewById(R.id.et_content);
        editText.setHint(R.string.i_want_to_say);
        // The keyboard is shown 200 ms after the dialog's view is created rather than immediately.
        editText.postDelayed(new Runnable() {
          @Override
          public void run() {
            KeyboardUtils.showSoftInput(editText);
          }
        }, 200);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String text = editText.getText().toString().trim();
            // Input is trimmed before the check, so whitespace-only text counts as empty and shows
            // the input prompt toast instead of sending.
            if (!TextUtils.isEmpty(text)) {
              hideKeyboard();
              sendReply(message.rid, editText.getText().toString().trim());
            } else {
              ToastUtils.showShortToast(R.string.input_comment);
            }
          }
        });
      }
    });
    // Hides the keyboard on every dismissal, including a tap outside, since cancelOutside is set
    // to true.
    replyDialog.setDismissListener(new EditBarDialog.DismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        hideKeyboard();
      }
    });
    replyDialog.setLayoutRes(R.layout.layout_edit_bar);
    replyDialog.setDimAmount(0.4f);
    replyDialog.setCancelOutside(true);
    replyDialog.setTag("BottomDialog");
    replyDialog.show();
  }

  /**
   * 发布回复评论的请求
   *
   * @param content 评论内容
   */
  private void sendReply(String id, String content) {
    HttpParams params = new HttpParams();
    params.put("id", id);
    params.put("content", content);
    OkGo.post(Urls.REPLY_COMMENT)
            .tag(this)
            .params(params)
            .execute(new DialogJsonCallback(this) {
              @Override
              public void onSuccess(Object data) {
                handleReplySuccess((HttpResponse<BaseModel>) data);
              }

              public void handleReplySuccess(HttpResponse<BaseModel> response) {
                ToastUtils.showShortToast(R.string.reply_success);
                replyDialog.dismiss();
              }

              @Override
              public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
              }
            });
  }

  /**
   * 获取消息详情数据
   */
  private void loadNoticeInfo() {
    HttpParams params = new HttpParams();
    params.put("id", message.id);
    OkGo.post(Urls.GET_NOTICE_INFO)
        .tag(this)
        .params(params)
        .execute(new JsonCallback() {
          @Override
          public void onSuccess(Object data) {
            handleNoticeInfo((HttpResponse<Message>) data);
          }

          public void handleNoticeInfo(HttpResponse<Message> response) {
            if (response.data == null) {
              mMultiStateLayout.setState(1);
            } else {
              mMultiStateLayout.setState(0);
              bindMessage(response.data);
            }
          }

          @Override
          public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            mMultiStateLayout.setState(3);
          }
        });
  }

  /**
   * 打开摘书的评论控制页
   */
  private void openExcerptComment() {
    HttpParams params = new HttpParams();
    params.put("id", message.item_id);
    params.put("page", 1);
    OkGo.post(Urls.GET_EXCERPT_INFO_WITH_COMMENT_LIST)
            .tag(this)
            .params(params)
            .execute(new DialogJsonCallback(this) {
              @Override
              public void onSuccess(Object data) {
                handleExcerptInfo((HttpResponse<Excerpt>) data);
              }

              public void handleExcerptInfo(HttpResponse<Excerpt> response) {
                if (response == null || response.data == null) {
                  ToastUtils.showShortToast(R.string.server_down);
                  return;
                }
                Excerpt excerpt = response.data;
                // The book arrives beside data in the response rather than inside it, so it is
                // attached to the excerpt here before it is passed on.
                excerpt.book_info = response.book;
                ExcerptActivity.start(MessageActivity.this, excerpt);
              }
            });
  }

  /**
   * 打开书评的评论控制页面
   */
  private void openBookComment() {
    HttpParams params = new HttpParams();
    params.put("id", message.item_id);
    params.put("page", 1);
    OkGo.post(Urls.GET_BOOKCOMMENT_COMMENTS)
            .tag(this)
            .params(params)
            .execute(new DialogJsonCallback(this) {
              @Override
              public void onSuccess(Object data) {
                handleBookComment((HttpResponse<BookComment>) data);
              }

              public void handleBookComment(HttpResponse<BookComment> response) {
                BookComment comment;
                if (response == null || response.data == null) {
                  ToastUtils.showShortToast(R.string.server_down);
                  return;
                }
                comment = response.data;
                // updated_at is overwritten with created_at before the comment is handed to the
                // next screen.
                comment.updated_at = comment.created_at;
                RichBookCommentActivity.start(MessageActivity.this, comment);
              }
            });
  }

}
