/*
 * Keeps notifications in their own SQLite file, separate from the Bible database. Rows are added
 * unread, flipped with setRead and removed with delete, all by id. They are read back through one
 * query helper that orders by id, so the oldest come first.
 */
package tu.santa.biblia.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import tu.santa.biblia.model.NotificationItem;

/**
 * The stored notifications, each new one unread until it is set read.
 */
public class NotificationDao extends SQLiteOpenHelper {

    public NotificationDao(Context context) {
        super(context, "notifications.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column default of 0 is what makes every inserted row unread, since addNotification
        // never sets read.
        db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, message TEXT,"
                + " date_time TEXT, read INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNotification(String text, String message, String dateTime) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("message", message);
        values.put("date_time", dateTime);
        getWritableDatabase().insert("notifications", null, values);
    }

    /** The unread notifications. */
    public ArrayList<NotificationItem> getNotifications() {
        // The selection is a fixed string with no arguments; getAllNotifications passes null
        // instead, which selects every row.
        return query("read = 0");
    }

    /** All notifications, oldest first. */
    public ArrayList<NotificationItem> getAllNotifications() {
        return query(null);
    }

    public void setRead(int id, boolean read) {
        ContentValues values = new ContentValues();
        values.put("read", read ? 1 : 0);
        getWritableDatabase().update("notifications", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void delete(int id) {
        getWritableDatabase().delete("notifications", "id = ?", new String[]{String.valueOf(id)});
    }

    private ArrayList<NotificationItem> query(String selection) {
        ArrayList<NotificationItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("notifications", new String[]{"id", "text", "date_time", "read"},
                selection, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Highlighted is true exactly when read is 0, which fixes each item's state at load
            // time; a later setRead does not change items already built.
            items.add(new NotificationItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 0));
        }
        cursor.close();
        return items;
    }
}
