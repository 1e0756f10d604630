/*
 * Supplies the fragments for an event's tabs, and which fragments appear depends on the tab count.
 * With 3 tabs, positions 0, 1 and 2 give info, invited and participants. With any other count,
 * position 1 gives participants and every other position gives invited. Titles must hold at least
 * NumbOfTabs entries. Whenever the pager asks for item positions, for example after
 * notifyDataSetChanged, fragments implementing RefreshFragment are told to refresh while keeping
 * their place.
 */
package com.talvotro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotro.cnaeventi.EventoInfoFRG;
import com.talvotro.cnaeventi.EventoInvitatiFRG;
import com.talvotro.cnaeventi.EventoPartecipantiFRG;
import com.talvotro.ui.RefreshFragment;

public class ViewPagerEventoAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs

    int NumbOfTabs; // Store the number of tabs

    public ViewPagerEventoAdapter(FragmentManager fm, CharSequence mTitles[],
                                  int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;

        this.NumbOfTabs = mNumbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag;

        // Example: with 2 tabs, position 0 is EventoInvitatiFRG and position 1 is
        // EventoPartecipantiFRG, so the info tab is missing.
        if (NumbOfTabs ==3){
            switch (position) {
                case 1:
                    frag = new EventoInvitatiFRG();
                    break;
                case 2:
                    frag = new EventoPartecipantiFRG();
                    break;
                default:
                    frag = new EventoInfoFRG();
                    break;
            }
        } else {
            switch (position) {
                case 1:
                    frag = new EventoPartecipantiFRG();
                    break;
                default:
                    frag = new EventoInvitatiFRG();
                    break;
            }
        }

        return frag;
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed directly, so the array must line up with the fragment order chosen in getItem.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    @Override
    public int getItemPosition(Object object) {
        // Refreshing here updates a live fragment in place. The default result then keeps each
        // page where it is, so nothing is recreated.
        if (object instanceof RefreshFragment) {
            ((RefreshFragment) object).refresh();
        }

        return super.getItemPosition(object);
    }
}
