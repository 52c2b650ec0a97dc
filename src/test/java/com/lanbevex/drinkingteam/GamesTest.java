/*
 * Runs each game mode from the menu: standard, quick, lively, crazy, sexy and personal. The tests
 * check what name_selection passes to main_game in its intent, how many rounds are played and
 * which end screen opens. They also check that each shown task is the stored list's entry with its
 * placeholders filled in. Modes other than standard and quick call buy() before launch, because
 * MenuTest shows the menu offers them only when the flag is set at launch.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The games started from the menu. */
public class GamesTest extends GameTest {

    @Test
    public void standardGamePacksNamesAndEndsInAdvertiseAfter45Rounds() throws Exception {
        start_game menu = launch().get();
        click(menu, R.id.choose_standard);
        name_selection names = next(menu);
        // Names go into fields 1, 3 and 5, leaving gaps.
        type(names, "team1_member1", "Anna");
        type(names, "team1_member3", "Ben");
        type(names, "team1_member5", "Cleo");
        click(names, R.id.go_to_start_game);

        Intent intent = shadowOf(names).peekNextStartedActivity();
        // The intent carries them packed: a count of 3, Ben as member2 and Cleo as member3.
        assertEquals(3, intent.getIntExtra("cnt_member_Team1", 0));
        assertEquals("Ben", intent.getStringExtra("team1_member2"));
        assertEquals("Cleo", intent.getStringExtra("team1_member3"));
        main_game game = next(names);
        assertFalse(text(game, R.id.event_text).isEmpty());

        // An unbought standard game ends after 45 rounds on the advertise screen, not on end_game.
        assertEquals("advertise", playToEnd(game));
        assertEquals(45, game.idx_round);
    }

    @Test
    public void quickGameAsksOnFirstTapOnlyAndNeedsNoNames() {
        start_game menu = launch().get();
        click(menu, R.id.choose_schnelles_spiel);
        assertEquals(menu.getString(R.string.schnelles_spiel_oder_standard2), alert());
        answer(DialogInterface.BUTTON_NEGATIVE);
        main_game game = next(menu);
        // The negative answer stores game_mode 2 and starts main_game with no team members.
        assertEquals(2, prefs().getInt("game_mode", 0));
        assertEquals(0, game.countMember_Team1);
        assertFalse(text(game, R.id.event_text).isEmpty());

        // Clears the recorded dialog, so the null check proves the second tap asks nothing.
        ShadowDialog.reset();
        click(menu, R.id.choose_schnelles_spiel);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("main_game", started(menu));
    }

    @Test
    public void quickGameChoiceOfStandardAsksForNames() {
        start_game menu = launch().get();
        click(menu, R.id.choose_schnelles_spiel);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The positive answer stores game_mode 1 and opens name_selection instead.
        assertEquals(1, prefs().getInt("game_mode", 0));
        assertEquals("name_selection", started(menu));
    }

    @Test
    public void livelyTaskRunsCountdownUntilStop() throws Exception {
        buy();
        start_game menu = launch().get();
        click(menu, R.id.choose_quiz);
        main_game game = startWithNames(next(menu), "Anna", "Ben", "Cleo");
        // Taps until a lively task starts, state 1, within 45 taps; START then takes the place of
        // next, which stays hidden.
        for (int tap = 0; game.lebendig_event_active != 1; tap++) {
            assertTrue(tap < 45);
            press(game);
        }
        assertEquals(game.getString(R.string.START), text(game, R.id.buttonGestureEvent));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.buttonNextEvent).getVisibility());

        // The lively countdown shows 30 first, and STOP shows the lively end text.
        countdown(game, "30");
        assertEquals(game.getString(R.string.lebendig_end), text(game, R.id.event_text));
    }

    @Test
    public void crazyGameShowsCrazyTasksWithNames() throws Exception {
        playsTasksOf(R.id.choose_verrueckt, "array_tasks_absurd", R.array.verrueckt_event);
    }

    @Test
    public void sexyGameShowsSexyTasksWithNames() throws Exception {
        playsTasksOf(R.id.choose_sexy, "array_tasks_intim", R.array.sexy_event);
    }

    private void playsTasksOf(int mode, String list, int array) throws Exception {
        buy();
        start_game menu = launch().get();
        click(menu, mode);
        // The names contain $, which is special in the replacement strings of String.replaceAll,
        // so the check shows they come through unchanged.
        main_game game = startWithNames(next(menu), "Ca$h", "Ke$ha");
        String[] tasks = game.getResources().getStringArray(array);
        int shown = 0;
        // A changed lastTask means a new entry of this mode's list was drawn, and the shown text
        // must be that entry with names filled in. The press comes after the check, so the first
        // pass checks the starting screen. The loop stops after three entries or fails after 45
        // taps.
        for (int last = -1, tap = 0; shown < 3; tap++, press(game)) {
            assertTrue(tap < 45);
            if (lastTask(list) != last) {
                last = lastTask(list);
                assertFilledIn(tasks[last], text(game, R.id.event_text), "Ca$h", "Ke$ha");
                shown++;
            }
        }
    }

    @Test
    public void personalGamePlaysChosenRoundsWithoutLeftOutCategory() throws Exception {
        buy();
        // Stores 20 rounds beforehand, so the settings screen must show them.
        prefs().edit().putInt("rounds", 20).putBoolean("switch_regeln", false).commit();
        start_game menu = launch().get();
        click(menu, R.id.choose_pro);
        pro_menu settings = next(menu);
        assertEquals("20", text(settings, R.id.editRounds));
        assertTrue(((Switch) settings.findViewById(R.id.switch_regeln)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.switch_sexy)).isChecked());

        ((SeekBar) settings.findViewById(R.id.seekBar_Rundenzahl)).setProgress(10);
        settings.findViewById(R.id.switch_sexy).performClick();
        click(settings, R.id.go_to_start_game);
        // Seek bar progress 10 is stored as 10 rounds when the game starts.
        assertEquals(10, prefs().getInt("rounds", 0));
        assertFalse(prefs().getBoolean("switch_sexy", true));

        main_game game = startWithNames(next(settings), "Anna", "Ben");
        // The event list holds no kind 8 and no kind 3 (a rule, as in ControlsTest), but does hold
        // kind 9.
        assertFalse(game.arr_eventauswahl_mode.contains(8));
        assertFalse(game.arr_eventauswahl_mode.contains(3));
        assertTrue(game.arr_eventauswahl_mode.contains(9));
        // A bought personal game ends on end_game after exactly the 10 chosen rounds, and it never
        // creates the intim task list.
        assertEquals("end_game", playToEnd(game));
        assertEquals(10, game.idx_round);
        assertNull(prefs().getString("array_tasks_intim", null));
    }
}
