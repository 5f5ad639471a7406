/*
 * Builds a tappable list of book names over a slice of all the books. Each time the view is
 * created, it reloads every book from the database into the shared repository, cuts out the
 * requested id range and binds each row to an intent that opens the reader. The slice relies on
 * getBooks returning the books ordered by id, starting at 1 with no gaps, so that id n sits at
 * index n - 1.
 */
package tu.santa.biblia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tu.santa.biblia.activities.BookActivity;
import tu.santa.biblia.data.BookRepository;
import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.model.BookInfo;

/**
 * A list of books, from firstBook to lastBook (all 66 without arguments). A tap opens the book at
 * its first chapter.
 */
public class BooksFragment extends Fragment {

    public static BooksFragment newInstance(int firstBook, int lastBook) {
        BooksFragment fragment = new BooksFragment();
        Bundle args = new Bundle();
        args.putInt("firstBook", firstBook);
        args.putInt("lastBook", lastBook);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BookDatabase db = new BookDatabase(getContext());
        // Assigning a new list instead of clearing the old one keeps sublists already taken by
        // other tabs intact, since a subList view only breaks when its backing list is changed.
        BookRepository.getInstance().books = db.getBooks();
        db.close();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // subList takes a start index that is included and an end index that is not, so the range
        // 40 to 66 becomes subList(39, 66), which holds 27 books; with no arguments it is
        // subList(0, 66).
        final List<BookInfo> books = BookRepository.getInstance().books
                .subList(args.getInt("firstBook", 1) - 1, args.getInt("lastBook", 66));

        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final BookInfo book = books.get(position);
                ((TextView) holder.itemView).setText(book.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openRead = new Intent(getContext(), BookActivity.class);
                        openRead.putExtra("idBook", book.getId());
                        openRead.putExtra("numCaps", book.getChapterCount());
                        openRead.putExtra("nameBook", book.getName());
                        openRead.putExtra("idDivider", book.getDividerId());
                        // A book opened from this list always starts at chapter 1, verse 1.
                        openRead.putExtra("chapterBook", 1);
                        openRead.putExtra("verseBook", 1);
                        startActivity(openRead);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        });
        return list;
    }
}
