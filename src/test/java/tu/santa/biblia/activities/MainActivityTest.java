/*
 * Tests MainActivity under Robolectric. It covers the two testament tabs and the intent a book tap
 * sends, and the drawer's favourites, notes and share entries with data seeded before launch. It
 * also covers the notification badge's unread count, and a theme colour that must show on the
 * toolbar after the relaunch it causes. The helpers viewWithText and pickColor live here, and
 * BookActivityTest imports them.
 */
package tu.santa.biblia.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.softwap.sagrada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.db.dao.NotificationDao;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup lets posted work, such as the pager's fragment transactions, run
        // before any views are looked up.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The row or other view that shows the given text. */
    static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // A match is a substring test that ignores case, so a phrase also counts when it is part
        // of a longer text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Requiring a single match guards against a phrase shown in two rows or on two loaded
        // pages, which would make the returned view ambiguous.
        assertEquals("views showing " + text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void tabsListEachTestamentAndATapOpensTheReader() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Antigo Testamento", pager.getAdapter().getPageTitle(0));
        assertEquals("Novo Testamento", pager.getAdapter().getPageTitle(1));
        HashSet<Integer> counts = new HashSet<>();
        // Both tabs are attached at once, since the pager keeps its neighbouring page, so the set
        // collects one count per tab whatever their child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            counts.add(((RecyclerView) pager.getChildAt(i)).getAdapter().getItemCount());
        }
        assertEquals(new HashSet<>(Arrays.asList(39, 27)), counts);

        viewWithText(pager, "Mateus").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(40, open.getIntExtra("idBook", 0));
        assertEquals(28, open.getIntExtra("numCaps", 0));
        assertEquals("Mateus", open.getStringExtra("nameBook"));
        // The division id 5 comes from the database row for Mateus and is passed on unchanged.
        assertEquals(5, open.getIntExtra("idDivider", 0));
        assertEquals(1, open.getIntExtra("chapterBook", 0));
        assertEquals(1, open.getIntExtra("verseBook", 0));
    }

    @Test
    public void drawerShowsFavouritesAndNotes() {
        BookDatabase db = new BookDatabase(context);
        // Seeding happens before launch because the drawer screens load their lists when their
        // views are created.
        db.addFavorite(19, 23, 1);
        db.addNote(1, 1, 3, "Primeira luz");
        db.close();
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View frame = activity.findViewById(R.id.ll_frame);

        nav.getMenu().performIdentifierAction(R.id.nav_fav, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("Favoritos", activity.getSupportActionBar().getTitle());
        // The favourite shows its reference as "Salmos 23:1", alongside the verse text that
        // getFavorites joined to it.
        viewWithText(frame, "Salmos 23:1");
        viewWithText(frame, "O Senhor é o meu pastor");

        nav.getMenu().performIdentifierAction(R.id.nav_note, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Notas", activity.getSupportActionBar().getTitle());
        viewWithText(frame, "Gênesis 1:3");
        // For a note, the text row shows the note itself, since getNotes returns it in the text
        // slot.
        viewWithText(frame, "Primeira luz");

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void badgeCountsUnreadNotificationsAndOpensThem() {
        NotificationDao dao = new NotificationDao(context);
        dao.addNotification("01 jan 2026--Gênesis-1:1", "No princípio", "");
        dao.addNotification("02 jan 2026--Salmos-23:1", "O Senhor", "");
        dao.addNotification("03 jan 2026--João-3:16", "Porque Deus", "");
        // getAllNotifications lists rows by id, so index 0 is the first one added; marking it read
        // leaves two unread, which the badge must show.
        dao.setRead(dao.getAllNotifications().get(0).getId(), true);
        MainActivity activity = launch();
        TextView count = activity.findViewById(R.id.notificationCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        activity.findViewById(R.id.notificationView).performClick();
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks a colour in the SpectrumDialog that a button shows and accepts it. */
    static void pickColor(androidx.fragment.app.FragmentActivity activity, int button, int color) {
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // The picker is found by the tag the activity shows it under, and idling first lets that
        // fragment transaction commit.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_demo_2");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // Swatches are found by content description in the form #AARRGGBB, so 0xFF1565C0 is looked
        // up as "#FF1565C0".
        viewWithDescription(dialog.getWindow().getDecorView(), String.format("#%08X", color)).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View viewWithDescription(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Returns the first match without counting the matches; with no match, get(0) throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }

    @Test
    public void themeColourPickedColoursTheRelaunchedToolbar() {
        MainActivity activity = launch();
        pickColor(activity, R.id.boton4, 0xFF1565C0);
        // Accepting a theme colour finishes the activity and starts a new one, whose intent is
        // captured on the next line.
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, relaunch).setup().get();
        Toolbar toolbar = relaunched.findViewById(R.id.toolbar_appbar);
        // The relaunched toolbar's background must be a plain ColorDrawable for the cast to work;
        // its colour is compared with the picked ARGB value.
        assertEquals(0xFF1565C0, ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
