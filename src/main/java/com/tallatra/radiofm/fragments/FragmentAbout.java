/*
 * Shows the app's title bar and version name, and hands the toolbar to the hosting MainActivity.
 * onAttach casts the context, so this fragment can only be attached to MainActivity. The drawer is
 * wired in onActivityCreated, after the toolbar has become the action bar.
 */
package com.tallatra.radiofm.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tallatra.radiofm.R;
import com.tallatra.radiofm.activities.MainActivity;

/**
 * The More tab: the app's name, version and description.
 */
public class FragmentAbout extends Fragment {

    private MainActivity mainActivity;
    private Toolbar toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_about);
        mainActivity.setSupportActionBar(toolbar);
        try {
            // If the package lookup fails, the version line keeps its layout text and the error is
            // only printed.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.txt_app_version)).setText(getString(R.string.sub_about_app_version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the toolbar field is already set when the drawer toggle is
        // attached to it.
        mainActivity.setupNavigationDrawer(toolbar);
    }
}
