/*
 * Loads the category list from the server with a Volley request when the view is created, and
 * lists it. A tapped category opens FragmentCategoryDetail in fragment_container through the
 * parent fragment manager, with the category id and name as string arguments. onAttach keeps the
 * MainActivity that onCreateView and onActivityCreated both use. onActivityCreated hands the
 * toolbar to the navigation drawer, so it depends on onCreateView having set toolbar first.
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
import com.tallatra.radiofm.activities.MyApplication;
import com.tallatra.radiofm.adapters.AdapterCategory;
import com.tallatra.radiofm.fragments.FragmentCategoryDetail;
import com.tallatra.radiofm.models.Category;
import com.tallatra.radiofm.utils.Constant;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The Radio tab and start screen: the categories; a tap opens the category's stations.
 */
public class FragmentTabCategory extends Fragment {

    /**
     * Shared with the adapter and refilled in place after every successful load.
     */
    private final List<Category> categories = new ArrayList<>();
    private AdapterCategory adapterCategory;
    private MainActivity mainActivity;
    private Toolbar toolbar;
    private View lyt_failed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        mainActivity.setSupportActionBar(toolbar);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterCategory = new AdapterCategory(getActivity(), categories);
        recyclerView.setAdapter(adapterCategory);
        adapterCategory.setOnItemClickListener((v, category, position) -> {
            Bundle args = new Bundle();
            // cid is turned into a string because the detail screen receives both values through
            // putString.
            args.putString("category_id", String.valueOf(category.cid));
            args.putString("category_name", category.category_name);
            FragmentCategoryDetail fragment = new FragmentCategoryDetail();
            fragment.setArguments(args);
            // The category name is both the fragment tag and the back-stack entry name; Back pops
            // the detail screen and returns to this list.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, category.category_name)
                    .addToBackStack(category.category_name)
                    .commit();
        });

        lyt_failed = view.findViewById(R.id.lyt_no_network);
        // Retry repeats the same request as the first load.
        view.findViewById(R.id.btn_failed_retry).setOnClickListener(v -> fetchData());
        // Loading here means the list is fetched again each time the view is recreated.
        fetchData();
        return view;
    }

    private void fetchData() {
        JsonArrayRequest request = new JsonArrayRequest(Constant.URL_CATEGORY_RADIO, response -> {
            List<Category> items = new Gson().fromJson(response.toString(), new TypeToken<List<Category>>() {
            }.getType());
            categories.clear();
            categories.addAll(items);
            // Adapter and fragment share one list, so notifying after the refill is all the
            // adapter needs.
            adapterCategory.notifyDataSetChanged();
            // A retry that succeeds hides the failure view. An error keeps the current categories
            // and only shows lyt_failed.
            lyt_failed.setVisibility(View.GONE);
        }, error -> lyt_failed.setVisibility(View.VISIBLE));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the toolbar field stored in onCreateView, which runs before this callback.
        mainActivity.setupNavigationDrawer(toolbar);
    }
}
