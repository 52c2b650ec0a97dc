/*
 * Checks that each task string array has exactly as many entries as the matching constant in
 * main_game or team_selection, once under an English and once under a German locale. Each locale
 * gets its own Resources, built from a copy of the app's configuration. A translation that adds or
 * drops an entry therefore fails, and the message names the language and the constant.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.content.res.Resources;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Locale;

/** Every task array holds exactly as many entries as the code draws from, in both languages. */
public class ContentTest extends GameTest {

    /**
     * Reads a static int field by name, private ones included; a renamed constant throws
     * NoSuchFieldException and so fails the test.
     */
    private static int constant(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(null);
    }

    @Test
    public void arraysMatchTheCodesCounts() throws Exception {
        // Each row holds the array resource, the class with the count and the constant's name;
        // deleteRuleEvent shares TASKS_RULES with ruleEvent because a rule's end text is read at
        // the same index as the rule.
        Object[][] arrays = {
                {R.array.standardEvent, main_game.class, "TASKS_STANDARD"}, {R.array.playerEvent, main_game.class, "TASKS_PLAYER"},
                {R.array.ruleEvent, main_game.class, "TASKS_RULES"}, {R.array.deleteRuleEvent, main_game.class, "TASKS_RULES"},
                {R.array.gestureEvent, main_game.class, "TASKS_GESTURES"}, {R.array.teamStandardEvent, main_game.class, "TASKS_TEAM"},
                {R.array.lebendig_event, main_game.class, "TASKS_LEBENDIG"}, {R.array.sexy_event, main_game.class, "TASKS_SEXY"},
                {R.array.verrueckt_event, main_game.class, "TASKS_VERRUECKT"}, {R.array.deepTalkEvent, main_game.class, "TASKS_DEEP_TALK"},
                {R.array.teamname, team_selection.class, "MAX_TEAMNAMES"}};
        for (String language : new String[] {"en", "de"}) {
            Configuration configuration = new Configuration(app().getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            Resources resources = app().createConfigurationContext(configuration).getResources();
            for (Object[] array : arrays) {
                assertEquals(language + " " + array[2], constant((Class<?>) array[1], (String) array[2]),
                        resources.getStringArray((Integer) array[0]).length);
            }
            // The rule prefix shows that the locale switch took effect, which the count checks
            // alone would not reveal.
            assertEquals(language.equals("de") ? "Neue Regel: " : "New rule: ", resources.getString(R.string.rule_event));
        }
    }
}
