/*
 * Applies the app language on creation. It fills a static map of three supported ISO3 codes with
 * their display names, picks a code from saved preferences or from the device locale, and sets a
 * locale built from that code on the resources. The map and the chosen code are public static, so
 * they stay readable after the activity ends.
 */
package com.dallavel.bignotefree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Locale;

public class ChangeLangAfterRebootAct extends AppCompatActivity {
    public static final String SELECTED_LANG_CODE_TAG_FOR_PREF = "selectedLangCodeSet";
    public static LinkedHashMap<String, String> mapLanguages;
    public  static String checkedLangISO3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map must be filled before initSelectedLangCode, which looks the device language up
        // in it.
        mapLanguages = new LinkedHashMap<>();
        mapLanguages.put("eng", getString(R.string.eng));
        mapLanguages.put("rus", getString(R.string.rus));
        mapLanguages.put("ukr", getString(R.string.ukr));

        Configuration conf = getResources().getConfiguration();

        initSelectedLangCode();

        // The locale tag is the ISO3 code without its last letter ("eng" -> "en")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // For "rus" the tag is "ru", and for "ukr" it is "uk".
            final Locale locale = new Locale(checkedLangISO3.toLowerCase().substring(0, checkedLangISO3.toLowerCase().length() - 1));
            conf.setLocale(locale);


            Context context = createConfigurationContext(conf);

            context.getApplicationContext().getResources().updateConfiguration(conf, null);
        }
        else {
            Resources res = getResources();
            conf = res.getConfiguration();
            conf.locale = new Locale(checkedLangISO3.toLowerCase().substring(0, checkedLangISO3.toLowerCase().length() - 1));
            DisplayMetrics dm = res.getDisplayMetrics();
            res.updateConfiguration(conf, dm);
        }
    }
    private void initSelectedLangCode(){
        SharedPreferences myPrefs = getSharedPreferences("MyPrefsFile",MODE_PRIVATE);
        // An empty stored value means no language was saved. In that case a device language found
        // among the map's keys is used; otherwise "eng" is chosen, unless the device language is
        // itself "eng".
        String langCode = myPrefs.getString(SELECTED_LANG_CODE_TAG_FOR_PREF, "");
        if (langCode.equals("")) {
            if (mapLanguages.get(Locale.getDefault().getISO3Language()) != null) {
                checkedLangISO3 = Locale.getDefault().getISO3Language();
            } else {
                if (!Locale.getDefault().getISO3Language().equals("eng")) {
                    checkedLangISO3 = "eng";
                } else {
                    checkedLangISO3 = "rus";
                }
            }
        } else {
            checkedLangISO3 = langCode;
        }
    }
}
