/*
 * Covers the binding screen for two kinds of reader: one signed in with a mobile through
 * OldScreenTest, and a Weibo reader created through the third-party sign-up. The mobile reader
 * sees the number, gets a toast on the phone row, and each other row opens its editor. The Weibo
 * reader reaches the screen from the profile page. From there the reader either binds a mobile
 * through PasswordActivity with a code from the server, or sees Weibo bound and QQ not. Each Weibo
 * test waits for the profile page to store that no mobile is bound before tapping on.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.common.App;
import me.syririx.db.PersistenceUtils;
import me.syririx.ui.activity.PasswordActivity;
import me.syririx.ui.activity.SocialBindActivity;
import me.syririx.util.LoginUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The older account binding screen, opened from the profile page. */
public class BindingAccountActivityTest extends OldScreenTest {

    @Test
    public void aMobileAccountShowsItsNumberAndOpensTheEditors() {
        signIn("tan");
        BindingAccountActivity account = Screens.open(BindingAccountActivity.class);
        assertEquals("tan", ((TextView) account.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(true, account.findViewById(R.id.mobile_number).isShown());
        Tap.on(account.findViewById(R.id.ll_bind_phone));
        // With a mobile already bound, the phone row only shows a toast.
        assertEquals("手机号已绑定", ShadowToast.getTextOfLatestToast());
        int[] rows = {R.id.ll_bind_social, R.id.ll_nickname, R.id.ll_modify_pwd};
        Class<?>[] screens = {SocialBindActivity.class, ModifyNicknameActivity.class, ModifyPasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Tap.on(account.findViewById(rows[i]));
            assertEquals(screens[i].getName(), Replacement.nextStarted(account).getComponent().getClassName());
        }
    }

    @Test
    public void aWeiboAccountBindsAMobileWithItsCode() {
        JsonObject me = weiboReader();
        // The profile page learns from the server that no mobile is bound.
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        // Waiting until the stored bind status turns false means the binding screen opens knowing
        // that no mobile is bound, which the arrow check relies on.
        await(() -> !PersistenceUtils.getMobileBindStatus());
        Tap.on(profile.findViewById(R.id.ll_bind_account));
        BindingAccountActivity account = Screens.open(BindingAccountActivity.class, Replacement.nextStarted(profile));
        assertEquals(true, account.findViewById(R.id.iv_mobile_arrow).isShown());
        Tap.on(account.findViewById(R.id.ll_bind_phone));
        Intent next = Replacement.nextStarted(account);
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing extra fails this comparison.
        assertEquals(1008, next.getIntExtra("arg.origin", 0));
        PasswordActivity bind = Screens.open(PasswordActivity.class, next);
        View screen = bind.getWindow().getDecorView();
        // The nanoTime remainder, below 10^8, is added to 13500000000, so a remainder of 12345678
        // gives 13512345678 and a clash with an earlier run's mobile is unlikely.
        String mobile = String.valueOf(13500000000L + System.nanoTime() % 100000000L);
        type(screen, R.id.et_mobile, mobile);
        Tap.on(bind.findViewById(R.id.verify_code_button));
        // The code reaches the store asynchronously, and lastCode is read again when it is typed.
        await(() -> lastCode(mobile) != null);
        type(screen, R.id.et_captcha, lastCode(mobile));
        type(screen, R.id.et_password, "bound123");
        type(screen, R.id.et_password_again, "bound123");
        Tap.on(bind.findViewById(R.id.btn_ok));
        // me is polled directly, so this passes only if the server writes the mobile into that
        // same stored users object.
        await(() -> me.has("mobile"));
        assertEquals(mobile, me.get("mobile").getAsString());
    }

    @Test
    public void aWeiboAccountShowsWeiboBound() {
        weiboReader();
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        await(() -> !PersistenceUtils.getMobileBindStatus());
        Tap.on(profile.findViewById(R.id.ll_bind_account));
        BindingAccountActivity account = Screens.open(BindingAccountActivity.class, Replacement.nextStarted(profile));
        Tap.on(account.findViewById(R.id.ll_bind_social));
        SocialBindActivity social = Screens.open(SocialBindActivity.class, Replacement.nextStarted(account));
        assertEquals("已绑定", ((TextView) social.findViewById(R.id.tv_weibo_status)).getText().toString());
        assertEquals("未绑定", ((TextView) social.findViewById(R.id.tv_qq_status)).getText().toString());
    }

    /** A reader who signs up with Weibo (the older sign-up, ThirdPartyActivity), signed into the older session. */
    private static JsonObject weiboReader() {
        // Signed out of the program, as after its own log-out: the older sign-in is the only one.
        LoginUtils.logout();
        // A nanoTime-based openid keeps each sign-up distinct, so the binds lookup below finds
        // only this reader's row.
        String openid = "wb-" + System.nanoTime();
        Intent intent = new Intent(App.getInstance(), ThirdPartyActivity.class);
        ThirdPartyActivity.initArguments(intent, "weibo", openid, "wb-token", null);
        ThirdPartyActivity signUp = Screens.open(ThirdPartyActivity.class, intent);
        type(signUp.getWindow().getDecorView(), R.id.et_nickname, "微博读者" + System.nanoTime() % 10000);
        Tap.on(signUp.findViewById(R.id.btn_regiest));
        // Sign-up finishes asynchronously, and the stored login flag turning true marks it done.
        await(PersistenceUtils::isLogin);
        // The users row is found through the user_id of the binds row for this openid.
        String id = Replacement.server().store.where("binds", "openid", openid).get(0).get("user_id").getAsString();
        return Replacement.server().store.get("users", id);
    }
}
