/*
 * Shows a list of saved verses. Each row has a reference line coloured by its book's divider and
 * the verse text with a search term set in bold. Binding looks the book up in BookDatabase for
 * every row. Tapping the reference opens BookActivity at that chapter and verse, using the book
 * data found during that bind.
 */
package tu.santa.biblia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.softwap.sagrada.R;

import java.util.List;

import tu.santa.biblia.ThemeColors;
import tu.santa.biblia.activities.BookActivity;
import tu.santa.biblia.database.BookDatabase;
import tu.santa.biblia.model.BookInfo;
import tu.santa.biblia.model.DailyVerse;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    /**
     * Rows are read by index straight from the list the caller passed in, so changes the caller
     * makes to that list show up here.
     */
    private List<DailyVerse> items;
    private Context context;
    /**
     * One term applies to all rows; it is marked in each verse text when the row is bound.
     */
    private String searchText;

    public FavoriteAdapter(Context context, List<DailyVerse> items, String searchText) {
        this.context = context;
        this.items = items;
        this.searchText = searchText;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_fav, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        holder.item = items.get(position);

        // A database is opened and closed for each bound row, so the book lookup is repeated every
        // time a row scrolls into view.
        final BookDatabase db = new BookDatabase(context);

        final BookInfo book = db.getBook(items.get(position).getBookId());
        db.close();

             String[] themeColor = ThemeColors.textColors(context);

        // The book's divider id is used as an index into the theme's text colour array, so it has
        // to fall inside that array's range.
        holder.referenceView.setTextColor(Color.parseColor(themeColor[book.getDividerId()]));

        // Builds the reference as name, chapter and verse; for example, a book named Juan with
        // chapter 3 and verse 16 gives "Juan 3:16".
        holder.referenceView.setText(book.getName() + " " + holder.item.getChapter() + ":" + holder.item.getVerse());

        String item = items.get(position).getText();

        // Highlight the searched text literally
        String highlighted = item.replace(searchText, "<strong>" + searchText + "</strong>");

        // Matching is case-sensitive and marks every occurrence. The list item keeps its plain
        // text, so a later bind marks it afresh.
        // Html.fromHtml turns the tags into bold spans, and any other markup in the verse text is
        // interpreted too.
        holder.contentView.setText(Html.fromHtml(highlighted));

        // The listener captures the book found in this bind and reads the holder's current item,
        // so both match the row on screen when it is tapped.
        holder.referenceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the book id, chapter count, name and divider id, plus the
                // chapter and verse the reader should open at.
                Intent openRead = new Intent(context, BookActivity.class);
                openRead.putExtra("idBook", book.getId());
                openRead.putExtra("numCaps", book.getChapterCount());
                openRead.putExtra("nameBook", book.getName());
                openRead.putExtra("idDivider", book.getDividerId());
                openRead.putExtra("chapterBook", holder.item.getChapter());
                openRead.putExtra("verseBook", holder.item.getVerse());
                context.startActivity(openRead);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the two text views of one row and the verse last bound to it, which the reference
     * click listener reads.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView referenceView;
        public TextView contentView;
        public DailyVerse item;

        public FavoriteViewHolder(View view) {
            super(view);
            itemView = view;
            referenceView = view.findViewById(R.id.id);
            contentView = view.findViewById(R.id.content);

        }

        @Override
        public String toString() {
            // Appends the verse text the row currently shows, as plain characters without its bold
            // styling.
            return super.toString() + " '" + contentView.getText() + "'";
        }
    }
}
