/*
 * Mode-selection screen. On creation it applies the language stored in the "sharedPrefs" file,
 * locks portrait and hides the action bar. It then picks the pro or light layout from a purchase
 * flag kept in the separate "DrinkPartyInAppBuy" preferences file. On each resume it shows a
 * non-cancelable warning dialog until the user confirms it for the current language, and
 * confirming recreates the activity so onCreate applies the locale again. The mode buttons call
 * the choose_ methods, which store a mode number under GAME_MODE through saveState before starting
 * the matching screen.
 */
package com.lanbevex.drinkingteam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class start_game extends AppCompatActivity {
    final String TAG = this.getClass().getSimpleName();
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Key in SHARED_PREFS for the mode number, 1 to 8, written by the choose_ methods.
     */
    public static final String GAME_MODE = "game_mode";

    // welchsel Spielmodus ist beim ersten Start (zweite Auswahl) noch neu: Popup als Information
    public static final String HELP_SCHNELLES_SPIEL_FIRST_START = "schnelles_spiel_first_start";

    /**
     * The confirmation and its language are static, so they last for the process and reset when
     * the process ends, which brings the warning back after a restart.
     */
    public static boolean WarningMessageConformed = false;
    /**
     * Language for which the warning was last confirmed; onResume compares it with the stored
     * language.
     */
    public static String WarningMessageLanguageConfirmed = "";
    public static String activeLanguage = "";

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, so a change made in language_selection is seen when the user
        // returns here.
        activeLanguage = getActiveLanguage();

        // A language other than the confirmed one clears the confirmation, so the warning is shown
        // again in the new language.
        if (activeLanguage != WarningMessageLanguageConfirmed) {
            WarningMessageConformed = false;
        }

        if (WarningMessageConformed == false) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.warning_message_text));
            alertDialogBuilder.setMessage(getString(R.string.warning_message_text_2));
            // Not cancelable, so the dialog only closes through one of its three buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Toast.makeText(getApplicationContext(), getString(R.string.warning_message_text_3), Toast.LENGTH_LONG).show();
                    WarningMessageConformed = true;
                    // Ties the confirmation to this language, so onResume skips the dialog until
                    // the language changes.
                    WarningMessageLanguageConfirmed = activeLanguage;

                    // Activity neu starten, damit Änderung der Sprache sofort aktiv wird
                    start_game.this.recreate();
                }
            });
            final Activity activity = this;
            alertDialogBuilder.setNegativeButton(getString(R.string.text_abbrechen), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel closes this activity and then ends the whole process.
                    activity.finish();
                    System.exit(0);
                }
            });
            alertDialogBuilder.setNeutralButton(getString(R.string.language), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Opens language selection without confirming, so onResume shows the warning
                    // again when the user returns.
                    go_to_language_selection();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check language to set
        String lang_to_set = getActiveLanguage();
        // "default" is what getActiveLanguage returns when no language was saved; the device
        // locale is then kept. A stored "en" becomes Locale("en").
        if (lang_to_set != "default") {
            Locale locale = new Locale(lang_to_set);
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration conf = resources.getConfiguration();
            conf.locale = locale;
            // Runs before setContentView, so the layout's strings resolve in the chosen language.
            resources.updateConfiguration(conf, dm);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Android only accepts requestFeature before content is added, so this must stay ahead of
        // setContentView.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        // Hide action Bar
        ActionBar abar = getSupportActionBar();
        abar.hide();

        // The flag defaults to false, so with nothing stored the light layout is used.
        if (getPurchaseValueFromPref()) {
            Log.v(TAG, "############### start Plus Version ###############");
            setContentView(R.layout.activity_mode_selection_pro);
        } else {
            Log.v(TAG, "############### start Light Version ###############");
            setContentView(R.layout.activity_mode_selection_light);
        }

        // Both layouts must contain scrollView4; the scrollbar stays visible instead of fading.
        ScrollView mScrollView = findViewById(R.id.scrollView4);
        mScrollView.setScrollbarFadingEnabled(false);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-asserts portrait after any configuration change handled here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private SharedPreferences getPreferenceObject() {
        Log.v(TAG, "getPreferenceObject");
        // Mode 0 is MODE_PRIVATE; this file holds only the purchase flag, apart from the game
        // settings file.
        return getApplicationContext().getSharedPreferences("DrinkPartyInAppBuy", 0);
    }
    private SharedPreferences.Editor getPreferenceEditObject() {
        Log.v(TAG, "getPreferenceEditObject");
        SharedPreferences pref = getApplicationContext().getSharedPreferences("DrinkPartyInAppBuy", 0);
        return pref.edit();
    }
    private boolean getPurchaseValueFromPref() {
        Log.v(TAG, "getPurchaseValueFromPref");
        return getPreferenceObject().getBoolean("dp_plus_mr_key", false);
    }
    private void savePurchaseValueToPref(boolean value) {
        Log.v(TAG, "savePurchaseValueToPref");
        // commit writes synchronously, unlike the apply used by saveState.
        getPreferenceEditObject().putBoolean("dp_plus_mr_key", value).commit();
    }
    private String getActiveLanguage() {
        Log.v(TAG, "getActiveLanguage");
        // Returns "default" when no language has been saved yet.
        return this.getSharedPreferences(SHARED_PREFS, MODE_PRIVATE).getString("language", "default");
    }

    public void choose_standard(View view) {
        saveState(1);
        go_to_name_selection();
    }
    public void choose_schnelles_spiel(View view) {
        // welchsel Spielmodus ist beim ersten Start (zweite Auswahl) noch neu: Popup als Information
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Defaults to true, so the first tap shows the explanation dialog. The flag is cleared
        // before the dialog appears, so it is shown once until the preferences are cleared.
        boolean help_schnelles_spiel = sharedPreferences.getBoolean(HELP_SCHNELLES_SPIEL_FIRST_START, true);
        if (help_schnelles_spiel) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(HELP_SCHNELLES_SPIEL_FIRST_START, false);
            editor.apply();

            // Alert DialogBox
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.schnelles_spiel_oder_standard));
            alertDialogBuilder.setMessage(getString(R.string.schnelles_spiel_oder_standard2));
            alertDialogBuilder.setCancelable(false);

            // positive button && action
            alertDialogBuilder.setPositiveButton(getString(R.string.modus_1), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The first choice behaves like choose_standard: mode 1, then name entry.
                    saveState(1);
                    go_to_name_selection();
                }
            });

            // negative button && action
            alertDialogBuilder.setNegativeButton(getString(R.string.modus_2), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The second choice stores mode 2 and goes straight to the game, skipping name
                    // entry.
                    saveState(2);
                    go_to_main_game();
                }
            });

            // show alert
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } else {
            // After the first time, a tap goes directly to mode 2 without asking.
            saveState(2);
            go_to_main_game();
        }
    }
    public void choose_quiz(View view) {
        saveState(3);
        go_to_name_selection();
    }
    public void choose_verrueckt(View view) {
        saveState(4);
        go_to_name_selection();
    }
    public void choose_sexy(View view) {
        saveState(5);
        go_to_name_selection();
    }
    /**
     * Mode 6 opens the pro menu instead of name entry.
     */
    public void choose_pro(View view) {
        saveState(6);
        go_to_pro_menu();
    }
    public void choose_team(View view) {
        saveState(7);
        go_to_team_selection();
    }
    public void choose_deep_talk(View view) {
        saveState(8);
        go_to_deep_talk();
    }
    /**
     * Advertise, contact and language open screens without changing the stored mode.
     */
    public void choose_advertise(View view) {
        go_to_advertise();
    }
    public void choose_kontakt(View view) {
        go_to_impressum();
    }
    public void choose_language(View view) {
        go_to_language_selection();
    }
    public void scroll_down(View view) {
        ScrollView sview = findViewById(R.id.scrollView4);
        // The child's height is at least the furthest scroll position, and ScrollView clamps
        // larger values, so this lands at the bottom.
        sview.scrollTo(0, sview.getChildAt(0).getHeight());
    }
    public void go_to_team_selection() {
        Log.v(TAG, "go_to_team_selection");
        Intent intent1 = new Intent(this, team_selection.class);
        startActivity(intent1);
    }
    public void go_to_name_selection() {
        Log.v(TAG, "go_to_name_selection");
        Intent intent1 = new Intent(this, name_selection.class);
        startActivity(intent1);
    }
    public void go_to_pro_menu() {
        Intent intent1 = new Intent(this, pro_menu.class);
        startActivity(intent1);
    }
    public void go_to_main_game() {
        Intent intent1 = new Intent(this, main_game.class);
        startActivity(intent1);
    }
    public void go_to_advertise() {
        // When the purchase flag is set, the pro layout is loaded in place instead of opening the
        // advertise screen.
        if (getPurchaseValueFromPref()) {
            Log.v(TAG, "############### start Plus Version ###############");
            setContentView(R.layout.activity_mode_selection_pro);
        } else {
            Intent intent1 = new Intent(this, advertise.class);
            startActivity(intent1);
        }
    }
    public void go_to_language_selection() {
        Log.v(TAG, "go_to_language_selection");
        Intent intent1 = new Intent(this, language_selection.class);
        startActivity(intent1);
    }
    public void go_to_impressum() {
        Intent intent1 = new Intent(this, impressum_selection.class);
        startActivity(intent1);
    }
    public void go_to_deep_talk() {
        Log.v(TAG, "go_to_deep_talk");
        // Deep Talk startet über die normale Namensauswahl
        Intent intent1 = new Intent(this, name_selection.class);
        // Deep talk uses the same name entry as the other modes; it is told apart only by stored
        // mode 8.
        startActivity(intent1);
    }
    /**
     * Overwrites any earlier mode. apply updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    void saveState(int state) {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(GAME_MODE, state);
        editor.apply();
    }
}
