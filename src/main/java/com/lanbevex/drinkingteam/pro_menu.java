/*
 * Settings screen for a game. It shows a round count and six category switches, all loaded from a
 * private preferences file, and lets a seek bar change the count. Everything is written back on
 * pause, or before moving on to the name selection screen. loadData and saveState share the key
 * constants and the same inverted mapping, in which a checked switch is stored as false, so the
 * two methods must change together.
 */
package com.lanbevex.drinkingteam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

public class pro_menu extends AppCompatActivity
{
    final String TAG = this.getClass().getSimpleName();
    /**
     * Read-only field holding the round count; saveState parses its text, so it has to contain
     * digits.
     */
    private EditText rundenanzahl;
    private Switch switch_pantomime;
    private Switch switch_regeln;
    private Switch switch_lebendig;
    private Switch switch_sexy;
    private Switch switch_verrueckt;
    private Switch switch_platzhalter;
    private SeekBar seekBar_Rundenanzahl;


    /**
     * Public, so the same file name and keys are reachable from outside this class; loadData and
     * saveState both depend on them matching.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String ROUNDS = "rounds";
    public static final String SWITCH_PANTOMIME = "switch_pantomime";
    public static final String SWITCH_REGELN = "switch_regeln";
    public static final String SWITCH_LEBENDIG = "switch_lebendig";
    public static final String SWITCH_SEXY = "switch_sexy";
    public static final String SWITCH_VERRUECKT = "switch_verrueckt";
    public static final String SWITCH_PLATZHALTER = "switch_platzhalter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);             // have title
        this.getSupportActionBar().hide();                              // remove title
        setContentView(R.layout.activity_pro_menu);

        rundenanzahl = findViewById(R.id.editRounds);
        switch_pantomime = findViewById(R.id.switch_pantomime);
        switch_regeln = findViewById(R.id.switch_regeln);
        switch_lebendig = findViewById(R.id.switch_lebendig);
        switch_sexy = findViewById(R.id.switch_sexy);
        switch_verrueckt = findViewById(R.id.switch_verrueckt);
        switch_platzhalter = findViewById(R.id.switch_platzhalter);


        // The views must be bound before this call, because loadData writes into all of them.
        loadData();
    }


    void loadData()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Defaults for a first launch: 50 rounds and every flag true, which shows every switch
        // unchecked.
        int rounds = sharedPreferences.getInt(ROUNDS, 50);
        boolean swi_pan = sharedPreferences.getBoolean(SWITCH_PANTOMIME, true);
        boolean swi_reg = sharedPreferences.getBoolean(SWITCH_REGELN, true);
        boolean swi_leb = sharedPreferences.getBoolean(SWITCH_LEBENDIG, true);
        boolean swi_sex = sharedPreferences.getBoolean(SWITCH_SEXY, true);
        boolean swi_ver = sharedPreferences.getBoolean(SWITCH_VERRUECKT, true);
        boolean swi_plz = sharedPreferences.getBoolean(SWITCH_PLATZHALTER, true);

        // Disabled and not focusable, so the count can only change through the seek bar; the text
        // colour is set explicitly for the disabled state.
        rundenanzahl.setEnabled(false);
        rundenanzahl.setFocusable(false);
        rundenanzahl.setTextColor(Color.BLACK);
        rundenanzahl.setText(""+rounds);
        // Each switch shows the inverse of its stored flag, so a stored true leaves the switch
        // unchecked.
        switch_pantomime.setChecked(!swi_pan);
        switch_regeln.setChecked(!swi_reg);
        switch_lebendig.setChecked(!swi_leb);
        switch_sexy.setChecked(!swi_sex);
        switch_verrueckt.setChecked(!swi_ver);
        switch_platzhalter.setChecked(!swi_plz);

        seekBar_Rundenanzahl = findViewById(R.id.seekBar_Rundenzahl);
        // No listener is attached yet, so this setProgress call triggers no callback; the field
        // was already filled above.
        seekBar_Rundenanzahl.setProgress(rounds);

        seekBar_Rundenanzahl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last clamped progress, starting at 0 until the first progress change arrives.
            int progress_value;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0, 1 and 2 all become 2, so dragging to 0 shows 2, while 37 is shown
                // unchanged.
                if (progress <= 2)              // mindestens 2 Runden pro Spiel
                {
                    progress = 2;
                }

                progress_value = progress;
                rundenanzahl.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes again the value onProgressChanged last stored, so the field matches where
                // the finger was lifted.
                rundenanzahl.setText(""+ progress_value);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v(TAG,"********** TEST **********");
        // Any configuration change this activity handles itself forces portrait orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void go_to_start_game(View view)
    {
        Log.v(TAG,"go_to_start_game");
        // Saving first means the next screen reads the current choices; onPause saves again as
        // this activity leaves the foreground.
        saveState();
        startActivity(new Intent(this, name_selection.class));
    }



    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    void saveState()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // parseInt throws on non-numeric text, and the field only gets digits from loadData and
        // the seek bar. Worked values: 150 becomes 99, 0 or 1 becomes 2, and 50 stays 50.
        int rounds = Integer.parseInt(rundenanzahl.getText().toString());
        if (rounds > 99) {
            rounds = 99;
        } else if (rounds <= 1) // at least 2
        {
            rounds = 2;
        }
        editor.putInt(ROUNDS, rounds);
        // Each stored value is the negation of its switch, mirroring loadData.
        editor.putBoolean(SWITCH_PANTOMIME, !switch_pantomime.isChecked());
        editor.putBoolean(SWITCH_REGELN, !switch_regeln.isChecked());
        editor.putBoolean(SWITCH_LEBENDIG, !switch_lebendig.isChecked());
        editor.putBoolean(SWITCH_SEXY, !switch_sexy.isChecked());
        editor.putBoolean(SWITCH_VERRUECKT, !switch_verrueckt.isChecked());
        editor.putBoolean(SWITCH_PLATZHALTER, !switch_platzhalter.isChecked());
        // apply writes in the background and reports no failure.
        editor.apply();
    }
}
