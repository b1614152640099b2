/*
 * Reads the recently played stations from the local database each time the view is created, lists
 * them with AdapterLatest, and shows an empty message when there are none. The overflow listener
 * is set through a static method and sends taps to FragmentRadio's shared menu without a refresh
 * callback, so changing a favourite does not redraw this list.
 */
package com.tallatra.radiofm.fragments;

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
import com.tallatra.radiofm.adapters.AdapterLatest;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.utils.DatabaseHandler;

import java.util.List;

/**
 * The Latest tab: the recently played stations, newest first.
 */
public class FragmentLatest extends Fragment {

    private MainActivity mainActivity;
    private Toolbar toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_latest);
        mainActivity.setSupportActionBar(toolbar);

        // Read synchronously on the main thread. The list is not reloaded until the view is
        // created again.
        List<ItemRadio> items = new DatabaseHandler(getActivity()).getAllLatestData();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AdapterLatest(getActivity(), recyclerView, items));
        // This setter is static, so the fragment that set it last receives the overflow clicks of
        // every AdapterLatest.
        AdapterLatest.setOnItemOverflowClickListener(new AdapterLatest.OnItemClickListener() {
            @Override
            public void onItemClick(View v, ItemRadio obj, int pos) {
                // A null onChange means nothing is re-read after a favourite is added or removed.
                FragmentRadio.showOverflow(FragmentLatest.this, v, obj, null);
            }

            @Override
            public void onMainItemClick() {
            }
        });
        // The empty layout is decided from the list read above, at view creation only.
        view.findViewById(R.id.lyt_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity.setupNavigationDrawer(toolbar);
    }
}
