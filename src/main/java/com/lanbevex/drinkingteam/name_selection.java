/*
 * Collects up to thirty player names for the single-group mode and starts main_game with them.
 * onCreate reads the active game mode and a first-start flag from the sharedPrefs preferences. In
 * mode 8 the help dialog opens automatically once, and then the flag is cleared. go_to_start_game
 * scans the name fields and packs the non-blank names into numbered extras. It refuses to start
 * with fewer than two names.
 */
package com.lanbevex.drinkingteam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class name_selection extends AppCompatActivity {

    public static final String HELP_DEEP_FIRST_START = "deep_talk_first_start";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String GAME_MODE = "game_mode";
    /**
     * These are static, so the values outlive this instance. onCreate overwrites both from
     * preferences each time the screen is created.
     */
    private static boolean deeptalk_first_start;
    private static int GAME_MODE_ACTIVE = 1;
    final String TAG = getClass().getSimpleName();

    /**
     * This is never changed in this class, so the literal text NULL is always sent as team1_name.
     */
    String team1_name = "NULL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "start name_selection");
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();


        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // The mode defaults to 1 when no game_mode has been stored.
        GAME_MODE_ACTIVE = sharedPreferences.getInt(GAME_MODE, 1);
        deeptalk_first_start = sharedPreferences.getBoolean(HELP_DEEP_FIRST_START, true);

        setContentView(R.layout.activity_name_selection);

        // Help opens only on the first start in mode 8. The flag is cleared right away, so later
        // visits skip the dialog.
        if( deeptalk_first_start && GAME_MODE_ACTIVE == 8 )
        {
            open_help();
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Set the value as false, so this box wont show again
            editor.putBoolean(HELP_DEEP_FIRST_START, false);

            editor.apply();
        }

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void go_to_open_help(View view)
    {
        open_help();
    }

    public void open_help()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int GAME_MODE_DEEP = 8;

        // Mode 8 gets the deep-talk text and every other mode gets the general instructions.
        // Either way the dialog can only be closed with its button.
        if(GAME_MODE_ACTIVE == GAME_MODE_DEEP)
        {
            builder.setTitle(getString(R.string.deepTalkMessage1));
            builder.setMessage(getString(R.string.deepTalkMessage2));
            builder.setCancelable(false);
        }
        else
        {
            builder.setTitle(getString(R.string.Anleitung1));
            builder.setMessage(getString(R.string.Anleitung2));
            builder.setCancelable(false);
        }

        // A null listener means the OK button just dismisses the dialog.
        builder.setPositiveButton(getString(R.string.text_ok), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void go_to_start_game(View view) {

        String player_input;

        int local_cnt_member_Team1 = 0;
        int i;

        List<String> local_player_list = new ArrayList<String>();

        Log.v(TAG, "start for");
        // Fields team1_member1 to team1_member30 are found by name with getIdentifier. Blank ones
        // are skipped, so the list holds only filled names in field order. Example: names in
        // fields 1, 2 and 5 give a list of three and a count of 3.
        for (i = 0; i < 30; i++) {
            Log.v(TAG, "while for");

            int id = getResources().getIdentifier("team1_member" + (i+1), "id", getPackageName());
            EditText team1_player = findViewById(id);
            player_input = team1_player.getText().toString();

            if (player_input.length() != 0) {
                local_player_list.add(player_input);
                local_cnt_member_Team1++;
            }
        }

        Log.v(TAG, "Anzahl Mitglieder Team 1: " + local_cnt_member_Team1);

        for (i = 0; i < local_cnt_member_Team1; i++) {
            Log.v(TAG, "Team 1 Member " + (i + 1) + " in Liste: " + local_player_list.get(i));
        }




        // start activity only if at least two players were entered
        if (!local_player_list.isEmpty() && local_cnt_member_Team1 >= 2) {
            Intent intent = new Intent(this, main_game .class);
            intent.putExtra("team1_name", team1_name );
            intent.putExtra("cnt_member_Team1", local_cnt_member_Team1 );

            // Extras are renumbered from 1 in list order, so the example above is sent as
            // team1_member1 to team1_member3 with no gaps.
            for (i = 0; i < local_cnt_member_Team1; i++) {
                String key = "team1_member" + (i + 1);
                String value = local_player_list.get(i);
                intent.putExtra(key, value);
            }

            // put null for team 2
            intent.putExtra("team2_name", "NULL" );
            // The team-two keys are still filled with "NULL" and 0, so this intent carries the
            // same keys as the two-team screen sends.
            intent.putExtra("cnt_member_Team2", 0 );

            startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.need_two_playernames));
            builder.setCancelable(true);

            // The listener is empty, so OK only dismisses the alert and the user stays on this
            // screen to add names.
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            Log.e(TAG, "mindestens zwei Spielernamen eingeben");
        }
    }

}
