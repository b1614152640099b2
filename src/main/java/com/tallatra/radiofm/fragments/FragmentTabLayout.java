/*
 * Builds a two-page ViewPager whose pages come from a FragmentPagerAdapter, and links it to the
 * TabLayout. The TabLayout takes its tab labels from getPageTitle.
 */
package com.tallatra.radiofm.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.tab.FragmentTabCategory;
import com.tallatra.radiofm.tab.FragmentTabFavorite;
import com.google.android.material.tabs.TabLayout;

/**
 * The two tab screens, categories and favourites, in a tab layout.
 */
public class FragmentTabLayout extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the category page and every other position gives favourites;
                // with a count of 2, that means only position 1.
                return position == 0 ? new FragmentTabCategory() : new FragmentTabFavorite();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Uses the same position test as getItem, so each tab label matches its page.
                return getString(position == 0 ? R.string.tab_radio : R.string.tab_favorite);
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return view;
    }
}
