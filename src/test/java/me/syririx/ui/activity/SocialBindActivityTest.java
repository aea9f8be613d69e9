/*
 * Walks from the profile screen through the account screens to the social-bind screen and toggles
 * the Weibo binding twice. After each change it checks the status label and the binds collection
 * in the server's store.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.answerDialog;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static me.syririx.ui.activity.Clicks.prefs;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Binding a Weibo account, then unbinding it after confirming. */
public class SocialBindActivityTest extends AppTest {

    @Test
    public void bindThenUnbindAWeiboAccount() {
        JsonObject me = Replacement.signIn("uma");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        // Waits until preferences hold an empty bind list, so the flow starts with no account
        // bound.
        await(() -> "[]".equals(prefs().getBindAccountList()));
        click(profile, R.id.rl_bind);
        AccountBindActivity accounts = next(profile, AccountBindActivity.class);
        click(accounts, R.id.rl_bind_social);
        SocialBindActivity social = next(accounts, SocialBindActivity.class);
        TextView weibo = (TextView) social.findViewById(R.id.tv_weibo_status);
        assertEquals("未绑定", weibo.getText().toString());

        click(social, R.id.rl_weibo);
        await(() -> "已绑定".equals(weibo.getText().toString()));
        // get(0) takes the user's first bind row; the test expects its source to be weibo.
        JsonObject bind = Replacement.server().store.where("binds", "user_id", me.get("id")).get(0);
        assertEquals("weibo", bind.get("from").getAsString());
        assertEquals("未绑定", ((TextView) social.findViewById(R.id.tv_qq_status)).getText().toString());

        // Tapping a bound account asks first; answerDialog presses the dialog's positive button.
        click(social, R.id.rl_weibo);
        answerDialog(R.id.btnPositive);
        await(() -> "未绑定".equals(weibo.getText().toString()));
        // Unbinding deletes the row rather than marking it.
        assertEquals(0, Replacement.server().store.where("binds", "user_id", me.get("id")).size());
    }
}
