/*
 * Reads every stored favourite from DatabaseHandler into the list when the view is created, and
 * again whenever the overflow callback asks. AdapterCategoryDetailGrid shows the list, with
 * setVIEW_TYPE(true) applied. Its one listener handles overflow taps, which open FragmentRadio's
 * menu with a reload callback, and main taps, which go to FragmentRadio.addToLatest. As in the
 * category tab, onActivityCreated passes the toolbar built in onCreateView to the navigation
 * drawer.
 */
package com.tallatra.radiofm.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.adapters.AdapterCategoryDetailGrid;
import com.tallatra.radiofm.fragments.FragmentRadio;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The Like tab: the favourite stations, newest first; a tap plays one.
 */
public class FragmentTabFavorite extends Fragment {

    /**
     * Shared with the adapter and refilled in place by loadFavorites.
     */
    private final List<ItemRadio> favorites = new ArrayList<>();
    private AdapterCategoryDetailGrid adapter;
    private MainActivity mainActivity;
    private Toolbar toolbar;
    private View lyt_empty;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_favorite);
        mainActivity.setSupportActionBar(toolbar);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterCategoryDetailGrid(getActivity(), favorites);
        adapter.setVIEW_TYPE(true);
        recyclerView.setAdapter(adapter);
        // The adapter's single listener carries both the overflow and the main-item callbacks.
        adapter.setOnItemOverflowClickListener(new AdapterCategoryDetailGrid.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ItemRadio obj, int pos) {
                // The callback reloads from the database, so a change made in the menu can appear
                // in the list at once.
                FragmentRadio.showOverflow(FragmentTabFavorite.this, v, obj, () -> loadFavorites());
            }

            @Override
            public void click_main_item(ItemRadio obj) {
                FragmentRadio.addToLatest(getActivity(), obj);
            }
        });
        lyt_empty = view.findViewById(R.id.lyt_empty);
        loadFavorites();
        return view;
    }

    private void loadFavorites() {
        favorites.clear();
        // Builds a new DatabaseHandler for each load. The query result fully replaces the list, so
        // removed rows disappear.
        favorites.addAll(new DatabaseHandler(getActivity()).getAllData());
        adapter.notifyDataSetChanged();
        // The empty view shows only when the database returned no favourites.
        lyt_empty.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity.setupNavigationDrawer(toolbar);
    }
}
