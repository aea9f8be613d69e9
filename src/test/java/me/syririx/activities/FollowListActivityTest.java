/*
 * Tests the list of readers a reader follows. `open` starts a given list screen with the reader's
 * id in its extras and returns the inner RecyclerView; the follower list test reuses it. Follows
 * are set up through OldReader, rows are found by name, and taps on a row's operate control are
 * checked against both the row label and the store through server.Views.isFollowing.
 * OldReader.leave runs after each test.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The older version: the readers a reader follows (as NewUserCenterActivity and NewProfileFragment open it). */
public class FollowListActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    static RecyclerView open(Class<? extends android.app.Activity> screen, JsonObject user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("me.syririx.argument.userid", user.get("id").getAsString());
        return ((SuperRecyclerView) Screens.open(screen, intent).findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @Test
    public void myListUnfollowsARowAndOpensAReader() {
        JsonObject me = OldReader.signIn("我");
        JsonObject li = Replacement.newUser("李四");
        JsonObject wang = Replacement.newUser("王五");
        OldReader.follow(me, li);
        OldReader.follow(me, wang);
        RecyclerView list = open(FollowListActivity.class, me);
        await(() -> OldReader.row(list, "李四") != null && OldReader.row(list, "王五") != null);
        // On the reader's own list, every followed reader is offered 取消关注.
        assertEquals("取消关注", ((TextView) OldReader.row(list, "李四").findViewById(R.id.tv_operate_text)).getText().toString());

        Tap.on(OldReader.row(list, "李四").findViewById(R.id.ll_operate));
        // An unfollow removes the row from the list and also deletes the follow from the store.
        await(() -> OldReader.row(list, "李四") == null);
        assertFalse(server.Views.isFollowing(Replacement.server().store, me, li));

        Tap.on(OldReader.row(list, "王五"));
        Intent next = Replacement.nextStarted((android.app.Activity) list.getContext());
        // A tapped row starts the user centre with a UserInfoEntity whose user_id is the tapped
        // reader's id.
        assertEquals(NewUserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(wang.get("id").getAsInt(),
                ((UserInfoEntity) next.getSerializableExtra("me.syririx.argument.user_info")).user_id);
    }

    @Test
    public void anothersListFollowsARow() {
        JsonObject me = OldReader.signIn("我");
        JsonObject zhang = Replacement.newUser("张三");
        JsonObject li = Replacement.newUser("李四");
        OldReader.follow(zhang, li);
        RecyclerView list = open(FollowListActivity.class, zhang);
        await(() -> OldReader.row(list, "李四") != null);
        TextView operate = (TextView) OldReader.row(list, "李四").findViewById(R.id.tv_operate_text);
        // On another reader's list, a reader that the signed-in one does not follow is offered
        // 关注TA.
        assertEquals("关注TA", operate.getText().toString());
        Tap.on(OldReader.row(list, "李四").findViewById(R.id.ll_operate));
        // The follow reaches the store first, and the label then turns to 已关注.
        await(() -> server.Views.isFollowing(Replacement.server().store, me, li));
        await(() -> "已关注".equals(operate.getText().toString()));
    }

    @Test
    public void myEmptyListGainsAReaderIFollow() {
        JsonObject me = OldReader.signIn("我");
        JsonObject li = Replacement.newUser("李四");
        RecyclerView list = open(FollowListActivity.class, me);
        // `open` returns only the inner list, so the SuperRecyclerView holding the empty view is
        // looked up on the activity.
        SuperRecyclerView frame = (SuperRecyclerView) ((android.app.Activity) list.getContext()).findViewById(R.id.recycler_view);
        await(() -> frame.getEmptyView().isShown());

        NewUserCenterActivity center = NewUserCenterActivityTest.open(li);
        await(() -> "关注TA".equals(((TextView) center.findViewById(R.id.btn_operate)).getText().toString()));
        Tap.on(center.findViewById(R.id.btn_operate));
        // Following from the user centre adds the row to the list that is already open, without
        // reopening it, and hides the empty view.
        await(() -> OldReader.row(list, "李四") != null);
        assertFalse(frame.getEmptyView().isShown());
    }
}
