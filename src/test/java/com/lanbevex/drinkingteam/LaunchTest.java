/*
 * Resolves the launcher activity through the package manager, as Android does, instead of naming
 * start_game, and starts it with the MAIN intent. It checks that exactly one activity answers,
 * that it is start_game, and that the unbought menu is shown: the upgrade entry and no quiz. It
 * also checks that the warning dialog is open and showing its text.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The app starts as Android starts it: the manifest's MAIN/LAUNCHER activity. */
public class LaunchTest extends GameTest {

    @Test
    public void launcherActivityShowsLightMenuAndWarning() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, 0);
        // More than one launcher entry would make the choice ambiguous, so exactly one must
        // resolve.
        assertEquals(1, launchers.size());
        Class<? extends AppCompatActivity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(AppCompatActivity.class);

        AppCompatActivity activity = Robolectric.buildActivity(launcher, main).setup().get();

        assertTrue(activity instanceof start_game);
        assertNotNull(activity.findViewById(R.id.choose_advertise));
        assertNull(activity.findViewById(R.id.choose_quiz));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        // Reads the message view of the dialog on screen, so the displayed text is compared.
        assertEquals(activity.getString(R.string.warning_message_text_2), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
    }
}
