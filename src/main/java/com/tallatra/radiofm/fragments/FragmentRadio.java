/*
 * Fetches the recent stations as JSON through the shared Volley queue, fills a list owned by this
 * fragment, and shows it through an adapter that is also kept in a static field. A tap copies the
 * displayed list into the global play queue, records the station in the recent table, and asks
 * MainActivity to play it. The overflow menu toggles a favourite or shares the station. play,
 * addToLatest and showOverflow are static so other screens can reuse them. A failed fetch shows a
 * retry view that sends the same request again.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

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
import com.tallatra.radiofm.utils.DatabaseHandler;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest stations of the API. MainActivity.changeText refreshes the static adapter.
 */
public class FragmentRadio extends Fragment {

    /**
     * Static, so it outlives this fragment's view. Each onCreateView replaces it with the adapter
     * for the newest view.
     */
    public static AdapterRadio adapterRadio;
    /**
     * Cleared and refilled in place by fetchData rather than replaced, so the same reference given
     * to the adapter and to the tap handler stays current.
     */
    private final ArrayList<ItemRadio> radioList = new ArrayList<>();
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
        toolbar.setTitle(R.string.title_recent_radio);
        mainActivity.setSupportActionBar(toolbar);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterRadio = new AdapterRadio(getActivity(), radioList);
        recyclerView.setAdapter(adapterRadio);
        // position indexes radioList, the same list the adapter was built from.
        adapterRadio.setOnItemClickListener((v, obj, position) -> play(mainActivity, radioList, position));
        adapterRadio.setOnItemOverflowClickListener((v, obj, position) -> showOverflow(this, v, obj, null));

        lyt_failed = view.findViewById(R.id.lyt_no_network);
        // Retry sends the identical request again. Nothing else is reset first.
        view.findViewById(R.id.btn_failed_retry).setOnClickListener(v -> fetchData());
        fetchData();
        return view;
    }

    private void fetchData() {
        JsonArrayRequest request = new JsonArrayRequest(Constant.URL_RECENT_RADIO, response -> {
            // Gson maps each array element onto ItemRadio by field name. Parsing finishes before
            // the old rows are cleared.
            List<ItemRadio> items = new Gson().fromJson(response.toString(), new TypeToken<List<ItemRadio>>() {
            }.getType());
            radioList.clear();
            radioList.addAll(items);
            adapterRadio.notifyDataSetChanged();
            lyt_failed.setVisibility(View.GONE);
        }, error -> lyt_failed.setVisibility(View.VISIBLE));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity.setupNavigationDrawer(toolbar);
    }

    /**
     * Plays the station at position of the list it was tapped in, and adds it to the recent list
     * once.
     */
    public static void play(MainActivity activity, List<ItemRadio> list, int position) {
        // The global queue is replaced by the tapped list, so the position passed to clickPlay
        // indexes the same items the user saw.
        Constant.item_radio.clear();
        Constant.item_radio.addAll(list);
        // The station is recorded before playback starts.
        addToLatest(activity, list.get(position));
        activity.clickPlay(position, true);
    }

    public static void addToLatest(Context context, ItemRadio item) {
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // A station already present in the recent table is not added again.
        if (databaseHandler.getLatestRow(item.getRadio_id()).size() == 0) {
            // Copies only the id, name, image, url and category into a new item for storage.
            databaseHandler.AddtoLatest(new ItemRadio(item.getRadio_id(), item.getRadio_name(), item.getRadio_image(), item.getRadio_url(), item.getCategory_name()));
        }
    }

    /**
     * The station overflow: set or unset favourite, and share. onChange runs after a favourite
     * changes.
     */
    public static void showOverflow(Fragment fragment, View anchor, ItemRadio obj, Runnable onChange) {
        Context context = fragment.getActivity();
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        // Favourite state is read once, when the menu opens. The menu title and the chosen action
        // both use this snapshot.
        boolean isFavorite = databaseHandler.getFavRow(obj.getRadio_id()).size() > 0;
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(isFavorite ? R.string.option_unset_favorite : R.string.option_set_favorite);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_context_favorite) {
                if (isFavorite) {
                    // Removal needs only the station id, so an item built from the id alone is
                    // passed.
                    databaseHandler.RemoveFav(new ItemRadio(obj.getRadio_id()));
                    Toast.makeText(context, R.string.favorite_removed, Toast.LENGTH_SHORT).show();
                } else {
                    databaseHandler.AddtoFavorite(new ItemRadio(obj.getRadio_id(), obj.getRadio_name(), obj.getRadio_image(), obj.getRadio_url(), obj.getCategory_name()));
                    Toast.makeText(context, R.string.favorite_added, Toast.LENGTH_SHORT).show();
                }
                // onChange may be null, as both list screens here pass it, and then nothing
                // refreshes.
                if (onChange != null) {
                    onChange.run();
                }
                return true;
            } else if (item.getItemId() == R.id.menu_context_share) {
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(obj.getRadio_name()) + "\n\n" + Html.fromHtml(context.getString(R.string.share_content))
                        + "\n\n" + "https://play.google.com/store/apps/details?id=com.tallatra.radiofm");
                share_intent.setType("text/plain");
                fragment.startActivity(share_intent);
                return true;
            }
            // Any other menu item is reported as not handled.
            return false;
        });
        popup.show();
    }
}
