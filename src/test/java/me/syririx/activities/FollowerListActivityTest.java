/*
 * Sets up two followers of the signed-in reader, one of whom it follows back, and opens the
 * follower list through FollowListActivityTest's `open`. The test checks the operate label for
 * both cases and follows the other reader back from the row. It then confirms that the label and
 * the store agree, and that tapping a row opens that reader's user centre.
 */
package me.syririx.activities;

import static me.syririx.activities.OldReader.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Tap;
import me.syririx.bean.UserInfoEntity;

import org.junit.After;
import org.junit.Test;

/** The older version: a reader's followers (as NewUserCenterActivity and NewProfileFragment open it). */
public class FollowerListActivityTest extends AppTest {

    @After
    public void leave() {
        OldReader.leave();
    }

    @Test
    public void followingBackMakesItMutualAndARowOpensTheReader() {
        JsonObject me = OldReader.signIn("我");
        JsonObject li = Replacement.newUser("李四");
        JsonObject wang = Replacement.newUser("王五");
        OldReader.follow(li, me);
        OldReader.follow(wang, me);
        OldReader.follow(me, wang);
        RecyclerView list = FollowListActivityTest.open(FollowerListActivity.class, me);
        await(() -> OldReader.row(list, "李四") != null && OldReader.row(list, "王五") != null);
        // A follower who is also followed back shows 互相关注; one who is not shows 关注TA.
        assertEquals("互相关注", ((TextView) OldReader.row(list, "王五").findViewById(R.id.tv_operate_text)).getText().toString());
        TextView operate = (TextView) OldReader.row(list, "李四").findViewById(R.id.tv_operate_text);
        assertEquals("关注TA", operate.getText().toString());

        Tap.on(OldReader.row(list, "李四").findViewById(R.id.ll_operate));
        // Following back turns the row's label into 互相关注 and records the follow in the store.
        await(() -> "互相关注".equals(((TextView) OldReader.row(list, "李四").findViewById(R.id.tv_operate_text)).getText().toString()));
        await(() -> server.Views.isFollowing(Replacement.server().store, me, li));

        Tap.on(OldReader.row(list, "李四"));
        Intent next = Replacement.nextStarted((android.app.Activity) list.getContext());
        assertEquals(NewUserCenterActivity.class.getName(), next.getComponent().getClassName());
        // The started user centre carries the tapped follower's id as the UserInfoEntity's
        // user_id.
        assertEquals(li.get("id").getAsInt(),
                ((UserInfoEntity) next.getSerializableExtra("me.syririx.argument.user_info")).user_id);
    }
}
