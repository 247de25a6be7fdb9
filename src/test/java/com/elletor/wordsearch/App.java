package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelleLor.KSPromo;
import VelleLor.KSSound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;

/**
 * Test helper: starts the app from its launcher as Android would, follows it from screen to screen,
 * and plays on the grid.
 */
final class App {

	/**
	 * A new app process, whose singletons start empty while the preferences stay, starts the manifest's
	 * MAIN/LAUNCHER activity as Android would.
	 */
	static PacksActivity start() {
		VocabManager.s_instance = null;
		RecordsManager._instance = null;
		ReflectionHelpers.setStaticField(KSSound.class, "_instance", null);
		ReflectionHelpers.setStaticField(KSPromo.class, "_instance", null);
		Subj.highestID = -1;
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		String name = context.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		launcher.setClassName(context, name);
		return (PacksActivity) Robolectric.buildActivity(
				ReflectionHelpers.loadClass(App.class.getClassLoader(), name).asSubclass(Activity.class), launcher).setup().get();
	}

	/** Starts the screen that the given one asked for, with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The finished screen's result goes back to the one that started it. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Taps the row of the list that shows the given name. */
	static void tapRow(Activity activity, int listId, String name) {
		ViewGroup list = activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (rowText(row).startsWith(name + "|")) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	/** The texts of a row, joined with '|'. */
	static String rowText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		String text = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text += rowText(((ViewGroup) view).getChildAt(i));
		return text;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static void press(int buttonId) {
		dialog().findViewById(buttonId).performClick();
	}

	/** Waits until the sounds asked for so far have been handed to SoundPool. */
	static void sounds() throws Exception {
		ExecutorService service = ReflectionHelpers.getStaticField(KSSound.class, "soundService");
		service.submit(new Runnable() {
			public void run() {
			}
		}).get();
	}

	static GridView grid(Activity puzzle) {
		return (GridView) ((ViewGroup) puzzle.findViewById(R.id.puzzle_view)).getChildAt(0);
	}

	/** The words of the list, in the order shown. */
	static String[] words(Activity puzzle) {
		ViewGroup list = puzzle.findViewById(R.id.word_list);
		String[] words = new String[list.getChildCount()];
		for (int i = 0; i < words.length; i++)
			words[i] = text(list.getChildAt(i));
		return words;
	}

	/** The cells of the word's first and last letters, read on the grid in any of the eight directions. */
	static int[] find(GridView grid, String word) {
		int n = Puzzle.COLS;
		for (int start = 0; start < n * n; start++)
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++) {
					int x = start % n, y = start / n, k = 0;
					while ((dx != 0 || dy != 0) && k < word.length() && x >= 0 && y >= 0 && x < n && y < n
							&& ((TextView) grid.getChildAt(y * n + x)).getText().charAt(0) == word.charAt(k)) {
						k++;
						x += dx;
						y += dy;
					}
					if (k == word.length())
						return new int[] { start, (y - dy) * n + x - dx };
				}
		throw new AssertionError(word + " is not on the grid");
	}

	/** Presses on one cell, drags to the other and lifts there. */
	static void drag(GridView grid, int from, int to) {
		touch(grid, MotionEvent.ACTION_DOWN, from);
		touch(grid, MotionEvent.ACTION_MOVE, to);
		touch(grid, MotionEvent.ACTION_UP, to);
	}

	static void touch(GridView grid, int action, int cell) {
		View node = grid.getChildAt(cell);
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, node.getLeft() + node.getWidth() / 2f,
				node.getTop() + node.getHeight() / 2f, 0));
	}

	/** Finds the word by dragging from its last letter back to its first. */
	static void findWord(Activity puzzle, String word) {
		int[] ends = find(grid(puzzle), word.toUpperCase());
		drag(grid(puzzle), ends[1], ends[0]);
	}
}
