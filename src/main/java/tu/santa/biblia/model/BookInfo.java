/*
 * Holds one book row as read from the database, set once in the constructor and exposed only
 * through getters; BooksFragment passes its fields on to the reader as intent extras.
 */
package tu.santa.biblia.model;

/**
 * One book of the Bible: its id (1 to 66, in canonical order), name, number of chapters and the
 * index of its division, which picks its colours in ThemeColors.
 */
public class BookInfo {
    private int id;
    private String name;
    private int chapterCount;
    private int dividerId;

    public BookInfo(int id, String name, int chapterCount, int dividerId) {
        this.id = id;
        this.name = name;
        this.chapterCount = chapterCount;
        this.dividerId = dividerId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getDividerId() {
        return dividerId;
    }
}
