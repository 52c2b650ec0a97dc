/*
 * Robolectric tests, built on the helpers inherited from GameTest, for the checks and rules the
 * games rest on. The name and team screens refuse to go on without enough names, and the pro
 * settings clamp the saved round count. Each game mode yields its own length of team list, at most
 * three rules run at once, and shuffling splits players over both teams. The private game helper
 * writes mode and rounds to the preferences before it builds main_game.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

/** The rules and error paths that the games rest on. */
public class RulesTest extends GameTest {

    /**
     * Reads the message view of the dialog Robolectric saw last; with no dialog, or no such view,
     * the test fails by NullPointerException rather than by assertion.
     */
    private static String appCompatAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void nameSelectionNeedsTwoNames() {
        start_game menu = launch().get();
        click(menu, R.id.choose_standard);
        name_selection names = next(menu);
        // Only one name is given, so starting must show need_two_playernames and open nothing.
        type(names, "team1_member2", "Anna");
        click(names, R.id.go_to_start_game);
        assertEquals(names.getString(R.string.need_two_playernames), alert());
        assertNull(started(names));
    }

    @Test
    public void proMenuDefaultsAndClampsRounds() {
        buy();
        start_game menu = launch().get();
        click(menu, R.id.choose_pro);
        pro_menu settings = next(menu);
        // The settings open at 50 rounds with all six category switches off.
        assertEquals("50", text(settings, R.id.editRounds));
        for (int id : new int[] {R.id.switch_pantomime, R.id.switch_regeln, R.id.switch_lebendig, R.id.switch_sexy, R.id.switch_verrueckt, R.id.switch_platzhalter}) {
            assertFalse(((Switch) settings.findViewById(id)).isChecked());
        }

        ((SeekBar) settings.findViewById(R.id.seekBar_Rundenzahl)).setProgress(0);
        // Seek bar position 0 shows as 2 rounds, and saveState stores that figure under rounds.
        assertEquals("2", text(settings, R.id.editRounds));
        settings.saveState();
        assertEquals(2, prefs().getInt("rounds", 0));
        ((TextView) settings.findViewById(R.id.editRounds)).setText("150");
        // A typed 150 is stored as 99, so the saved count is capped there.
        settings.saveState();
        assertEquals(99, prefs().getInt("rounds", 0));
        assertTrue(prefs().getBoolean("switch_sexy", false));
    }

    /**
     * Team one gets P1 to Pn and team two Dan and Eve; the mode and a fixed 30 rounds are
     * committed before the activity is built and set up.
     */
    private static main_game game(int mode, int players) {
        prefs().edit().putInt("game_mode", mode).putInt("rounds", 30).commit();
        Intent intent = new Intent(app(), main_game.class).putExtra("team1_name", "A").putExtra("team2_name", "B")
                .putExtra("cnt_member_Team1", players).putExtra("cnt_member_Team2", 2)
                .putExtra("team2_member1", "Dan").putExtra("team2_member2", "Eve");
        for (int i = 1; i <= players; i++) {
            intent.putExtra("team1_member" + i, "P" + i);
        }
        return Robolectric.buildActivity(main_game.class, intent).setup().get();
    }

    @Test
    public void roundsByMode() throws Exception {
        // With three team-one players and 30 rounds, modes 1 to 5 and 7 give a team list of 45
        // entries, mode 6 gives 30 and mode 8 gives 15.
        for (int mode : new int[] {1, 2, 3, 4, 5, 7}) {
            assertEquals(45, game(mode, 3).arr_team.size());
        }
        assertEquals(30, game(6, 3).arr_team.size());
        assertEquals(15, game(8, 3).arr_team.size());
        // Deep talk with 20 players must end at round 20, past the 15 it gets with three.
        main_game deepTalk = game(8, 20);
        playToEnd(deepTalk);
        assertEquals(20, deepTalk.idx_round);
    }

    @Test
    public void atMostThreeRulesAtOnce() throws Exception {
        main_game game = game(2, 3);
        drawNext(game, 3, 3);
        String newRule = game.getString(R.string.rule_event);
        // Each of three presses must show a new rule and fill the next slot of rule_arr.
        for (int rule = 0; rule < 3; rule++) {
            press(game);
            assertTrue(text(game, R.id.event_text).startsWith(newRule));
            assertTrue(game.rule_arr[rule][0] > 0);
        }
        // With three slots taken, the fourth press gives the delete-rule event instead.
        press(game);
        assertTrue(text(game, R.id.event_text).startsWith(game.getString(R.string.delete_rule_event)));
        // each skipped rule takes one more entry of the event list, and the game still ends
        assertEquals("advertise", playToEnd(game));
    }

    @Test
    public void teamSelectionNeedsBothNames() {
        team_selection teams = Robolectric.buildActivity(team_selection.class).setup().get();
        type(teams, "team1", "Owls");
        click(teams, R.id.go_to_name_selection);
        assertEquals(teams.getString(R.string.need_teamnames), alert());
        assertNull(started(teams));
    }

    @Test
    public void teamNamesShuffleSplitAndStartNeedsBothTeams() {
        name_selection_modeteam names = Robolectric.buildActivity(name_selection_modeteam.class,
                new Intent().putExtra("team1_name", "Owls").putExtra("team2_name", "Bats")).setup().get();
        // One player cannot be shuffled: need_shuffle_player appears and Anna keeps her field.
        type(names, "team2_member4", "Anna");
        click(names, R.id.shuffle_teams);
        assertEquals(names.getString(R.string.need_shuffle_player), appCompatAlert());
        assertEquals("Anna", text(names, R.id.team2_member4));

        click(names, R.id.go_to_start_game);
        assertEquals(names.getString(R.string.need_playernames), appCompatAlert());
        assertNull(started(names));

        for (int i = 1; i <= 6; i++) {
            type(names, "team1_member" + (i * 2), "P" + i);
        }
        click(names, R.id.shuffle_teams);
        // Seven names shuffle to four in team one and three in team two, filled from the first
        // field, so team1_member5 and Anna's old team2_member4 end up empty.
        HashSet<String> all = new HashSet<>();
        for (int i = 1; i <= 5; i++) {
            all.add(text(names, names.getResources().getIdentifier("team1_member" + i, "id", names.getPackageName())));
            all.add(text(names, names.getResources().getIdentifier("team2_member" + i, "id", names.getPackageName())));
        }
        assertEquals(new HashSet<>(Arrays.asList("Anna", "P1", "P2", "P3", "P4", "P5", "P6", "")), all);
        assertEquals("", text(names, R.id.team1_member5));
        assertFalse(text(names, R.id.team1_member4).isEmpty());
        assertEquals("", text(names, R.id.team2_member4));
        assertFalse(text(names, R.id.team2_member3).isEmpty());
    }
}
