/*
 * Checks the start menu: the warning dialog and its toast, the unbought and bought menu variants,
 * the scroll button and the language switch. The chosen language is kept in the "language"
 * preference, and the warning state in start_game's static flags. The base class resets those
 * flags before each test. Coming back to the menu after a language change shows the warning again.
 */
package com.lanbevex.drinkingteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and mode menu, language. */
public class MenuTest extends GameTest {

    @Test
    public void warningOkShowsToastAndStaysAwayLightMenuScrolls() {
        ActivityController<start_game> menu = launch();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertNotNull(menu.get().findViewById(R.id.choose_advertise));
        assertNull(menu.get().findViewById(R.id.choose_quiz));

        // Reset first, so any dialog seen after pause and resume would have to be a new one.
        ShadowDialog.reset();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app().getString(R.string.warning_message_text_3), ShadowToast.getTextOfLatestToast());
        // Pause and resume run the menu's resume steps again; after OK no new warning may appear.
        menu.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());

        ScrollView scroll = menu.get().findViewById(R.id.scrollView4);
        assertEquals(0, scroll.getScrollY());
        // scroll_down moves the ScrollView away from the top.
        click(menu.get(), R.id.scroll_down);
        assertTrue(scroll.getScrollY() > 0);
    }

    @Test
    public void boughtShowsProMenu() {
        buy();
        start_game menu = launch().get();
        assertNotNull(menu.findViewById(R.id.choose_quiz));
        assertNotNull(menu.findViewById(R.id.choose_deep_talk));
        assertNull(menu.findViewById(R.id.choose_advertise));
    }

    @Test
    public void languageSwitchShowsWarningAgainAndRedrawsMenu() {
        ActivityController<start_game> menu = launch();
        // The warning's neutral button opens language_selection.
        answer(DialogInterface.BUTTON_NEUTRAL);
        language_selection language = next(menu.get());
        // Stops the menu as if the language screen covered it, so it can be restarted afterwards.
        menu.pause().stop();
        click(language, R.id.choose_language_deutsch);
        assertEquals("de", prefs().getString("language", null));
        // Choosing German stores "de", starts the menu again and finishes the language screen.
        assertEquals("start_game", started(language));
        assertTrue(language.isFinishing());

        ShadowDialog.reset();
        menu.restart().start().resume();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        // The warning comes before the redraw: labels stay English until OK, then turn German.
        assertEquals("Standard game", text(menu.get(), R.id.choose_standard));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Standardspiel", text(menu.get(), R.id.choose_standard));

        click(menu.get(), R.id.choose_language);
        language = next(menu.get());
        click(language, R.id.choose_language_english);
        assertEquals("en", prefs().getString("language", null));
        ShadowDialog.reset();
        // After switching back through the menu's own language button, resuming shows the warning
        // again, and its OK redraws the menu in English.
        menu.pause().resume();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Standard game", text(menu.get(), R.id.choose_standard));
    }
}
