/*
 * Checks the stores behind the screens. RecordsManager keeps a best time per subject. VocabManager
 * builds packs from the asset files and from the "privateSubjects" feature, whose records are
 * name@words joined by '%', with words joined by ';'. AddNewSubject writes to that same string.
 * Each test seeds the feature first when it needs one, then calls App.start so that VocabManager
 * reads it fresh.
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelleLor.KSFeature;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Subj subject(Pack pack, String name) {
		for (Subj s : pack.getSubjects())
			if (s.getName().equals(name))
				return s;
		return null;
	}

	private static String names(Pack pack) {
		String names = "";
		for (Subj s : pack.getSubjects())
			names += s.getName() + ";";
		return names;
	}

	@Test
	public void aRecordIsAPositiveTimeBelowTheBestAndComesBackAfterARestart() {
		PacksActivity packs = App.start();
		RecordsManager records = RecordsManager.instance(packs);
		Subj farm = subject(VocabManager.instance(packs).getPackByID(1), "Farm");
		// A time of 0 is refused and sets no best time. 50 is a new best, 60 and a second 50 are
		// not, and 40 beats 50.
		assertFalse(records.updateTime(farm, 0));
		assertFalse(farm.hasBestTime());
		assertTrue(records.updateTime(farm, 50));
		assertFalse(records.updateTime(farm, 60));
		assertFalse(records.updateTime(farm, 50));
		assertTrue(records.updateTime(farm, 40));

		// Restarting clears the singletons, so the 40 read here comes from saved data.
		App.start();
		Pack animals = VocabManager.instance(context).getPackByID(1);
		assertEquals(40, subject(animals, "Farm").getBestTime());
		assertFalse(subject(animals, "Sea").hasBestTime());
	}

	@Test
	public void packFilesAndThePrivateStoreAreParsedIntoPacksAndSubjects() {
		// The first Pets record's words are trimmed to cat and dog. The record with no '@' and the
		// one with two '@' are dropped. The second Pets record is kept as well.
		KSFeature.setFeature(context, "privateSubjects", "Pets@ cat ; dog %no words here%Two@a@b%Pets@ant;bee");
		App.start();
		VocabManager vocab = VocabManager.instance(context);
		List<Pack> packs = vocab.getPacks();
		assertEquals(3, packs.size());
		assertEquals("Your Subjects", packs.get(0).getName());
		assertEquals(VocabManager.ADD_PRIVATE_SUBJECT + ";Pets;Pets;", names(packs.get(0)));
		// The first entry of the private pack is the special entry for adding a subject.
		assertTrue(packs.get(0).getSubjects().get(0).isSpecial());
		assertEquals(Arrays.asList("cat", "dog"), packs.get(0).getSubjects().get(1).getWords());
		assertEquals("Animals", vocab.getPackByID(1).getName());
		assertEquals("Farm;Sea;Birds;", names(vocab.getPackByID(1)));
		assertEquals("cow;horse;sheep;goat;pig;duck;hen;donkey", subject(vocab.getPackByID(1), "Farm").getWordsAsString());
		assertEquals(R.drawable.icon_food, vocab.getPackByID(2).getIcon(context));
		assertEquals(R.drawable.icon_private, packs.get(0).getSubjects().get(1).getIcon(context));

		// After a Pets entry is deleted and Bugs is appended, refreshPrivate gives pack 0 again,
		// listing only the add entry and Bugs.
		vocab.deleteSubject(subject(packs.get(0), "Pets"));
		KSFeature.setFeature(context, "privateSubjects", KSFeature.getFeature(context, "privateSubjects", "") + "%Bugs@ant;bee");
		Pack mine = vocab.refreshPrivate();
		assertEquals(0, mine.getID());
		assertEquals(VocabManager.ADD_PRIVATE_SUBJECT + ";Bugs;", names(mine));
	}

	@Test
	public void newSubjectNeedsWordsAndIsSavedCleanReplacingItsNamesake() {
		KSFeature.setFeature(context, "privateSubjects", "Digits@12;34;56;78;90%Pets:Old@cat;dog");
		PacksActivity packs = App.start();
		App.tapRow(packs, R.id.packs_list_layout, "Your Subjects");
		SubjectsActivity subjects = App.next(packs, SubjectsActivity.class);
		App.tapRow(subjects, R.id.subjects_list_layout, "Digits");
		PuzzleActivity puzzle = App.next(subjects, PuzzleActivity.class);
		// Words made only of digits give no playable puzzle. The activity ends with RC_NO_WORDS,
		// and the subjects screen shows a toast.
		assertEquals(PuzzleActivity.RC_NO_WORDS, shadowOf(puzzle).getResultCode());
		App.back(subjects, puzzle);
		assertEquals(context.getString(R.string.build_puzzle_failed), ShadowToast.getTextOfLatestToast());

		App.tapRow(subjects, R.id.subjects_list_layout, VocabManager.ADD_PRIVATE_SUBJECT);
		AddNewSubject add = App.next(subjects, AddNewSubject.class);
		((EditText) add.findViewById(R.id.editSubjName)).setText(" Pets;Old ");
		// The name is trimmed and its ';' becomes ':', so it equals the stored "Pets:Old". The
		// first press moves to the word page, and the second, with no words, is refused with a
		// toast.
		add.findViewById(R.id.imageNext).performClick();
		add.findViewById(R.id.imageNext).performClick();
		assertEquals(context.getString(R.string.no_words), ShadowToast.getTextOfLatestToast());
		for (String w : new String[] { "a", "owl", "emu", "yak", "gnu", "ox" }) {
			((EditText) add.findViewById(R.id.editNewWord)).setText(w);
			add.findViewById(R.id.plusButton).performClick();
		}
		// The one-letter "a" is not kept. The words are stored newest first, and the new record
		// goes in front, replacing its namesake.
		add.findViewById(R.id.imageNext).performClick();
		assertEquals("Pets:Old@ox;gnu;yak;emu;owl%Digits@12;34;56;78;90%",
				KSFeature.getFeature(context, "privateSubjects", ""));
	}
}
