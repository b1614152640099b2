/*
 * Runs a station search against the server when the user submits a query, and lists the results.
 * onAttach keeps the host as MainActivity, and onCreateView needs it for the toolbar and the play
 * callback, so attaching must come first. The cast fails if the host is any other activity.
 * Submitting a query and pressing retry both go through search. It URL-encodes the trimmed term,
 * appends it to the search URL and queues a Volley request. On success, the callback refills
 * radioList in place, so the adapter, which holds the same list, shows the new rows.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.activities.MyApplication;
import com.tallatra.radiofm.adapters.AdapterRadio;
import com.tallatra.radiofm.models.ItemRadio;
import com.tallatra.radiofm.utils.Constant;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the API's stations by name; a tap plays the station.
 */
public class FragmentSearch extends Fragment {

    /**
     * Shared with the adapter and passed to FragmentRadio.play. It is cleared and refilled, never
     * replaced, so every holder keeps seeing the same list object.
     */
    private final ArrayList<ItemRadio> radioList = new ArrayList<>();
    private AdapterRadio adapterRadio;
    private MainActivity mainActivity;
    /**
     * lyt_empty shows when a search returns no stations and lyt_failed when the request errors; a
     * later success hides lyt_failed.
     */
    private View lyt_empty, lyt_failed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_search);
        mainActivity.setSupportActionBar(toolbar);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterRadio = new AdapterRadio(getActivity(), radioList);
        recyclerView.setAdapter(adapterRadio);
        // Hands over the whole result list and the tapped position, not just the tapped item.
        adapterRadio.setOnItemClickListener((v, obj, position) -> FragmentRadio.play(mainActivity, radioList, position));
        adapterRadio.setOnItemOverflowClickListener((v, obj, position) -> FragmentRadio.showOverflow(this, v, obj, null));

        lyt_empty = view.findViewById(R.id.lyt_empty);
        lyt_failed = view.findViewById(R.id.lyt_no_network);
        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        // setIconified(false) opens the search field already expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour, so searches run only on
                // submit.
                return false;
            }
        });
        // Retry re-runs whatever query is still in the field, so the user need not retype it after
        // a failure.
        view.findViewById(R.id.btn_failed_retry).setOnClickListener(v -> search(searchView.getQuery().toString()));
        return view;
    }

    private void search(String term) {
        String encoded;
        try {
            // The term is trimmed before encoding, so " rock fm " becomes "rock+fm".
            encoded = URLEncoder.encode(term.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
        JsonArrayRequest request = new JsonArrayRequest(Constant.URL_RADIO_SEARCH + encoded, response -> {
            List<ItemRadio> items = new Gson().fromJson(response.toString(), new TypeToken<List<ItemRadio>>() {
            }.getType());
            radioList.clear();
            radioList.addAll(items);
            adapterRadio.notifyDataSetChanged();
            // Shows the empty view only when the server returned an empty array.
            lyt_empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            lyt_failed.setVisibility(View.GONE);
        }, error -> lyt_failed.setVisibility(View.VISIBLE));
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
