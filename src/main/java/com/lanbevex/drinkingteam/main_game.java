/*
 * Runs one drinking-game session as an activity. onCreate reads team names and members from the
 * launching intent and the mode and round count from SharedPreferences, then builds shuffled index
 * lists and a list of event types weighted per mode. Each tap reaches go_to_next_event, which
 * either steps an active gesture or lebendig sequence or advances the round and lets
 * next_event_new draw an event type and fill the text view. The act_pos_* cursors walk the lists
 * and wrap to the start, while five task categories draw from lists persisted as JSON, so their
 * order carries over between games.
 */
package com.lanbevex.drinkingteam;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * All game state lives in instance fields, and views from activity_main_game are looked up again
 * with findViewById inside each method instead of being cached once, so every method that touches
 * a view must run after setContentView in onCreate.
 */
public class main_game extends AppCompatActivity {
	// Content anpassen:
	private static final int TASKS_STANDARD = 114;
	/**
	 * Each count sets how many indices 0..count-1 go into a list, and those indices address
	 * string-array resources directly, so a count larger than its resource array makes the lookup
	 * throw, which next_event_new catches and answers by drawing another event.
	 */
	private static final int TASKS_LEBENDIG = 11;
	private static final int TASKS_EVENTAUSWAHL = 100;
	private static final int TASKS_TEAM = 37;
	private static final int TASKS_PLAYER = 126;
	private static final int TASKS_RULES = 33;
	private static final int TASKS_GESTURES = 86;

	private static final int TASKS_SEXY = 81;
	private static final int TASKS_VERRUECKT = 69;
	private static final int TASKS_DEEP_TALK = 119;


	// Erste Aufgabenposition in den gespeicherten Listen: [0] Position, [1] Status, danach die Aufgaben
	public static final int STARTPOSITION_TASKS = 2;


	// GAME_MODE_ID:
	// 0:default
	// 1 Standard
	// 2 Kurzes Standard Spiel
	// 3 Lebendig
	// 4 Verrückt
	// 5 Sexy
	// 6 Persönlich inkl. Settings (wird über Shared Pref gehandelt)
	// 7 Teamwork
	// 8 DeepTalk
	private static int GAME_MODE_ACTIVE = 1;


	/**
	 * Also static and recomputed in onCreate: 45 normally, the stored ROUNDS value in mode 6, and
	 * the larger of 15 and the team 1 size in mode 8.
	 */
	private static int GAME_ROUNDS = 45;


	/**
	 * Countdown lengths in seconds for the gesture and lebendig timers; each timer thread sleeps
	 * one second per step.
	 */
	private static final int GESTURE_TIME = 25;
	private static final int LEBENDIG_TIME = 30;
	/**
	 * The countdown digits use TEXTSIZE_BIG, and each timer thread resets the size to
	 * TEXTSIZE_STANDARD when it ends so the next event text shows at normal size.
	 */
	private static final int TEXTSIZE_STANDARD = 26;
	private static final int TEXTSIZE_BIG = 100;

	/**
	 * One preferences file holds the mode, the rounds, the switches read in mode 6 and the five
	 * persisted task lists stored under the ARRAY_TASKS_* keys.
	 */
	public static final String SHARED_PREFS = "sharedPrefs";
	public static final String GAME_MODE = "game_mode";

	public static final String ROUNDS = "rounds";

	/**
	 * Only mode 6 reads these switches; each missing key counts as true, so every optional
	 * category is on by default.
	 */
	public static final String SWITCH_PANTOMIME = "switch_pantomime";
	public static final String SWITCH_REGELN = "switch_regeln";
	public static final String SWITCH_LEBENDIG = "switch_lebendig";
	public static final String SWITCH_SEXY = "switch_sexy";
	public static final String SWITCH_VERRUECKT = "switch_verrueckt";
	public static final String SWITCH_PLATZHALTER = "switch_platzhalter";

	/**
	 * The five keys name both the stored JSON strings and the in-memory shared_array_* lists;
	 * getNextTask, reinit_SharedArrayList and check_sharedObjectID switch over exactly these
	 * values.
	 */
	public static final String ARRAY_TASKS_ABSURD = "array_tasks_absurd";
	public static final String ARRAY_TASKS_DEEP = "array_tasks_deep";
	public static final String ARRAY_TASKS_INTIM = "array_tasks_intim";
	public static final String ARRAY_TASKS_SCHNELLES_SPIEL = "array_tasks_schnelles_spiel";
	public static final String ARRAY_TASKS_STANDARD = "array_tasks_standard";



	TextView anzeige_event_text;
	TextView anzeige_button;
	TextView anzeige_button_gesture;
	TextView anzeige_style_button;
	/**
	 * Holds whichever countdown was started last, gesture or lebendig, so the interrupt branch of
	 * either *_thread method stops the timer that is actually running.
	 */
	Thread thread_stoppuhr;

	// Startup Infos
	String team1_name;
	/**
	 * Both names carry the "Team " prefix added in onCreate, so a missing extra shows as "Team
	 * null".
	 */
	String team2_name;
	int countMember_Team1;
	int countMember_Team2;
	/**
	 * Player numbers in the arr_player_* lists are 1-based, so the name of player n sits at index
	 * n-1.
	 */
	List<String> liste_Team1;
	List<String> liste_Team2;

	/**
	 * Set once the five persisted lists are loaded; getNextTask only logs an error when it is
	 * still false and carries on.
	 */
	boolean arrayListInitDone = false;



	final String TAG = getClass().getSimpleName();

	ConstraintLayout layout;

	/**
	 * Brightness overlay step used by go_to_changeHelligkeit; go_to_next_event puts 4 back to 0.
	 */
	int buttonmenue_state = 0;

	// variablen
	Random rand_handle = new Random();
	/**
	 * idx_round counts shown rounds starting at 1; go_to_next_event compares it with GAME_ROUNDS
	 * to decide when the game ends.
	 */
	int idx_round, event;
	/**
	 * Lebendig step: 0 none, 1 task shown and waiting for START, 2 countdown running. While it is
	 * non-zero, taps advance the sequence instead of the round.
	 */
	int lebendig_event_active = 0;
	/**
	 * The *ThreadActive flags pick the branch of the *_thread methods: 1 starts a new countdown
	 * and clears itself, 0 interrupts the running one.
	 */
	int lebendigThreadActive = 0;
	/**
	 * Gesture step: 0 none, 1 intro shown, 2 task shown and waiting for START, 3 countdown
	 * running.
	 */
	int gesture_event_active = 0;
	int gestureThreadActive = 0;
	/**
	 * Written by the timer thread and read by the posted UI runnables when they run, so the digit
	 * shown is the value at that moment, not when it was posted.
	 */
	int timeStp;
	/**
	 * Set to 1 or 2 by event_gesture and read by gesture_event_2 to choose between the noise text
	 * and the pantomime text.
	 */
	int pantomime_or_sound = 0;
	/**
	 * Filled by gesture_event_2 so that gesture_event_4 can repeat the same gesture on the end
	 * screen.
	 */
	String special_event_gesture;
	/**
	 * Three rule slots, each holding remaining rounds in [i][0] and the rule index in [i][1]; a
	 * count of 0 marks the slot as free.
	 */
	int[][] rule_arr = new int[3][2];

	/**
	 * Filled with each of 0..99 three times in onCreate and then shuffled.
	 */
	ArrayList arr_eventauswahl;             // standard
	/**
	 * Event types 1..10 as listed in the overview comment in onCreate, consumed one per draw by
	 * getNextEvent.
	 */
	ArrayList arr_eventauswahl_mode;        // Abhängig vom aktiven Mode
	/**
	 * Team ids 1 or 2, one per round; only mode 7 alternates them, so in every other mode it holds
	 * only 1.
	 */
	ArrayList arr_team;                     // standard
	ArrayList arr_player_team1;             // standard
	ArrayList arr_player_team2;             // standard
	ArrayList arr_rule;						// 33
	ArrayList arr_gesture;                  // standard
	ArrayList arr_drinktask_team;           // 37
	ArrayList arr_lebendig;

	// arrays für shared preferences
	ArrayList shared_array_standard;        // enthält [0] Pos_Arraylist, [1] mode, und in den Folgepositionen die Random ausgewählte Aufgabe
	ArrayList shared_array_schnelles_spiel; // enthält [0] Pos_Arraylist, [1] mode, und in den Folgepositionen die Random ausgewählte Aufgabe
	ArrayList shared_array_absurd;          // enthält [0] Pos_Arraylist, [1] mode, und in den Folgepositionen die Random ausgewählte Aufgabe
	ArrayList shared_array_intim;           // enthält [0] Pos_Arraylist, [1] mode, und in den Folgepositionen die Random ausgewählte Aufgabe
	ArrayList shared_array_deep; 			// enthält [0] Pos_Arraylist, [1] mode, und in den Folgepositionen die Random ausgewählte Aufgabe


	/**
	 * Each cursor points at the next unread entry of its list; the getNext* methods wrap it to 0
	 * once it passes the end.
	 */
	int act_pos_Team = 0;
	int act_pos_Player_team1 = 0;
	int act_pos_Player_team2 = 0;
	int act_pos_rule = 0;
	int act_pos_gesture = 0;
	int act_pos_drinktask_team = 0;
	int act_pos_event_mode = 0;
	int act_pos_lebendig = 0;
	int position_buffer = 0;
	boolean darkmode = false;
	/**
	 * Per-mode counts of how many entries of each event type go into one block of
	 * arr_eventauswahl_mode; their ratios set how often each type appears.
	 */
	int matrix_standard = 0;	// mode 1
	int matrix_spieler = 0;		// mode 2
	int matrix_regeln =	0;		// mode 3
	int matrix_teamregeln =	0;		// mode 4
	int matrix_team = 0;		// mode 5
	int matrix_pantomime = 0;	// mode 6
	int matrix_lebendig = 0;	// mode 7
	int matrix_sexy = 0;		// mode 8
	int matrix_verrueckt = 0;	// mode 9
	int matrix_deep_talk = 0;	// mode 10

	/**
	 * Acquired in onCreate and onResume and released in onPause; the lock is not reference
	 * counted, so one release undoes any number of acquires.
	 */
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Wachhalten um Bildschirm im Spiel immer aktiv zu behalten
		PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
		// A bright screen wake lock keeps the display on during play; acquire has no timeout, so
		// it lasts until onPause releases it.
		mWakeLock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "asdasd");
		// acquire/release aus onResume/onPause sollen sich nicht aufsummieren
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();

		// Boilerplate ActionBar Verstecken
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().hide(); //Hide the action bar


		// Daten aus letzter Activity auslesen
		team1_name = "Team " + getIntent().getStringExtra("team1_name");
		team2_name = "Team " + getIntent().getStringExtra("team2_name");
		countMember_Team1 = getIntent().getIntExtra("cnt_member_Team1", 0);
		countMember_Team2 = getIntent().getIntExtra("cnt_member_Team2", 0);

		liste_Team1 = new ArrayList<String>();
		liste_Team2 = new ArrayList<String>();

		// Member extras use 1-based keys such as team1_member1; a missing key adds null to the
		// list.
		for (int i = 0; i < countMember_Team1; i++) {
			String a = getIntent().getStringExtra("team1_member" + (i + 1));
			liste_Team1.add(a);
		}

		for (int i = 0; i < countMember_Team2; i++) {
			String a = getIntent().getStringExtra("team2_member" + (i + 1));
			liste_Team2.add(a);
		}

		// ---- Handling Shared Prefs ----
		// Auslesen Shared Preferences für Gamemode
		SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
		// Defaults of mode 1 and 50 rounds apply when nothing is stored; the 50 only matters in
		// mode 6.
		GAME_MODE_ACTIVE = sharedPreferences.getInt(GAME_MODE, 1);
		int rounds_buffer_pref = sharedPreferences.getInt(ROUNDS, 50);
		Log.v(TAG, "game mode: " + GAME_MODE_ACTIVE + "; Rounds: " + rounds_buffer_pref);

		// Rounds setzen: standard oder über switch
		if (GAME_MODE_ACTIVE == 6) {
			GAME_ROUNDS = rounds_buffer_pref;
		} else if (GAME_MODE_ACTIVE == 8) { // deep talk
			// Deep talk gives every team 1 member at least one turn: 6 members give 15 rounds,
			// while 20 members give 20.
			Log.i(TAG, "----- countMember_Team1 -----" + countMember_Team1);
			if (countMember_Team1 < 15) {
				GAME_ROUNDS = 15;
			} else {
				GAME_ROUNDS = countMember_Team1;
			}
			Log.i(TAG, "----- GAME_ROUNDS -----" + GAME_ROUNDS);
		} else {
			GAME_ROUNDS = 45;
		}

		Log.i(TAG, "Runden aktiv: " + GAME_ROUNDS);


		Log.v(TAG, "-------- Daten f\u00fcr main_game: --------");
		Log.i(TAG, "Team 1: " + team1_name);
		Log.i(TAG, "Anzahl Mitglieder Team 1: " + countMember_Team1);
		for (int a = 0; a < countMember_Team1; a++) {
			Log.i(TAG, "Team 1 Member " + (a+1) + ": " + liste_Team1.get(a));
		}
		Log.i(TAG, "Team 2: " + team2_name);
		Log.i(TAG, "Anzahl Mitglieder Team 2: " + countMember_Team2);
		for (int a = 0; a < countMember_Team2; a++) {
			Log.i(TAG, "Team 2 Member " + (a+1) + ": " + liste_Team2.get(a));
		}
		Log.v(TAG, "--------------------------------------");

		// SharedPreferences für gemeinsam genutzte arrayLists setzen (Standard, Absurd, Intim, etc.)
		initSharedArrayLists();

		// erzeuge arrayliste mit fixem inhalt
		arr_eventauswahl = new ArrayList(TASKS_EVENTAUSWAHL);

		// Fülle standard arrayliste
		for (int a = 0; a < TASKS_EVENTAUSWAHL; a++) {
			arr_eventauswahl.add(a);
		}
		// Three passes give 300 entries; the constructor argument is only the starting capacity,
		// so the list grows past it.
		for (int a = 0; a < TASKS_EVENTAUSWAHL; a++) {
			arr_eventauswahl.add(a);
		}
		for (int a = 0; a < TASKS_EVENTAUSWAHL; a++) {
			arr_eventauswahl.add(a);
		}


		Collections.shuffle(arr_eventauswahl);
		Collections.shuffle(arr_eventauswahl);
		Collections.shuffle(arr_eventauswahl);


		// Erzeuge Array für Teamauswahl
		arr_team = new ArrayList(GAME_ROUNDS);

		// Fülle standard arrayliste
		int temp = 1;
		// Mode 7 alternates 1,2,1,2: with 45 rounds that is 23 ones and 22 twos. Every other mode
		// fills the list with 1, so team 1 is always chosen there.
		for (int a = 0; a < GAME_ROUNDS; a++) {
			arr_team.add(temp);

			if(GAME_MODE_ACTIVE == 7){
				if((temp) == 1){
					temp = 2;
				} else {
					temp = 1;
				}
			}
		}

		// Erzeuge Array für Playerauswahl 1
		arr_player_team1 = new ArrayList(GAME_ROUNDS);
		// Scratch list reused for both teams' blocks; it is cleared after every block.
		ArrayList temp_array = new ArrayList(countMember_Team1);

		// With no team 1 members the list stays empty but not null.
		if (countMember_Team1 != 0) {
			// Whole permutations of 1..n are appended until the size reaches GAME_ROUNDS, so it
			// can overshoot: 4 members and 45 rounds give 12 blocks, 48 entries, each player once
			// per block.
			while (arr_player_team1.size() < GAME_ROUNDS) {
				int player_cnt = 1;
				while (temp_array.size() < countMember_Team1) {
					temp_array.add(player_cnt);
					player_cnt++;
				}
				// In deep talk with one or two players the block stays in order, so the turn goes
				// 1,2,1,2.
				if(GAME_MODE_ACTIVE == 8 && countMember_Team1 <= 2	){
					// only for little player number deeptalk 1 is always between player 2
				}else{
					Collections.shuffle(temp_array);
				}

				arr_player_team1.addAll(temp_array);
				temp_array.clear();
			}
			temp_array.clear();

			logMsg_Array("array_player_team_1", arr_player_team1, arr_player_team1.size());

		}
		// Erzeuge Array für Playerauswahl 2

		if (countMember_Team2 != 0) {
			// Created only when team 2 has members, so it stays null otherwise. Blocks of 1..n are
			// flushed each time the counter reaches n.
			arr_player_team2 = new ArrayList(GAME_ROUNDS);

			// Fülle standard arrayliste
			int player_cnt = 1;
			for (int a = 0; a < GAME_ROUNDS; a++) {

				temp_array.add(player_cnt);

				// Example with 4 members and 45 rounds: 44 iterations fill 11 shuffled blocks, and
				// the 45th leaves [1] in the scratch list for the tail below.
				if (player_cnt >= countMember_Team2) {
					Collections.shuffle(temp_array);
					arr_player_team2.addAll(temp_array);
					temp_array.clear();
					player_cnt = 1;
				} else {
					player_cnt++;
				}
			}
			// The tail is a partial block 1..r with r = GAME_ROUNDS mod n, so the list holds
			// exactly GAME_ROUNDS entries.
			if (!temp_array.isEmpty()) {
				Collections.shuffle(temp_array);
				arr_player_team2.addAll(temp_array);
			}

			temp_array.clear();
		}

		// Erzeuge Array für RegelArray
		arr_rule = new ArrayList(TASKS_RULES);

		// Fülle standard arrayliste
		for (int a = 0; a < TASKS_RULES; a++) {
			arr_rule.add(a);
		}


		// A permutation of 0..32; the same index is used into both ruleEvent and deleteRuleEvent,
		// so those two arrays must stay in step.
		Collections.shuffle(arr_rule);

		// Erzeuge Array für Gesten
		arr_gesture = new ArrayList(TASKS_GESTURES);

		// Fülle standard arrayliste
		for (int a = 0; a < TASKS_GESTURES; a++) {
			arr_gesture.add(a);
		}


		// Gesture indices 0..85 in random order, read by the gesture steps through
		// act_pos_gesture.
		Collections.shuffle(arr_gesture);

		// Erzeuge Array für Teamtasks (Anzahl bleibt immer 37 Aufgaben)
		arr_drinktask_team = new ArrayList(TASKS_TEAM);

		// Fülle standard arrayliste
		for (int a = 0; a < TASKS_TEAM; a++) {
			arr_drinktask_team.add(a);
		}


		// Team task indices 0..36, cycled by getNextTeamTask.
		Collections.shuffle(arr_drinktask_team);

		// Erzeuge Array für Lebendig Tasks (Anzahl bleibt immer 11 Aufgaben)
		arr_lebendig = new ArrayList(TASKS_LEBENDIG);

		// Fülle standard arrayliste
		for (int a = 0; a < TASKS_LEBENDIG; a++) {
			arr_lebendig.add(a);
		}

		// Lebendig task indices 0..10, cycled by getNextLebendigTask.
		Collections.shuffle(arr_lebendig);

		// Each case sets at least one count above zero, which the block loop below needs in order
		// to end.
		switch (GAME_MODE_ACTIVE) {
			case 1: // Normales standard Spiel:
				matrix_standard = 7;
				matrix_spieler = 8;
				matrix_regeln = 2;
				matrix_teamregeln = 1;
				matrix_team = 0;
				matrix_pantomime = 1;
				matrix_lebendig = 0;
				matrix_sexy = 0;
				matrix_verrueckt = 0;
				matrix_deep_talk = 0;
				break;
			case 2: // Normales kurzes standard Spiel:
				matrix_standard = 9;
				matrix_spieler = 0;
				matrix_regeln = 1;
				matrix_teamregeln = 0;
				matrix_team = 0;
				matrix_pantomime = 0;
				matrix_lebendig = 0;
				matrix_sexy = 0;
				matrix_verrueckt = 0;
				matrix_deep_talk = 0;
				break;
			case 3: // lebendig Modus
				matrix_standard = 5;
				matrix_spieler = 5;
				matrix_regeln = 1;
				matrix_teamregeln = 1;
				matrix_team = 0;
				matrix_pantomime = 1;
				matrix_lebendig = 3;
				matrix_sexy = 0;
				matrix_verrueckt = 0;
				matrix_deep_talk = 0;
				break;
			case 4: // Absurd Modus
				matrix_standard = 5;
				matrix_spieler = 5;
				matrix_regeln = 1;
				matrix_teamregeln = 1;
				matrix_team = 0;
				matrix_pantomime = 1;
				matrix_lebendig = 0;
				matrix_sexy = 0;
				matrix_verrueckt = 18;
				matrix_deep_talk = 0;
				break;
			case 5: // Sexy Modus
				matrix_standard = 5;
				matrix_spieler = 5;
				matrix_regeln = 1;
				matrix_teamregeln = 1;
				matrix_team = 0;
				matrix_pantomime = 1;
				matrix_lebendig = 0;
				matrix_sexy = 18;
				matrix_verrueckt = 0;
				matrix_deep_talk = 0;
				break;
			case 6: // Personalisierter Modus
				// Auslesen Shared Preferences
				boolean switch_pantomime = sharedPreferences.getBoolean(SWITCH_PANTOMIME, true);
				boolean switch_regeln = sharedPreferences.getBoolean(SWITCH_REGELN, true);
				boolean switch_lebendig = sharedPreferences.getBoolean(SWITCH_LEBENDIG, true);
				boolean switch_sexy = sharedPreferences.getBoolean(SWITCH_SEXY, true);
				boolean switch_verrueckt = sharedPreferences.getBoolean(SWITCH_VERRUECKT, true);

				// Standard and player stay at 6 each, so mode 6 is never empty; each switch turned
				// off sets its count to 0.
				matrix_standard = 6;
				matrix_spieler = 6;
				if (switch_regeln) {
					matrix_regeln = 1;
					matrix_teamregeln = 1;
				} else {
					matrix_regeln = 0;
					matrix_teamregeln = 0;
				}
				matrix_team = 0;
				if (switch_pantomime) {
					matrix_pantomime = 1;
				} else {
					matrix_pantomime = 0;
				}
				if (switch_lebendig) {
					matrix_lebendig = 1;
				} else {
					matrix_lebendig = 0;
				}
				if (switch_sexy) {
					matrix_sexy = 4;
				} else {
					matrix_sexy = 0;
				}
				if (switch_verrueckt) {
					matrix_verrueckt = 4;
				} else {
					matrix_verrueckt = 0;
				}
				matrix_deep_talk = 0;
				break;
			case 7: // Teamwork:
				matrix_standard = 4;
				matrix_spieler = 4;
				matrix_regeln = 1;
				matrix_teamregeln = 1;
				matrix_team = 10;
				matrix_pantomime = 1;
				matrix_lebendig = 1;
				matrix_sexy = 2;
				matrix_verrueckt = 2;
				matrix_deep_talk = 0;
				break;
			case 8: // DeepTalk:
				matrix_standard = 0;
				matrix_spieler = 0;
				matrix_regeln = 0;
				matrix_teamregeln = 0;
				matrix_team = 0;
				matrix_pantomime = 0;
				matrix_lebendig = 0;
				matrix_sexy = 0;
				matrix_verrueckt = 0;
				matrix_deep_talk = 1;
				break;
			default:
				Log.e(TAG, "ERROR GAME_MODE_ACTIVE: " + GAME_MODE_ACTIVE);
				matrix_standard = 5;
				matrix_spieler = 5;
				matrix_regeln = 1;
				matrix_teamregeln = 1;
				matrix_team = 5;
				matrix_pantomime = 1;
				matrix_lebendig = 0;
				matrix_sexy = 0;
				matrix_verrueckt = 0;
				matrix_deep_talk = 0;
				break;
		}

		// A block is one pass over the ten counts in type order. Mode 1 gives 7+8+2+1+1 = 19 per
		// block; with 45 rounds three blocks are needed, 57 entries: 21 standard, 24 player, 6
		// rule, 3 team-rule and 3 gesture.
		arr_eventauswahl_mode = new ArrayList(GAME_ROUNDS);

		// Fülle standard arrayliste
		int max_position_mode = 0;

		// Only whole blocks are added, so the list can hold more than GAME_ROUNDS entries and the
		// ratios stay exact.
		while (max_position_mode < GAME_ROUNDS) {


			for (int a = 0; a < matrix_standard; a++) {
				arr_eventauswahl_mode.add(1);

				max_position_mode++;
			}
			for (int b = 0; b < matrix_spieler; b++) {
				arr_eventauswahl_mode.add(2);

				max_position_mode++;
			}
			for (int c = 0; c < matrix_regeln; c++) {
				arr_eventauswahl_mode.add(3);

				max_position_mode++;
			}
			for (int d = 0; d < matrix_teamregeln; d++) {
				arr_eventauswahl_mode.add(4);

				max_position_mode++;
			}
			for (int e = 0; e < matrix_team; e++) {
				arr_eventauswahl_mode.add(5);

				max_position_mode++;
			}
			for (int f = 0; f < matrix_pantomime; f++) {
				arr_eventauswahl_mode.add(6);

				max_position_mode++;
			}
			for (int g = 0; g < matrix_lebendig; g++) {
				arr_eventauswahl_mode.add(7);

				max_position_mode++;
			}
			for (int h = 0; h < matrix_sexy; h++) {
				arr_eventauswahl_mode.add(8);

				max_position_mode++;
			}
			for (int k = 0; k < matrix_verrueckt; k++) {
				arr_eventauswahl_mode.add(9);

				max_position_mode++;
			}
			for (int m = 0; m < matrix_deep_talk; m++) {
				arr_eventauswahl_mode.add(10);

				max_position_mode++;
			}


		}

		// test ohne Shuffle
		position_buffer = 0;
		for (int a = 0; a < max_position_mode; a++) {
			int new_buffer = (int) arr_eventauswahl_mode.get(position_buffer);
			position_buffer++;
			Log.v(TAG, "arr_eventauswahl_mode_straight " + (new_buffer));
		}

		// A single shuffle mixes the blocks while keeping the counts per type.
		Collections.shuffle(arr_eventauswahl_mode);


		// test nach Shuffle
		position_buffer = 0;
		for (int a = 0; a < max_position_mode; a++) {
			int new_buffer = (int) arr_eventauswahl_mode.get(position_buffer);
			position_buffer++;
			Log.v(TAG, "arr_eventauswahl_mode_shuffle " + (new_buffer));
		}

		/*
		Übersicht:
		arr_eventauswahl_mode --> 1 - 10:	// 1 = Standard | 2 = Player | 3 = Rule_Game | 4 = Rule_Team | 5 = Team | 6 = Gesture | 7 = Lebendig | 8 = Sexy | 9 = Verrückt | 10 = DeepTalk
		arr_team --> 1 - 2

		arr_player_team1;       	 1 - (anz_member_team1)
		arr_player_team2;			 1 - (anz_member_team2)
		arr_rule;					0 - 32
		arr_gesture;				0 - 85
		arr_drinktask_team;  		0 - 36;
	*/

		idx_round = 0;
		event = 0;
		// The layout must be set before next_event_new, because every event method looks up its
		// views.
		setContentView(R.layout.activity_main_game);

		idx_round++;
		next_event_new();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change reported here puts the screen back into portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Handles a tap to continue. The lebendig flag is checked first, then the gesture flag, and
	 * only when both are 0 does the round move on.
	 */
	public void go_to_next_event(View v) {
		anzeige_event_text.setVisibility(View.VISIBLE);

		// State 4 means the overlay is transparent; going back to 0 makes the next brightness tap
		// start the dimming cycle again.
		if (buttonmenue_state == 4) {
			buttonmenue_state = 0;
		}

		// jede neue Event Seite sollte auf Standard Text gehen, alle Ausnahmen müssen extra behandelt werden
		if (lebendig_event_active != 0) {
			// Step 1 starts the countdown. Step 2 means the tap came during the countdown:
			// gesture_thread's interrupt branch stops thread_stoppuhr, which here holds the
			// lebendig timer, and that timer then calls lebendig_event_3.
			if (lebendig_event_active == 1) {
				lebendig_event_2();
			} else if (lebendig_event_active == 2) {
				gesture_thread();   // ruft event 3 auf -> hat nur einen Sonderfall und sollte so bleiben
				lebendig_event_active = 0;
			}

		} else if (gesture_event_active != 0) {
			// Three taps move through intro, task text and countdown start; a fourth tap during
			// the countdown interrupts it, and the timer thread then shows the end screen through
			// gesture_event_4.
			if (gesture_event_active == 1) {
				gesture_event_2();
			} else if (gesture_event_active == 2) {
				gesture_event_3();
			} else if (gesture_event_active == 3) {
				gesture_thread();   // ruft event 4 auf -> hat nur einen Sonderfall und sollte so bleiben
				gesture_event_active = 0;
			}

		} else {
			// idx_round is compared before it is increased, so with 45 rounds the tap after round
			// 45 ends the game.
			if (idx_round >= GAME_ROUNDS) {

				// The stored purchase flag picks the end screen: end_game when it is true,
				// advertise when it is false or missing.
				if (getPurchaseValueFromPref()) {
					// jetzt lade Endefenster der Plus
					Log.v(TAG,"############### end Plus Version ###############");
					Intent command_to_end = new Intent(this, end_game.class);
					startActivity(command_to_end);
				} else {
					Log.v(TAG,"############### end Light Version ###############");
					Intent command_to_advertise = new Intent(this, advertise.class);
					startActivity(command_to_advertise);
				}

			}else{
				idx_round++;
				next_event_new();
			}
		}
	}

	/**
	 * Purchase state lives in its own preferences file, separate from SHARED_PREFS; mode 0 is
	 * MODE_PRIVATE.
	 */
	private SharedPreferences getPreferenceObject() {
		Log.v(TAG,"getPreferenceObject");
		return getApplicationContext().getSharedPreferences("DrinkPartyInAppBuy", 0);
	}

	private SharedPreferences.Editor getPreferenceEditObject() {
		Log.v(TAG,"getPreferenceEditObject");
		SharedPreferences pref =
				getApplicationContext().getSharedPreferences("DrinkPartyInAppBuy", 0);
		return pref.edit();
	}

	private boolean getPurchaseValueFromPref() {
		Log.v(TAG,"getPurchaseValueFromPref");
		return (getPreferenceObject().getBoolean("dp_plus_mr_key", false));
	}

	private void savePurchaseValueToPref(boolean value) {
		Log.v(TAG,"savePurchaseValueToPref");
		// commit writes synchronously, so the flag is on disk when the call returns.
		getPreferenceEditObject().putBoolean("dp_plus_mr_key", value).commit();
	}


	// Open_help
	public void go_to_open_help(View v) {
		open_help();
	}

	/**
	 * Shows the game instructions in a cancelable dialog whose OK button only closes it.
	 */
	public void open_help() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.Anleitung1));
		alert.setMessage(getString(R.string.Anleitung2));
		alert.setCancelable(true);
		alert.setPositiveButton(getString(R.string.text_ok), null);
		alert.create().show();
	}


	// Normal event
	public int getNextEvent() {

		// Each round takes one entry. A round where a rule ends, or the rating prompt shows, also
		// uses up its entry, and a skipped rule takes one more. The list holds at least GAME_ROUNDS
		// entries; once they are used up it starts again from the first.
		if (arr_eventauswahl_mode.size() < (act_pos_event_mode + 1)) {
			act_pos_event_mode = 0;
		}

		int result = (int) arr_eventauswahl_mode.get(act_pos_event_mode);
		act_pos_event_mode++;

		return result;
	}

	/**
	 * Draws an event type and renders one screen. An ending rule or the rating prompt replaces the
	 * drawn event for this round, but the drawn entry is still used up.
	 */
	public void next_event_new() {
		int random;
		int rate_app = 0;

		int event = getNextEvent();
		// rule_handler runs before any event, so a rule that reaches zero shows its end screen in
		// this round and returns 1, which skips the event.
		try {
			// Prüfe ob Regeln wieder deaktiviert werden sollen!!
			if (rule_handler() == 0) {
				Log.v(TAG, "----- ROUND: " + idx_round + " ||  next event : " + event + " -----");

				// Only round 32 in modes 1, 4 and 5 can show the rating prompt; nextInt(3) is 1 or
				// 2 two times in three.
				if(idx_round == 32 && (GAME_MODE_ACTIVE == 1 || GAME_MODE_ACTIVE == 4 || GAME_MODE_ACTIVE == 5)){
					// Wenn Standard, Absurd oder Sexy, frage in Runde 32 nach Bewertung
					random = rand_handle.nextInt(3);
					Log.v(TAG, "----- ROUND: " + idx_round + " || random: " + random);
					if (random == 2 || random == 1) {
						setRandomBackground();
						rate_app();
						rate_app = 1;
					}
				}

				if(rate_app == 0){
					// Standard Behandlung events
					if (event == 1) {   // standard
						setRandomBackground();
						event_standard();
					} else if (event == 2) {    // player
						setRandomBackground();
						event_player();
					} else if (event == 3) {    // rule_Game
						setRuleBackground();
						event_rule();
					} else if (event == 4) {    // rule_Team
						setRuleBackground();
						event_rule();
					} else if (event == 5) {    // Team
						setRandomBackground();
						event_team();
					} else if (event == 6) {    // gesture
						setgestureBackground();
						event_gesture();
					} else if (event == 7) {    // lebendig
						setLebendigBackground();
						event_lebendig();
					} else if (event == 8) {    // Sexy
						setRandomBackground();
						event_sexy();
					} else if (event == 9) {    // Verrückt
						setRandomBackground();
						event_verrueckt();
					} else if (event == 10) {    // deep talk
						setRandomBackground();
						event_deep_talk();
					} else {                    // player (default)
						setRandomBackground();
						event_player();
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, such as an index past a resource array, draws the next event
			// recursively; idx_round is not raised again, so the round keeps its number.
			Log.e(TAG,"Exeption catched - try next event");
			next_event_new();
		}
	}


	// Nächstes aktives Team
	public int getNextTeam() {
		// ist gleichzeitig Position Sanity Check
		if (arr_team.size() < (act_pos_Team + 1)) {
			// Like the other getNext* methods, it wraps the cursor to 0 once it passes the last
			// entry, so the list repeats in the same order.
			act_pos_Team = 0;
		}

		int team = (int) arr_team.get(act_pos_Team);
		// Neues Team
		act_pos_Team++;


		return team;
	}

	// Nächster aktiver Spieler Team 1
	public int getNextPlayerTeam1() {
		// ist gleichzeitig Position Sanity Check
		if (arr_player_team1.size() < (act_pos_Player_team1 + 1)) {
			act_pos_Player_team1 = 0;
		}

		int player_nr = (int) arr_player_team1.get(act_pos_Player_team1);
		// Nächster Spieler
		act_pos_Player_team1++;


		return player_nr;
	}

	// Nächster aktiver Spieler Team 2
	public int getNextPlayerTeam2() {
		// ist gleichzeitig Position Sanity Check
		if (arr_player_team2.size() < (act_pos_Player_team2 + 1)) {
			act_pos_Player_team2 = 0;
		}

		int player_nr = (int) arr_player_team2.get(act_pos_Player_team2);
		// Nächster Spieler
		act_pos_Player_team2++;

		return player_nr;
	}


	/**
	 * Used in mode 7, where arr_team alternates, so consecutive calls name players from
	 * alternating teams. Each call also uses up a team entry and a cursor step in that team's
	 * player list.
	 */
	public String getNextPlayernameOtherTeam() {

		String playername;
		int player_nr;

		int team = getNextTeam();

		// Zuerst feststellen welches Team dran ist, dann den nächsten Spieler dieses Teams holen
		if (team == 1) {
			player_nr = getNextPlayerTeam1();
			// Player numbers are 1-based, hence the -1.
			playername = liste_Team1.get(player_nr - 1);
		} else {
			player_nr = getNextPlayerTeam2();
			playername = liste_Team2.get(player_nr - 1);
		}

		return playername;
	}

	/**
	 * Draws two different team 1 players; both names are the same only when team 1 has a single
	 * member.
	 */
	public Object[] fill_get_Playername_list() {

		String playername1;
		String playername2;

		int player_nr_1 = getNextPlayerTeam1() - 1;


		// Zweiten Spieler aus dem gleichen Team (wichtig für nicht aktive Team bei Aufgaben)
		int player_nr_2 = getNextPlayerTeam1() - 1;

		// Feststellen ob beide Spieler gleich sind
		while (player_nr_1 == player_nr_2 && countMember_Team1 > 1) {
			// Each block is a permutation, so repeats can only appear across a block boundary or
			// at the wrap to the start; every redraw moves the cursor on by one.
			player_nr_2 = getNextPlayerTeam1() - 1;
		}


		playername1 = liste_Team1.get(player_nr_1);
		playername2 = liste_Team1.get(player_nr_2);

		Log.v(TAG, "replacingNames name1: " + playername1);
		Log.v(TAG, "replacingNames name2: " + playername2);

		return (new Object[]{playername1, playername2});
	}

	/**
	 * Deep talk mode: a single draw fills both names, so each question moves the turn on by
	 * exactly one player in arr_player_team1 order.
	 */
	public Object[] fill_get_Playername_list_single_skip() {

		String playername1;
		String playername2;

		int player_nr_1 = (getNextPlayerTeam1()) - 1;

		// Danach gebe nur einen Spieler zurück

		playername1 = liste_Team1.get(player_nr_1);
		playername2 = liste_Team1.get(player_nr_1);

		Log.v(TAG, "replacingNames name1: " + playername1);
		Log.v(TAG, "replacingNames name2: " + playername2);

		return (new Object[]{playername1, playername2});
	}

	// nächste Regel
	public int getNextRule() {
		// ist gleichzeitig Position Sanity Check
		if (arr_rule.size() < (act_pos_rule + 1)) {
			act_pos_rule = 0;
		}

		int result = (int) arr_rule.get(act_pos_rule);
		// Neue Regel
		act_pos_rule++;

		return result;
	}

	/**
	 * Uses up a team entry; outside mode 7 that entry is always 1, so the team 1 name is returned.
	 */
	public String getNextTeamname() {
		String teamname;
		int next_team_id = getNextTeam();

		// Zuerst feststellen welches Team dran ist
		if (next_team_id == 1) {
			teamname = team1_name;
		} else {
			teamname = team2_name;
		}
		return teamname;
	}

	public int getNextTeamTask() {
		// ist gleichzeitig Position Sanity Check
		if (arr_drinktask_team.size() < (act_pos_drinktask_team + 1)) {
			act_pos_drinktask_team = 0;
		}

		int task_nr = (int) arr_drinktask_team.get(act_pos_drinktask_team);
		// Neue Teamaktion
		act_pos_drinktask_team++;

		return task_nr;
	}

	public int getNextGestureTask() {
		// ist gleichzeitig Position Sanity Check
		if (arr_gesture.size() < (act_pos_gesture + 1)) {
			act_pos_gesture = 0;
		}

		int task_nr = (int) arr_gesture.get(act_pos_gesture);
		// Neue Geste
		act_pos_gesture++;

		return task_nr;
	}

	public int getNextLebendigTask() {
		// ist gleichzeitig Position Sanity Check
		if (arr_lebendig.size() < (act_pos_lebendig + 1)) {
			act_pos_lebendig = 0;
		}

		int task_nr = (int) arr_lebendig.get(act_pos_lebendig);
		// Neue Lebendig Aufgabe
		act_pos_lebendig++;

		return task_nr;
	}

	/**
	 * Three getNextTeam calls happen per text in mode 7, two for the names and one for the team
	 * name. With teams 1,2,1 at the cursor, -name- is from team 1, -name2- from team 2 and -tname-
	 * is team 1; the next text starts at team 2.
	 */
	public String replaceStringTeam(String event_text) {
		// Ersetzt -name-, -name2- und -tname- im Aufgabentext

		String replace_text;
		String replace_playername_1;
		String replace_playername_2;
		Object[] result;

		if (GAME_MODE_ACTIVE == 7) {
			replace_playername_1 = getNextPlayernameOtherTeam();
			replace_playername_2 = getNextPlayernameOtherTeam();
		} else if (GAME_MODE_ACTIVE == 8) {
			result = fill_get_Playername_list_single_skip();
			replace_playername_1 = (String) result[0];
			replace_playername_2 = (String) result[1];

		} else {
			result = fill_get_Playername_list();
			replace_playername_1 = (String) result[0];
			replace_playername_2 = (String) result[1];
		}

		// Called in every mode even when the text has no -tname-, so arr_team advances once per
		// replaced text.
		replace_text = getNextTeamname();

		Log.i(TAG, "Player1: " + replace_playername_1 + ", Player2: " + replace_playername_2 + ", Team :" + replace_text);

		String new_text = event_text.replace("-name-", replace_playername_1);
		new_text = new_text.replace("-name2-", replace_playername_2);
		new_text = new_text.replace("-tname-", replace_text);

		return new_text;
	}

	/**
	 * Replaces the event text with a rating request; the round's drawn event is skipped.
	 */
	public void rate_app(){

		Log.v(TAG, " ----- event_rate_app -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String event_text = "";

		int random = 0;
		random = rand_handle.nextInt(6);
		Log.v(TAG, "----- ROUND: " + idx_round + " || random: " + random);

		// nextInt(6) yields 0..5: 1 picks rating1, 2 picks rating3, and the other four values pick
		// rating2.
		if(random == 1){
			event_text = getResources().getString(R.string.aufforderung_rating1);
		}else if (random == 2) {
			event_text = getResources().getString(R.string.aufforderung_rating3);

		}else{
			event_text = getResources().getString(R.string.aufforderung_rating2);
		}

		anzeige_event_text.setText(event_text);

	}


	/**
	 * Standard events are taken from the persisted SCHNELLES_SPIEL list, whose indices run 0..113
	 * and address standardEvent directly; the text gets no name replacement.
	 */
	public void event_standard() {

		Log.v(TAG, " ----- event_standard -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String[] event_standard = getResources().getStringArray(R.array.standardEvent);


		// The task comes from the persisted list, so the order continues across games instead of
		// restarting each session.
		int next_standard_event = getNextTask(ARRAY_TASKS_SCHNELLES_SPIEL);
		Log.i(TAG, "next standard Task: " + next_standard_event);
		anzeige_event_text.setText(event_standard[next_standard_event]);

	}


	/**
	 * Player events use the persisted STANDARD list with 126 indices into playerEvent, then
	 * replace the name placeholders.
	 */
	public void event_player() {

		Log.v(TAG, " ----- event_player -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String[] event_player = getResources().getStringArray(R.array.playerEvent);

		int next_player_event = getNextTask(ARRAY_TASKS_STANDARD);
		Log.i(TAG, "next player Task: " + next_player_event);

		String new_text = replaceStringTeam(event_player[next_player_event]);
		anzeige_event_text.setText(new_text);
	}


	/**
	 * Deep talk questions come from the persisted DEEP list, 119 indices into deepTalkEvent, with
	 * single_skip naming in mode 8.
	 */
	public void event_deep_talk() {
		Log.v(TAG, " ----- event_deep_talk -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String[] event_deep_talk = getResources().getStringArray(R.array.deepTalkEvent);

		int next_deep_talk_event = getNextTask(ARRAY_TASKS_DEEP);

		Log.i(TAG, "next deep Talk Task: " + next_deep_talk_event);

		String new_text = replaceStringTeam(event_deep_talk[next_deep_talk_event]);
		anzeige_event_text.setText(new_text);

	}


	/**
	 * Starts a new rule lasting 5 to 10 rounds and stores it in the first free slot; with all
	 * three slots taken it draws another event instead.
	 */
	public void event_rule() {
		Log.v(TAG, " ----- event_rule -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		// Regel auslesen
		int event_rules = getNextRule();

		// Länge berechnen 5 - 10
		int rule_length = 0;
		// nextInt(6) gives 0..5, so adding 5 gives 5..10; a roll of 3 means 8 rounds.
		rule_length = rand_handle.nextInt(6);
		rule_length = rule_length + 5;

		// array update + array set capacity
		if (rule_arr[0][0] == 0) {
			// Rule started in round 10 with length 8: rule_handler brings it to 7 in round 11 and
			// to 0 in round 18, where the end screen replaces that round's event.
			rule_arr[0][0] = rule_length;
			rule_arr[0][1] = event_rules;
		} else if (rule_arr[1][0] == 0) {
			rule_arr[1][0] = rule_length;
			rule_arr[1][1] = event_rules;
		} else if (rule_arr[2][0] == 0) {
			rule_arr[2][0] = rule_length;
			rule_arr[2][1] = event_rules;
		} else {
			// Halte mich zurück, es sind bereits 3 Regeln aktiv ...
			// neue Regel überspringen für nächste runde
			next_event_new();
			// Returning right after the nested next_event_new keeps this call from overwriting
			// what it showed. That nested call also ran rule_handler, so active rules count down
			// one extra step in this round.
			return;
		}
		Log.v(TAG, "rule_arr: [" + rule_arr[0][0] + "][" + rule_arr[0][1] + "]");
		Log.v(TAG, "rule_arr: [" + rule_arr[1][0] + "][" + rule_arr[1][1] + "]");
		Log.v(TAG, "rule_arr: [" + rule_arr[2][0] + "][" + rule_arr[2][1] + "]");

		// Übergabe an textView Auszug aus den Strings mit der passenden Nummer
		String[] new_rule_event = getResources().getStringArray(R.array.ruleEvent);
		String new_text = getString(R.string.rule_event);

		// The rule prefix string is placed before the rule text; the same index later selects the
		// end text in delete_rule.
		anzeige_event_text.setText(new_text + new_rule_event[event_rules]);

	}

	/**
	 * Counts every active slot down by one, checking slots 0, 1 and 2 in order, and returns 1 at
	 * the first that reaches 0. Later slots are then not decremented this round: with [1,x] and
	 * [3,y], slot 0 ends and slot 1 stays at 3.
	 */
	public int rule_handler() {
		Log.v(TAG, " ----- rule handler -----");

		int n = 0;

		// Checke array_rule auf den Zählerstand
		if (rule_arr[0][0] != 0) {
			n = 0;
			rule_arr[n][0]--;
			if (rule_arr[n][0] == 0) {
				delete_rule(rule_arr[n][1]);
				// The slot's count is now 0, so it is free again for event_rule; the rule index
				// left in [n][1] is ignored until the slot is reused.
				return 1;
			}
		}
		if (rule_arr[1][0] != 0) {
			n = 1;
			rule_arr[n][0]--;
			if (rule_arr[n][0] == 0) {
				delete_rule(rule_arr[n][1]);
				return 1;
			}
		}
		if (rule_arr[2][0] != 0) {
			n = 2;
			rule_arr[n][0]--;
			if (rule_arr[n][0] == 0) {
				delete_rule(rule_arr[n][1]);
				return 1;
			}
		}

		Log.v(TAG, "rule_arr1: [" + rule_arr[0][0] + "][" + rule_arr[0][1] + "]");
		Log.v(TAG, "rule_arr2: [" + rule_arr[1][0] + "][" + rule_arr[1][1] + "]");
		Log.v(TAG, "rule_arr3: [" + rule_arr[2][0] + "][" + rule_arr[2][1] + "]");


		return 0;
	}

	/**
	 * Shows the rule-over background and the end text for the finished rule, taken from
	 * deleteRuleEvent with the same index as in ruleEvent.
	 */
	public void delete_rule(int rule_nummer) {
		anzeige_event_text = findViewById(R.id.event_text);
		setRuleOverBackground();

		// Übergabe an textView Auszug aus den Strings mit der passenden Nummer
		String[] delete_rule_event = getResources().getStringArray(R.array.deleteRuleEvent);

		String new_text = getString(R.string.delete_rule_event);

		anzeige_event_text.setText(new_text + delete_rule_event[rule_nummer]);

	}

	/**
	 * Team tasks come from the in-session arr_drinktask_team cycle, not from the persisted lists,
	 * and then get their placeholders replaced.
	 */
	public void event_team() {
		Log.v(TAG, " ----- event_team -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String[] event_team = getResources().getStringArray(R.array.teamStandardEvent);

		int next_team_event = getNextTeamTask();
		Log.i(TAG, "next team Task: " + next_team_event);

		String new_text = replaceStringTeam(event_team[next_team_event]);
		anzeige_event_text.setText(new_text);
	}

	/**
	 * First gesture step: reads the current team and player without moving any cursor, so later
	 * steps show the same player; gesture_event_4 advances the cursors at the end.
	 */
	public void event_gesture() {
		Log.v(TAG, " ----- event_gesture -----");


		String aktive_player = "";
		String aktiv_team = "";

		// Position wird hier nur gelesen, weitergezählt wird erst in gesture_event_4
		int aktive_team_nr = (int) arr_team.get(act_pos_Team);

		int player_nr;

		// Outside mode 7 the team is always 1, so only team 1 players act; team 2 is read only in
		// mode 7.
		if (aktive_team_nr == 1) {
			player_nr = (int) arr_player_team1.get(act_pos_Player_team1);
			aktive_player = liste_Team1.get(player_nr - 1);
			aktiv_team = team1_name;

		} else {
			player_nr = (int) arr_player_team2.get(act_pos_Player_team2);
			aktive_player = liste_Team2.get(player_nr - 1);
			aktiv_team = team2_name;

		}

		Log.v(TAG, "choosen player: " + aktive_player + "(Team " + aktive_team_nr + ")");
		Log.v(TAG, "choosen teamname: " + aktiv_team);

		anzeige_button = findViewById(R.id.buttonNextEvent);
		anzeige_button_gesture = findViewById(R.id.buttonGestureEvent);

		anzeige_event_text = findViewById(R.id.event_text);

		// Zufälligen Text generieren und ausgeben
		int random = rand_handle.nextInt(2);
		// Shifts nextInt(2) from 0..1 to 1..2 and stores it for gesture_event_2, where 1 selects
		// the noise text and 2 the pantomime text.
		random++;
		pantomime_or_sound = random;

		// Both teams need more than one member for the team intro texts; otherwise the alone
		// variant is used.
		if (countMember_Team1 > 1 && countMember_Team2 > 1) {
			if (random == 1) {
				anzeige_event_text.setText(aktive_player + getString(R.string.gesture_intro1));
			} else {
				anzeige_event_text.setText(aktive_player + getString(R.string.gesture_intro2));
			}

		} else {
			anzeige_event_text.setText(aktive_player + getString(R.string.gesture_alone1));
		}
		// Swaps the main button for the gesture button, so later taps on it drive the gesture
		// steps.
		anzeige_button.setVisibility(View.INVISIBLE);
		anzeige_button_gesture.setVisibility(View.VISIBLE);
		anzeige_button_gesture.setText(getString(R.string.WEITER));

		// aktion flag setzen
		gesture_event_active = 1;


	}

	/**
	 * Second step: shows the gesture task and its form, using the same cursors as event_gesture.
	 */
	public void gesture_event_2() {
		Log.v(TAG, " ----- event_gesture 2 -----");


		String aktive_player = "";
		String pantomime_or_sound_text = "";
		String aktiv_team = "";


		int aktive_team_nr = (int) arr_team.get(act_pos_Team);
		int aktive_gesture_task_nr = (int) arr_gesture.get(act_pos_gesture);

		int player_nr;


		if (aktive_team_nr == 1) {
			player_nr = (int) arr_player_team1.get(act_pos_Player_team1);
			aktive_player = liste_Team1.get(player_nr - 1);
			aktiv_team = team1_name;

		} else {
			player_nr = (int) arr_player_team2.get(act_pos_Player_team2);
			aktive_player = liste_Team2.get(player_nr - 1);
			aktiv_team = team2_name;

		}

		Log.v(TAG, "choosen player: " + aktive_player + "(Team " + aktive_team_nr + ")");
		Log.v(TAG, "choosen gesture: " + aktive_gesture_task_nr);
		Log.v(TAG, "choosen teamname: " + aktiv_team);

		anzeige_button = findViewById(R.id.buttonNextEvent);
		anzeige_event_text = findViewById(R.id.event_text);

		if (pantomime_or_sound == 1) {
			pantomime_or_sound_text = getString(R.string.noise);
		} else {
			pantomime_or_sound_text = getString(R.string.pantomime);
		}


		// Geste aus string holen
		String[] gesture_event = getResources().getStringArray(R.array.gestureEvent);

		// Stored in a field because gesture_event_4 runs later, from the timer thread, and repeats
		// this text.
		special_event_gesture = gesture_event[aktive_gesture_task_nr];

		if (countMember_Team1 > 1 && countMember_Team2 > 1) {
			anzeige_event_text.setText(aktive_player + getString(R.string.gesture_intro3) + special_event_gesture + pantomime_or_sound_text);
		} else {
			anzeige_event_text.setText(aktive_player + getString(R.string.gesture_alone3) + special_event_gesture + pantomime_or_sound_text);
		}

		// Relabels the gesture button to START; the next tap reaches gesture_event_3.
		anzeige_button_gesture.setVisibility(View.VISIBLE);
		anzeige_button_gesture.setText(getString(R.string.START));

		// aktion flag setzen
		gesture_event_active = 2;
	}

	/**
	 * Third step: hides the button and starts the countdown; the STOP button reappears from the
	 * timer runnables.
	 */
	public void gesture_event_3() {
		Log.v(TAG, " ----- event_gesture 3 -----");


		String aktive_player = "";
		String aktiv_team = "";


		int aktive_team_nr = (int) arr_team.get(act_pos_Team);
		int aktive_gesture_task_nr = (int) arr_gesture.get(act_pos_gesture);

		Log.v(TAG, " ----- X 1 X-----");

		int player_nr;

		if (aktive_team_nr == 1) {
			player_nr = (int) arr_player_team1.get(act_pos_Player_team1);
			aktive_player = liste_Team1.get(player_nr - 1);
			aktiv_team = team1_name;

		} else {
			player_nr = (int) arr_player_team2.get(act_pos_Player_team2);
			aktive_player = liste_Team2.get(player_nr - 1);
			aktiv_team = team2_name;

		}

		Log.v(TAG, "choosen player: " + aktive_player + "(Team " + aktive_team_nr + ")");
		Log.v(TAG, "choosen gesture: " + aktive_gesture_task_nr);
		Log.v(TAG, "choosen teamname: " + aktiv_team);

		anzeige_button = findViewById(R.id.buttonNextEvent);
		anzeige_event_text = findViewById(R.id.event_text);

		// Buttontext wird in gesture thread gesetzt
		gestureThreadActive = 1;
		anzeige_button_gesture.setVisibility(View.INVISIBLE);

		// gestureThreadActive was set to 1 just before, so gesture_thread takes the start branch
		// rather than interrupting.
		gesture_thread();


		// aktion flag setzen
		gesture_event_active = 3;
	}

	/**
	 * Starts or stops the gesture countdown, depending on gestureThreadActive.
	 */
	public void gesture_thread() {
		// Var um Thread zu beenden oder zu starten

		if (gestureThreadActive == 1) {

			// Initialisierung
			gestureThreadActive = 0;

			// stopuhr
			thread_stoppuhr = new Thread(new Runnable() {
				@Override
				public void run() {

					// Runs on a background thread: 25 steps of one second, each posting the
					// current digit to the UI thread.
					for (timeStp = GESTURE_TIME; timeStp > 0; timeStp--) {
						runOnUiThread(new Runnable() {
							public void run() {
								anzeige_event_text.setVisibility(View.VISIBLE);
								anzeige_event_text.setText(String.valueOf(timeStp));
								anzeige_event_text.setTextSize(TEXTSIZE_BIG);

								// The STOP button shows when the displayed value is 22, about
								// three seconds in, so an early tap cannot end the countdown.
								if (timeStp == 22) {
									anzeige_button_gesture.setVisibility(View.VISIBLE);
									anzeige_button_gesture.setText(getString(R.string.STOP));
								}
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							thread_stoppuhr.isInterrupted();
							Log.e(TAG, "Thread sleep interrupt");
							// On interrupt timeStp becomes 0, the loop's decrement makes it -1 and
							// the loop ends, so a stop and a natural timeout both reach the end
							// steps below.
							timeStp = 0;
						}
					}
					// Wenn die zeit abgelaufen ist, starte nächstes Event
					// Set Textsize back to default
					runOnUiThread(new Runnable() {
						public void run() {
							anzeige_event_text.setTextSize(TEXTSIZE_STANDARD);
						}

					});

					// Called on the timer thread, so gesture_event_4 posts its view changes to the
					// UI thread.
					gesture_event_4();
				}
			});
			// Starte Stoppuhr
			thread_stoppuhr.start();


		} else {
			// Interrupts whatever thread_stoppuhr holds; go_to_next_event also reaches this branch
			// for the lebendig timer.
			thread_stoppuhr.interrupt();
			Log.i(TAG, "thread stopuhr stopped");
		}
	}

	/**
	 * Final step: advances the team, gesture and player cursors by one and shows the end text with
	 * the stored gesture.
	 */
	public void gesture_event_4() {
		Log.v(TAG, " ----- event_gesture 4 -----");

		// Methode die View ändern muss in UI Thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text = "";
				String teamname = "";
				int team, player, gesture_task;
				anzeige_button_gesture.setVisibility(View.INVISIBLE);

				// Die Werte wurden schon vor dem Start gelesen, hier werden sie ein letztes Mal gelesen und die Positionen weitergezählt
				team = (int) arr_team.get(act_pos_Team++);
				gesture_task = (int) arr_gesture.get(act_pos_gesture++);


				// The player cursor of the acting team moves here without a wrap check; the next
				// getNextPlayerTeam* call wraps it if it has passed the end.
				if (team == 1) {
					player = (int) arr_player_team1.get(act_pos_Player_team1++);
					text = liste_Team1.get(player - 1);
					teamname = team1_name;

				} else {
					player = (int) arr_player_team2.get(act_pos_Player_team2++);
					text = liste_Team2.get(player - 1);
					teamname = team2_name;

				}

				Log.v(TAG, "choosen player: " + text + "(Team " + team + ")");
				Log.v(TAG, "choosen gesture: " + gesture_task);
				Log.v(TAG, "choosen teamname: " + teamname);

				anzeige_button = findViewById(R.id.buttonNextEvent);
				anzeige_event_text = findViewById(R.id.event_text);

				if (countMember_Team1 > 1 && countMember_Team2 > 1) {
					anzeige_event_text.setText(getString(R.string.gesture_end) + special_event_gesture + getString(R.string.gesture_end_2));
				} else {
					anzeige_event_text.setText(getString(R.string.gesture_end) + special_event_gesture + getString(R.string.gesture_end_alone_2));
				}

				anzeige_button.setVisibility(View.VISIBLE);
			}
		});

		// Set right away on the calling thread, while the posted runnable may run later.
		gesture_event_active = 0;

	}

	/**
	 * Shows a lebendig task with names replaced and offers START; setting the flag to 1 routes the
	 * next tap to lebendig_event_2.
	 */
	public void event_lebendig() {
		Log.v(TAG, " ----- event_lebendig -----");

		anzeige_button = findViewById(R.id.buttonNextEvent);
		anzeige_button_gesture = findViewById(R.id.buttonGestureEvent);

		anzeige_event_text = findViewById(R.id.event_text);

		// Nächste Aufgabe holen und ausgeben

		String[] event_lebendig = getResources().getStringArray(R.array.lebendig_event);

		int next_lebendig_event = getNextLebendigTask();
		Log.i(TAG, "next lebendig Task: " + next_lebendig_event);

		String new_text = replaceStringTeam(event_lebendig[next_lebendig_event]);
		anzeige_event_text.setText(new_text);

		anzeige_button.setVisibility(View.INVISIBLE);
		anzeige_button_gesture.setVisibility(View.VISIBLE);
		anzeige_button_gesture.setText(getString(R.string.START));

		// aktion flag setzen
		lebendig_event_active = 1;
	}

	/**
	 * Starts the 30-second lebendig countdown and moves the flag to 2, so a tap during the
	 * countdown stops it.
	 */
	public void lebendig_event_2() {

		Log.v(TAG, " ----- lebendig_event_2 -----");

		lebendigThreadActive = 1;
		anzeige_button_gesture.setVisibility(View.INVISIBLE);

		lebendig_thread();


		// aktion flag setzen
		lebendig_event_active = 2;
	}

	/**
	 * Same timer logic as gesture_thread with 30 steps, ending in lebendig_event_3 instead of
	 * gesture_event_4.
	 */
	public void lebendig_thread() {
		// Var um Thread zu beenden oder zu starten

		if (lebendigThreadActive == 1) {

			// Initialisierung
			lebendigThreadActive = 0;

			// stopuhr
			thread_stoppuhr = new Thread(new Runnable() {
				@Override
				public void run() {

					for (timeStp = LEBENDIG_TIME; timeStp > 0; timeStp--) {
						runOnUiThread(new Runnable() {
							public void run() {
								anzeige_event_text.setVisibility(View.VISIBLE);
								anzeige_event_text.setText(String.valueOf(timeStp));
								anzeige_event_text.setTextSize(TEXTSIZE_BIG);

								// STOP appears at 27, about three seconds after the start, as in
								// the gesture timer.
								if (timeStp == 27) {
									anzeige_button_gesture.setVisibility(View.VISIBLE);
									anzeige_button_gesture.setText(getString(R.string.STOP));
								}
							}
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							thread_stoppuhr.isInterrupted();
							Log.e(TAG, "Thread sleep interrupt");
							timeStp = 0;
						}
					}
					// Wenn die zeit abgelaufen ist, starte nächstes Event
					// Set Textsize back to default
					runOnUiThread(new Runnable() {
						public void run() {
							anzeige_event_text.setTextSize(TEXTSIZE_STANDARD);
						}

					});

					// Runs on the timer thread; lebendig_event_3 posts its view changes to the UI
					// thread.
					lebendig_event_3();
				}
			});
			// Starte Stoppuhr
			thread_stoppuhr.start();


		} else {
			thread_stoppuhr.interrupt();
			Log.i(TAG, "thread stopuhr stopped");
		}
	}

	/**
	 * Shows the end text and brings back the main button; unlike the gesture end, no cursor moves.
	 */
	public void lebendig_event_3() {
		Log.v(TAG, " ----- lebendig_event_3 -----");

		// Methode die View ändern muss in UI Thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				anzeige_button_gesture.setVisibility(View.INVISIBLE);

				anzeige_button = findViewById(R.id.buttonNextEvent);
				anzeige_event_text = findViewById(R.id.event_text);

				anzeige_event_text.setText(getString(R.string.lebendig_end));
				anzeige_button.setVisibility(View.VISIBLE);
			}
		});

		// Already 0 when the stop came from a tap, because go_to_next_event clears it too; this
		// covers a countdown that runs out on its own.
		lebendig_event_active = 0;
	}

	/**
	 * Toggles dark mode and redraws a random background at once, so the change is visible right
	 * away.
	 */
	public void go_to_changeStyle(View v) {

		if (darkmode != true) {
			darkmode = true;
		} else {
			darkmode = false;
		}

		setRandomBackground();
	}


	/**
	 * Each tap moves the black overlay through a cycle: 0 sets alpha 88 and goes to 1, 1 sets AA
	 * and goes to 3, 3 clears it and goes to 4, and 4 sets 55 and goes back to 0.
	 */
	public void go_to_changeHelligkeit(View v) {

		anzeige_button = findViewById(R.id.button_helligkeit);
		anzeige_event_text = findViewById(R.id.event_text);
		ImageView SchwarzerScreen = findViewById(R.id.black_background);

		switch (buttonmenue_state) {
			case 0:
				anzeige_event_text.setVisibility(View.VISIBLE);
				SchwarzerScreen.setBackgroundColor(Color.parseColor("#88000000"));
				buttonmenue_state++;

				break;
			case 1:
				anzeige_event_text.setVisibility(View.VISIBLE);
				SchwarzerScreen.setBackgroundColor(Color.parseColor("#AA000000"));
				buttonmenue_state = 3;
				break;
			case 2:
				anzeige_event_text.setVisibility(View.INVISIBLE);
				SchwarzerScreen.setBackgroundColor(Color.parseColor("#00000000"));
				buttonmenue_state++;
				break;
			case 3:
				anzeige_event_text.setVisibility(View.VISIBLE);
				SchwarzerScreen.setBackgroundColor(Color.parseColor("#00000000"));
				buttonmenue_state++;
				break;
			case 4:
				anzeige_event_text.setVisibility(View.VISIBLE);
				SchwarzerScreen.setBackgroundColor(Color.parseColor("#55000000"));
				buttonmenue_state = 0;
				break;
			default:
				anzeige_event_text.setVisibility(View.VISIBLE);
				buttonmenue_state = 0;
		}
	}

	/**
	 * Sexy events use the persisted INTIM list, 81 indices into sexy_event, with names replaced.
	 */
	public void event_sexy() {
		Log.v(TAG, " ----- event_sexy -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String[] event_sexy = getResources().getStringArray(R.array.sexy_event);

		int next_sexy_event = getNextTask(ARRAY_TASKS_INTIM);
		Log.i(TAG, "next intim Task: " + next_sexy_event);

		String new_text = replaceStringTeam(event_sexy[next_sexy_event]);
		anzeige_event_text.setText(new_text);
	}


	/**
	 * Verrueckt events use the persisted ABSURD list, 69 indices into verrueckt_event, with names
	 * replaced.
	 */
	public void event_verrueckt() {
		Log.v(TAG, " ----- event_verrueckt -----");

		// Initialisierung
		anzeige_event_text = findViewById(R.id.event_text);

		String[] event_verrueckt = getResources().getStringArray(R.array.verrueckt_event);

		int next_absurd_event = getNextTask(ARRAY_TASKS_ABSURD);
		Log.i(TAG, "next absurd Task: " + next_absurd_event);

		String new_text = replaceStringTeam(event_verrueckt[next_absurd_event]);
		anzeige_event_text.setText(new_text);
	}

	/**
	 * Picks one of six backgrounds, in its dark variant when darkmode is set, and shows the style
	 * button that the special backgrounds hide.
	 */
	public void setRandomBackground() {
		Log.v(TAG, "----- set image -----");

		Log.v(TAG, "layout = findViewById(R.id.back)");
		layout = findViewById(R.id.back);
		anzeige_style_button = findViewById(R.id.button_style);
		anzeige_style_button.setVisibility(View.VISIBLE);


		// nextInt(6)+1 gives 1..6 to match the six cases; the default branch only logs.
		int bgID = rand_handle.nextInt(6) + 1;
		pantomime_or_sound = bgID;

		if (darkmode) {
			switch (bgID) {
				case 1:
					layout.setBackgroundResource(R.drawable.haselnuss_dark);
					break;
				case 2:
					layout.setBackgroundResource(R.drawable.libtraum_dark);
					break;
				case 3:
					layout.setBackgroundResource(R.drawable.martinizitrone_dark);
					break;
				case 4:
					layout.setBackgroundResource(R.drawable.solero_dark);
					break;
				case 5:
					layout.setBackgroundResource(R.drawable.swimmingpool_dark);
					break;
				case 6:
					layout.setBackgroundResource(R.drawable.whiskey_dark);
					break;

				default:
					Log.e(TAG, "Error switch randomBackground out of range " + bgID);

			}
		} else {
			switch (bgID) {
				case 1:
					layout.setBackgroundResource(R.drawable.haselnuss);
					break;
				case 2:
					layout.setBackgroundResource(R.drawable.libtraum);
					break;
				case 3:
					layout.setBackgroundResource(R.drawable.martinizitrone);
					break;
				case 4:
					layout.setBackgroundResource(R.drawable.solero);
					break;
				case 5:
					layout.setBackgroundResource(R.drawable.swimmingpool);
					break;
				case 6:
					layout.setBackgroundResource(R.drawable.whiskey);
					break;

				default:
					Log.e(TAG, "Error switch randomBackground out of range " + bgID);

			}
		}
		Log.v(TAG, "----- set image done-----");
	}

	/**
	 * Event-type backgrounds are fixed images and hide the style button, because a style change
	 * would replace them with a random one.
	 */
	public void setgestureBackground() {
		Log.v(TAG, "----- set image -----");

		anzeige_style_button = findViewById(R.id.button_style);
		anzeige_style_button.setVisibility(View.INVISIBLE);
		Log.v(TAG, "layout = findViewById(R.id.back)");
		layout = findViewById(R.id.back);

		layout.setBackgroundResource(R.drawable.pantomime);

		Log.v(TAG, "----- set image done-----");
	}

	public void setRuleBackground() {
		Log.v(TAG, "----- set image -----");
		anzeige_style_button = findViewById(R.id.button_style);
		anzeige_style_button.setVisibility(View.INVISIBLE);
		Log.v(TAG, "layout = findViewById(R.id.back)");
		layout = findViewById(R.id.back);

		layout.setBackgroundResource(R.drawable.regel);

		Log.v(TAG, "----- set image done-----");
	}

	public void setRuleOverBackground() {
		Log.v(TAG, "----- set image -----");
		anzeige_style_button = findViewById(R.id.button_style);
		anzeige_style_button.setVisibility(View.INVISIBLE);
		Log.v(TAG, "layout = findViewById(R.id.back)");
		layout = findViewById(R.id.back);

		layout.setBackgroundResource(R.drawable.regelvorbei);

		Log.v(TAG, "----- set image done-----");
	}


	public void setLebendigBackground() {
		Log.v(TAG, "----- set image -----");
		anzeige_style_button = findViewById(R.id.button_style);
		anzeige_style_button.setVisibility(View.INVISIBLE);
		Log.v(TAG, "layout = findViewById(R.id.back)");
		layout = findViewById(R.id.back);

		layout.setBackgroundResource(R.drawable.lebendig);

		Log.v(TAG, "----- set image done-----");
	}


	/**
	 * Logs the first number entries and casts each to int, so it only fits lists of Integers; it
	 * also overwrites the shared position_buffer field.
	 */
	public void logMsg_Array(String Msg, ArrayList buffer_object, int number) {

		position_buffer = 0;
		for (int a = 0; a < number; a++) {
			int new_buffer = (int) buffer_object.get(position_buffer);
			position_buffer++;
			Log.v(TAG, Msg + ": " + (new_buffer));
		}
	}

	/**
	 * Loads all five persisted task lists once per activity before any getNextTask call; a
	 * PREPARESHUFFLE status turns into SHUFFLEREADY during this load.
	 */
	public void initSharedArrayLists() {

		Log.d(TAG, "start initSharedArrayLists()");

		shared_array_standard = getShared_ArrayList(ARRAY_TASKS_STANDARD);
		shared_array_schnelles_spiel = getShared_ArrayList(ARRAY_TASKS_SCHNELLES_SPIEL);
		shared_array_absurd = getShared_ArrayList(ARRAY_TASKS_ABSURD);
		shared_array_intim = getShared_ArrayList(ARRAY_TASKS_INTIM);
		shared_array_deep = getShared_ArrayList(ARRAY_TASKS_DEEP);

		arrayListInitDone = true;

		Log.d(TAG, "initSharedArrayLists() done");
	}

	/**
	 * Status values kept in [1] of a persisted list: NOTREADY for a freshly shuffled list in use,
	 * PREPARE for a list replayed after running out, READY for a list to reshuffle on the next
	 * draw.
	 */
	public static final int SHUFFLENOTREADY = 999997;
	public static final int SHUFFLEREADY = 999999;
	public static final int PREPARESHUFFLE = 999998;

	/**
	 * Returns the next task index of one persisted category and saves the moved position at once,
	 * so progress survives leaving the game. Lists are changed in place, which is why
	 * reinit_SharedArrayList must also change the same list object.
	 */
	public int getNextTask(String sharedObjectID) {

		Log.d(TAG, "start getNextTask()");
		int temp_number_tasks;
		int act_array_pos = 0;
		int mode;
		boolean need_reeinit = false;

		ArrayList buffer_arrayList = null;

		// Check auf sharedObjectID
		check_sharedObjectID(sharedObjectID);

		if (!arrayListInitDone) Log.e(TAG, "ERROR getNextTask without arrayListInitDone");


		// Each key maps to its in-memory list and its task count; an unknown key falls back to the
		// standard list with a count of 0.
		switch (sharedObjectID) {

			case ARRAY_TASKS_STANDARD:
				buffer_arrayList = shared_array_standard;
				temp_number_tasks = TASKS_PLAYER;
				break;

			case ARRAY_TASKS_SCHNELLES_SPIEL:
				buffer_arrayList = shared_array_schnelles_spiel;
				temp_number_tasks = TASKS_STANDARD;
				break;

			case ARRAY_TASKS_ABSURD:
				buffer_arrayList = shared_array_absurd;
				temp_number_tasks = TASKS_VERRUECKT;
				break;

			case ARRAY_TASKS_INTIM:
				buffer_arrayList = shared_array_intim;
				temp_number_tasks = TASKS_SEXY;
				break;

			case ARRAY_TASKS_DEEP:
				buffer_arrayList = shared_array_deep;
				temp_number_tasks = TASKS_DEEP_TALK;
				break;

			default:
				Log.e(TAG, "ERROR buffer_arrayList out of switch");
				buffer_arrayList = shared_array_standard;
				temp_number_tasks = 0;
				break;

		}

		Log.d(TAG, "get act_array_pos");

		// Wenn Daten in der Liste sind: [0] Position, [1] Status
		if (!buffer_arrayList.isEmpty()) {
			Log.d(TAG, "json is NOT empty");
			// The list holds Integers, since Gson reads it as ArrayList<Integer> and reinit adds
			// ints.
			act_array_pos = (int) buffer_arrayList.get(0);
			mode = (int) buffer_arrayList.get(1);
			if (mode == SHUFFLEREADY) need_reeinit = true;
			Log.d(TAG, "get act_array_pos done");
		} else {
			Log.d(TAG, "json is empty");
		}

		Log.d(TAG, "1. (act_array_pos+1): [" + (act_array_pos + 1) + "] > buffer_arrayList.size(): [" + buffer_arrayList.size() + "]");
		Log.d(TAG, "2. (act_array_pos-1): [" + (act_array_pos - 1) + "] > number_tasks: [" + temp_number_tasks + "]");
		Log.d(TAG, "3. need_reeinit: [" + need_reeinit + "]");


		// Wenn prüfung auf fertig stimmt, und ein need_reeinit gemacht werden muss, starte Initialisierung...
		if (buffer_arrayList.size() < 3 || (act_array_pos + 1) > buffer_arrayList.size() || (act_array_pos - 1) > temp_number_tasks || need_reeinit) {
			// Reset when the list has no task entries, the position has run past the end, the
			// position exceeds the task count, or the status is SHUFFLEREADY. Example with 126
			// tasks: the list has 128 entries, and position 128 fails 129 > 128.
			Log.d(TAG, "need reeinit array list");
			reinit_SharedArrayList(sharedObjectID);
			// Whichever branch reinit took, reading starts again at the first task.
			act_array_pos = STARTPOSITION_TASKS;
		}

		// Initialisierung fertig,
		logMsg_Array("T2: " + sharedObjectID, buffer_arrayList, buffer_arrayList.size());
		int next_task = (int) buffer_arrayList.get(act_array_pos);

		// The position is stored in [0] of the same list that is then saved, so the next call,
		// even in a later game, continues here.
		act_array_pos++;
		// Erhöhe Position
		buffer_arrayList.set(0, act_array_pos);

		// Array in SharedPreferences speichern
		saveShared_ArrayList(buffer_arrayList, sharedObjectID);

		// Returniere aktuelle Aufgabe
		Log.d(TAG, "getNextTask() done");
		return next_task;
	}


	/**
	 * Chooses between a full rebuild and a replay. Running out during a game only rewinds to
	 * position 2 with status PREPARESHUFFLE, so the same order repeats; the next load turns that
	 * into SHUFFLEREADY and the first draw then rebuilds with a fresh shuffle.
	 */
	public void reinit_SharedArrayList(String sharedObjectID) {

		Log.d(TAG, "start reinit_SharedArrayList()");

		int temp_number_tasks;
		ArrayList buffer_arrayList = null;

		switch (sharedObjectID) {

			case ARRAY_TASKS_STANDARD:
				buffer_arrayList = shared_array_standard;
				temp_number_tasks = TASKS_PLAYER;
				break;

			case ARRAY_TASKS_SCHNELLES_SPIEL:
				buffer_arrayList = shared_array_schnelles_spiel;
				temp_number_tasks = TASKS_STANDARD;
				break;

			case ARRAY_TASKS_ABSURD:
				buffer_arrayList = shared_array_absurd;
				temp_number_tasks = TASKS_VERRUECKT;
				break;

			case ARRAY_TASKS_INTIM:
				buffer_arrayList = shared_array_intim;
				temp_number_tasks = TASKS_SEXY;
				break;

			case ARRAY_TASKS_DEEP:
				buffer_arrayList = shared_array_deep;
				temp_number_tasks = TASKS_DEEP_TALK;
				break;

			default:
				Log.e(TAG, "ERROR reinit_SharedArrayList out of switch");
				buffer_arrayList = shared_array_standard;
				temp_number_tasks = 0;
				break;

		}

		// Wenn die Liste leer ist oder bereits zum Mischen bereit ist
		if (buffer_arrayList.isEmpty() || (int) buffer_arrayList.get(1) == SHUFFLEREADY) {

			// Full rebuild: indices 0..N-1 are shuffled, then position and status are put in
			// front, so 126 tasks give a list of 128.
			Log.d(TAG, "start to shuffle whole array ");

			// leere Liste
			buffer_arrayList.clear();
			Log.d(TAG, "buffer_arrayList: " + buffer_arrayList);
			Log.d(TAG, "number_tasks: " + temp_number_tasks);

			// Fülle Inhalt
			for (int a = 0; a < temp_number_tasks; a++) {
				buffer_arrayList.add(a);
			}

			// Mache Shuffle
			Collections.shuffle(buffer_arrayList);

			// Add Position +0
			buffer_arrayList.add(0, STARTPOSITION_TASKS);

			// Add Status vor ReInit
			buffer_arrayList.add(1, SHUFFLENOTREADY);

		} else {
			// Replay: only the header changes and the task order stays as it was.
			Log.d(TAG, "start to reeinit Array without Shuffle");
			// Add Position +0
			buffer_arrayList.set(0, STARTPOSITION_TASKS);

			// Add Status vor ReInit
			buffer_arrayList.set(1, PREPARESHUFFLE);
		}

		Log.d(TAG, "reinit_SharedArrayList() done");
	}


	public ArrayList getShared_ArrayList(String sharedObjectID) {

		Log.d(TAG, "start getShared_ArrayList()");

		ArrayList buffer_arrayList;

		check_sharedObjectID(sharedObjectID);

		SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);

		// Without a stored string an empty list is returned, which getNextTask answers with a full
		// rebuild.
		String json = sharedPreferences.getString(sharedObjectID, "");

		if (!json.isEmpty()) {
			Log.d(TAG, "json is NOT empty");
			Gson gson = new Gson();

			Type type = new TypeToken<ArrayList<Integer>>() {
			}.getType();

			// A stored list is expected to hold at least the two header entries, since [1] is read
			// right after parsing.
			buffer_arrayList = gson.fromJson(json, type);

			// Beim Laden wird PREPARESHUFFLE zu SHUFFLEREADY, damit beim nächsten Durchlauf neu gemischt wird
			if ((int) buffer_arrayList.get(1) == PREPARESHUFFLE) buffer_arrayList.set(1, SHUFFLEREADY);
		} else {
			Log.d(TAG, "json is empty");
			buffer_arrayList = new ArrayList<>();
		}

		Log.d(TAG, "getShared_ArrayList() done");
		return buffer_arrayList;
	}

	/**
	 * Saves the list as JSON under its key; Gson serializes the Integers as they are, whatever the
	 * declared element type.
	 */
	public void saveShared_ArrayList(ArrayList<String> list, String sharedObjectID) {

		check_sharedObjectID(sharedObjectID);

		SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		Gson gson = new Gson();

		String json = gson.toJson(list);

		editor.putString(sharedObjectID, json);

		// apply writes in the background, so a later read in this process sees the new value while
		// the disk write may still be running.
		editor.apply();
	}

	/**
	 * Only logs an unknown key; callers carry on either way.
	 */
	public void check_sharedObjectID(String sharedObjectID) {

		Log.d(TAG, "check_sharedObjectID");

		boolean error_flag = false;

		switch (sharedObjectID) {

			case ARRAY_TASKS_STANDARD:
				break;

			case ARRAY_TASKS_INTIM:
				break;

			case ARRAY_TASKS_DEEP:
				break;

			case ARRAY_TASKS_ABSURD:
				break;

			case ARRAY_TASKS_SCHNELLES_SPIEL:
				break;

			default:
				error_flag = true;
		}

		if (error_flag) Log.e(TAG, "ERROR sharedObjectID: " + sharedObjectID);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here lets the screen turn off while the game is in the background; onResume
		// takes the lock again.
		this.mWakeLock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mWakeLock.acquire();
	}
}
