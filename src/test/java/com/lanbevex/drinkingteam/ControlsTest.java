/*
 * Plays a standard game with three names and checks the in-game buttons and how tasks are drawn.
 * Tests force the next event kind with drawNext and tap through with press. They read the game's
 * fields, such as arr_gesture, arr_rule and their positions, to know which array entry must be on
 * screen. The last test follows the quick game's stored task list in shared preferences across
 * several games until the list is marked for reshuffling and then reshuffled.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** In-game controls, task rotation. */
public class ControlsTest extends GameTest {

    /**
     * Goes from the menu's standard choice through name_selection and returns the running
     * main_game.
     */
    private static main_game standardGame() {
        start_game menu = launch().get();
        click(menu, R.id.choose_standard);
        return startWithNames(next(menu), "Anna", "Ben", "Cleo");
    }

    /**
     * The drawable resource the background was created from, so style checks compare resource ids.
     */
    private static int background(main_game game) {
        return shadowOf(game.findViewById(R.id.back).getBackground()).getCreatedFromResId();
    }

    @Test
    public void helpStyleAndBrightness() {
        main_game game = standardGame();
        click(game, R.id.button_help);
        // The help button shows the instructions as the message of an alert dialog.
        assertEquals(game.getString(R.string.Anleitung2), alert());

        List<Integer> dark = Arrays.asList(R.drawable.haselnuss_dark, R.drawable.libtraum_dark, R.drawable.martinizitrone_dark,
                R.drawable.solero_dark, R.drawable.swimmingpool_dark, R.drawable.whiskey_dark);
        List<Integer> light = Arrays.asList(R.drawable.haselnuss, R.drawable.libtraum, R.drawable.martinizitrone,
                R.drawable.solero, R.drawable.swimmingpool, R.drawable.whiskey);
        // Each style tap toggles between the dark and the light set; any drawable of the set
        // passes, so only the set is checked.
        click(game, R.id.button_style);
        assertTrue(dark.contains(background(game)));
        click(game, R.id.button_style);
        assertTrue(light.contains(background(game)));

        View overlay = game.findViewById(R.id.black_background);
        // Brightness steps through overlay colours 0x88, 0xAA, clear and 0x55; the fifth tap gives
        // 0x88 again, so the sequence wraps after four taps.
        for (int color : new int[] {0x88000000, 0xAA000000, 0x00000000, 0x55000000, 0x88000000}) {
            click(game, R.id.button_helligkeit);
            assertEquals(color, ((ColorDrawable) overlay.getBackground()).getColor());
        }
    }

    @Test
    public void pantomimeStepsThroughCountdownToItsEnd() throws Exception {
        main_game game = standardGame();
        // Forces event kind 6 for the next round and kind 1 after it; the pressed round must then
        // show the pantomime screen.
        drawNext(game, 6, 1);
        press(game);
        assertEquals(R.drawable.pantomime, background(game));
        assertTrue(text(game, R.id.event_text).endsWith(game.getString(R.string.gesture_alone1)));
        assertEquals(game.getString(R.string.WEITER), text(game, R.id.buttonGestureEvent));

        click(game, R.id.buttonGestureEvent);
        String gesture = game.getResources().getStringArray(R.array.gestureEvent)[(int) game.arr_gesture.get(game.act_pos_gesture)];
        assertTrue(text(game, R.id.event_text).contains(game.getString(R.string.gesture_alone3) + gesture));
        assertEquals(game.getString(R.string.START), text(game, R.id.buttonGestureEvent));

        // The pantomime countdown shows 25 first; after STOP the end text names the same gesture
        // and gesture_event_active is back to 0.
        countdown(game, "25");
        assertEquals(game.getString(R.string.gesture_end) + gesture + game.getString(R.string.gesture_end_alone_2), text(game, R.id.event_text));
        assertEquals(0, game.gesture_event_active);
    }

    @Test
    public void ruleEndsFiveToTenRoundsLaterWithRuleOverScreen() throws Exception {
        main_game game = standardGame();
        // Forces kind 3, a new rule; drawNext also empties rule_arr, so no earlier rule can end
        // during the count.
        drawNext(game, 3, 1);
        press(game);
        assertEquals(R.drawable.regel, background(game));
        // act_pos_rule has already moved past the drawn rule, hence the minus one.
        int rule = (int) game.arr_rule.get(game.act_pos_rule - 1);
        assertEquals(game.getString(R.string.rule_event) + game.getResources().getStringArray(R.array.ruleEvent)[rule], text(game, R.id.event_text));

        int rounds = 0;
        String over = game.getString(R.string.delete_rule_event) + game.getResources().getStringArray(R.array.deleteRuleEvent)[rule];
        // Taps until the rule-over text of the same index appears; the cap of 12 stops the loop,
        // and the assertion then demands 5 to 10 taps.
        while (!text(game, R.id.event_text).equals(over) && rounds < 12) {
            press(game);
            rounds++;
        }
        assertTrue("rule lasted " + rounds, rounds >= 5 && rounds <= 10);
        assertEquals(R.drawable.regelvorbei, background(game));
    }

    @Test
    public void taskListGoesOnAcrossGamesAndReshufflesOnceAllWereUsed() throws Exception {
        start_game menu = launch().get();
        click(menu, R.id.choose_schnelles_spiel);
        answer(DialogInterface.BUTTON_NEGATIVE);
        playToEnd(next(menu));
        // The stored list is [0] next position, [1] status, then the order, so subList(2, size) is
        // the shuffled order.
        List<Integer> list = stored("array_tasks_schnelles_spiel");
        List<Integer> order = list.subList(2, list.size());
        // The order must hold 114 distinct task indices.
        assertEquals("a shuffled order of all tasks", 114, new HashSet<>(order).size());
        int position = list.get(0);
        // Plays more quick games while the status is not PREPARESHUFFLE, within five games; each
        // keeps the same order and moves the position on, unless it just reached PREPARESHUFFLE.
        for (int games = 1; list.get(1) != main_game.PREPARESHUFFLE; games++) {
            assertTrue(games < 6);
            playToEnd(quickGame(menu));
            list = stored("array_tasks_schnelles_spiel");
            assertEquals("the stored order goes on", order, list.subList(2, list.size()));
            assertTrue("the position goes on", list.get(0) > position || list.get(1) == main_game.PREPARESHUFFLE);
            position = list.get(0);
        }

        // One game after PREPARESHUFFLE must bring a new order and set the status to
        // SHUFFLENOTREADY.
        playToEnd(quickGame(menu));
        list = stored("array_tasks_schnelles_spiel");
        assertEquals(main_game.SHUFFLENOTREADY, (int) list.get(1));
        assertNotEquals("reshuffled", order, list.subList(2, list.size()));
    }

    /**
     * After the first quick game no dialog is shown, so one tap leads straight to main_game.
     */
    private static main_game quickGame(start_game menu) {
        click(menu, R.id.choose_schnelles_spiel);
        return next(menu);
    }
}
