/*
 * Reuses the favourites screen and swaps in the notes, so each row shows the note in place of the
 * verse text.
 */
package tu.santa.biblia.fragments;

import java.util.ArrayList;

import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.model.DailyVerse;

/**
 * The notes, each under the reference of its verse.
 */
public class NotesFragment extends FavoritesFragment {

    @Override
    protected ArrayList<DailyVerse> load(BookDatabase db) {
        return db.getNotes();
    }
}
