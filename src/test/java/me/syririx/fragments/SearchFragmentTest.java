/*
 * Types a keyword into the new-digest screen's search field, fires the search editor action and
 * polls with OldScreens.await until matching text appears under the fragment container. Both tests
 * start from castleFound, which leaves the first keyword's results on screen. Each test ends with
 * OldScreens.settle on the pull-to-refresh layout of the fragment tagged "1", so the test returns
 * only once that header has stopped refreshing and its content is back at the top padding.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.activities.NewDigestActivity;

import org.junit.After;
import org.junit.Test;

/** The new-digest screen's book search lists the books a keyword finds. */
public class SearchFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void keywordListsTheBooksFound() {
        NewDigestActivity digest = Screens.open(NewDigestActivity.class);
        View results = castleFound(digest);
        // row() climbs from the matching TextView to the RecyclerView's direct child; it would
        // throw on a null view, but castleFound has already waited for the text.
        assertNotNull(OldScreens.row(OldScreens.text(results, "围城")));
        // The condition is plain true here, so this waits only for the header to come to rest.
        OldScreens.settle((PtrFrameLayout) digest.getSupportFragmentManager().findFragmentByTag("1").getView()
                .findViewById(R.id.ptr_refresh), () -> true);
    }

    @Test
    public void aKeywordThatFindsNothingClearsTheEarlierResults() {
        NewDigestActivity digest = Screens.open(NewDigestActivity.class);
        View results = castleFound(digest);
        EditText field = (EditText) digest.findViewById(R.id.search_edit);
        field.setText("没有这本书");
        // A keyword with no results; the old rows must disappear rather than stay from the first
        // search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the old keyword's books go: the new one found none
        OldScreens.settle((PtrFrameLayout) digest.getSupportFragmentManager().findFragmentByTag("1").getView()
                .findViewById(R.id.ptr_refresh), () -> OldScreens.text(results, "围城") == null);
    }

    /** Searches 钱钟书 and waits for 围城 among the results, which it returns. */
    private static View castleFound(NewDigestActivity digest) {
        EditText field = (EditText) digest.findViewById(R.id.search_edit);
        field.setText("钱钟书");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = digest.findViewById(R.id.fragment_container);
        // Fails with "timed out" after twenty seconds of wall time if the title never shows.
        OldScreens.await(() -> OldScreens.text(results, "围城") != null);
        return results;
    }
}
