/*
 * Menu of legal and contact pages: each button handler forwards to a no-argument method that
 * starts dsgvo, kontakt or ideen_kritik on top of this screen. The screen is held in portrait
 * after any configuration change.
 */
package com.lanbevex.drinkingteam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class impressum_selection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_mode_selection_impressum);

    }

    /**
     * The View-taking variants have the signature of click handlers bound from a layout. The
     * no-argument versions do the actual navigation and can also be called from code.
     */
    public void go_to_dsgvo(View view)
    {
        go_to_dsgvo();
    }

    public void go_to_kontakt(View view)
    {
        go_to_kontakt();
    }

    public void go_to_ideen_kritik(View view)
    {
        go_to_ideen_kritik();
    }

    public void go_to_dsgvo()
    {
        Intent intent = new Intent(this, dsgvo.class);
        startActivity(intent);
    }

    public void go_to_kontakt()
    {
        Intent intent = new Intent(this, kontakt.class);
        startActivity(intent);
    }

    public void go_to_ideen_kritik()
    {
        Intent intent = new Intent(this, ideen_kritik.class);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
