/*
 * Checks the search tab of BottomNavActivity. A query typed into the SearchView is searched after
 * a one-second pause, and matches fill the results list. A miss shows the no-results text, and
 * tapping a row starts a content or category screen. openSearchTab runs before each test and
 * leaves activity and results pointing at the open tab. type sets the query without submitting it
 * and then advances the main looper by 1100 ms, just past the pause, so the pending search has run
 * before anything is checked.
 */
package com.oblemex.interactvtymobile.oblemex.search.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.AppTestCase;
import com.oblemex.interactvtymobile.oblemex.BottomNavActivity;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The search tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends AppTestCase {

    private BottomNavActivity activity;
    private RecyclerView results;

    @Before
    public void openSearchTab() {
        activity = Robolectric.buildActivity(BottomNavActivity.class, startApp()).setup().get();
        activity.findViewById(R.id.navigation_search).performClick();
        // The search views exist only once the tab's fragment is inflated.
        idleUntil(() -> activity.findViewById(R.id.searchView) != null);
        results = activity.findViewById(R.id.recycler_search_content);
    }

    @Test
    public void typingSearchesAndListsTheMatches() {
        type("cocina");

        // cocina matches a single item on the test server.
        idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 1);
        assertEquals("Cocina de temporada", rowTitle(0));
    }

    @Test
    public void shortQueriesWaitAndEmptyTextClears() {
        // Two characters are not searched: 1400 ms after typing, the progress bar is still not
        // shown.
        type("co");
        idleFor(300);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_search_content).getVisibility());

        type("capítulo");
        idleUntil(() -> results.getChildCount() == 1);
        // Clearing the text empties the adapter itself and hides the no-results text, so nothing
        // from the earlier search remains.
        type("");
        idleFor(100);
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(0, results.getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_no_searched_content).getVisibility());
    }

    @Test
    public void noMatchShowsTheNoResultsText() {
        type("zzzz");

        idleUntil(() -> activity.findViewById(R.id.tv_no_searched_content).getVisibility() == View.VISIBLE);
        // On a miss the list is hidden, not left empty on screen.
        assertEquals(View.INVISIBLE, results.getVisibility());
    }

    @Test
    public void tapsOpenTheContentOrTheFinalCategory() {
        type("capítulo");
        idleUntil(() -> results.getChildCount() == 1);
        // A plain content match opens MediaContentActivity with the platform passed along.
        results.getChildAt(0).performClick();
        Intent content = nextStarted(activity);
        assertEquals(MediaContentActivity.class.getName(), content.getComponent().getClassName());
        assertTrue(content.getSerializableExtra("oblemex") instanceof Platform);

        type("temporada 1");
        // Waiting for the title as well keeps the tap from landing on the row left over from the
        // previous query.
        idleUntil(() -> results.getChildCount() == 1 && "Temporada 1".equals(rowTitle(0)));
        results.getChildAt(0).performClick();
        Intent category = nextStarted(activity);
        assertEquals(ContentListActivity.class.getName(), category.getComponent().getClassName());
        // A category match opens its content list, here for the category with id 3, again with the
        // platform as an extra.
        assertEquals(3, ((ContentCategory) category.getSerializableExtra("category")).getId());
        assertTrue(category.getSerializableExtra("oblemex") instanceof Platform);
    }

    @Test
    public void leavingWithinTheSecondDropsThePendingSearch() {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("cocina", false);
        // The tab is left before the one-second pause ends; after 1100 ms the search list is no
        // longer in the activity.
        activity.findViewById(R.id.navigation_home).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(activity.findViewById(R.id.recycler_search_content));
    }

    /** Types like the user, then lets the search's one-second pause pass. */
    private void type(String text) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(text, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * position indexes the RecyclerView's attached children, which matches the adapter position
     * only while the first row is on screen.
     */
    private String rowTitle(int position) {
        return ((TextView) results.getChildAt(position).findViewById(R.id.txt_content_category)).getText().toString();
    }
}
