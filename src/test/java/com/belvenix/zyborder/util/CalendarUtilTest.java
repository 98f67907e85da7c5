/*
 * Plain JUnit checks, run without Android, of CalendarUtil's day shifting, day counting between
 * dates and format conversion, and of StringUtil's ID card, phone number and two-decimal rules.
 */
package com.belvenix.zyborder.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The date and text rules that the forms and requests rest on. */
public class CalendarUtilTest {

	@Test
	public void datesMoveAcrossMonthsAndNightsAreCounted() {
		// Going back 7 days from 5 March 2026 crosses into February, which has 28 days that year,
		// giving the 26th. Adding 3 days to 30 December rolls over both the month and the year.
		assertEquals("2026-02-26", CalendarUtil.nDaysAfterOneDateString("2026-03-05", -7));
		assertEquals("2027-01-02", CalendarUtil.nDaysAfterOneDateString("2026-12-30", 3));
		// The later date is passed first, and 27 to 30 March gives 3.
		assertEquals(3, CalendarUtil.getNumberDate("2026年03月30日", "2026年03月27日"));
		assertEquals("2026-12-17 00:00:00",
				CalendarUtil.changeFormat("2026年12月17日", CalendarUtil.STR_FOMATER_DATA5, CalendarUtil.STR_FOMATER_DATA_TIME));
	}

	@Test
	public void aValueInAnotherFormatIsRefused() {
		try {
			// An input that does not fully match the source format, here one with a trailing x,
			// must make changeFormat throw IllegalArgumentException rather than return a partial
			// result.
			CalendarUtil.changeFormat("2026年12月17日 - 2026年12月19日x", CalendarUtil.STR_FOMATER_DATA, CalendarUtil.STR_FOMATER_DATA5);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void idCardsNeedTheirCheckDigitAndPhonesElevenDigits() {
		// A lowercase x is accepted as the final check character. The same first 17 digits ending
		// in 0 must fail, and a 16-character value must fail on length alone.
		assertTrue(StringUtil.idCardChecker("11010519491231002x"));
		assertFalse(StringUtil.idCardChecker("110105194912310020"));
		assertFalse(StringUtil.idCardChecker("1101051949123100"));
		assertTrue(StringUtil.checkPhoneNumber("13800138000"));
		assertFalse(StringUtil.checkPhoneNumber("138001380001"));
		// saveTwoNumber pads to two decimals: "12.5" becomes "12.50" and "0.0" becomes "0.00".
		assertEquals("12.50", StringUtil.saveTwoNumber("12.5"));
		assertEquals("0.00", StringUtil.saveTwoNumber("0.0"));
	}
}
