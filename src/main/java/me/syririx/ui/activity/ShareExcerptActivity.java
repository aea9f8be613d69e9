/*
 * Renders an excerpt passed in the launch intent into one of three card templates and lets the
 * user save or share that card as an image. onCreate reads the excerpt and an origin code,
 * inflates the template into the container, then opens the share sheet half a second later. Saving
 * and sharing both capture the same template view with BitmapSaver, and a completed platform share
 * is reported to the server. When the sheet is dismissed, origins 1002 and 1003 post a
 * publish-complete event and move on to another screen, while other origins leave this activity
 * open.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.ActivityStack;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.e.capture.BitmapSaver;
import me.syririx.component.e.capture.FileCallback;
import me.syririx.component.viewcontroller.TemplateBlackViewController;
import me.syririx.component.viewcontroller.TemplateDefaultViewController;
import me.syririx.component.viewcontroller.TemplatePinkViewController;
import me.syririx.model.BaseModel;
import me.syririx.model.Excerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

public class ShareExcerptActivity extends BaseSwipeActivity {

  @BindView(R.id.ll_template_container) LinearLayout mTemplateContainer;
  @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;

  private View templateView;
  private Excerpt excerpt;
  /**
   * Origin code from the launcher; only 1002 and 1003 change what happens when the share sheet
   * closes.
   */
  private int origin;

  /**
   * Uses origin 1004, which is also the default readExtras applies, so dismissing the share sheet
   * neither navigates nor finishes.
   */
  public static void start(Context context, @NonNull Excerpt excerpt) {
    startWithOrigin(context, excerpt, 1004);
  }

  public static void startWithOrigin(Context context, @NonNull Excerpt excerpt, int origin) {
    Intent intent = new Intent(context, ShareExcerptActivity.class);
    intent.putExtra("arg.model", excerpt);
    intent.putExtra("arg.origin", origin);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_excerpt);
    ButterKnife.bind(this);

    readExtras();
    initViews();

    // The isFinishing check skips the sheet if the activity was closed during the 500 ms delay,
    // e.g. by a quick back press.
    mTemplateContainer.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          showShareSheet();
        }
      }
    }, 500);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hands activity results to the share SDK so it can deliver the outcome of a share to the
    // UMShareListener callbacks.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  private void readExtras() {
    // The excerpt extra must be present: initViews reads its style without a null check.
    excerpt = (Excerpt) getIntent().getSerializableExtra("arg.model");
    origin = getIntent().getIntExtra("arg.origin", 1004);
  }

  private void initViews() {
    mToolbarTitleTv.setText(R.string.share_excerpt_title);

    // Style "0" and any unknown style both use the white-border template with
    // TemplateDefaultViewController; "1" uses the black template and "2" the pink one. Every
    // branch binds, renders the excerpt and shows the barcode before the view is added.
    switch (excerpt.getStyle()) {
    case "0":
      templateView = LayoutInflater.from(this).inflate(R.layout.layout_excerpt_white_border, mTemplateContainer, false);
      TemplateDefaultViewController defaultController = new TemplateDefaultViewController(this);
      defaultController.bindViews(templateView);
      defaultController.render(excerpt);
      defaultController.setBarcodeVisibility(View.VISIBLE);
      break;

    case "1":
      templateView = LayoutInflater.from(this).inflate(R.layout.layout_excerpt_black, mTemplateContainer, false);
      TemplateBlackViewController blackViewController = new TemplateBlackViewController(this);
      blackViewController.bindViews(templateView);
      blackViewController.render(excerpt);
      blackViewController.setBarcodeVisibility(View.VISIBLE);
      break;

    case "2":
      templateView = LayoutInflater.from(this).inflate(R.layout.layout_excerpt_pink, mTemplateContainer, false);
      TemplatePinkViewController pinkViewController = new TemplatePinkViewController(this);
      pinkViewController.bindViews(templateView);
      pinkViewController.render(excerpt);
      pinkViewController.setBarcodeVisibility(View.VISIBLE);
      break;

    default:
      templateView  = LayoutInflater.from(this).inflate(R.layout.layout_excerpt_white_border, mTemplateContainer, false);
      TemplateDefaultViewController fallbackController = new TemplateDefaultViewController(this);
      fallbackController.bindViews(templateView);
      fallbackController.render(excerpt);
      fallbackController.setBarcodeVisibility(View.VISIBLE);
      break;
    }
    // templateView stays referenced after being added so saveExcerptImage and shareToPlatform
    // capture exactly the card shown on screen.
    mTemplateContainer.addView(templateView);
  }

  @Override
  public void setTransparentStatusBar() {
    super.setTransparentStatusBar();
    StatusBarUtils.setWhiteStatusBar(this);
  }

  @OnClick(R.id.toolbar_left)
  public void onViewClicked() {
    onBackPressed();
  }

  private void showShareSheet() {
    ShareSheetDialog shareSheetDialog = new ShareSheetDialog(this);
    shareSheetDialog.setPlatforms(SharePlatforms.getIntentPlatformsWithSave());
    shareSheetDialog.setShareListener(new SharePlatformListener() {
      @Override
      public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {
        saveExcerptImage();
      }

      @Override
      public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA platformEnum,
          SharePlatform platform) {
        shareToPlatform(platformEnum);
      }
    });
    // Navigation happens on dismissal, not on platform choice, so it runs whether the user shared,
    // saved or just closed the sheet.
    shareSheetDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Origin 1002 opens MainActivity only when ActivityStack reports it is not already open;
        // any exception from that check is printed, and the finally block still finishes this
        // activity.
        if (1002 == origin) {
          EventBus.getDefault().post(new ActionEvent("action_excerpt_publish_complete"));
          try {
            if (!ActivityStack.getInstance().isActivityOpen(MainActivity.class.getName())) {
              Intent intent = new Intent(ShareExcerptActivity.this, MainActivity.class);
              startActivity(intent);
            }
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            finish();
          }
        } else if (1003 == origin) {
          EventBus.getDefault().post(new ActionEvent("action_excerpt_publish_complete"));
          ExcerptActivity.start(ShareExcerptActivity.this, excerpt);
          finish();
        }
      }
    });
    shareSheetDialog.show();
  }

  private void saveExcerptImage() {
    BitmapSaver saver = new BitmapSaver(this);
    saver.onViewCapture(templateView);
  }

  private void shareToPlatform(final SHARE_MEDIA platform) {
    BitmapSaver saver = new BitmapSaver(this);
    // The share is built only once the capture callback hands back a file, since the UMImage wraps
    // that file together with the share text.
    saver.onViewCapture(templateView, new FileCallback() {
      @Override
      public void onFile(File file) {
        new ShareAction(ShareExcerptActivity.this).setPlatform(platform)
            .withText(getString(R.string.share_text_excerpt))
            .withMedia(new UMImage(ShareExcerptActivity.this, file))
            .setCallback(new UMShareListener() {
              @Override
              public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(R.string.share_start);
              }

              @Override
              public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(R.string.share_complete);
                // Only a successful result reports the share; errors and cancels just show a
                // toast.
                reportShare();
              }

              @Override
              public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtils.showShortToast(R.string.share_error);
              }

              @Override
              public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.showShortToast(R.string.share_cancel);
              }
            })
            .share();
      }
    });
  }

  /**
   * Posts type=excerpt to the share-report endpoint, with the request tagged by this activity.
   */
  private void reportShare() {
    HttpParams params = new HttpParams();
    params.put("type", "excerpt");

    OkGo.post(Urls.REPORT_SHARE)
        .tag(this)
        .params(params)
        .execute(new JsonCallback<HttpResponse<BaseModel>>() {
          @Override
          public void onSuccess(HttpResponse<BaseModel> response) {
            handleResponse(response);
          }

          public void handleResponse(HttpResponse<BaseModel> response) {
          }
        });
  }

}
