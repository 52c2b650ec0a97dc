/*
 * End-to-end Robolectric flows from the start menu into main_game for team mode and deep talk,
 * using the helpers inherited from GameTest. The team test picks random team names and shuffles
 * four players evenly. It then checks that rounds alternate between the teams and that team tasks
 * get player and team names filled in. The deep talk test checks that the help dialog opens only
 * on the first choice and that each of 15 rounds names one player before end_game starts.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Team game, deep talk. */
public class TeamAndDeepTalkTest extends GameTest {

    @Test
    public void teamGameAlternatesTeamsAndNamesThemInTeamTasks() throws Exception {
        buy();
        start_game menu = launch().get();
        click(menu, R.id.choose_team);
        team_selection teams = next(menu);
        // Both random names must come from the teamname array and differ from each other.
        click(teams, R.id.set_random_teams);
        List<String> teamnames = Arrays.asList(teams.getResources().getStringArray(R.array.teamname));
        assertTrue(teamnames.contains(text(teams, R.id.team1)));
        assertTrue(teamnames.contains(text(teams, R.id.team2)));
        assertNotEquals(text(teams, R.id.team1), text(teams, R.id.team2));

        type(teams, "team1", "Owls");
        type(teams, "team2", "Bats");
        click(teams, R.id.go_to_name_selection);
        name_selection_modeteam names = next(teams);
        assertEquals("Owls", text(names, R.id.eingabe_namen_team_1));
        assertEquals("Bats", text(names, R.id.eingabe_namen_team_2));
        type(names, "team1_member1", "Anna");
        type(names, "team1_member2", "Ben");
        type(names, "team1_member3", "Cleo");
        type(names, "team2_member1", "Dan");
        // Three names in team one and one in team two shuffle to two each, so team1_member3 is
        // cleared.
        click(names, R.id.shuffle_teams);
        Set<String> shuffled = new HashSet<>(Arrays.asList(text(names, R.id.team1_member1), text(names, R.id.team1_member2),
                text(names, R.id.team2_member1), text(names, R.id.team2_member2)));
        assertEquals(new HashSet<>(Arrays.asList("Anna", "Ben", "Cleo", "Dan")), shuffled);
        assertEquals("", text(names, R.id.team1_member3));

        click(names, R.id.go_to_start_game);
        main_game game = next(names);
        // Teams take turns from round one: 1, 2, 1, 2 and so on.
        for (int round = 0; round < 8; round++) {
            assertEquals(round % 2 + 1, (int) game.arr_team.get(round));
        }
        String[] tasks = game.getResources().getStringArray(R.array.teamStandardEvent);
        int teamTasks = 0;
        // Presses until two team tasks have shown, at most 45 times. A team task is spotted by
        // act_pos_drinktask_team moving on; since it already points past the task drawn, the
        // template sits at index act_pos_drinktask_team - 1.
        for (int tap = 0; tap < 45 && teamTasks < 2; tap++) {
            int before = game.act_pos_drinktask_team;
            press(game);
            if (game.act_pos_drinktask_team != before) {
                String task = tasks[(int) game.arr_drinktask_team.get(game.act_pos_drinktask_team - 1)];
                assertFilledIn(task, text(game, R.id.event_text), "Anna", "Ben", "Cleo", "Dan", "Team Owls", "Team Bats");
                teamTasks++;
            }
        }
        assertEquals(2, teamTasks);
    }

    @Test
    public void deepTalkHelpOpensOnFirstStartOnlyAndAsksOnePlayerAQuestionARound() throws Exception {
        buy();
        start_game menu = launch().get();
        // Cleared so getLatestDialog only sees a dialog opened by the following click.
        ShadowDialog.reset();
        click(menu, R.id.choose_deep_talk);
        name_selection names = next(menu);
        assertEquals(names.getString(R.string.deepTalkMessage2), alert());

        ShadowDialog.reset();
        // The second choice of deep talk must open no dialog.
        click(menu, R.id.choose_deep_talk);
        names = next(menu);
        assertNull(ShadowDialog.getLatestDialog());

        main_game game = startWithNames(names, "Anna", "Ben", "Cleo");
        String[] questions = game.getResources().getStringArray(R.array.deepTalkEvent);
        for (int round = 1; round <= 15; round++) {
            String shown = text(game, R.id.event_text);
            assertFilledIn(questions[lastTask("array_tasks_deep")], shown, "Anna", "Ben", "Cleo");
            int players = 0;
            for (String player : new String[] {"Anna", "Ben", "Cleo"}) {
                players += shown.contains(player) ? 1 : 0;
            }
            // Exactly one of the three names appears in each question; the shown text serves as
            // the failure message.
            assertEquals(shown, 1, players);
            assertNull(started(game));
            press(game);
        }
        assertEquals("end_game", started(game));
    }
}
