/*
 * Keeps one eagerly created instance whose public fields any screen reads and writes directly;
 * BooksFragment replaces books with a freshly loaded list each time it builds its view.
 */
package tu.santa.biblia.data;

import java.util.ArrayList;

import tu.santa.biblia.model.BookInfo;

/**
 * State shared between the screens: the share points, the first-launch flag and the books that
 * the books list loaded.
 */
public class BookRepository {
    private static final BookRepository instance = new BookRepository();

    public int points;
    public int firstTime;
    public ArrayList<BookInfo> books = new ArrayList<>();

    public static BookRepository getInstance() {
        return instance;
    }
}
