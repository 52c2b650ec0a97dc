/*
 * Lets the user pick English or German. The choice is first stored under the key language in the
 * sharedPrefs preferences and then applied to the app's resource configuration. After that,
 * start_game is brought to the front and this screen finishes.
 */
package com.lanbevex.drinkingteam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class language_selection extends AppCompatActivity {

    /**
     * Same preference file name as name_selection uses, so both screens read and write one store.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String LANGUAGE = "language";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_DEUTSCH = "de";

    final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Portrait is requested here as well as in onConfigurationChanged, so the screen also
        // opens in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_language_selection);
        ScrollView scrollView = findViewById(R.id.scrollView4);
        // Keeps the scrollbar drawn instead of letting it fade out after scrolling stops.
        scrollView.setScrollbarFadingEnabled(false);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void choose_language_english(View view)
    {
        // The choice is persisted before it is applied, because change_language ends by finishing
        // this activity.
        save_language_state(LANGUAGE_ENGLISH);
        change_language(LANGUAGE_ENGLISH);
    }

    public void choose_language_deutsch(View view)
    {
        save_language_state(LANGUAGE_DEUTSCH);
        change_language(LANGUAGE_DEUTSCH);
    }

    public void go_back_to_mode_selection(View view)
    {
        Intent intent = new Intent(this, start_game.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    void change_language(String language) {
        Locale locale = new Locale(language);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The configuration object from getResources is changed in place and then pushed back with
        // updateConfiguration, so later string lookups through these resources use the new locale.
        configuration.locale = locale;
        resources.updateConfiguration (configuration,displayMetrics);
        Intent intent = new Intent(this, start_game.class);
        // REORDER_TO_FRONT brings an existing start_game instance forward instead of creating a
        // new one. finish then removes this screen from the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    void save_language_state(String language)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(LANGUAGE, language);

        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }



}
