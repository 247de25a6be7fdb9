/*
 * Checks two formatting helpers: KSTime, which splits a count of seconds into parts and clock
 * strings, and KSDialog.useParams, which fills numbered %n placeholders.
 */
package com.elletor.wordsearch;

import static org.junit.Assert.assertEquals;

import VelleLor.KSDialog;
import VelleLor.KSTime;

import org.junit.Test;

public class FormatTest {

	@Test
	public void timeSplitsIntoClockAndUnitFormats() {
		// 3725 seconds is 3600 + 120 + 5, which gives one hour, two minutes and five seconds.
		KSTime time = new KSTime(3725);
		assertEquals("1", time.hoursStr());
		assertEquals("2", time.minutesStr());
		assertEquals("5", time.secondsStr());
		assertEquals("01:02:05", time.getClockFormat());
		// Below one hour the clock format leaves the hours out: 125 seconds gives 2 minutes and 5
		// seconds.
		assertEquals("02:05", new KSTime(125).getClockFormat());
		assertEquals("00", new KSTime(59).minutesStrFormatted());
	}

	@Test
	public void useParamsFillsNumberedPlaceholdersInOrder() {
		assertEquals("Found 3 of 10", KSDialog.useParams("Found %1 of %2", "3", "10"));
		assertEquals("Delete Pets? Pets!", KSDialog.useParams("Delete %1? %1!", "Pets"));
		// A placeholder with no matching argument stays in the text as it is.
		assertEquals("%2 left", KSDialog.useParams("%2 left"));
	}
}
