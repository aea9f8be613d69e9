/*
 * Opens MyCommentDetailActivity for book 101 with fromwhere 506 and the signed-in user's id. It
 * first stores one review through MyAboutBookCommentFragmentTest.review, then works on the first
 * row of the page's list. The tests praise that row, open its edit page, post a reply event that
 * must raise its shown count, and delete it through the confirm dialog. Each then checks the store
 * or the started intent.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.ModifyBookCommentActivity;
import me.syririx.activities.MyCommentDetailActivity;
import me.syririx.activities.Older;
import me.syririx.bean.Book;
import me.syririx.db.PersistenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My reviews of a book, on the page of a book I reviewed: praised, edited and deleted. */
public class MyBookCommentFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /** The page as DiscoveryAdapter opens a book I reviewed (from where 506), and its first row. */
    private static View firstRow(JsonObject user) {
        MyAboutBookCommentFragmentTest.review(user, 101, "第一遍读完");
        // The Book is built by hand with only id and title and passed as a serializable extra. Its
        // id must match the 101 of the stored review.
        Book book = new Book();
        book.id = 101;
        book.title = "活着";
        MyCommentDetailActivity page = Screens.open(MyCommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentDetailActivity.class)
                        .putExtra("me.syririx.argument.fromwhere", 506)
                        .putExtra("me.syririx.argument.book", book)
                        .putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId()));
        // The recycler view is awaited before it is unwrapped from SuperRecyclerView. The first
        // holder is then awaited separately, since rows bind after the view exists.
        Older.until(() -> page.findViewById(R.id.recycler_view) != null);
        RecyclerView rows = ((SuperRecyclerView) page.findViewById(R.id.recycler_view)).getRecyclerView();
        Older.until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        // Checking the content here makes every test stop early if the wrong row, or no row, is
        // shown.
        assertEquals("第一遍读完", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
        return row;
    }

    @Test
    public void listsAndPraisesMyReview() {
        JsonObject user = Older.signIn("reader");
        View row = firstRow(user);
        Tap.on(row.findViewById(R.id.ll_praise));
        // Polls the store until exactly one praise by this user exists.
        Older.until(() -> Replacement.server().store.where("praises", "user_id", user.get("id")).size() == 1);
    }

    @Test
    public void editsMyReviewOnItsOwnPage() {
        View row = firstRow(Older.signIn("reader"));
        Tap.on(row.findViewById(R.id.ll_edit));
        // The row's context is cast to Activity so the next intent it started can be read.
        Intent intent = Replacement.nextStarted((android.app.Activity) row.getContext());
        assertEquals(ModifyBookCommentActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aReplyToMyReviewRaisesItsShownCount() {
        JsonObject user = Older.signIn("reader");
        View row = firstRow(user);
        // Reads the id of the user's only stored review, so the reply event can name it as parent.
        int id = Replacement.server().store.where("reviews", "user_id", user.get("id")).get(0).get("id").getAsInt();
        // The event carries that review's id as parentid and 508 as parenttype.
        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.argument.sendcomment")
                .putExtra("me.syririx.argument.parentid", id)
                .putExtra("me.syririx.argument.parenttype", 508));
        // The row's parent is the inner RecyclerView. The first holder is looked up again through
        // it after the event, so the check reads what is bound at that point.
        RecyclerView rows = (RecyclerView) row.getParent();
        Older.until(() -> true);
        // After a single reply event the row's count must read 1.
        assertEquals("1", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_num)).getText().toString());
    }

    @Test
    public void deletesMyReviewWhenConfirmed() {
        JsonObject user = Older.signIn("reader");
        View row = firstRow(user);
        Tap.on(row.findViewById(R.id.ll_del));
        // Deleting asks for confirmation, and tapping btnPositive on the latest dialog gives it.
        // The store is then polled until the user has no reviews left.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        Older.until(() -> Replacement.server().store.where("reviews", "user_id", user.get("id")).isEmpty());
    }
}
