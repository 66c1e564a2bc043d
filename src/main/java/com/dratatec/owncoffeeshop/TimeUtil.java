package com.dratatec.owncoffeeshop;

import android.os.SystemClock;

import com.dratatec.engine.graphics.ui.OwnDisplayInteger;

import java.util.Calendar;

/**
 * Local calendar and clock. Months are 0-based as in Calendar, durations are whole seconds.
 * Nothing is kept: every call reads the clock, and the language document is asked for only when
 * a duration is written out, so the first use needs no game.
 */
public class TimeUtil {
	private static TimeUtil Instance;

	public static TimeUtil getInstance() {
		if (Instance == null) Instance = new TimeUtil();
		return Instance;
	}

	public int getDate() {
		return Calendar.getInstance().get(Calendar.DATE);
	}

	public int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	// yyyyMMdd as a number, so that days compare in order
	private int hari(int date, int month, int year) {
		return year * 10000 + (month + 1) * 100 + date;
	}

	private int hari(Calendar c) {
		return hari(c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
	}

	private int hariIni() {
		return hari(Calendar.getInstance());
	}

	public boolean sudahGantiHari(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return hariIni() > hari(c);
	}

	/**
	 * Takes a printDate() stamp ("yyyyMMdd") or the millis of lastLogin, which is saved as a
	 * number and read back as a string.
	 */
	public boolean sudahGantiHari(String s) {
		if (s.length() == 8) return hariIni() > Integer.parseInt(s);
		return sudahGantiHari(Long.parseLong(s));
	}

	public String printDate() {
		return "" + hariIni();
	}

	public String printDateMisi() {
		Calendar c = Calendar.getInstance();
		return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	// d-M-yyyy with the month 1-based, as IAPItem.getEndTime reads it
	public String printdmy(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c.get(Calendar.DATE) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
	}

	// HH:MM:SS, hours not wrapped at a day; a time already past shows 00:00:00
	public String printTimeLeftHour(long detik) {
		if (detik < 0) detik = 0;
		return String.format("%02d:%02d:%02d", detik / 3600, detik / 60 % 60, detik % 60);
	}

	// Warung.getTimerKue()
	public String printTimeLeftHour(OwnDisplayInteger detik) {
		return printTimeLeftHour(Long.parseLong(detik.toString()));
	}

	private static final long[] LAMA = {86400, 3600, 60, 1};
	private static final String[] SATUAN = {"hari", "jam", "mnt", "dtk"};

	private String satuan(int i) {
		return XMLParser.getInstance().getString(GameUtil.getInstance().getDocLang(), "String", "name", SATUAN[i]);
	}

	// index of the largest unit that fits at least once; seconds for anything under a minute
	private int satuanTerbesar(long detik) {
		int i = 0;
		while (i < LAMA.length - 1 && detik < LAMA[i]) i++;
		return i;
	}

	// the largest unit and the next one when it is not zero, e.g. "1 jam 30 mnt"
	public String printTimeSkill(long detik) {
		if (detik < 0) detik = 0;
		int i = satuanTerbesar(detik);
		String s = detik / LAMA[i] + " " + satuan(i);
		if (i < LAMA.length - 1 && detik % LAMA[i] / LAMA[i + 1] > 0)
			s += " " + detik % LAMA[i] / LAMA[i + 1] + " " + satuan(i + 1);
		return s;
	}

	public String printLargestPrefix(long detik) {
		int i = satuanTerbesar(detik);
		return detik / LAMA[i] + " " + satuan(i);
	}

	// the skill button: plain seconds under a minute, else the largest unit and its first letter
	public String printLargestPrefix2(long detik) {
		if (detik < 60) return "" + Math.max(detik, 0);
		int i = satuanTerbesar(detik);
		return detik / LAMA[i] + satuan(i).substring(0, 1);
	}

	// the largest unit, rounded up, so a wait is never shown shorter than it is
	public String printLargestPrefixPembulatan(long detik) {
		int i = satuanTerbesar(detik);
		return (detik + LAMA[i] - 1) / LAMA[i] + " " + satuan(i);
	}

	/**
	 * Seconds since a save that kept both clocks. elapsedRealtime ignores changes to the wall clock,
	 * but restarts at a reboot and means nothing on another device, so the wall clock is used after
	 * a reboot or when the save came from the cloud (pakaiJamDinding).
	 */
	public long getTimeDifference(long millisSimpan, long elapsedSimpan, boolean pakaiJamDinding) {
		long elapsed = SystemClock.elapsedRealtime();
		long selisih;
		if (!pakaiJamDinding && elapsed >= elapsedSimpan) {
			selisih = elapsed - elapsedSimpan;
		} else {
			selisih = System.currentTimeMillis() - millisSimpan;
		}
		return Math.max(selisih / 1000, 0);
	}

	// below 0: the date is past, 0: today, above 0: still to come
	public int compareDateWithToday(int date, int month, int year) {
		return Integer.compare(hari(date, month, year), hariIni());
	}

	public boolean isWeekend(int date, int month, int year) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, date);
		int d = c.get(Calendar.DAY_OF_WEEK);
		return d == Calendar.SATURDAY || d == Calendar.SUNDAY;
	}

	/**
	 * Monday to Sunday of this week as {date, month, year}. The week stays the same for seven
	 * days, so the daily gift statuses saved with its first day still apply after a restart.
	 */
	public int[][] get7DayRange() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		int[][] minggu = new int[7][];
		for (int i = 0; i < 7; i++) {
			minggu[i] = new int[]{c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR)};
			c.add(Calendar.DATE, 1);
		}
		return minggu;
	}

	// a new comic strip comes out on Monday at 07:10
	public boolean isMonday710() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
				&& c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) >= 7 * 60 + 10;
	}

	// tomorrow at 00:00
	public long getMillisBesok() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	// today is on or after fromDate/fromMonth of year and before date/month/year
	public boolean beforeDateFrom(int date, int month, int year, int fromDate, int fromMonth) {
		int hariIni = hariIni();
		return hariIni >= hari(fromDate, fromMonth, year) && hariIni < hari(date, month, year);
	}
}
