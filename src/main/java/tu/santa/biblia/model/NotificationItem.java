/*
 * Carries the id, text and date of one notification together with a highlight flag, all fixed in
 * the constructor and read through getters; the id is what setRead and delete in NotificationDao
 * take.
 */
package tu.santa.biblia.model;

/**
 * A stored notification. It is highlighted when it was still unread as it was loaded.
 */
public class NotificationItem {
    private int id;
    private String text;
    private String dateTime;
    private boolean highlighted;

    public NotificationItem(int id, String text, String dateTime, boolean highlighted) {
        this.id = id;
        this.text = text;
        this.dateTime = dateTime;
        this.highlighted = highlighted;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getDateTime() {
        return dateTime;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
