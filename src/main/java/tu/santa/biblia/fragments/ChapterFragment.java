/*
 * Shows one chapter as a list. On view creation it reads the chapter's verses from the database
 * once, reads the reader's saved text size and colour from the "int_color" preferences, binds each
 * verse row with them, and then scrolls to the requested verse. Each tap, and each confirmed note,
 * opens its own short-lived BookDatabase for a single insert and closes it.
 */
package tu.santa.biblia.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.softwap.sagrada.R;

import java.util.ArrayList;

import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.model.DailyVerse;

/**
 * One chapter's verses, each number in the division's colour and each text in the size and colour
 * stored by BookActivity. A tap adds a verse to the favourites, a long press writes a note on it.
 */
public class ChapterFragment extends Fragment {
    /** Text sizes in sp for the choices Pequeno, Normal, Grande, Muito Grande and Enorme. */
    private static final float[] TEXT_SIZES = {14, 16, 18, 22, 26};

    public static ChapterFragment newInstance(int bookId, int chapter, int verse, int color) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        args.putInt("chapter", chapter);
        args.putInt("verse", verse);
        args.putInt("color", color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The colour argument is a ready ARGB int from the caller, applied unchanged to the verse
        // numbers.
        final int color = requireArguments().getInt("color");
        SharedPreferences prefs = requireContext().getSharedPreferences("int_color", Context.MODE_PRIVATE);
        // The stored choice is an index into TEXT_SIZES: with nothing saved it is 2, giving 18 sp,
        // and choice 4 gives 26 sp; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        final float textSize = TEXT_SIZES[prefs.getInt("text", 2)];
        // The stored int becomes a colour again through its hex text: 0xFF0D47A1 gives
        // "#FF0D47A1", read as ARGB, while the default gives "#140000", which parseColor reads as
        // opaque RGB.
        final int textColor = Color.parseColor("#" + Integer.toHexString(prefs.getInt("color2", 0x140000)).toUpperCase());
        BookDatabase db = new BookDatabase(getContext());
        final ArrayList<DailyVerse> verses = db.getVerses(requireArguments().getInt("bookId"), requireArguments().getInt("chapter"));
        // The list is fully read before closing, so the adapter never touches the database.
        db.close();

        RecyclerView list = new RecyclerView(requireContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_fav, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final DailyVerse verse = verses.get(position);
                TextView number = holder.itemView.findViewById(R.id.id);
                number.setText(String.valueOf(verse.getVerse()));
                number.setTextColor(color);
                TextView text = holder.itemView.findViewById(R.id.content);
                text.setText(verse.getText());
                // setTextSize with a single argument takes scaled pixels, so the size follows the
                // user's font scale.
                text.setTextSize(textSize);
                text.setTextColor(textColor);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap inserts one row for this reference through a fresh database
                        // instance.
                        BookDatabase db = new BookDatabase(getContext());
                        db.addFavorite(verse.getBookId(), verse.getChapter(), verse.getVerse());
                        db.close();
                        Toast.makeText(getContext(), "Adicionado aos favoritos", Toast.LENGTH_SHORT).show();
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showNoteDialog(verse);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire and add a favourite.
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return verses.size();
            }
        });
        // Positions start at 0 while verse numbers start at 1, so verse 4 scrolls to position 3;
        // this holds as long as the chapter's verses run from 1 without gaps.
        layoutManager.scrollToPosition(requireArguments().getInt("verse") - 1);
        return list;
    }

    private void showNoteDialog(final DailyVerse verse) {
        final EditText input = new EditText(getContext());
        new AlertDialog.Builder(requireContext())
                .setTitle("Nota")
                .setView(input)
                .setPositiveButton("Salvar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookDatabase db = new BookDatabase(getContext());
                        // The EditText is read only when Salvar is pressed; Cancelar has a null
                        // listener, which just dismisses the dialog without saving.
                        db.addNote(verse.getBookId(), verse.getChapter(), verse.getVerse(), input.getText().toString());
                        db.close();
                        Toast.makeText(getContext(), "Nota salva", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }
}
