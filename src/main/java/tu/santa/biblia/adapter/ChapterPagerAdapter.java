/*
 * Supplies a view pager with one ChapterFragment per chapter of a single book. Every page is built
 * from the book id, verse and colour fixed at construction.
 */
package tu.santa.biblia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import tu.santa.biblia.fragments.ChapterFragment;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {
    private int bookId;
    private int chapterCount;
    private int verse;
    private int color;

    public ChapterPagerAdapter(FragmentManager fm, int bookId, int chapterCount, int verse,int color) {
        super(fm);
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.verse = verse;
        this.color = color;
    }

    @Override
    public int getCount() {
        return chapterCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages are zero-based while titles count from one, so position 0 reads "Capítulo 1".
        return String.valueOf("Capítulo" + " " + (position + 1));
    }

    @Override
    public Fragment getItem(int position) {

        // Adding one turns the page index into a chapter number. Every page receives the same
        // verse and colour.
        return ChapterFragment.newInstance(bookId, position+1, verse,color);

    }


}
