/*
 * Runs a verse search screen. The query text is stored on each change and run against the book
 * database when submitted, with the filter switch state passed along. The match count and the
 * result list are then shown, and the query is handed to the adapter. The status bar, toolbar and
 * filter switch take the saved theme color from 'int_color', converted to a hex string the same
 * way as on the other screens.
 */
package tu.santa.biblia.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.softwap.sagrada.R;

import java.util.ArrayList;

import tu.santa.biblia.adapter.FavoriteAdapter;
import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.model.DailyVerse;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private SwitchCompat filterSwitch;
    private TextView countText;
    private RecyclerView resultsView;
    /**
     * Set only by onQueryTextChange. onQueryTextSubmit reads this field, not its own argument.
     */
    private String query;
    private SharedPreferences colorPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorPrefs = getSharedPreferences("int_color", MODE_PRIVATE);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int colorCode = colorPrefs.getInt("colort", 6947415);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + Integer.toHexString(colorCode).toUpperCase()));
        }
        toolbar.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(colorCode).toUpperCase()));
        filterSwitch = findViewById(R.id.sw_filter);
        filterSwitch.setBackgroundColor(Color.parseColor("#" + Integer.toHexString(colorCode).toUpperCase()));
        countText = findViewById(R.id.count_result);
        resultsView = findViewById(R.id.listSearch);
        resultsView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search field is the action view of a menu item, so its listener, hint and focus can
        // only be set once the menu has been inflated.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Not iconified, so the field shows expanded and ready to type in as soon as the menu
        // appears.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("Palavra específica de pesquisa");
        searchView.requestFocus();

        return super.onCreateOptionsMenu(menu);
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



    /**
     * Returning false leaves the SearchView's default handling of text changes in place. The
     * stored text is only used on submit.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        this.query = query;
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query skips the search, so the previous count and results stay on screen.
        if (!this.query.isEmpty()) {

            Log.e("SearchActivity", "onQueryTextSubmit: ");
            // A new database is opened for each submit and closed as soon as the search has
            // returned its list.
            BookDatabase database = new BookDatabase(this);
            ArrayList<DailyVerse> infos = database.search(this.query, filterSwitch.isChecked());
            database.close();
            // The count is the size of the returned list, so zero matches shows a count of 0 and
            // an empty list.
            countText.setText(infos.size() + " coincidência.");
            countText.setVisibility(View.VISIBLE);
            resultsView.setAdapter(new FavoriteAdapter( this, infos,this.query));
        }
        // Returning false lets the SearchView also run its default submit action.
        return false;
    }
}
