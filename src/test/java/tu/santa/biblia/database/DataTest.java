/*
 * Checks two storage layers against the bundled data. BookDatabase.search must find substring
 * matches or, with its flag set, only whole words. NotificationDao must leave read and deleted
 * rows out of the unread list, while the full list keeps read rows in insertion order, flagged by
 * highlight state.
 */
package tu.santa.biblia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import tu.santa.biblia.db.dao.NotificationDao;
import tu.santa.biblia.model.DailyVerse;
import tu.santa.biblia.model.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void searchFindsPartsOfWordsOnlyWithoutWholeWord() {
        BookDatabase db = new BookDatabase(RuntimeEnvironment.getApplication());
        // "amou" stands alone in João 3:16 and inside "chamou" in Gênesis 1:5.
        ArrayList<DailyVerse> anywhere = db.search("amou", false);
        // Substring search finds both verses, and the Gênesis match (book 1) comes before João
        // (book 43).
        assertEquals(2, anywhere.size());
        assertEquals(1, anywhere.get(0).getBookId());
        assertEquals(5, anywhere.get(0).getVerse());
        // The upper-case query still matches in whole-word mode, so case is ignored in this
        // search. Only the standalone "amou" of João 3:16 remains.
        ArrayList<DailyVerse> wholeWord = db.search("AMOU", true);
        assertEquals(1, wholeWord.size());
        assertEquals(43, wholeWord.get(0).getBookId());
        assertEquals(16, wholeWord.get(0).getVerse());
        // A word with no match gives an empty list, not null.
        assertTrue(db.search("arca", false).isEmpty());
        db.close();
    }

    @Test
    public void unreadNotificationsLeaveOutReadAndDeletedOnes() {
        NotificationDao dao = new NotificationDao(RuntimeEnvironment.getApplication());
        dao.addNotification("01 jan 2026--Gênesis-1:1", "No princípio", "");
        dao.addNotification("02 jan 2026--Salmos-23:1", "O Senhor", "");
        dao.addNotification("03 jan 2026--João-3:16", "Porque Deus", "");
        ArrayList<NotificationItem> all = dao.getAllNotifications();
        dao.setRead(all.get(0).getId(), true);
        // After these two calls, Gênesis is read and João is deleted, so only Salmos is both
        // present and unread.
        dao.delete(all.get(2).getId());

        ArrayList<NotificationItem> unread = dao.getNotifications();
        assertEquals(1, unread.size());
        assertEquals("02 jan 2026--Salmos-23:1", unread.get(0).getText());
        all = dao.getAllNotifications();
        assertEquals(2, all.size());
        assertEquals("01 jan 2026--Gênesis-1:1", all.get(0).getText());
        // Highlighting follows unread state: false for the read Gênesis row, true for the unread
        // Salmos row.
        assertFalse(all.get(0).isHighlighted());
        assertTrue(all.get(1).isHighlighted());
    }
}
