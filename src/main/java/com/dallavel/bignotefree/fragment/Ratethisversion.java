package com.dallavel.bignotefree.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavel.bignotefree.R;

/**
 * Settings page that opens this app's page in the app store, to rate it.
 */
public class Ratethisversion extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogPreferences.dialogTitle.setText(R.string.pref_rate_app);
        openStorePage(getContext(), getContext().getPackageName());
        return null;
    }

    /**
     * Opens the store app on the package's page, or the store's web page where no store app is.
     */
    static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
