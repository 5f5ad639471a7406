/*
 * Lists the stored notifications and marks each one read as it is loaded. It also turns results
 * from share screens into points. Each counted result adds one point to the counter kept in the
 * BookRepository singleton, capped at 100. The new value updates the percent label, a stage image
 * and the progress bar, and is saved under 'pro_number' in 'int_valor', the same preferences file
 * SplashActivity reads at launch. onCreate builds the list, views and adapter before it loads data
 * and attaches the click listener, because each step uses what the one before it set.
 */
package tu.santa.biblia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softwap.sagrada.R;

import java.util.ArrayList;

import tu.santa.biblia.adapter.NotificationAdapter;
import tu.santa.biblia.data.BookRepository;
import tu.santa.biblia.db.dao.NotificationDao;
import tu.santa.biblia.listener.ItemClickListener;
import tu.santa.biblia.model.NotificationItem;

public class NotificationActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Activity activity;
    private Context appContext;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private TextView emptyView;
    /**
     * The adapter holds this same list by reference, so loadItems appends to it rather than
     * replacing it, and the adapter sees the new rows after a single notify call.
     */
    public ArrayList<NotificationItem> items;
    /**
     * Created in loadItems, not in onCreate. The click listener also uses it, so loadItems has to
     * run before any tap can be handled.
     */
    private NotificationDao database;
    private SharedPreferences colorPrefs;
    private SharedPreferences.Editor editor;
    /**
     * Opened on 'int_valor', the file SplashActivity reads 'pro_number' from. Points saved through
     * editor are still there on the next launch.
     */
    SharedPreferences valuePrefs;
    /**
     * The progress bar, percent text and image below are looked up in initViews and changed only
     * in onActivityResult.
     */
    ProgressBar progressBar;
    TextView percentText;
    ImageView imageView;



    /**
     * position indexes the items list that the adapter shows, so the tapped row's id is the one
     * marked as read.
     */
    private void attachListener() {
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                database.setRead(items.get(position).getId(), true);
            }
        });
    }

    /**
     * Must run after createItemList, because the adapter takes the items reference here. It must
     * also run before loadItems, which uses adapter and emptyView.
     */
    private void initViews() {

        setContentView(R.layout.activity_notification);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.notifications));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.emptyView);
        progressBar = findViewById(R.id.progressBar);
        percentText = findViewById(R.id.percentText);
        imageView = findViewById(R.id.imageView);
        adapter = new NotificationAdapter(activity, items,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Opens the notification store and copies each stored notification into the field list. Each
     * one is marked read while it is copied, so it counts as read once this screen has listed it.
     */
    public void loadItems() {
        database = new NotificationDao(appContext);
        // This local list shadows the field. Rows are added to this.items one by one so the
        // adapter's reference stays the same.
        ArrayList<NotificationItem> items = database.getAllNotifications();
        for (int i = 0; i < items.size(); i++) {
            NotificationItem item = items.get(i);
            this.items.add(item);
            database.setRead(item.getId(), true);
        }
        // With nothing stored, the empty view is made visible and the adapter is not notified.
        // Nothing here hides the view again.
        if (this.items == null || this.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the saved theme color from 'int_color' and paints the toolbar with it. The status bar
     * is painted only on Lollipop and later, since setStatusBarColor needs that API level.
     */
    public void applyThemeColor() {
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        int colorCode = colorPrefs.getInt("colort", 6947415);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The int is turned into text for parseColor. For example, 0xFF336699 gives
            // 'ff336699', which is upper-cased and prefixed to '#FF336699', an opaque ARGB color.
            window.setStatusBarColor(Color.parseColor("#" + Integer.toHexString(colorCode).toUpperCase()));
        }
        toolbar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(colorCode).toUpperCase()));
    }

    public void createItemList() {
        items = new ArrayList<>();
    }


    /**
     * The order matters: the list comes before the adapter, the views before loadItems, and
     * loadItems before attachListener, so that database is set when a click arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorPrefs = getSharedPreferences("int_color", MODE_PRIVATE);

        valuePrefs = getSharedPreferences("int_valor", MODE_PRIVATE);

        // This editor is used only by onActivityResult, to save the point total.
        editor=valuePrefs.edit();
        activity = this;
        appContext = getApplicationContext();
        createItemList();
        initViews();
        loadItems();
        applyThemeColor();
        attachListener();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Request codes 0 and 1 each mark a share screen. Any path that counts the result adds one
     * point and refreshes the label and image. Paths that break out of the outer switch also reach
     * the shared tail at the end, which sets the progress bar and saves the total.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:

                        Log.e("***whatsapp", "testtesttest");

                        Toast.makeText(getApplicationContext(), "Compartida en Whatsapp", Toast.LENGTH_SHORT).show();
                        // The cap keeps points within a percentage. For example, 100 plus one
                        // gives 101, which is reset to 100.
                        BookRepository.getInstance().points=BookRepository.getInstance().points+1;
                        if(BookRepository.getInstance().points>100){
                            BookRepository.getInstance().points=100;
                        }
                        percentText.setText(String.valueOf(BookRepository.getInstance().points)+"%");
                        // Image stages: 25 or less shows pi1, 26 to 50 shows pic2, 51 to 75 shows
                        // pic3 and above 75 shows pic4. For example, 50 plus one is 51, which
                        // shows pic3.
                        if(BookRepository.getInstance().points>25){
                            if(BookRepository.getInstance().points>25&&BookRepository.getInstance().points<=50){
                                imageView.setImageResource(R.drawable.pic2);
                            }
                            else if(BookRepository.getInstance().points>50&&BookRepository.getInstance().points<=75){
                                imageView.setImageResource(R.drawable.pic3);
                            }else{
                                imageView.setImageResource(R.drawable.pic4);
                            }
                        }else{
                            imageView.setImageResource(R.drawable.pi1);
                        }
                        // Leaves the inner switch, and the outer break then leads to the shared
                        // tail, which sets the progress bar and saves the points.
                        break;
                    // A cancelled result under code 0 shows a toast and returns early, so no point
                    // is added and nothing is saved.
                    case RESULT_CANCELED:
                        Toast.makeText(getApplicationContext(), "no se pudo compartir", Toast.LENGTH_SHORT).show();
                        return;
                    default:
                        return;
                }

                break;


            case 1:
                switch (resultCode) {
                    // Under code 1 an OK result and a cancelled result both add a point.
                    case RESULT_OK:
                        BookRepository.getInstance().points=BookRepository.getInstance().points+1;
                        if(BookRepository.getInstance().points>100){
                            BookRepository.getInstance().points=100;
                        }
                        percentText.setText(String.valueOf(BookRepository.getInstance().points)+"%");
                        if(BookRepository.getInstance().points<=25){
                             imageView.setImageResource(R.drawable.pi1);
                        }else  if(BookRepository.getInstance().points>25&&BookRepository.getInstance().points<=50){
                            imageView.setImageResource(R.drawable.pic2);
                        }
                        else if(BookRepository.getInstance().points>50&&BookRepository.getInstance().points<=75){
                            imageView.setImageResource(R.drawable.pic3);
                        }else{
                            imageView.setImageResource(R.drawable.pic4);
                        }
                        // This branch runs the tail's progress and save steps itself and then
                        // returns, so the tail below does not run for it.
                        progressBar.setProgress(BookRepository.getInstance().points);
                        editor.putInt("pro_number",  BookRepository.getInstance().points);
                        editor.apply();
                        Log.e("******faceboook", String.valueOf(BookRepository.getInstance().points));
                        return;
                    case RESULT_CANCELED:
                        // A cancelled result under code 1 still adds a point, then breaks to the
                        // shared tail to update the progress bar and save.
                        BookRepository.getInstance().points=BookRepository.getInstance().points+1;
                        if(BookRepository.getInstance().points>100){
                            BookRepository.getInstance().points=100;
                        }
                        percentText.setText(String.valueOf(BookRepository.getInstance().points)+"%");
                        if(BookRepository.getInstance().points>25){
                            if(BookRepository.getInstance().points>25&&BookRepository.getInstance().points<=50){
                                imageView.setImageResource(R.drawable.pic2);
                            }else if(BookRepository.getInstance().points>50&&BookRepository.getInstance().points<=75){
                                imageView.setImageResource(R.drawable.pic3);
                            }else{
                                imageView.setImageResource(R.drawable.pic4);
                            }
                        }else{
                            imageView.setImageResource(R.drawable.pi1);
                        }
                        break;
                    default:
                        return;
                }

                break;

            // Any other request code returns without touching the points.
            default:
                return;
        }
        // The shared tail for every path that breaks out of the outer switch. apply() writes the
        // preference in the background.
        progressBar.setProgress(BookRepository.getInstance().points);
        editor.putInt("pro_number",  BookRepository.getInstance().points);
        editor.apply();

    }



}
