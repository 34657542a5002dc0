/*
 * Lists LangPOJO languages in a RecyclerView with one check box per row, and lets the user pick
 * one. Tapping an unchecked row checks it, unchecks the last checked box, stores the row's code in
 * shared preferences, switches the app's locale and relaunches the app's launch activity. The lang
 * field starts with the value passed in and follows the latest choice; getLang returns it.
 */
package com.dallavel.bignotefree.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavel.bignotefree.R;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LangViewHolder> {

    private ArrayList<LangPOJO> data;
    /**
     * Box of the checked row bound most recently.
     */
    private CheckBox lastCheckBox;
    private LangPOJO item;
    private Context ctx;
    private String lang;

    public LanguageListAdapter(ArrayList<LangPOJO> data, String lang, Context ctx) {
        this.data = data;
        this.lang=lang;
        this.ctx=ctx;
    }

    @Override
    public LangViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choose_lang_adapter_item, parent, false);
        LangViewHolder holder = new LangViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final LangViewHolder holder, final int position) {
        item = data.get(position);

        holder.textView.setText(item.getLangName());
        holder.checkBox.setChecked(item.isChecked());
        // The checked row's box is disabled so a tap on the box itself cannot uncheck it.
        if (item.isChecked()) {
            holder.checkBox.setEnabled(false);
            // Remembers the checked row's box so a later tap can uncheck it. A click before any
            // checked row has been bound finds it null and leaves it.
            lastCheckBox = holder.checkBox;
        } else {
            holder.checkBox.setEnabled(true);
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already checked row does nothing, so the app restarts only on a new
                // choice.
                if (!holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(true);
                    // getAdapterPosition gives the row's current place, not the position captured
                    // at bind time.
                    lang = data.get(holder.getAdapterPosition()).getLangCode();
                    if (lastCheckBox != null) {
                        lastCheckBox.setChecked(false);
                        lastCheckBox.setEnabled(true);
                    }
                    holder.checkBox.setEnabled(false);
                    saveAndRestartApp();
                }
            }
        });
    }

    private void saveAndRestartApp() {
        // The code is stored in "MyPrefsFile" under "selectedLangCodeSet"; apply writes it in the
        // background.
        SharedPreferences sPref = ctx.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("selectedLangCodeSet", lang);
        ed.apply();
        Configuration conf = ctx.getResources().getConfiguration();
        // On KitKat and later the locale goes in through setLocale and a configuration context;
        // older versions set Configuration.locale and update the resources directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The locale is the lowercased code with its last character dropped, so "abc" gives
            // "ab"; lang must have at least one character or substring throws.
            Locale locale = new Locale(lang.toLowerCase().substring(0, lang.toLowerCase().length() - 1));
            conf.setLocale(locale);
            // ctx is replaced by the configured context, and restartApplication then starts the
            // activity through it.
            ctx = ctx.createConfigurationContext(conf);
            ctx.getApplicationContext().getResources().updateConfiguration(conf, null);
        } else {
            Resources res = ctx.getResources();
            conf = res.getConfiguration();
            conf.locale = new Locale(lang.toLowerCase().substring(0, lang.toLowerCase().length() - 1));
            DisplayMetrics dm = res.getDisplayMetrics();
            res.updateConfiguration(conf, dm);
        }
        restartApplication();
    }

    private void restartApplication() {
        // Gets the launch intent of this package; CLEAR_TOP closes activities above it if it is
        // already in the task.
        Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public String getLang() {
        return lang;
    }

    public static class LangViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        TextView textView;
        CheckBox checkBox;

        public LangViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkBoxLang);
            textView = (TextView) itemView.findViewById(R.id.text1);
            ll = (LinearLayout) itemView.findViewById(R.id.coverLL);
        }
    }
}
