/*
 * Checks TimeUtil's date and time helpers against the real clock under Robolectric: when a new day
 * begins, how countdowns print, how offline seconds are measured, and the Monday-to-Sunday week
 * used by the daily gift. tengahMalam gives local midnight today, the boundary the day-change
 * checks are built around.
 */
package com.dratatec.owncoffeeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {
	private final TimeUtil t = TimeUtil.getInstance();

	/**
	 * Local midnight today in milliseconds: Calendar.getInstance with the hour, minute, second and
	 * millisecond set to zero.
	 */
	private static long tengahMalam() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void dayChangesAtMidnight() {
		long tengahMalam = tengahMalam();
		// One millisecond before midnight belongs to yesterday, so the day has changed; midnight
		// itself and now belong to today, and 0 lies far in the past.
		assertTrue(t.sudahGantiHari(tengahMalam - 1));
		assertFalse(t.sudahGantiHari(tengahMalam));
		assertFalse(t.sudahGantiHari(System.currentTimeMillis()));
		assertTrue(t.sudahGantiHari(0L));
		// Tomorrow's midnight minus one day should be today's midnight; the one-hour tolerance
		// covers a daylight-saving change between them.
		assertEquals(tengahMalam, t.getMillisBesok() - 86400000L, 3600000L);
	}

	@Test
	public void dayChangeReadsBothSavedForms() {
		// The same method reads both saved forms: an 8-digit date like printDate's and a
		// millisecond count given as a string.
		assertTrue(t.sudahGantiHari("19991126"));
		assertFalse(t.sudahGantiHari(t.printDate()));
		assertTrue(t.sudahGantiHari("" + (Integer.parseInt(t.printDate()) - 1)));
		assertFalse(t.sudahGantiHari("" + System.currentTimeMillis()));
		assertTrue(t.sudahGantiHari("" + (tengahMalam() - 1)));
	}

	@Test
	public void countdownsAreFormattedAndClamped() {
		// printTimeLeftHour takes seconds: 3661 is 1 h, 1 min and 1 s, giving 01:01:01. 86400
		// prints 24:00:00 because hours do not wrap into days. Negative values clamp to zero, as
		// printLargestPrefix2 does with -1.
		assertEquals("00:00:00", t.printTimeLeftHour(0));
		assertEquals("01:01:01", t.printTimeLeftHour(3661));
		assertEquals("24:00:00", t.printTimeLeftHour(86400));
		assertEquals("00:00:00", t.printTimeLeftHour(-5));
		assertEquals("45", t.printLargestPrefix2(45));
		assertEquals("0", t.printLargestPrefix2(-1));
	}

	@Test
	public void offlineSecondsFollowElapsedRealtimeUnlessRebootedOrCloud() {
		// Arguments are a saved wall-clock time, a saved elapsedRealtime and a cloud flag, and the
		// result is whole seconds. 120500 ms gives 120, 999000500 gives 999000 and 300500 gives
		// 300, dropping the half second.
		long jam = System.currentTimeMillis();
		long elapsed = SystemClock.elapsedRealtime();
		// no reboot: the wall clock was moved, elapsedRealtime says 120 s
		assertEquals(120, t.getTimeDifference(jam - 999000500L, elapsed - 120500, false));
		// the save came from the cloud: the wall clock
		assertEquals(999000, t.getTimeDifference(jam - 999000500L, elapsed - 120500, true));
		// rebooted since the save: elapsedRealtime started again, the wall clock
		assertEquals(300, t.getTimeDifference(jam - 300500, elapsed + 10000000, false));
		// the wall clock went back
		assertEquals(0, t.getTimeDifference(jam + 60000, elapsed + 10000000, false));
	}

	@Test
	public void dailyGiftWeekRunsMondayToSundayAroundToday() {
		// Seven {day, month, year} triples, with the month 0-based as in Calendar.
		int[][] minggu = t.get7DayRange();
		assertEquals(7, minggu.length);
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, so set(year, month, day) yields that date alone.
		c.clear();
		c.set(minggu[0][2], minggu[0][1], minggu[0][0]);
		assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
		int hariIni = -1;
		for (int i = 0; i < 7; i++) {
			assertEquals(c.get(Calendar.DATE), minggu[i][0]);
			assertEquals(c.get(Calendar.MONTH), minggu[i][1]);
			assertEquals(c.get(Calendar.YEAR), minggu[i][2]);
			// Because the week starts on Monday, indexes 5 and 6 are the weekend days.
			assertEquals(i >= 5, t.isWeekend(minggu[i][0], minggu[i][1], minggu[i][2]));
			int banding = t.compareDateWithToday(minggu[i][0], minggu[i][1], minggu[i][2]);
			if (banding == 0) hariIni = i;
			// Days before today compare negative; from today on, they compare zero or positive.
			assertTrue(hariIni == -1 ? banding < 0 : banding >= 0);
			c.add(Calendar.DATE, 1);
		}
		assertTrue(hariIni >= 0);
		// A date many years back always compares before today.
		assertTrue(t.compareDateWithToday(26, 10, 1999) < 0);
	}
}
