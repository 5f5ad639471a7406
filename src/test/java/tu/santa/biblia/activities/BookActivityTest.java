/*
 * Drives BookActivity under Robolectric with Psalm 23, verse 4, as the starting point. It checks
 * how the pager is set up for the chapter, that colours and a text size picked in the reader
 * survive the relaunch they trigger, and that a tap and a long press on a verse row store a
 * favourite and a note. Colour picking and text lookup reuse helpers from MainActivityTest.
 */
package tu.santa.biblia.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tu.santa.biblia.activities.MainActivityTest.pickColor;
import static tu.santa.biblia.activities.MainActivityTest.viewWithText;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.softwap.sagrada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tu.santa.biblia.database.BookDatabase;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    private BookActivity open(Intent intent) {
        BookActivity activity = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        // Idling runs work the setup posted, such as attaching the pager's fragments, so their
        // views exist before the assertions.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Intent psalm23() {
        // The extras use the names BooksFragment sends, but with chapter 23 and verse 4 instead of
        // 1 and 1.
        return new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("idBook", 19).putExtra("numCaps", 150).putExtra("nameBook", "Salmos")
                .putExtra("idDivider", 2).putExtra("chapterBook", 23).putExtra("verseBook", 4);
    }

    @Test
    public void opensTheBookAtItsChapter() {
        BookActivity activity = open(psalm23());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(150, pager.getAdapter().getCount());
        // Pages are numbered from 0, so chapter 23 is item 22.
        assertEquals(22, pager.getCurrentItem());
        assertEquals("Capítulo 23", pager.getAdapter().getPageTitle(22));
        assertEquals("Salmos", activity.getSupportActionBar().getTitle());
        // Each phrase must be found exactly once across all the pages the pager has loaded, and
        // those include the neighbouring chapters.
        viewWithText(pager, "Ainda que eu andasse");
        viewWithText(pager, "Certamente que a bondade");
    }

    @Test
    public void pickedColoursAndTextSizeShowInTheRelaunchedReader() {
        BookActivity activity = open(psalm23());
        pickColor(activity, R.id.boton1, 0xFFFFF8E1);
        pickColor(activity, R.id.boton2, 0xFF0D47A1);
        activity.findViewById(R.id.boton3).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 is the fifth size, which ChapterFragment maps to 26 sp.
        shadowOf(sizes.getListView()).performItemClick(4);
        sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // Applying the choices starts a fresh BookActivity; the assertions read the colours and
        // size from that new instance, not from the old one.
        BookActivity relaunched = open(shadowOf(activity).getNextStartedActivity());
        ViewPager pager = relaunched.findViewById(R.id.viewpager);
        assertEquals(0xFFFFF8E1, ((ColorDrawable) pager.getBackground()).getColor());
        TextView verse = (TextView) viewWithText(pager, "Ainda que eu andasse");
        assertEquals(0xFF0D47A1, verse.getCurrentTextColor());
        // getTextSize returns pixels, so 26 sp is compared after scaling by scaledDensity, with a
        // small tolerance for float rounding.
        assertEquals(26f * relaunched.getResources().getDisplayMetrics().scaledDensity, verse.getTextSize(), 0.01f);
    }

    @Test
    public void tapAddsAFavouriteAndLongPressANote() {
        BookActivity activity = open(psalm23());
        // The text view sits inside the row, and the row holds the listeners, so the clicks go to
        // its parent.
        View row = (View) viewWithText(activity.findViewById(R.id.viewpager), "Ainda que eu andasse").getParent();
        row.performClick();
        row.performLongClick();
        AlertDialog noteDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) noteDialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Vale da sombra");
        noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        BookDatabase db = new BookDatabase(activity);
        // Exactly one favourite is expected, which also shows that the long press did not add one.
        assertEquals(1, db.getFavorites().size());
        assertEquals(4, db.getFavorites().get(0).getVerse());
        assertEquals("Vale da sombra", db.getNotes().get(0).getText());
        assertEquals(23, db.getNotes().get(0).getChapter());
        db.close();
    }
}
