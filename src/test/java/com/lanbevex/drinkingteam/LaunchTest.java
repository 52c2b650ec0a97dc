package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The app starts as Android starts it: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherActivityShowsLightMenuAndWarning() throws Exception {
        start_game.WarningMessageConformed = false;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends AppCompatActivity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(AppCompatActivity.class);

        AppCompatActivity activity = Robolectric.buildActivity(launcher, main).setup().get();

        assertTrue(activity instanceof start_game);
        assertNotNull(activity.findViewById(R.id.choose_advertise));
        assertNull(activity.findViewById(R.id.choose_quiz));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.warning_message_text_2), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
    }
}
