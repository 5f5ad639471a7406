/*
 * Feeds a two-page pager, building a BooksFragment over a range of book ids for each page and
 * giving each page a fixed title.
 */
package tu.santa.biblia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tu.santa.biblia.fragments.BooksFragment;

/**
 * The home screen's two tabs: the books of the Old Testament (1 to 39) and of the New (40 to 66).
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which treat every position other than 0
        // as the second tab.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Antigo Testamento" : "Novo Testamento";
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? BooksFragment.newInstance(1, 39) : BooksFragment.newInstance(40, 66);
    }
}
