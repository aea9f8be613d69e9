/*
 * Finishes a third-party account sign-in by letting the user confirm a username. start serializes
 * the caller's HttpParams into the intent, and onCreate reads them back. It then prefills the
 * username and avatar from stored UserPrefs and waits for the login button. A tap checks the
 * trimmed username and connectivity, then submitLogin adds the username to those same params and
 * posts them to the registration endpoint. On success with data, the returned user is copied into
 * UserPrefs, a login-success ActionEvent is broadcast and the screen closes; on failure the field
 * is refocused.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.LoginUserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ToastUtils;
import me.syririx.widget.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class ThirdAccountLoginActivity extends BaseSwipeActivity {

  @BindView(R.id.et_username)
  EditText mUsernameEt;
  @BindView(R.id.iv_avatar)
  ImageView mAvatarIv;

  /**
   * Request parameters supplied by the caller; they become the POST body, with the username added
   * at submit time.
   */
  private HttpParams thirdAccountInfo;

  public static void start(final Context context, final HttpParams httpParams) {
    Intent starter = new Intent(
        context,
        ThirdAccountLoginActivity.class);
    // The HttpParams travel as a Serializable extra under "arg.data", the same key readExtras
    // reads.
    starter.putExtra("arg.data", httpParams);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_third_login);
    ButterKnife.bind(this);
    // This only reads the intent extra. It must run before any submit, because submitLogin writes
    // into thirdAccountInfo.
    readExtras();
    initViews();
  }

  @Override
  public void setTransparentStatusBar() {
    super.setTransparentStatusBar();
    StatusBarUtils.setWhiteStatusBar(this);
  }

  private void readExtras() {
    thirdAccountInfo = (HttpParams) getIntent().getSerializableExtra("arg.data");
  }

  private void initViews() {
    final UserPrefs userPrefs = Treasure.get(this, UserPrefs.class);
    // With no stored username the field gets focus and a prompt. Otherwise it is prefilled and the
    // keyboard is hidden, so the user can submit at once.
    if (TextUtils.isEmpty(userPrefs.getUserName())) {
      mUsernameEt.requestFocus();
      ToastUtils.showShortToast(R.string.msg_input_username);
    } else {
      mUsernameEt.setText(userPrefs.getUserName());
      mUsernameEt.clearFocus();
      hideKeyboard();
    }
    final ImageOptions imageOptions = new ImageOptions()
        .setErrorRes(R.drawable.ic_placeholder_avatar_big)
        .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
    // One drawable serves as both placeholder and error image, so a failed load looks the same as
    // the loading state.
    ImageLoader.loadWithTransform(this, mAvatarIv, userPrefs.getAvatar(), imageOptions);
  }

  @OnClick(R.id.btn_login)
  public void onViewClicked() {
    // Validation runs first, so an empty username never reaches the network check, and offline
    // taps only show a toast.
    if (isInputValid()) {
      if (NetworkUtils.isConnected()) {
        submitLogin();
      } else {
        ToastUtils.showShortToast(R.string.network_error);
      }
    }
  }


  private boolean isInputValid() {
    boolean valid = true;
    // Because of the trim, a username of only spaces, such as "   ", counts as empty.
    final String username = mUsernameEt.getText().toString().trim();
    if (TextUtils.isEmpty(username)) {
      valid = false;
      ToastUtils.showShortToast(R.string.msg_input_username);
      mUsernameEt.requestFocus();
    }
    return valid;
  }

  private void submitLogin() {
    thirdAccountInfo.put("username", mUsernameEt.getText().toString().trim());
    // Tagging the request with this activity lets it be cancelled by that tag.
    OkGo.post(Urls.AUTH_REG)
        .tag(this)
        .params(thirdAccountInfo)
        .execute(new DialogJsonCallback<HttpResponse<LoginUserInfo>>(this) {
          @Override
          public void onFailure(HttpResponse<LoginUserInfo> response) {
            onLoginFailure(response);
          }

          @Override
          public void onSuccess(HttpResponse<LoginUserInfo> response) {
            onLoginSuccess(response);
          }

          public void onLoginSuccess(final HttpResponse<LoginUserInfo> response) {
            // A success callback with null data is treated as a server fault, so nothing is stored
            // and the screen stays open.
            if (response.data == null) {
              ToastUtils.showShortToast(R.string.server_down);
            } else {
              final LoginUserInfo user = response.data;
              final UserPrefs userPrefs = Treasure.get(ThirdAccountLoginActivity.this, UserPrefs.class);
              userPrefs.setUser(user);
              userPrefs.setAvatar(user.avatar);
              userPrefs.setUserName(user.username);
              // The numeric id and credits are stored as decimal strings; for example, user_id 42
              // becomes "42".
              userPrefs.setUserId(String.valueOf(user.user_id));
              userPrefs.setCredits(String.valueOf(user.credits_available));
              userPrefs.setLogin(true);
              userPrefs.setDescription(user.description);
              userPrefs.setMobile(user.mobile);
              userPrefs.setSrfAuth(user.srf_auth);
              userPrefs.setSrfKey(user.srf_key);
              // Other subscribers learn of the login through this event, which is posted only
              // after every preference above has been set.
              EventBus.getDefault().post(new ActionEvent("action_login_successful"));
              ThirdAccountLoginActivity.this.finish();
            }
          }

          public void onLoginFailure(final HttpResponse<LoginUserInfo> response) {
            // The inherited failure handling runs first. Focus then returns to the username with
            // the cursor at its start, ready for another try.
            super.onFailure(response);
            mUsernameEt.requestFocus();
            mUsernameEt.setSelection(0);
          }
        });
  }
}
