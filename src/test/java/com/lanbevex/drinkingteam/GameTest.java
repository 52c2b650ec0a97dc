package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/** Helpers to tap through the app as a user does, from the launcher activity start_game. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void freshProcess() {
        // the warning flags are statics that only a new process resets
        start_game.WarningMessageConformed = false;
        start_game.WarningMessageLanguageConfirmed = "";
        BillingClient.ownedPurchases.clear();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Only a test's own setup sets the purchase flag. */
    static void buy() {
        app().getSharedPreferences("DrinkPartyInAppBuy", 0).edit().putBoolean("dp_plus_mr_key", true).commit();
    }

    static boolean bought() {
        return app().getSharedPreferences("DrinkPartyInAppBuy", 0).getBoolean("dp_plus_mr_key", false);
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("sharedPrefs", 0);
    }

    static ActivityController<start_game> launch() {
        return Robolectric.buildActivity(start_game.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A tap on a button of the latest android.app.AlertDialog. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** The message of the latest android.app.AlertDialog. */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity started last, created with the intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".", "");
    }

    static void type(Activity activity, String field, String text) {
        int id = activity.getResources().getIdentifier(field, "id", activity.getPackageName());
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap on next; a countdown that the tap stopped is waited for, and its last screen shown. */
    static void press(main_game game) throws InterruptedException {
        click(game, R.id.buttonNextEvent);
        if (game.thread_stoppuhr != null && game.gesture_event_active != 3 && game.lebendig_event_active != 2) {
            game.thread_stoppuhr.join();
            idle();
        }
    }

    /** START, then the countdown shows its first second, then STOP ends it: the countdown's last screen. */
    static void countdown(main_game game, String first) throws InterruptedException {
        click(game, R.id.buttonGestureEvent);
        for (int wait = 0; !text(game, R.id.event_text).equals(first) && wait < 200; wait++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(first, text(game, R.id.event_text));
        click(game, R.id.buttonGestureEvent);
        game.thread_stoppuhr.join(2000);
        idle();
        assertEquals(View.VISIBLE, game.findViewById(R.id.buttonNextEvent).getVisibility());
    }

    /** The rounds from the next one on draw these events; a pantomime under way is played out, and no rule runs. */
    static void drawNext(main_game game, int next, int then) throws InterruptedException {
        while (game.gesture_event_active != 0) {
            press(game);
        }
        game.rule_arr = new int[3][2];
        for (int i = game.act_pos_event_mode; i < game.arr_eventauswahl_mode.size(); i++) {
            game.arr_eventauswahl_mode.set(i, then);
        }
        game.arr_eventauswahl_mode.set(game.act_pos_event_mode, next);
    }

    /** Taps next until the game opens its end screen; returns that screen's name and leaves it to next(). */
    static String playToEnd(main_game game) throws InterruptedException {
        while (shadowOf(game).getNextStartedActivity() != null) {
            // screens that earlier steps started: the list is the app's, not the activity's
        }
        for (int tap = 0; tap < 300; tap++) {
            assertFalse(text(game, R.id.event_text), text(game, R.id.event_text).matches("(?s).*-t?name2?-.*"));
            press(game);
            Intent end = shadowOf(game).peekNextStartedActivity();
            if (end != null) {
                return end.getComponent().getShortClassName().replace(".", "");
            }
        }
        throw new AssertionError("the game does not end");
    }

    /** Names typed into the first fields of name_selection, then start. */
    static main_game startWithNames(name_selection names, String... players) {
        for (int i = 0; i < players.length; i++) {
            type(names, "team1_member" + (i + 1), players[i]);
        }
        click(names, R.id.go_to_start_game);
        return next(names);
    }

    /** The stored task list of key: [0] next position, [1] status, then the shuffled task order. */
    static List<Integer> stored(String key) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().<List<Integer>>fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }

    /** The task index that the stored list of key handed out last, or -1 before its first. */
    static int lastTask(String key) {
        List<Integer> list = stored(key);
        return list == null ? -1 : list.get(list.get(0) - 1);
    }

    /** The entry with its placeholders filled by the given player or team names. */
    static void assertFilledIn(String entry, String shown, String... players) {
        String names = "(" + String.join("|", Arrays.stream(players).map(Pattern::quote).toArray(String[]::new)) + ")";
        String pattern = Pattern.quote(entry).replace("-name2-", "\\E" + names + "\\Q").replace("-name-", "\\E" + names + "\\Q")
                .replace("-tname-", "\\E" + names + "\\Q");
        assertTrue(shown + " is not " + entry, shown.matches(pattern));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
