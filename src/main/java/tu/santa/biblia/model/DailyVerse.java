/*
 * Holds one reference and a text, set once in the constructor and read through getters; this same
 * shape carries verses, daily verses, favourites, search hits and notes out of BookDatabase.
 */
package tu.santa.biblia.model;

/**
 * A verse by its reference and a text: the verse itself, or the note written on it.
 */
public class DailyVerse {
    private int bookId;
    private int chapter;
    private int verse;
    private String text;

    public DailyVerse(int bookId, int chapter, int verse, String text) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.verse = verse;
        this.text = text;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    public String getText() {
        return text;
    }
}
