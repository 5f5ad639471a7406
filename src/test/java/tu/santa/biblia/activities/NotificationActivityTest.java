/*
 * Robolectric tests that check the start flow through SplashActivity and the notification screen
 * against the data NotificationDao holds. The splash must store exactly one daily-verse
 * notification and hand over to MainActivity, even when an interstitial fails to show. A second
 * start carrying the "firebase" extra leaves the adding to the MainActivity it starts. On the
 * notification screen, rows are coloured by read state, and the screen marks every notification
 * read and deletes rows on request. Share results raise BookRepository points, which a later
 * splash start restores. The test starts the activities and checks the DAO between them, so each
 * test depends on the order of its steps.
 */
package tu.santa.biblia.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tu.santa.biblia.activities.MainActivityTest.viewWithText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.softwap.sagrada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import tu.santa.biblia.data.BookRepository;
import tu.santa.biblia.db.dao.NotificationDao;
import tu.santa.biblia.model.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * The count assertions below start from zero, so each test relies on beginning with an empty
     * notification store.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationDao dao = new NotificationDao(context);

    /**
     * setup() takes the activity through create, start and resume. The idle() call then runs
     * whatever was posted to the main looper during startup, so the views are final when the test
     * reads them.
     */
    private NotificationActivity launch() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstLaunchAddsTheDailyVerseAndTheFirebaseExtraOneMore() {
        // A plain start with no extras must add one notification whose text ends with the
        // reference of the daily verse.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ArrayList<NotificationItem> added = dao.getAllNotifications();
        assertEquals(1, added.size());
        // Stored texts take the form "date--Book-chapter:verse", as in the addNotification calls
        // further down.
        assertTrue(added.get(0).getText().endsWith("--João-3:16"));
        // Moving the paused looper clock ahead 500 ms runs the delayed work. By then the splash is
        // expected to have finished and started MainActivity, and the ad load has answered "no
        // ad".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With "firebase" set, the splash itself must add nothing (the count stays 1). The
        // MainActivity built from the very intent the splash started must add one (the count
        // becomes 2).
        Intent fromNotification = new Intent(context, SplashActivity.class).putExtra("firebase", true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, fromNotification).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, dao.getAllNotifications().size());
        Robolectric.buildActivity(MainActivity.class, shadowOf(again).getNextStartedActivity()).setup();
        assertEquals(2, dao.getAllNotifications().size());
    }

    @Test
    public void anAdThatFailsToShowStillOpensTheHomeScreen() {
        // Setting testAd makes the load hand this ad to the activity. Its show() reports a failure
        // at once to the callback the activity registered, so the failure path runs with no ad
        // service at all.
        InterstitialAd.testAd = new InterstitialAd() {
            private FullScreenContentCallback callback;

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }
        };
        // testAd is static, so the finally clears it even when an assertion fails, and later loads
        // go back to answering "no ad".
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            InterstitialAd.testAd = null;
        }
    }

    @Test
    public void screenListsMarksReadDeletesAndShowsEmptyView() {
        // With no notifications stored, the first launch must show the empty view.
        assertEquals(View.VISIBLE, launch().findViewById(R.id.emptyView).getVisibility());

        dao.addNotification("01 jan 2026--Gênesis-1:1", "No princípio", "");
        dao.addNotification("02 jan 2026--Salmos-23:1", "O Senhor", "");
        // getAllNotifications returns rows in insertion order, so index 0 is the Gênesis row,
        // which is marked read here. The Salmos row stays unread.
        dao.setRead(dao.getAllNotifications().get(0).getId(), true);
        NotificationActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // The unread Salmos row must get this title colour.
        assertEquals(0xFFFF0101, ((TextView) viewWithText(list, "Salmos-23:1")).getCurrentTextColor());
        // The two-letter badge takes the first two letters of the book part, "Salmos" giving "Sa".
        assertEquals("Sa", ((TextView) list.getChildAt(1).findViewById(R.id.two_letter)).getText().toString());
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(1);
        // This binds the holder that showed the unread row 1 with the read row 0. It checks that
        // binding also sets the colour for read rows, rather than keeping the colour from the
        // earlier binding.
        list.getAdapter().bindViewHolder(recycled, 0);
        TextView title = recycled.itemView.findViewById(R.id.tvTitle);
        assertEquals(0xFF000000, title.getCurrentTextColor());
        // Before launch only Salmos was unread. An empty unread list now means that opening the
        // screen marked every notification read.
        assertTrue(dao.getNotifications().isEmpty());

        // Removing child 0 (Gênesis) must drop it from both the adapter and the store, leaving
        // only the Salmos row.
        list.getChildAt(0).findViewById(R.id.remove_notify).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("02 jan 2026--Salmos-23:1", dao.getAllNotifications().get(0).getText());
        assertEquals(1, dao.getAllNotifications().size());
    }

    @Test
    public void shareResultsAddPointsThatTheNextStartRestores() {
        // Points start at 25. Each RESULT_OK share result is expected to add one: 25 becomes 26
        // after request code 0, then 27 after request code 1.
        BookRepository.getInstance().points = 25;
        dao.addNotification("01 jan 2026--Gênesis-1:1", "No princípio", "");
        NotificationActivity activity = launch();
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);

        row.findViewById(R.id.imgShare).performClick();
        // The share button must start its activity with request code 0; the copy button below uses
        // code 1.
        ShadowActivity.IntentForResult whatsApp = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, whatsApp.requestCode);
        shadowOf(activity).receiveResult(whatsApp.intent, Activity.RESULT_OK, null);
        assertEquals("26%", ((TextView) activity.findViewById(R.id.percentText)).getText().toString());
        ImageView band = activity.findViewById(R.id.imageView);
        // getCreatedFromResId shows which drawable resource the image holds; at 26 points it must
        // be pic2.
        assertEquals(R.drawable.pic2, shadowOf(band.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.imgCopy).performClick();
        ShadowActivity.IntentForResult messenger = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, messenger.requestCode);
        shadowOf(activity).receiveResult(messenger.intent, Activity.RESULT_OK, null);
        assertEquals(27, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());

        // Clearing the in-memory points and then starting the splash must bring back 27. This
        // shows the value was persisted and reloaded at startup.
        BookRepository.getInstance().points = 0;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(27, BookRepository.getInstance().points);
    }
}
