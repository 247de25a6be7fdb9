/*
 * play() walks from the launcher through the Animals pack to a subject, then builds PuzzleActivity
 * from the intent the subjects screen started. It keeps packs, subjects and the controller in
 * fields so later steps can pass results back and drive the lifecycle. The tests cover the grid
 * and word list, the timer, dragging to find words, records and retry, leaving, looking up a word,
 * and scaling to the screen.
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelleLor.KSSound;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	private PacksActivity packs;
	private SubjectsActivity subjects;

	/**
	 * The controller is kept so tests can pause, stop, start and resume the puzzle.
	 */
	private ActivityController<PuzzleActivity> controller;

	private PuzzleActivity play(String subject) {
		packs = App.start();
		App.tapRow(packs, R.id.packs_list_layout, "Animals");
		subjects = App.next(packs, SubjectsActivity.class);
		App.tapRow(subjects, R.id.subjects_list_layout, subject);
		// The activity is built by hand, not through App.next, so that the controller stays
		// available.
		controller = Robolectric.buildActivity(PuzzleActivity.class, shadowOf(subjects).getNextStartedActivity()).setup();
		return controller.get();
	}

	/**
	 * Moving the main looper's clock forward is what advances the puzzle timer.
	 */
	private static void wait(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String found(PuzzleActivity puzzle) {
		return App.text(puzzle.findViewById(R.id.wordsFound));
	}

	/**
	 * Draws the grid onto a canvas and counts the path paints. With no word found one path is
	 * still drawn, so one is subtracted.
	 */
	private static int strokes(GridView grid) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
		grid.draw(canvas);
		return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getPathPaintHistoryCount() - 1;
	}

	@Test
	public void puzzleShowsGridWordsAndHeaderAndTimesOnlyWhilePlaying() {
		PuzzleActivity puzzle = play("Sea");

		// With the default screen the grid is 10×10, which is 100 cells.
		assertEquals(100, App.grid(puzzle).getChildCount());
		String[] words = App.words(puzzle);
		assertEquals(7, words.length);
		for (String word : words)
			App.find(App.grid(puzzle), word.toUpperCase());
		assertEquals("Sea", App.text(puzzle.findViewById(R.id.selectedSubject)));
		assertEquals("--:--", App.text(puzzle.findViewById(R.id.recordTime)));
		assertEquals("0/7", found(puzzle));

		// The first-time hint dialog opens with its checkbox ticked. Pressing btnNegative closes
		// it, and the timer runs from then on.
		CheckBox never = App.dialog().findViewById(R.id.cb_firsttime);
		assertTrue(never.isChecked());
		App.press(R.id.btnNegative);
		wait(5);
		assertEquals("00:05", App.text(puzzle.findViewById(R.id.timerTextView)));
		// The 60 seconds spent paused and stopped are not counted: 5 + 2 gives 00:07.
		controller.pause().stop();
		wait(60);
		controller.start().resume();
		wait(2);
		assertEquals("00:07", App.text(puzzle.findViewById(R.id.timerTextView)));

		// With the box left ticked, the next puzzle opens without the hint.
		App.tapRow(subjects, R.id.subjects_list_layout, "Farm");
		App.next(subjects, PuzzleActivity.class);
		assertFalse(App.dialogShowing());
	}

	@Test
	public void draggingOverAWordInEitherDirectionFindsIt() throws Exception {
		PuzzleActivity puzzle = play("Farm");
		GridView grid = App.grid(puzzle);
		shadowOf(KSSound.soundPool).clearPlayed();
		// A drag between two cells that spell no word, and a tap on one cell, find nothing.
		App.drag(grid, 0, 1);
		App.drag(grid, 0, 0);
		wait(1);
		assertEquals("0/8", found(puzzle));
		assertEquals(0, strokes(grid));

		String first = App.words(puzzle)[0];
		int[] ends = App.find(grid, first.toUpperCase());
		// The first word is dragged first-to-last and the second last-to-first, so both directions
		// count.
		App.drag(grid, ends[0], ends[1]);
		String second = App.words(puzzle)[0];
		App.findWord(puzzle, second);
		wait(1);
		assertEquals("2/8", found(puzzle));
		assertEquals(2, strokes(grid));
		String[] words = App.words(puzzle);
		// Found words move to the end of the list in the order found, at positions 6 and 7 of 8.
		assertEquals(Arrays.asList(first, second), Arrays.asList(words).subList(6, 8));
		TextView last = (TextView) ((ViewGroup) puzzle.findViewById(R.id.word_list)).getChildAt(7);
		assertTrue((last.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		App.sounds();
		assertEquals(2, shadowOf(KSSound.soundPool).getResourcePlaybacks(R.raw.blop).size());

		// With sound switched off, a third find adds no blop.
		puzzle.findViewById(R.id.sound_icon).performClick();
		App.findWord(puzzle, App.words(puzzle)[0]);
		App.sounds();
		assertEquals(2, shadowOf(KSSound.soundPool).getResourcePlaybacks(R.raw.blop).size());
	}

	@Test
	public void finishingStoresTheRecordAndRetryDealsANewPuzzle() {
		PuzzleActivity puzzle = play("Birds");
		App.press(R.id.btnNegative);
		GridView grid = App.grid(puzzle);
		for (String word : App.words(puzzle)) {
			// Ten seconds before each of the seven words gives 70 s, which is one minute and 10
			// seconds.
			wait(10);
			App.findWord(puzzle, word);
		}
		assertEquals("Well done! You finished in one minute and 10 seconds. Can you do it faster?",
				App.text(App.dialog().findViewById(R.id.text)));
		assertEquals("01:10", App.text(puzzle.findViewById(R.id.timerTextView)));

		// btnPositive retries with a new grid. The count resets, and 01:10 now shows as the
		// record.
		App.press(R.id.btnPositive);
		assertNotSame(grid, App.grid(puzzle));
		wait(4);
		assertEquals("0/7", found(puzzle));
		assertEquals("01:10", App.text(puzzle.findViewById(R.id.recordTime)));
		// The second round is solved with no waits after the 4 seconds, so 00:04 beats 01:10. It
		// becomes Birds' record and makes the pack show 1/3.
		for (String word : App.words(puzzle))
			App.findWord(puzzle, word);
		App.press(R.id.btnNegative);
		App.back(subjects, puzzle);
		assertEquals("Birds|00:04|Delete|Edit|", App.rowText(((ViewGroup) subjects
				.findViewById(R.id.subjects_list_layout)).getChildAt(2)));
		subjects.findViewById(R.id.back_button).performClick();
		App.back(packs, subjects);
		assertEquals("Animals|3 puzzles|1/3|", App.rowText(((ViewGroup) packs
				.findViewById(R.id.packs_list_layout)).getChildAt(1)));

		// A fresh start clears the singletons, so the record shown here comes back from storage.
		packs = App.start();
		assertEquals("Animals|3 puzzles|1/3|", App.rowText(((ViewGroup) packs
				.findViewById(R.id.packs_list_layout)).getChildAt(1)));
	}

	@Test
	public void leavingAsksFirstAndStaysOnNo() {
		PuzzleActivity puzzle = play("Farm");
		// Back asks first, and btnPositive keeps the puzzle open. The back key then leads to
		// btnNegative, which does leave.
		puzzle.findViewById(R.id.back_button).performClick();
		assertEquals(puzzle.getString(R.string.leaving_txt), App.text(App.dialog().findViewById(R.id.text)));
		App.press(R.id.btnPositive);
		assertFalse(puzzle.isFinishing());

		puzzle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		puzzle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		App.press(R.id.btnNegative);
		App.back(subjects, puzzle);
		assertEquals(3, ((ViewGroup) subjects.findViewById(R.id.subjects_list_layout)).getChildCount());
	}

	@Test
	public void longPressOnAWordLooksItUp() {
		PuzzleActivity puzzle = play("Farm");
		String word = App.words(puzzle)[0];
		((ViewGroup) puzzle.findViewById(R.id.word_list)).getChildAt(0).performLongClick();
		// A long press on a word opens InfoView, which loads a search URL ending with that word.
		InfoView info = App.next(puzzle, InfoView.class);
		WebView web = info.findViewById(R.id.webview);
		assertEquals("http://en.m.wikipedia.org/w/index.php?title=Special%3ASearch&search=" + word,
				shadowOf(web).getLastLoadedUrl());
		info.findViewById(R.id.back_button).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void layoutAndGridAreScaledToTheScreenSoDragsLandOnTheirCells() {
		PuzzleActivity puzzle = play("Sea");
		View top = puzzle.findViewById(R.id.top_layout);
		assertEquals(720, top.getWidth());
		assertTrue(top.getHeight() <= 1280 && top.getHeight() > 1200);
		GridView grid = App.grid(puzzle);
		assertEquals(121, grid.getChildCount());
		assertEquals(720, grid.getWidth(), 11);
		for (String word : App.words(puzzle))
			App.findWord(puzzle, word);
		assertEquals(puzzle.getString(R.string.endofround_exit), App.text(App.dialog().findViewById(R.id.btnNegative)));
	}
}
