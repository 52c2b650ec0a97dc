/*
 * Screen where two team names are entered. A random button fills both fields with two different
 * entries from the teamname string array. The continue button checks that both fields are
 * non-empty, then passes the names as "team1_name" and "team2_name" extras to
 * name_selection_modeteam.
 */
package com.lanbevex.drinkingteam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class team_selection extends AppCompatActivity {
    final String TAG = this.getClass().getSimpleName();
    /**
     * Exclusive bound for the random index, so values run from 0 to 39 and the teamname array must
     * hold at least 40 entries.
     */
    private static final int MAX_TEAMNAMES = 40;
    Random rand_handle = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "start team_selection");
        // Must come before setContentView, which Android requires for requestFeature.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        // Hide action Bar
        ActionBar abar = getSupportActionBar();
        abar.hide();

        setContentView(R.layout.activity_team_selection);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public void go_to_name_selection(View v) {
        EditText editText_team1 = findViewById(R.id.team1);
        EditText editText_team2 = findViewById(R.id.team2);
        String team1_name = editText_team1.getText().toString();
        String team2_name = editText_team2.getText().toString();

        // Only empty text is rejected; a name made of spaces passes.
        if (team1_name.length() == 0 || team2_name.length() == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(getString(R.string.need_teamnames));
            alertDialogBuilder.setCancelable(true);

            // positive button && action
            alertDialogBuilder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                // OK only closes the dialog; the user stays on this screen to enter names.
                public void onClick(DialogInterface dialog, int id) {}
            });

            // show alert
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            Log.e(TAG, "need to choose Teamnames");
            return;
        }

        Log.v(TAG, "Team 1: " + team1_name);
        Log.v(TAG, "Team 2: " + team2_name);

        getIntent().getStringExtra("position");

        // The next screen receives the names only through these two extras.
        Intent intent1 = new Intent(this, name_selection_modeteam.class);
        intent1.putExtra("team1_name", team1_name);
        intent1.putExtra("team2_name", team2_name);
        startActivity(intent1);
    }

    public void set_random_teams(View v) {
        EditText editText_team1 = findViewById(R.id.team1);
        EditText editText_team2 = findViewById(R.id.team2);

        // Both indices are drawn independently from 0 to 39.
        int nr_team_1 = rand_handle.nextInt(MAX_TEAMNAMES);
        int nr_team_2 = rand_handle.nextInt(MAX_TEAMNAMES);
        // Redraws only the second index until they differ. For example, 17 and 17 forces a new
        // draw for team 2, and a repeat happens about once in 40 tries.
        while (nr_team_1 == nr_team_2) {
            Log.v(TAG, "same number: " + nr_team_1 + "-" + nr_team_2);
            nr_team_2 = rand_handle.nextInt(MAX_TEAMNAMES);
        }
        Log.v(TAG, "Team 1 random number: " + nr_team_1);
        Log.v(TAG, "Team 2 random number: " + nr_team_2);
        editText_team1.setText(get_example_teamname(nr_team_1));
        editText_team2.setText(get_example_teamname(nr_team_2));
    }

    public String get_example_teamname(int number) {
        // The array is loaded from resources on each call, so random mode reads it twice.
        String TeamNames[] = getResources().getStringArray(R.array.teamname);
        return TeamNames[number];
    }
}
