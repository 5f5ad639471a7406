/*
 * Wraps one SQLite file. The first open runs every non-blank line of a raw SQL resource; after
 * that, the public methods run parameterised queries through two private helpers that turn each
 * cursor row into a BookInfo or a DailyVerse. Verses, daily verses, favourites and notes all come
 * back as DailyVerse, so a note reuses the text slot. Callers create an instance, make their call
 * and close it.
 */
package tu.santa.biblia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.softwap.sagrada.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import tu.santa.biblia.model.BookInfo;
import tu.santa.biblia.model.DailyVerse;

/**
 * The books, verses, daily verses, favourites and notes. The database is created from
 * res/raw/biblia.sql, one statement a line.
 */
public class BookDatabase extends SQLiteOpenHelper {
    private final Context context;

    public BookDatabase(Context context) {
        super(context, "biblia.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Lines are read as UTF-8 and each non-blank one goes to execSQL whole, so every statement
        // in the script must fit on one line; a statement split over two lines would reach execSQL
        // in halves and fail.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.biblia), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            // Wrapping the IOException in the unchecked SQLException lets it leave onCreate, whose
            // signature allows no checked exception.
            throw new SQLException("biblia.sql could not be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<BookInfo> getBooks() {
        return books("SELECT id, name, chapters, divider FROM books ORDER BY id");
    }

    public BookInfo getBook(int id) {
        // Takes the first row of the result; an id with no book gives an empty list, and get(0)
        // then throws IndexOutOfBoundsException.
        return books("SELECT id, name, chapters, divider FROM books WHERE id = ?", String.valueOf(id)).get(0);
    }

    public ArrayList<DailyVerse> getDailyVerses() {
        // The inner join drops any daily entry whose reference has no verse row, and the order
        // follows the daily table's id.
        return verses("SELECT d.book, d.chapter, d.verse, v.text FROM daily_verses d JOIN verses v"
                + " ON v.book = d.book AND v.chapter = d.chapter AND v.verse = d.verse ORDER BY d.id");
    }

    public ArrayList<DailyVerse> getVerses(int bookId, int chapter) {
        return verses("SELECT book, chapter, verse, text FROM verses WHERE book = ? AND chapter = ? ORDER BY verse",
                String.valueOf(bookId), String.valueOf(chapter));
    }

    /**
     * The verses whose text holds the query, ignoring case. With wholeWord, only those where it
     * stands as a whole word, not as part of a longer one.
     */
    public ArrayList<DailyVerse> search(String query, boolean wholeWord) {
        // The LIKE pass narrows the rows inside SQLite before any Java work; the query is bound as
        // a parameter between two percent signs, so "luz" becomes "%luz%".
        ArrayList<DailyVerse> found = verses("SELECT book, chapter, verse, text FROM verses WHERE text LIKE ?"
                + " ORDER BY book, chapter, verse", "%" + query + "%");
        if (wholeWord) {
            // The lookbehind and lookahead forbid a letter or digit directly before or after the
            // quoted query; for "luz", "a luz." is kept while "luzes" is removed.
            Pattern word = Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(query) + "(?![\\p{L}\\p{N}])",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            // Removing through the iterator drops rows while walking the list without a
            // ConcurrentModificationException.
            for (Iterator<DailyVerse> it = found.iterator(); it.hasNext(); ) {
                if (!word.matcher(it.next().getText()).find()) {
                    it.remove();
                }
            }
        }
        return found;
    }

    public void addFavorite(int bookId, int chapter, int verse) {
        getWritableDatabase().insert("favorites", null, reference(bookId, chapter, verse));
    }

    public ArrayList<DailyVerse> getFavorites() {
        return verses("SELECT f.book, f.chapter, f.verse, v.text FROM favorites f JOIN verses v"
                + " ON v.book = f.book AND v.chapter = f.chapter AND v.verse = f.verse ORDER BY f.id");
    }

    public void addNote(int bookId, int chapter, int verse, String note) {
        ContentValues values = reference(bookId, chapter, verse);
        values.put("note", note);
        getWritableDatabase().insert("notes", null, values);
    }

    /** Each note comes back as a DailyVerse whose text is the note. */
    public ArrayList<DailyVerse> getNotes() {
        // The note column sits at index 3, where verses() reads the text, so the note takes the
        // place of the verse text.
        return verses("SELECT book, chapter, verse, note FROM notes ORDER BY id");
    }

    private ContentValues reference(int bookId, int chapter, int verse) {
        ContentValues values = new ContentValues();
        values.put("book", bookId);
        values.put("chapter", chapter);
        values.put("verse", verse);
        return values;
    }

    /**
     * Columns map to the constructor by position, not by name, so each caller's SELECT must list
     * id, name, chapters and divider in that order.
     */
    private ArrayList<BookInfo> books(String sql, String... args) {
        ArrayList<BookInfo> books = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            books.add(new BookInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
        }
        cursor.close();
        return books;
    }

    private ArrayList<DailyVerse> verses(String sql, String... args) {
        ArrayList<DailyVerse> verses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            verses.add(new DailyVerse(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3)));
        }
        cursor.close();
        return verses;
    }
}
