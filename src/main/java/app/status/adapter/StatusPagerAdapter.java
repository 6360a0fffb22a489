/*
 * Supplies a new status fragment for each pager page. pageCount comes from the caller, and getItem
 * maps 0 and 1 to their own fragments and every other index to GBStatusFragment.
 */
package app.status.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.status.fragment.BusinessStatusFragment;
import app.status.fragment.GBStatusFragment;
import app.status.fragment.WhatsAppStatusFragment;

public class StatusPagerAdapter extends FragmentStatePagerAdapter {

    public int pageCount;

    public StatusPagerAdapter(androidx.fragment.app.FragmentManager fm, int pageCount) {
        // FragmentStatePagerAdapter saves and destroys fragments that leave the screen, and
        // getItem is called again to make a new one when a page returns.
        super(fm);

        this.pageCount = pageCount;
    }

    // page for each tab, in the order Whatsapp, W Bussines, GB
    @Override
    public Fragment getItem(int i) {
        // With pageCount above 3, every extra page is another GBStatusFragment.
        switch (i) {
            case 0:
                return new WhatsAppStatusFragment();
            case 1:
                return new BusinessStatusFragment();
            default:
                return new GBStatusFragment();
        }
    }

    // page count
    @Override
    public int getCount() {
        return pageCount;
    }
}
