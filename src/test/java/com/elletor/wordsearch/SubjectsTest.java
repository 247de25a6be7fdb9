/*
 * Drives the subjects screen and AddNewSubject from a fresh App.start, and checks the
 * "privateSubjects" string each step leaves behind. keepPets seeds two private subjects, so the
 * private pack lists the add entry, Pets and Tools, in that order. The tests cover listing and
 * going back, creating a subject with checks on its name and words, editing and renaming, how
 * saving matches names and cleans separators, and deleting.
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelleLor.KSFeature;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

	private static SubjectsActivity open(PacksActivity packs, String pack) {
		App.tapRow(packs, R.id.packs_list_layout, pack);
		return App.next(packs, SubjectsActivity.class);
	}

	private static ViewGroup rows(SubjectsActivity subjects) {
		return subjects.findViewById(R.id.subjects_list_layout);
	}

	/**
	 * Seeds two five-word subjects before the start reads them.
	 */
	private static void keepPets() {
		KSFeature.setFeature(RuntimeEnvironment.getApplication(), "privateSubjects", "Pets@cat;dog;fish;bird;frog%Tools@saw;axe;drill;file;vise");
	}

	@Test
	public void subjectsScreenListsThePackAndItsBackArrowReturnsToThePacks() {
		PacksActivity packs = App.start();
		SubjectsActivity subjects = open(packs, "Animals");
		assertEquals("Animals", App.text(subjects.findViewById(R.id.pack_name_label)));
		assertEquals(3, rows(subjects).getChildCount());
		assertEquals("Farm|No record yet|Delete|Edit|", App.rowText(rows(subjects).getChildAt(0)));
		// Rows of an asset pack keep their edit button invisible.
		assertEquals(View.INVISIBLE, rows(subjects).getChildAt(0).findViewById(R.id.edit_button).getVisibility());
		assertEquals("Birds|No record yet|Delete|Edit|", App.rowText(rows(subjects).getChildAt(2)));

		subjects.findViewById(R.id.back_button).performClick();
		// The finished subjects screen's result goes back to the packs screen, which still lists
		// three packs.
		App.back(packs, subjects);
		assertEquals(3, ((ViewGroup) packs.findViewById(R.id.packs_list_layout)).getChildCount());
	}

	@Test
	public void createSubjectChecksNameAndWordsThenSavesAndPlaysIt() {
		PacksActivity packs = App.start();
		SubjectsActivity subjects = open(packs, "Your Subjects");
		App.tapRow(subjects, R.id.subjects_list_layout, VocabManager.ADD_PRIVATE_SUBJECT);
		AddNewSubject add = App.next(subjects, AddNewSubject.class);

		((EditText) add.findViewById(R.id.editSubjName)).setText("P");
		// A one-letter name is refused with the no_subject toast, and the page stays on the name.
		add.findViewById(R.id.imageNext).performClick();
		assertEquals(add.getString(R.string.no_subject), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.editSubjName)).setText("Pets");
		add.findViewById(R.id.imageNext).performClick();

		EditText word = add.findViewById(R.id.editNewWord);
		ViewGroup list = add.findViewById(R.id.layoutWords);
		word.setText("cat");
		add.findViewById(R.id.plusButton).performClick();
		word.setText("oops");
		// The editor's next action adds a word just like the plus button does.
		word.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertEquals(2, list.getChildCount());
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		// Word rows are listed newest first, so the row tapped is "oops". Tapping that row's
		// second child removes it, and cat is left.
		assertEquals(1, list.getChildCount());
		add.findViewById(R.id.imageNext).performClick();
		// A single word is not enough to save the subject.
		assertEquals(add.getString(R.string.not_enough_words), ShadowToast.getTextOfLatestToast());

		for (String w : new String[] { "dog", "fish", "bird", "frog" }) {
			word.setText(w);
			add.findViewById(R.id.plusButton).performClick();
		}
		add.findViewById(R.id.imageNext).performClick();
		assertEquals(add.getString(R.string.subj_created), ShadowToast.getTextOfLatestToast());
		// After four more words the subject is saved, with its words newest first and the record
		// ending in '%'.
		assertEquals("Pets@frog;bird;fish;dog;cat%", KSFeature.getFeature(add, "privateSubjects", ""));
		App.back(subjects, add);

		// The new subject lands in row 1, right after the add entry, and it can be deleted.
		assertEquals("Pets|No record yet|Delete|Edit|", App.rowText(rows(subjects).getChildAt(1)));
		assertEquals(View.VISIBLE, rows(subjects).getChildAt(1).findViewById(R.id.delete_button).getVisibility());
		App.tapRow(subjects, R.id.subjects_list_layout, "Pets");
		PuzzleActivity puzzle = App.next(subjects, PuzzleActivity.class);
		assertEquals("Pets", App.text(puzzle.findViewById(R.id.selectedSubject)));
		for (String w : App.words(puzzle))
			App.find(App.grid(puzzle), w.toUpperCase());
		// The puzzle shows all five words, and each of them is found on the grid.
		assertEquals(5, App.words(puzzle).length);
	}

	@Test
	public void editSubjectFillsItInKeepsWordsOnBackAndReplacesIt() {
		keepPets();
		PacksActivity packs = App.start();
		SubjectsActivity subjects = open(packs, "Your Subjects");
		// Edit fills in the name and the five words. Going back to the name page and forward again
		// still shows five rows, not ten.
		rows(subjects).getChildAt(1).findViewById(R.id.edit_button).performClick();
		AddNewSubject edit = App.next(subjects, AddNewSubject.class);
		assertEquals("Pets", App.text(edit.findViewById(R.id.editSubjName)));
		edit.findViewById(R.id.imageNext).performClick();
		assertEquals(5, ((ViewGroup) edit.findViewById(R.id.layoutWords)).getChildCount());
		edit.findViewById(R.id.imageBack).performClick();
		assertEquals("Pets", App.text(edit.findViewById(R.id.editSubjName)));
		edit.findViewById(R.id.imageNext).performClick();
		assertEquals(5, ((ViewGroup) edit.findViewById(R.id.layoutWords)).getChildCount());
		((EditText) edit.findViewById(R.id.editNewWord)).setText("mouse");
		// "mouse" is typed but never added with plus, yet saving keeps it: Pets now has six words
		// and stays ahead of Tools.
		edit.findViewById(R.id.imageNext).performClick();
		App.back(subjects, edit);

		String stored = KSFeature.getFeature(packs, "privateSubjects", "");
		assertTrue(stored, stored.matches("Pets@(\\w+;){5}\\w+%Tools@saw;axe;drill;file;vise"));
		assertTrue(stored, stored.contains("mouse;"));

		rows(subjects).getChildAt(1).findViewById(R.id.edit_button).performClick();
		AddNewSubject cancel = App.next(subjects, AddNewSubject.class);
		// imageBack on the name page ends with RC_CANCEL and leaves the stored string unchanged.
		cancel.findViewById(R.id.imageBack).performClick();
		assertEquals(AddNewSubject.RC_CANCEL, shadowOf(cancel).getResultCode());
		App.back(subjects, cancel);
		assertEquals(stored, KSFeature.getFeature(packs, "privateSubjects", ""));

		rows(subjects).getChildAt(1).findViewById(R.id.edit_button).performClick();
		AddNewSubject rename = App.next(subjects, AddNewSubject.class);
		((EditText) rename.findViewById(R.id.editSubjName)).setText("My Pets");
		// Renaming replaces the record: "My Pets" takes the same six words, and the old Pets
		// record is gone.
		rename.findViewById(R.id.imageNext).performClick();
		rename.findViewById(R.id.imageNext).performClick();
		stored = KSFeature.getFeature(packs, "privateSubjects", "");
		assertTrue(stored, stored.matches("My Pets@(\\w+;){5}\\w+%Tools@saw;axe;drill;file;vise"));
	}

	@Test
	public void savingReplacesOnlyTheWholeRecordOfItsNameAndKeepsSeparatorsOutOfWords() {
		KSFeature.setFeature(RuntimeEnvironment.getApplication(), "privateSubjects", "Sea Birds@gull;tern;auk;skua;loon%");
		SubjectsActivity subjects = open(App.start(), "Your Subjects");
		App.tapRow(subjects, R.id.subjects_list_layout, VocabManager.ADD_PRIVATE_SUBJECT);
		AddNewSubject add = App.next(subjects, AddNewSubject.class);
		((EditText) add.findViewById(R.id.editSubjName)).setText("Birds");
		// "Birds" is only the end of "Sea Birds", so saving it adds a new record in front instead
		// of replacing that one.
		add.findViewById(R.id.imageNext).performClick();
		EditText word = add.findViewById(R.id.editNewWord);
		for (String w : new String[] { "owl", "jay", "wren", "kiwi", "rock@dove" }) {
			word.setText(w);
			add.findViewById(R.id.plusButton).performClick();
		}
		add.findViewById(R.id.imageNext).performClick();
		// The '@' inside "rock@dove" is stored as ':', so it cannot split the record.
		assertEquals("Birds@rock:dove;kiwi;wren;jay;owl%Sea Birds@gull;tern;auk;skua;loon%",
				KSFeature.getFeature(add, "privateSubjects", ""));
	}

	@Test
	public void deleteSubjectAsksAndRemovesItOnYes() {
		keepPets();
		PacksActivity packs = App.start();
		SubjectsActivity subjects = open(packs, "Your Subjects");
		rows(subjects).getChildAt(1).findViewById(R.id.delete_button).performClick();
		assertEquals("Delete Pets?", App.text(App.dialog().findViewById(R.id.text)));
		// The confirm dialog reads "Delete Pets?". btnPositive keeps the subject, so the add
		// entry, Pets and Tools remain.
		App.press(R.id.btnPositive);
		assertEquals(3, rows(subjects).getChildCount());

		rows(subjects).getChildAt(1).findViewById(R.id.delete_button).performClick();
		// btnNegative deletes it: only Tools is left in storage, without a trailing '%'.
		App.press(R.id.btnNegative);
		assertEquals(2, rows(subjects).getChildCount());
		assertEquals("Tools|No record yet|Delete|Edit|", App.rowText(rows(subjects).getChildAt(1)));
		assertEquals("Tools@saw;axe;drill;file;vise", KSFeature.getFeature(packs, "privateSubjects", ""));
		subjects.findViewById(R.id.back_button).performClick();
		App.back(packs, subjects);
		// The private pack's row now counts one subject, as "1 puzzle" in the singular.
		assertEquals("Your Subjects|1 puzzle|0/1|", App.rowText(((ViewGroup) packs.findViewById(R.id.packs_list_layout)).getChildAt(0)));
	}
}
