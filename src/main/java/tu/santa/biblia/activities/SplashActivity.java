/*
 * Runs at launch. It restores the saved point total and first-run flag into the BookRepository
 * singleton, and on the first run it seeds the notification store with one verse. It then requests
 * an interstitial ad and moves on to MainActivity from the ad callbacks. If loading fails, it
 * moves on after 400 ms. If the ad loads, it is shown after 700 ms and the app moves on when the
 * ad is dismissed or fails to show. Before leaving, a 'firebase' extra on the launch intent clears
 * 'valor' in 'int_valor'.
 */
package tu.santa.biblia.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.softwap.sagrada.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tu.santa.biblia.data.BookRepository;
import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.db.dao.NotificationDao;
import tu.santa.biblia.model.BookInfo;
import tu.santa.biblia.model.DailyVerse;

public class SplashActivity extends Activity {
    /**
     * Holds the loaded ad until it is shown. It is reset to null on load failure, on dismissal and
     * on failure to show.
     */
    private InterstitialAd interstitialAd;
    private SharedPreferences valuePrefs;
    private SharedPreferences.Editor prefsEditor;
    ProgressBar progressBar;
    /**
     * Runs after a delay, so it checks the ad again, since the field may have been cleared by
     * then.
     */
    private void showLoadedAd(){


        if(interstitialAd!=null){
            interstitialAd.show(SplashActivity.this);
        }

    }


    /**
     * Only starts the ad request. Moving to MainActivity happens in the callbacks below, so the
     * splash stays until one of them fires.
     */
    public void loadAd() {

        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

                   @Override
                   public void onAdFailedToLoad(LoadAdError loadAdError) {
                       // Handle the error
                       new Handler().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               Intent intent;
                               // With a 'firebase' extra, 'valor' is set to false and applied
                               // first. Both branches open MainActivity.
                               if(getIntent().hasExtra("firebase")){
                                   prefsEditor.putBoolean("valor", false);
                                   prefsEditor.apply();

                                   intent = new Intent(SplashActivity.this, MainActivity.class);
                               }else {
                                   intent = new Intent(SplashActivity.this, MainActivity.class);
                               }
                               startActivity(intent);
                               // finish() removes the splash, so Back from MainActivity does not
                               // return to it.
                               finish();

                           }
                       }, 400);

                       Log.i("MyActivity", "error no carga");
                       interstitialAd = null;
                   }

                   @Override
                   public void onAdLoaded(InterstitialAd ad) {
                       interstitialAd = ad;
                       Log.i("MyActivity", "onAdLoaded");

                       // The ad is shown 700 ms after it loads. The content callback below is set
                       // straight away, before the delay runs out.
                       new Handler().postDelayed(new Runnable() {
                           @Override
                           public void run() {
                               showLoadedAd();
                           }
                       }, 700);


                       ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Cleared first, so a delayed showLoadedAd call arriving later
                                    // finds nothing to show.
                                    interstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                    Intent intent;
                                    if(getIntent().hasExtra("firebase")){
                                        prefsEditor.putBoolean("valor", false);
                                        prefsEditor.apply();

                                        intent = new Intent(SplashActivity.this, MainActivity.class);
                                    }else {
                                        intent = new Intent(SplashActivity.this, MainActivity.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    interstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                    // Reuses the dismiss path, so an ad that cannot be shown still
                                    // leads to MainActivity.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                   }
               }
        );


    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_main is set first so progressBar can be found in it. activity_splash is set as
        // the content at the end of onCreate.
        setContentView(R.layout.activity_main);
        progressBar=findViewById(R.id.progressBar);
        valuePrefs = getSharedPreferences("int_valor", MODE_PRIVATE);
        prefsEditor=valuePrefs.edit();
        // A missing key reads as 0, so a fresh install starts with zero points and firstTime 0.
        // NotificationActivity saves 'pro_number' in this same file.
        BookRepository.getInstance().points = valuePrefs.getInt("pro_number", 0);
        BookRepository.getInstance().firstTime = valuePrefs.getInt("first_time", 0);
        Log.e("******REusme", String.valueOf(BookRepository.getInstance().points));

        // First run only. The flag is written before seeding, so later launches skip this block.
        if (BookRepository.getInstance().firstTime == 0) {
            prefsEditor.putInt("first_time", 1);
            prefsEditor.apply();
            NotificationDao  database = new NotificationDao(getApplicationContext());
            BookDatabase bookDatabase = new BookDatabase(getApplicationContext());
            ArrayList<DailyVerse> dailyVerses = bookDatabase.getDailyVerses();
            Log.e("*************", String.valueOf(dailyVerses.size()));
            // The loop body runs once and seeds only the first daily verse. An empty verse list
            // would make get(0) throw.
            for (int i = 0; i < 1; i++) {
                DailyVerse dailyVerse = dailyVerses.get(i);
                ArrayList<BookInfo> bookInfos = bookDatabase.getBooks();
                String date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                // The title reads '<date>--<book>-<chapter>:<verse>'. Book ids are 1-based, so a
                // verse with book id 3, chapter 4 and verse 5 takes its name from getBooks() index
                // 2 and ends with '-4:5'.
                String title = date + "--" + bookInfos.get(dailyVerse.getBookId() - 1).getName() + "-" + String.valueOf(dailyVerse.getChapter()) + ":" + String.valueOf(dailyVerse.getVerse());
                String content = dailyVerse.getText();

                database.addNotification(title, content, "");
                Log.e("**************", dailyVerse.getText());

            }
            bookDatabase.close();
            database.close();

        }

        // Starts the request without waiting for it. onCreate then goes full screen and sets the
        // splash layout.
        loadAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

    }
}
