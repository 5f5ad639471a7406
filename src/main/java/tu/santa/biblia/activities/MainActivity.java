/*
 * Runs the home screen. It has a navigation drawer that swaps Books, Favorites or Notes fragments
 * into a content frame beside a tabbed ViewPager, a toolbar coloured from the "colort" preference,
 * a notification badge and a banner ad. onCreate wires the views and preferences, may seed one
 * daily-verse notification, loads the ad and asks for notification permission. The theme picker
 * saves a colour and restarts the activity so onCreate applies it. onResume recounts notifications
 * for the badge, and the pause, resume and destroy callbacks are forwarded to the AdView.
 */
package tu.santa.biblia.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.softwap.sagrada.R;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tu.santa.biblia.adapter.MainPagerAdapter;
import tu.santa.biblia.db.dao.NotificationDao;
import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.fragments.BooksFragment;
import tu.santa.biblia.fragments.FavoritesFragment;
import tu.santa.biblia.fragments.NotesFragment;
import tu.santa.biblia.model.BookInfo;
import tu.santa.biblia.model.DailyVerse;
import tu.santa.biblia.model.NotificationItem;
import tu.santa.biblia.util.Navigator;

/**
 * Implementing the listener routes drawer item taps to onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * App bar elevation in pixels, computed in onCreate. It is applied for Favorites and Notes and
     * dropped to 0 for Books.
     */
    private float elevation;
    /**
     * Filled in onCreate and used to build the store and share links.
     */
    private String packageName;
    private AdView adView;
    TabLayout tabs;
    ViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    private Activity activity;
    private Context appContext;
    /**
     * Same "int_color" file that BookActivity uses, but this class only touches the "colort" key.
     */
    private SharedPreferences colorPrefs;
    private SharedPreferences.Editor colorPrefsEditor;
    /**
     * The "int_valor" file holds the boolean "valor" that controls notification seeding in
     * onCreate.
     */
    private SharedPreferences valuePrefs;
    private SharedPreferences.Editor valuePrefsEditor;
    private NotificationDao notificationStore;
    /**
     * Created as a field initializer, so it is registered during construction, before the activity
     * starts, as registerForActivityResult requires. The callback takes no action on the result.
     */
    private final ActivityResultLauncher<String> permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean isGranted) {
            if (isGranted) {

            }
        }
    });
    /**
     * POST_NOTIFICATIONS is requested only on Android 13 and above. Nothing is launched if it is
     * already granted or if a rationale should be shown.
     */
    private void requestNotificationPermission() {
        Log.e("33333", "ok");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                // permission not yet granted, do we need to provide a rationale?
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

                } else {
                    // There's no rationale to show the user, request permission directly.
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }
    /**
     * Walks the drawer menu one level deep and clears each icon's colour filter. For an item with
     * a submenu, the submenu's icons are cleared instead of the item's own. Every icon reached
     * must be non-null.
     */
    private void clearMenuIconTints() {
        NavigationView nav = findViewById(R.id.nav_view);
        MenuItem item;
        for (int i = 0; i < nav.getMenu().size(); i++) {
            item = nav.getMenu().getItem(i);
            if (item.getSubMenu() != null) {
                for (int j = 0; j < item.getSubMenu().size(); j++) {
                    item.getSubMenu().getItem(j).getIcon().clearColorFilter();
                }
            } else {
                item.getIcon().clearColorFilter();
            }
        }
    }

    /**
     * Must run before appContext is used, as it is in onCreate's seeding block and in
     * refreshNotificationBadge.
     */
    private void initContexts() {
        this.activity = this;
        this.appContext = this.getApplicationContext();
    }

    private void showThemeColorDialog() {
        // With nothing saved, the picker preselects 0xffffff, while onCreate paints with 0x6A0257.
        int colorInicial = colorPrefs.getInt("colort", 0xffffff);

        SpectrumDialog.Builder builderThemeColor =
                new SpectrumDialog.Builder(this.getApplicationContext())
                        .setColors(R.array.demo_main)
                        .setTitle("Selecione Cor do tema")
                        .setSelectedColor(colorInicial)
                        .setDismissOnColorSelected(false)
                        .setOutlineWidth(2)
                        .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(boolean positiveResult, int i) {
                                if (positiveResult) {
                                    colorPrefsEditor.putInt("colort", i);
                                    colorPrefsEditor.apply();
                                    // The toolbar and status bar are coloured only in onCreate, so
                                    // the activity restarts with its own intent to pick up the new
                                    // "colort".
                                    finish();
                                    startActivity(getIntent());
                                }
                            }
                        });

        builderThemeColor.build().show(getSupportFragmentManager(), "dialog_demo_2");
    }

    /**
     * Builds a new NotificationDao on each call and stores it in the field. The count is hidden
     * first, so a null or empty list leaves it hidden; otherwise it shows the list size.
     */
    public void refreshNotificationBadge() {
        notificationStore = new NotificationDao(this.appContext);

        RelativeLayout badgeView = this.findViewById(R.id.notificationView);
        final TextView notificationCountText = this.findViewById(R.id.notificationCount);
        notificationCountText.setVisibility(View.INVISIBLE);

        final ArrayList<NotificationItem> unread = notificationStore.getNotifications();
        if (unread != null && !unread.isEmpty()) {
            int notificationCount = unread.size();
            if (notificationCount > 0) {
                notificationCountText.setVisibility(View.VISIBLE);
                notificationCountText.setText(String.valueOf(notificationCount));
            } else {
                notificationCountText.setVisibility(View.INVISIBLE);
            }
        }

        // The click listener is set again on each call; setting it replaces the previous one.
        badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().openActivity(activity, NotificationActivity.class, false);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // This stays null for rate, share and any unlisted id, which makes the reflective creation
        // below throw.
        Class fragmentClass = null;
        int id = item.getItemId();

        ConstraintLayout llmain;
        LinearLayout llframe;

        LinearLayout appBar;
        appBar = findViewById(R.id.appbar);
        llframe = findViewById(R.id.ll_frame);
        llmain = findViewById(R.id.ll_main);

        switch (id) {
            // Books shows ll_main and hides ll_frame with a flat app bar. Favorites and Notes do
            // the reverse and raise the app bar.
            case R.id.nav_book: {
                llframe.setVisibility(View.GONE);
                llmain.setVisibility(View.VISIBLE);
                fragmentClass = BooksFragment.class;

                getSupportActionBar().setTitle(R.string.app_name);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBar.setElevation(0);
                }

                break;
            }

            case R.id.nav_fav: {
                llframe.setVisibility(View.VISIBLE);
                llmain.setVisibility(View.GONE);
                fragmentClass = FavoritesFragment.class;

                getSupportActionBar().setTitle(R.string.title_fragment_fav);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBar.setElevation(elevation);
                }

                break;
            }
            case R.id.nav_note: {
                llframe.setVisibility(View.VISIBLE);
                llmain.setVisibility(View.GONE);
                fragmentClass = NotesFragment.class;
                getSupportActionBar().setTitle(R.string.title_fragment_note);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appBar.setElevation(elevation);
                }
                break;
            }

            case R.id.nav_rate: {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(intent);

                break;
            }

            case R.id.nav_share: {

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "A Bíblia Sagrada");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                // A chooser lets the user pick the app that receives the shared store link.
                Intent intent = Intent.createChooser(share, "Compartilhar...");
                startActivity(intent);

                break;
            }
        }

        // For rate and share, newInstance is called on null and throws. The exception is
        // swallowed, so the current fragment stays in place.
        try {
            Fragment fragment = (Fragment) fragmentClass.newInstance();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, fragment);
            ft.commit();

        } catch (Exception ignored) {

        }

        // The drawer closes after every item, including the rate and share ones.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        colorPrefs = getSharedPreferences("int_color", Context.MODE_PRIVATE);
        colorPrefsEditor = colorPrefs.edit();

        valuePrefs = getSharedPreferences("int_valor", Context.MODE_PRIVATE);
        valuePrefsEditor = valuePrefs.edit();

        initContexts();

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar_appbar);
        setSupportActionBar(toolbar);

        // Runs only when "valor" is stored as false. A missing key reads as true and skips the
        // block, and the block sets it to true afterwards.
        if (!valuePrefs.getBoolean("valor", true)) {
            Log.e("*************", "testtesttest");
            notificationStore = new NotificationDao(this.appContext);

            BookDatabase db = new BookDatabase(appContext);
            ArrayList<DailyVerse> news = db.getDailyVerses();
            Log.e("*************", String.valueOf(news.size()));

            // This runs exactly once, with i = 0, so only the first daily verse is added. It needs
            // at least one row.
            for (int i = 0; i < 1; i++) {

                DailyVerse item = news.get(i);

                ArrayList<BookInfo> books = db.getBooks();
                // Book ids are 1-based and the list is 0-based, so book id 1 reads index 0.
                String bookName = books.get(item.getBookId() - 1).getName();

                // The title reads "<date>--<book name>-<chapter>:<verse>", with the date in dd MMM
                // yyyy form in the default locale. For example, chapter 3 verse 16 ends the title
                // with "-3:16".
                String title = new SimpleDateFormat("dd MMM yyyy").format(new Date()) + "--" + bookName + "-" + String.valueOf(item.getChapter()) + ":" + String.valueOf(item.getVerse());
                String message = item.getText();

                notificationStore.addNotification(title, message, "");
                Log.e("**************", item.getText());

            }
            valuePrefsEditor.putBoolean("valor", true);
            valuePrefsEditor.apply();

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle ties the drawer to the toolbar's menu button, and syncState sets that icon's
        // initial state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Books is the default content fragment until a drawer item replaces it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, new BooksFragment());
        ft.commit();

        // Converts 4 dp to pixels, since densityDpi / 160 is the density scale. At 480 dpi this
        // gives 4 × 3 = 12 px.
        elevation = (4 * (getResources().getDisplayMetrics().densityDpi / 160f));
        packageName = getPackageName();

        ImageView boton4;
        boton4 = findViewById(R.id.boton4);

        boton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeColorDialog();

            }
        });

        // With nothing saved, 0x6A0257 becomes "6A0257" and then "#6A0257", the string that
        // parseColor reads below.
        int colorInt = colorPrefs.getInt("colort", 0x6A0257);
        String colorHexa = "#" + Integer.toHexString(colorInt).toUpperCase();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + Integer.toHexString(colorInt).toUpperCase()));
        }

        toolbar.setBackgroundColor(Color.parseColor(colorHexa));

        adView = findViewById(R.id.adViewMain);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The ad view is made visible once an ad has loaded.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Called on every onCreate, including the restart after a theme change.
        requestNotificationPermission();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the AdView before the activity is torn down.
        if(adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.menu_search:
                Intent startSearch = new Intent(this, SearchActivity.class);
                startActivity(startSearch);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Icon tints are cleared here and again in onResume.
        clearMenuIconTints();
        if(adView != null){
            adView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is recomputed each time the activity comes back to the foreground, not only on
        // creation.
        refreshNotificationBadge();
        clearMenuIconTints();
        if(adView != null){
            adView.resume();
        }
    }
}
