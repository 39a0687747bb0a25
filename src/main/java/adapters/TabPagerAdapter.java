package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.h_2;
import androidx.fragment.app.l_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come only from addFragment, which appends to both lists together, so index i names the
 * same page in each.
 */
public class TabPagerAdapter extends l_2 {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(h_2 fm) {
        super(fm);
    }

    // page count
    @Override
    public int a() {
        return fragments.size();
    }

    // page title
    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    /**
     * Call order sets page order.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    // page fragment
    @Override
    public Fragment c(int position) {
        return fragments.get(position);
    }
}
