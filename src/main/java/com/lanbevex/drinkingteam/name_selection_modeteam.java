/*
 * Handles the two-team mode. The team names arrive as intent extras and are shown above the
 * inputs, and each team has fifteen name fields. go_to_start_game gathers the non-blank names per
 * team and starts main_game with names and counts as numbered extras. It does this only if each
 * team has at least one name. shuffle_teams pools all entered names, shuffles them and writes them
 * back split as evenly as possible, with team one taking the extra name when the total is odd.
 */
package com.lanbevex.drinkingteam;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class name_selection_modeteam extends AppCompatActivity implements View.OnClickListener {

    final String TAG = getClass().getSimpleName();

    /**
     * Set from the launching intent in onCreate and forwarded unchanged to main_game.
     * getStringExtra yields null when the extra is absent.
     */
    String team1_name;
    String team2_name;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_name_modeteam_selection);

        TextView tvd1 = findViewById(R.id.eingabe_namen_team_1);
        TextView tvd2 = findViewById(R.id.eingabe_namen_team_2);

        Intent i = getIntent();
        team1_name =  i.getStringExtra("team1_name");
        team2_name =  i.getStringExtra("team2_name");

        tvd1.setText(team1_name);
        tvd2.setText(team2_name);

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void go_to_start_game(View view)
    {

        String player_input;

        int local_cnt_member_Team1 = 0;
        int local_cnt_member_Team2 = 0;
        int i;

        List<String> local_player_list_team1 = new ArrayList<String>();
        List<String> local_player_list_team2 = new ArrayList<String>();

        Log.v(TAG, "start for");
        // Reads team1_member1 to team1_member15 and skips blank fields, so the list is compact.
        // The loop below does the same for team two.
        for (i = 0; i < 15; i++) {
            Log.v(TAG, "while for");

            int id = getResources().getIdentifier("team1_member" + (i+1), "id", getPackageName());
            EditText team1_player = findViewById(id);
            player_input = team1_player.getText().toString();

            if (player_input.length() != 0) {
                local_player_list_team1.add(player_input);
                local_cnt_member_Team1++;
            }
        }

        Log.v(TAG, "Anzahl Mitglieder Team 1: " + local_cnt_member_Team1);

        for (i = 0; i < local_cnt_member_Team1; i++) {
            Log.v(TAG, "Team 1 Member " + (i + 1) + " in Liste: " + local_player_list_team1.get(i));
        }


        for (i = 0; i < 15; i++) {

            int id = getResources().getIdentifier("team2_member" + (i+1), "id", getPackageName());
            EditText team2_player = findViewById(id);
            player_input = team2_player.getText().toString();

            if (player_input.length() != 0) {
                local_player_list_team2.add(player_input);
                local_cnt_member_Team2++;
            }
        }

        Log.v(TAG, "Anzahl Mitglieder Team 2: " + local_cnt_member_Team2);

        for (i = 0; i < local_cnt_member_Team2; i++) {
            Log.v(TAG, "Team 2 Member " + (i + 1) + " in Liste: " + local_player_list_team2.get(i));
        }


        // start activity only if both lists are NOT empty
        if (!local_player_list_team1.isEmpty() && !local_player_list_team2.isEmpty()) {
            Intent intent = new Intent(this, main_game .class);
            intent.putExtra("team1_name", team1_name );
            intent.putExtra("cnt_member_Team1", local_cnt_member_Team1 );

            // Keys are renumbered from 1 in list order, so a team with names in fields 2 and 7 is
            // sent as team1_member1 and team1_member2.
            for (i = 0; i < local_cnt_member_Team1; i++) {
                String key = "team1_member" + (i + 1);
                String value = local_player_list_team1.get(i);
                intent.putExtra(key, value);
            }

            // Team two follows the same pattern as team one, with its own name, its own count and
            // team2_member keys.
            intent.putExtra("team2_name", team2_name );
            intent.putExtra("cnt_member_Team2", local_cnt_member_Team2 );

            for (i = 0; i < local_cnt_member_Team2; i++) {
                String key = "team2_member" + (i + 1);
                String value = local_player_list_team2.get(i);
                intent.putExtra(key, value);
            }

            startActivity(intent);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.need_playernames));
            builder.setCancelable(true);

            // The empty listener makes OK only dismiss the dialog. setCancelable(true) also lets
            // the back key close it.
            builder.setPositiveButton(
                    getString(R.string.text_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {}
                    });
            AlertDialog alert = builder.create();
            alert.show();

            Log.e(TAG, "mindestens ein Teammitglied pro Team");
        }
    }

    /**
     * Team one's names enter the pool first and team two's after them. The team names themselves
     * are left as they are.
     */
    public void shuffle_teams(View view) {

        String player_input;

        int local_cnt_member_Team1 = 0;
        int local_cnt_member_Team2 = 0;
        int local_cnt_member_Team1_tausch = 0;
        int local_cnt_member_Team2_tausch = 0;
        int i;

        List<String> local_player_list = new ArrayList<String>();

        Log.v(TAG, "start for");
        for (i = 0; i < 15; i++) {
            Log.v(TAG, "while for");

            int id = getResources().getIdentifier("team1_member" + (i + 1), "id", getPackageName());
            EditText team1_player = findViewById(id);
            player_input = team1_player.getText().toString();

            if (player_input.length() != 0) {
                local_player_list.add(player_input);
                local_cnt_member_Team1++;
            }
        }

        // Team two's names are appended after team one's and counted separately. Only the sum of
        // the two counts is used afterwards.
        for (i = 0; i < 15; i++) {

            int id = getResources().getIdentifier("team2_member" + (i + 1), "id", getPackageName());
            EditText team2_player = findViewById(id);
            player_input = team2_player.getText().toString();

            if (player_input.length() != 0) {
                local_player_list.add(player_input);
                local_cnt_member_Team2++;
            }
        }

        Log.v(TAG, "Alle Mitglieder: " + (local_cnt_member_Team1 + local_cnt_member_Team2));

        for (i = 0; i < (local_cnt_member_Team1 + local_cnt_member_Team2); i++) {
            Log.v(TAG, "Shuffle: Spieler " + (i + 1) + " in Liste: " + local_player_list.get(i));
        }

        // With fewer than two names in total there is nothing to split, so only an alert is shown
        // and the fields stay unchanged.
        if ((local_cnt_member_Team1 + local_cnt_member_Team2) < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.need_shuffle_player));
            builder.setCancelable(true);

            builder.setPositiveButton(
                    getString(R.string.text_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            Log.e(TAG, "Bitte mindestens zwei Spielernamen eingeben um die Teams zu mischen");
        } else {

            // Collections.shuffle reorders the pooled list in place using a default random source.
            Collections.shuffle(local_player_list);

            for (i = 0; i < (local_cnt_member_Team1 + local_cnt_member_Team2); i++) {
                Log.v(TAG, "Shuffle: Spieler " + (i + 1) + " in Liste: " + local_player_list.get(i));
            }

            // Team one gets the rounded-up half and team two the rounded-down half. Example: 5
            // names give 5/2 + 5%2 = 3 for team one and 5/2 = 2 for team two. The maximum of 30
            // names gives 15 each, which fits the fifteen fields per team.
            local_cnt_member_Team1_tausch = (local_cnt_member_Team1 + local_cnt_member_Team2) / 2 + (local_cnt_member_Team1 + local_cnt_member_Team2) % 2;
            local_cnt_member_Team2_tausch = (local_cnt_member_Team1 + local_cnt_member_Team2) / 2;

            Log.v(TAG, "Shuffle: local_cnt_member_Team1: " + local_cnt_member_Team1_tausch);
            Log.v(TAG, "Shuffle: local_cnt_member_Team2: " + local_cnt_member_Team2_tausch);

            // All thirty fields are cleared before refilling, so names from a larger earlier team
            // do not linger in fields past the new count.
            for (i = 0; i < 15; i++) {
                int id = getResources().getIdentifier("team1_member" + (i+1), "id", getPackageName());
                EditText team2_player = findViewById(id);
                team2_player.getText().clear();
            }

            for (i = 0; i < 15; i++) {
                int id = getResources().getIdentifier("team2_member" + (i+1), "id", getPackageName());
                EditText team2_player = findViewById(id);
                team2_player.getText().clear();
            }

            for (i = 0; i < local_cnt_member_Team1_tausch; i++) {
                int id = getResources().getIdentifier("team1_member" + (i+1), "id", getPackageName());
                EditText team1_player = findViewById(id);
                String local_tausch_var = local_player_list.get(i);
                team1_player.setText(local_tausch_var);
            }

            for (i = 0; i < local_cnt_member_Team2_tausch; i++) {
                int id = getResources().getIdentifier("team2_member" + (i+1), "id", getPackageName());
                EditText team2_player = findViewById(id);
                // Team two reads on from where team one stopped. With 5 names, team one gets list
                // indices 0 to 2 and team two gets indices 3 and 4.
                String local_tausch_var = local_player_list.get(i+local_cnt_member_Team1_tausch);
                team2_player.setText(local_tausch_var);
            }
        }
    }

    /**
     * Required by View.OnClickListener; it does nothing.
     */
    @Override
    public void onClick(View view) {}

}
