/*
 * Tests the search screen through the SearchView in its toolbar. Each submitted query updates a
 * result count and the list. The whole-word switch narrows the results. A matched word is bolded
 * exactly once, even after rebinding. Tapping a reference starts an activity with the book,
 * chapter and verse as int extras.
 */
package tu.santa.biblia.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static tu.santa.biblia.activities.MainActivityTest.viewWithText;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.softwap.sagrada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void queryListsItsVersesAndATapOpensTheReader() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // setQuery(text, true) submits the query as if the user had pressed search.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        TextView count = activity.findViewById(R.id.count_result);
        RecyclerView list = activity.findViewById(R.id.listSearch);

        // An empty query must hide the count and leave the list without an adapter.
        search.setQuery("", true);
        assertEquals(View.GONE, count.getVisibility());
        assertNull(list.getAdapter());

        search.setQuery("amou", true);
        assertEquals("2 coincidência.", count.getText().toString());
        ((SwitchCompat) activity.findViewById(R.id.sw_filter)).setChecked(true);
        // The same query is submitted again with the switch on. The expected count drops from 2 to
        // 1, matching the whole-word search in DataTest ("chamou" no longer counts).
        search.setQuery("amou", true);
        assertEquals("1 coincidência.", count.getText().toString());
        shadowOf(getMainLooper()).idle();

        Spanned verse = (Spanned) ((TextView) viewWithText(list, "Porque Deus amou")).getText();
        // The first bold span must cover exactly the query text inside the verse.
        StyleSpan bold = verse.getSpans(0, verse.length(), StyleSpan.class)[0];
        assertEquals("amou", verse.subSequence(verse.getSpanStart(bold), verse.getSpanEnd(bold)).toString());
        RecyclerView.ViewHolder row = list.findContainingViewHolder(viewWithText(list, "Porque Deus amou"));
        // Rebinding the same holder must still leave one bold span, not add a second one.
        list.getAdapter().bindViewHolder(row, row.getAdapterPosition());
        Spanned rebound = (Spanned) ((TextView) viewWithText(list, "Porque Deus amou")).getText();
        assertEquals(1, rebound.getSpans(0, rebound.length(), StyleSpan.class).length);

        // Tapping "João 3:16" must pass book 43, chapter 3 and verse 16; DataTest shows 43 as the
        // book id of that verse.
        viewWithText(list, "João 3:16").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(43, open.getIntExtra("idBook", 0));
        assertEquals(3, open.getIntExtra("chapterBook", 0));
        assertEquals(16, open.getIntExtra("verseBook", 0));
    }
}
