/*
 * Builds the settings screen: it inflates the layout, installs the app bar scroll behavior and the
 * toolbar, and wires four rows to theme switching, a privacy policy dialog, a store rating link
 * and a more-apps link. The privacy policy row gains its click handler only once a Volley request
 * to the server returns JSON, so the text is fetched once per view creation. The stored theme from
 * ThemePref both labels the current theme and tints the bars. Changing the theme restarts the host
 * activity so the new theme applies everywhere. The host must be MainActivity, which takes the
 * toolbar as its action bar and drawer anchor.
 */
package com.tallatra.radiofm.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;
import com.tallatra.radiofm.activities.MyApplication;
import com.tallatra.radiofm.utils.AppBarLayoutBehavior;
import com.tallatra.radiofm.utils.Constant;
import com.tallatra.radiofm.utils.ThemePref;
import com.tallatra.radiofm.utils.Tools;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.appbar.AppBarLayout;

import org.json.JSONException;

public class FragmentSettings extends Fragment {

    Tools tools;
    private MainActivity mainActivity;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Label text of the option ticked in the theme dialog; set when the dialog opens and on each
     * tap, then read by the OK handler.
     */
    private String single_choice_selected;
    ThemePref themePref;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity a precondition for hosting this fragment; any other host
        // throws ClassCastException at attach time.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        themePref = new ThemePref(getActivity());
        appBarLayout = view.findViewById(R.id.tab_appbar_layout);
        // The cast assumes the app bar sits directly inside a CoordinatorLayout, whose layout
        // params carry the custom scroll behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.setBehavior(new AppBarLayoutBehavior());

        setHasOptionsMenu(false);
        toolbar = view.findViewById(R.id.toolbar);
        // Must follow the toolbar lookup, since setupToolbar uses the field directly.
        setupToolbar();

        tools = new Tools(getActivity());

        // Each helper looks its views up in this freshly inflated view, so they run before the
        // view is returned.
        getPrivacyPolicy(view);
        rateApps(view);
        moreApps(view);
        changeTheme(view);
        // Runs last because it needs themePref, appBarLayout and toolbar, all assigned above.
        themeColor();

        return view;

    }


    //Change Theme
    private void changeTheme(View v) {
        TextView txt_current_theme = v.findViewById(R.id.txt_current_theme);

        // Maps the stored theme constant to its label; a value matching none of the three leaves
        // the layout's default text.
        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT) {
            txt_current_theme.setText(getResources().getString(R.string.theme_light));
        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
            txt_current_theme.setText(getResources().getString(R.string.theme_dark));
        } else if (themePref.getCurrentTheme() == Constant.THEME_PRIMARY) {
            txt_current_theme.setText(getResources().getString(R.string.theme_primary));
        }

        v.findViewById(R.id.btn_switch_theme).setOnClickListener(view -> {
            // The stored theme constant is used as an index into this array, so the array order
            // must follow the theme constants.
            String[] singleChoiceItems = getResources().getStringArray(R.array.dialog_set_theme);
            // Seeds the selection with the current theme, so pressing OK without tapping keeps the
            // same theme.
            single_choice_selected = singleChoiceItems[themePref.getCurrentTheme()];
            int itemSelected = themePref.getCurrentTheme();
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title_theme)
                    .setSingleChoiceItems(singleChoiceItems, itemSelected, (dialogInterface, selectedIndex) ->
                            single_choice_selected = singleChoiceItems[selectedIndex])
                    .setPositiveButton(R.string.option_ok, (dialogInterface, i) -> {

                        // Matches by label text, so the array entries must equal the theme_light,
                        // theme_dark and theme_primary strings; a label matching none of them
                        // leaves the theme unchanged but the activity still restarts.
                        if (single_choice_selected.equals(getResources().getString(R.string.theme_light))) {
                            themePref.updateTheme(Constant.THEME_LIGHT);
                        } else if (single_choice_selected.equals(getResources().getString(R.string.theme_dark))) {
                            themePref.updateTheme(Constant.THEME_DARK);
                        } else if (single_choice_selected.equals(getResources().getString(R.string.theme_primary))) {
                            themePref.updateTheme(Constant.THEME_PRIMARY);
                        }

                        // Finishing and relaunching with the same intent rebuilds the activity
                        // under the new theme; zero transition animations make the swap look
                        // instant.
                        getActivity().finish();
                        startActivity(getActivity().getIntent());
                        getActivity().overridePendingTransition(0, 0);

                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });
    }


    //Privacy Policy
    public void getPrivacyPolicy(View view) {
        String URL = "https://radio-api.example/radioworld2021/services/api.php?get_privacy_policy";
        // Volley delivers both the response and the error callback on the main thread, so the
        // views can be touched directly.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, response -> {
            try {

                String privacy_policy = response.getString("privacy_policy");

                // The listener is attached only after a successful response, so before that, or
                // after a failed request or parse, tapping the row does nothing.
                view.findViewById(R.id.btn_privacy_policy).setOnClickListener(view1 -> {
                    // The tap can come long after the fetch; the null check skips the dialog once
                    // the fragment is detached.
                    if (getActivity() != null) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(getString(R.string.title_about_privacy));
                        // The policy arrives as HTML, which fromHtml turns into styled text for
                        // the dialog.
                        alertDialog.setMessage(Html.fromHtml(privacy_policy));

                        alertDialog.setPositiveButton(getString(R.string.option_ok), null);
                        alertDialog.show();
                    }

                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.d("ERROR", "" + error.getMessage()));

        // Queued on the app-wide request queue held by MyApplication.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    //Rate App
    public void rateApps(View view) {
        view.findViewById(R.id.btn_rate).setOnClickListener(view12 -> {
            try {
                // The market scheme opens the store app; when nothing on the device handles it,
                // the ActivityNotFoundException sends the same listing to the browser instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tallatra.radiofm")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.tallatra.radiofm")));
            }
        });


    }

    //More Apps
    public void moreApps(View view) {
        // The target link is read from the play_more_apps string resource.
        view.findViewById(R.id.btn_more).setOnClickListener(view1 -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps)))));
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the toolbar assigned there is ready for the drawer.
        mainActivity.setupNavigationDrawer(toolbar);
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.toolbar_title_settings);
        // Sets the title first so it shows once the toolbar becomes the host activity's action
        // bar.
        mainActivity.setSupportActionBar(toolbar);

    }

    /**
     * Only the light and dark themes recolor the bars; the primary theme keeps the layout's own
     * colors.
     */
    private void themeColor() {
        if (themePref.getCurrentTheme() == Constant.THEME_LIGHT) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLight));
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLight));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        } else if (themePref.getCurrentTheme() == Constant.THEME_DARK) {
            appBarLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBackgroundDark));
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorToolbarDark));
            toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }


}
