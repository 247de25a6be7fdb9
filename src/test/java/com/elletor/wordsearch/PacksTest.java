/*
 * Starts the app fresh through App.start and checks the packs screen. It covers the pack rows and
 * ad area, the sound box whose state is kept in the "soundon" feature, the promo screen's outgoing
 * intents, and the rate-me dialog. That dialog is tried both by the number of returns from a
 * puzzle and by the hours since the stored "firstTimeMS".
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import VelleLor.KSFeature;
import VelleLor.KSPromo;
import VelleLor.KSSound;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class PacksTest {

	@Test
	public void packsScreenListsYourSubjectsAndEachAssetPack() {
		PacksActivity packs = App.start();
		ViewGroup list = packs.findViewById(R.id.packs_list_layout);
		assertEquals(3, list.getChildCount());
		// rowText joins each row's texts with '|'. The private pack's second text is empty, while
		// asset packs show a puzzle count and then found/total.
		assertEquals("Your Subjects||0/0|", App.rowText(list.getChildAt(0)));
		assertEquals("Animals|3 puzzles|0/3|", App.rowText(list.getChildAt(1)));
		assertEquals("Food|2 puzzles|0/2|", App.rowText(list.getChildAt(2)));
		ImageView icon = list.getChildAt(2).findViewById(R.id.pack_icon);
		assertEquals(R.drawable.icon_food, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(list.getChildAt(1).findViewById(R.id.top_layout).getBackground() != null);
		ViewGroup ads = packs.findViewById(R.id.adlayout_main);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(1, ads.getChildCount());
	}

	@Test
	public void soundBoxSwitchesTheSoundsAndIsSaved() throws Exception {
		PacksActivity packs = App.start();
		// Clearing the pool's history first means only the clicks after this point are checked.
		ShadowSoundPool pool = shadowOf(KSSound.soundPool);
		pool.clearPlayed();
		View box = packs.findViewById(R.id.sound_icon);
		box.performClick();
		// The default passed here is true, so reading false proves the click stored "off". The
		// check at the second click uses the default false for the same reason.
		assertFalse(KSFeature.getFeature(packs, "soundon", true));
		App.tapRow(packs, R.id.packs_list_layout, "Animals");
		// Sounds are handed to SoundPool on an executor, so the test waits for it before looking
		// at the pool.
		App.sounds();
		assertFalse(pool.wasResourcePlayed(R.raw.click));

		box.performClick();
		assertTrue(KSFeature.getFeature(packs, "soundon", false));
		App.tapRow(packs, R.id.packs_list_layout, "Animals");
		App.sounds();
		assertTrue(pool.wasResourcePlayed(R.raw.click));
	}

	@Test
	public void promoScreenOpensEachAddressAndCloses() {
		PacksActivity packs = App.start();
		packs.findViewById(R.id.krembo_icon).performClick();
		PromoActivity promo = App.next(packs, PromoActivity.class);
		int[] lines = { R.id.hangman_line, R.id.erezir_line, R.id.letter_line, R.id.star_line };
		String[] uris = { PromoActivity.HANGMAN_MARKET_URI, PromoActivity.EREZIR_MARKET_URI, PromoActivity.MAIL_URI,
				PromoActivity.MARKET_URI };
		for (int i = 0; i < lines.length; i++) {
			((ViewGroup) promo.findViewById(lines[i])).getChildAt(0).performClick();
			Intent intent = shadowOf(promo).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(uris[i], intent.getDataString());
		}
		promo.findViewById(R.id.close_but).performClick();
		assertTrue(promo.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(promo).getResultCode());
	}

	@Test
	public void rateMeIsAskedOnTheFifthReturnFromAPuzzleAndOnlyOnce() {
		PacksActivity packs = App.start();
		App.tapRow(packs, R.id.packs_list_layout, "Animals");
		SubjectsActivity subjects = App.next(packs, SubjectsActivity.class);
		// Each round opens Farm, presses back and confirms leaving with btnNegative, then delivers
		// the result to the subjects screen. This counts one return per round.
		for (int i = 1; i <= 6; i++) {
			App.tapRow(subjects, R.id.subjects_list_layout, "Farm");
			PuzzleActivity puzzle = App.next(subjects, PuzzleActivity.class);
			puzzle.findViewById(R.id.back_button).performClick();
			App.press(R.id.btnNegative);
			App.back(subjects, puzzle);
			// On the fifth return the rate-me dialog appears, and its btnNegative opens the market
			// page. The sixth return shows no dialog, as checked at 464.
			if (i == 5) {
				assertEquals(subjects.getString(R.string.rateme_text), App.text(App.dialog().findViewById(R.id.text)));
				App.press(R.id.btnNegative);
				Intent market = shadowOf(subjects).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, market.getAction());
				assertEquals("market://details?id=com.elletor.wordsearch", market.getDataString());
			}
		}
		assertFalse(App.dialogShowing());
	}

	@Test
	public void rateMeByHoursIsAskedOnceMoreThanThreeHoursAfterTheFirstCall() {
		PacksActivity packs = App.start();
		KSPromo promo = KSPromo.instance(packs);
		// Two calls made right after the first start show nothing, because too few hours have
		// passed.
		promo.handlePromoByHours(3);
		promo.handlePromoByHours(3);
		assertFalse(App.dialogShowing());
		long start = KSFeature.getFeature(packs, "firstTimeMS", 0L);
		// Moving the stored start time back by 4 hours puts it past the 3-hour threshold.
		KSFeature.setFeature(packs, "firstTimeMS", start - 4 * 3600 * 1000L);
		promo.handlePromoByHours(3);
		assertEquals(packs.getString(R.string.rateme_text), App.text(App.dialog().findViewById(R.id.text)));
		App.press(R.id.btnPositive);
		// After the first ask has been answered, no later call shows the dialog again, even with
		// more time passed or through the count-based path.
		KSFeature.setFeature(packs, "firstTimeMS", start - 5 * 3600 * 1000L);
		promo.handlePromoByTimes(1);
		assertFalse(App.dialogShowing());
	}
}
