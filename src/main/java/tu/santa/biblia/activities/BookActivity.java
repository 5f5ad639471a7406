/*
 * Shows one book's chapters as swipeable tabs and lets the reader change background colour, text
 * colour and text size. onCreate takes the book, chapter count, starting chapter, verse and
 * palette index from the launching intent's extras. It writes one preference file per chapter,
 * colours the toolbar, tabs and status bar from the palette at that index, and hands the book to a
 * ChapterPagerAdapter. Each of the three dialogs writes to the "int_color" preferences, then
 * finishes and restarts the activity with the same intent, so onCreate runs again and reapplies
 * the saved settings.
 */
package tu.santa.biblia.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.softwap.sagrada.R;
import com.thebluealliance.spectrum.SpectrumDialog;

import tu.santa.biblia.ThemeColors;
import tu.santa.biblia.adapter.ChapterPagerAdapter;

/**
 * The chapter to open comes from the "chapterBook" extra, and the dialogs overwrite that extra
 * before restarting.
 */
public class BookActivity extends AppCompatActivity {

    /**
     * These five fields are copied from the intent extras in onCreate. Any absent key reads as 0.
     */
    private int bookId;
    private int chapterCount;
    private int chapter;
    private int verse;
    /**
     * Index into both ThemeColors palette arrays; it picks the light colour for the bars and the
     * dark colour for the status bar and adapter.
     */
    private int divider;
    private ChapterPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SharedPreferences prefs;
    /**
     * One editor serves every dialog. Each put is followed by apply, which updates the in-memory
     * preferences at once, so the restarted activity already sees the new value.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * The picked colour is saved under "color", which onCreate reads back to paint the ViewPager
     * background.
     */
    private void showBackgroundColorDialog() {
        // This fallback is the same one onCreate uses, so with nothing saved the preselected
        // swatch matches the background on screen.
        int colorInicial = prefs.getInt("color", 0xffffff);
        SpectrumDialog.Builder builder = new SpectrumDialog.Builder(this.getApplicationContext())
                .setColors(R.array.demo_colors)
                .setTitle("Selecione a cor de fundo")
                .setSelectedColor(colorInicial)
                .setDismissOnColorSelected(false)
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, int i) {
                        // positiveResult is false when the picker is dismissed without confirming,
                        // and then nothing is saved or restarted.
                        if (positiveResult) {

                            showAppliedMessage();
                            prefsEditor.putInt("color", i);
                            prefsEditor.apply();
                            // Restarting is how the change takes effect: the background is only
                            // applied in onCreate.
                            finish();
                            // The relaunch reopens at the page last viewed.
                            getIntent().putExtra("chapterBook", viewPager.getCurrentItem() + 1);
                            // getCurrentItem is zero-based and onCreate subtracts one from
                            // "chapterBook". For example, page index 4 stores 5, and
                            // setCurrentItem(5 - 1) lands back on index 4.
                            startActivity(getIntent());

                        }
                    }
                });

        builder.build().show(getSupportFragmentManager(), "dialog_demo_2");
    }

    /**
     * Works like the background picker but stores under "color2" with its own fallback. This class
     * never reads "color2" back.
     */
    private void showTextColorDialog() {
        int textColorInicial = prefs.getInt("color2", 0x140000);

        SpectrumDialog.Builder builder = new SpectrumDialog.Builder(this.getApplicationContext())
                .setColors(R.array.demo_colors2)
                .setTitle("Selecione a cor do texto")
                .setSelectedColor(textColorInicial)
                .setDismissOnColorSelected(false)
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, int i) {
                        if (positiveResult) {

                            // The value is saved before the restart so that the new activity
                            // instance reads it.
                            prefsEditor.putInt("color2", i);
                            prefsEditor.apply();

                            showAppliedMessage();
                            finish();
                            getIntent().putExtra("chapterBook", viewPager.getCurrentItem() + 1);
                            startActivity(getIntent());

                        }
                    }
                });

        builder.build().show(getSupportFragmentManager(), "dialog_demo_2");
    }

    /**
     * The tapped row index, 0 to 4, is stored under "text" as soon as it is tapped. Aceitar then
     * restarts the activity, while Cancelar only closes the dialog and leaves any already stored
     * index in place.
     */
    private void showTextSizeDialog() {
        // The fallback 2 preselects the third entry of listItems.
        int size = prefs.getInt("text", 2);
        // A label's position in this array is the value stored under "text".
        CharSequence[] listItems = {"Pequeno", " Normal", " Grande", " Muito Grande", " Enorme",};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Tamanho de letra");
        alertDialogBuilder.setIcon(R.drawable.c);
        alertDialogBuilder.setSingleChoiceItems(listItems, size, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                prefsEditor.putInt("text", which);
                prefsEditor.apply();

            }
        });
        alertDialogBuilder.setPositiveButton("Aceitar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same restart sequence as the colour pickers, with the current page passed back
                // through "chapterBook".
                finish();
                showAppliedMessage();
                getIntent().putExtra("chapterBook", viewPager.getCurrentItem() + 1);
                startActivity(getIntent());

            }
        });
        alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.create().show();

    }

    public void showAppliedMessage() {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, "Aplicado", duration);
        toast.show();
    }

    /**
     * Only applied on API 21 and above, where setStatusBarColor exists. The flag is needed for the
     * window to draw the status bar background at all.
     */
    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        // onCreate requires the launching intent to carry extras, since every read below goes
        // through this bundle.
        Bundle extras = getIntent().getExtras();

        prefs = getSharedPreferences("int_color", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        bookId = extras.getInt("idBook");
        chapterCount = extras.getInt("numCaps");
        chapter = extras.getInt("chapterBook");
        verse = extras.getInt("verseBook");
        divider = extras.getInt("idDivider");

        // These are parallel arrays of colour strings indexed by divider. Each entry must be
        // something Color.parseColor accepts.
        String[] colors = ThemeColors.getPrimaryColors(this);
        String[] colorsDark = ThemeColors.getDarkColors(this);
        // The loop runs from 1 to chapterCount inclusive and writes one preferences file per
        // chapter, named "<bookId>-<chapter>". For example, book 3 chapter 12 gets file "3-12"
        // holding "idcap" = "3-12". A count of 0 writes nothing.
        for (int i = 1; i <= chapterCount; i++) {
            String idLivro = String.valueOf(bookId);
            String idChapter = String.valueOf(i);
            String postfixChapter = idLivro + "-" + idChapter;
            SharedPreferences preferences = getSharedPreferences(postfixChapter, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("idcap", postfixChapter);
            editor.apply();
        }

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(Color.parseColor(colors[divider]));

        Toolbar toolbar = findViewById(R.id.toolbar_book);
        toolbar.setBackgroundColor(Color.parseColor(colors[divider]));
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled by the home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(extras.getString("nameBook"));

        applyStatusBarColor(Color.parseColor(colorsDark[divider]));

        adapter = new ChapterPagerAdapter(getSupportFragmentManager(), bookId, chapterCount, verse, Color.parseColor(colorsDark[divider]));

        viewPager.setAdapter(adapter);
        // Chapters are 1-based and pages are 0-based, so chapter 1 opens page 0.
        viewPager.setCurrentItem(chapter - 1);
        // This comes after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        int colorInt = prefs.getInt("color", 0xffffff);
        // Builds a "#..." string for parseColor from the stored int. For example, 0xffffff gives
        // "ffffff" and then "#FFFFFF". An int with a full alpha byte such as 0xFF336699 gives
        // "#FF336699", which parseColor reads as ARGB.
        String colorHexa = "#" + Integer.toHexString(colorInt).toUpperCase();
        viewPager.setBackgroundColor(Color.parseColor(colorHexa));

        ImageView boton1, boton2, boton3;
        boton1 = findViewById(R.id.boton1);
        boton2 = findViewById(R.id.boton2);
        boton3 = findViewById(R.id.boton3);

        boton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundColorDialog();

            }
        });

        boton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextColorDialog();

            }
        });

        boton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextSizeDialog();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow just finishes this activity, returning to whatever started it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
