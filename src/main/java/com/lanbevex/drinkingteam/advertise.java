/*
 * Shows the upgrade screen with a spinning button and two handlers: one opens purchase_flow on top
 * of this screen, the other returns to start_game. The rotation is loaded first and started on the
 * button once the layout has been set.
 */
package com.lanbevex.drinkingteam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class advertise extends AppCompatActivity {

    final String TAG = this.getClass().getSimpleName();
    private Animation rotate;
    Button button_playstore_get_pro;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action-bar feature is requested before setContentView, because a window feature can
        // only be requested before content is added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);

        button_playstore_get_pro = findViewById(R.id.playstore_get_pro);
        setContentView(R.layout.activity_advertise);
        // The button is looked up after setContentView, so the rotation runs on the view that
        // belongs to this layout.
        button_playstore_get_pro = findViewById(R.id.playstore_get_pro);
        button_playstore_get_pro.startAnimation(rotate);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void go_to_purchase_flow(View view)
    {
        Log.v(TAG, "go_to_purchase_flow");
        Intent intent = new Intent(this, purchase_flow.class);
        startActivity(intent);
    }

    public void go_back_to_mode_selection(View view)
    {
        Intent intent = new Intent(this, start_game.class);
        // CLEAR_TOP finishes any activities above an existing start_game in the task instead of
        // stacking another copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
