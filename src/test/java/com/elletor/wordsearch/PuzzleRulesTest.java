/*
 * Builds a Puzzle straight from a test subject on a 9×9 board, without any screen. It checks how
 * words are cleaned, dropped and placed, that every other cell holds a capital letter, and how
 * found words are matched in either direction until the puzzle is finished.
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import VelleLor.KSDimension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest {

	private static Puzzle puzzle(String... words) {
		Subj subject = new Subj(1, "Test", false, true);
		subject.setWords(Arrays.asList(words));
		return new Puzzle(RuntimeEnvironment.getApplication(), subject, new KSDimension(9, 9));
	}

	/** True when the word stands on the board in a straight line, in one of the eight directions. */
	private static boolean onBoard(Puzzle puzzle, String word) {
		// Tries every start cell and all eight directions, stepping k cells along each line while
		// the letters match.
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 1; dy++) {
						int k = 0;
						// The dx = dy = 0 case is skipped by keeping k at 0. An empty word still
						// counts as on the board, because k == 0 equals its length.
						while ((dx != 0 || dy != 0) && k < word.length() && x + k * dx >= 0 && x + k * dx < 9
								&& y + k * dy >= 0 && y + k * dy < 9
								&& puzzle.getCharOnBoardXY(x + k * dx, y + k * dy) == word.charAt(k))
							k++;
						if (k == word.length())
							return true;
					}
		return false;
	}

	@Test
	public void wordsAreNormalizedDeduplicatedAndPlacedInLinesAndTheRestIsFilledWithLetters() {
		// The duplicate "Crab" is kept once. "hippopotamus", 12 letters on a 9-cell side, and
		// "123" are left out.
		Puzzle puzzle = puzzle("sea lion", "Crab", "Crab", "tuna-fish", "hippopotamus", "123");
		assertEquals(9, Puzzle.COLS);
		// The listed words keep their spaces and hyphens, while the board holds only the letters,
		// in upper case.
		assertEquals(Arrays.asList("Crab", "sea lion", "tuna-fish"), puzzle.getWordsWithSpaces().stream().sorted().toList());
		assertTrue(onBoard(puzzle, "SEALION"));
		assertTrue(onBoard(puzzle, "CRAB"));
		assertTrue(onBoard(puzzle, "TUNAFISH"));
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				assertTrue(Character.isUpperCase(puzzle.getCharOnBoardXY(x, y)));
	}

	@Test
	public void aWordMatchesReadEitherWayOnceAndTheLastOneFinishes() {
		Puzzle puzzle = puzzle("owl", "Sea lion");
		// A prefix matches nothing. A reversed word returns its forward form. A word that was
		// already found returns "" again.
		assertEquals("", puzzle.foundWord("OW"));
		assertEquals("SEALION", puzzle.foundWord("NOILAES"));
		assertFalse(puzzle.isFinished());
		assertEquals("OWL", puzzle.foundWord("OWL"));
		assertEquals("", puzzle.foundWord("OWL"));
		assertTrue(puzzle.isFinished());
	}
}
