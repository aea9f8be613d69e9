/*
 * Opens the share editor through ShareEditActivityTest with a review and no excerpt, checks the
 * card's book name in 《》, its owner line and its content text, and shares it with the same helper.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.activities.ShareEditActivity;
import me.syririx.activities.ShareEditActivityTest;

import org.junit.After;
import org.junit.Test;

/** The first plate of the share card: a review's card, shared. */
public class ShareEditPlateType1FragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsAReviewAsACardAndSharesIt() {
        // The first argument, the excerpt, is null; only the review is given.
        ShareEditActivity editor = ShareEditActivityTest.open(null, ShareEditActivityTest.review());
        View card = editor.findViewById(R.id.ll_content);
        assertEquals("《活着》", ((TextView) card.findViewById(R.id.tv_bookname)).getText().toString());
        assertEquals("reader 的书评", ((TextView) card.findViewById(R.id.tv_user)).getText().toString());
        assertEquals("读了三遍", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        // Sharing goes through the shared helper, so this test passes only if that flow completes
        // for the review card.
        ShareEditActivityTest.share(editor);
    }
}
