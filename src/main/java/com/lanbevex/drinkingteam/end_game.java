/*
 * Final screen of a round: it shows the end layout, keeps the screen in portrait after any
 * configuration change, and offers one button that returns to start_game.
 */
package com.lanbevex.drinkingteam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class end_game extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_end_game);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void button_newGame(View view)
    {
        Intent intent = new Intent(this, start_game.class);
        // CLEAR_TOP closes whatever activities sit above an existing start_game in the task, so
        // the back stack does not keep growing with every new game.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
