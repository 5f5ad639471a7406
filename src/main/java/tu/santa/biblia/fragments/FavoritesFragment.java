/*
 * Loads a list of verses once in onCreateView, closes the database and shows the list through
 * FavoriteAdapter; subclasses change only which list is shown, by overriding load.
 */
package tu.santa.biblia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tu.santa.biblia.adapter.FavoriteAdapter;
import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.model.DailyVerse;

/**
 * The favourite verses; a tap on a reference opens the reader there.
 */
public class FavoritesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BookDatabase db = new BookDatabase(getContext());
        ArrayList<DailyVerse> items = load(db);
        db.close();
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new FavoriteAdapter(getContext(), items, ""));
        return list;
    }

    /**
     * Called with an open database that onCreateView closes right afterwards, so an override must
     * return a fully read list, as getFavorites and getNotes do.
     */
    protected ArrayList<DailyVerse> load(BookDatabase db) {
        return db.getFavorites();
    }
}
