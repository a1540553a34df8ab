/*
 * Checks how CalendarSpinBox turns its date into text under each display mode, style and pattern.
 * It also checks that Up and Down keys step the date or time field under the caret, and that
 * setText of a day that does not exist leaves the value alone. Expected texts come from DateFormat
 * with the default locale, so the checks do not depend on one locale.
 */
package com.peltarex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;

public class CalendarSpinBoxTest {

	@After
	public void closeWindows() throws Exception {
		Edt.disposeAll();
	}

	/**
	 * 31 January 2024 at 14:05:00; month argument 0 is January.
	 */
	static final Date JAN_31 = new GregorianCalendar(2024, 0, 31, 14, 5, 0).getTime();

	// J10
	@Test
	public void displayAndStyleChooseTheText() throws Exception {
		Edt.run(() -> {
			// With no style set, DATE_ONLY must show the FULL date form.
			CalendarSpinBox box = new CalendarSpinBox(CalendarSpinBox.DATE_ONLY, 2024, 0, 31, 14, 5, 0, true);
			assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(JAN_31), box.getText());

			box.setDisplay(CalendarSpinBox.DATE_TIME);
			box.setValue(JAN_31);
			box.setDisplay(CalendarSpinBox.TIME_ONLY);
			assertEquals(DateFormat.getTimeInstance(DateFormat.FULL).format(JAN_31), box.getText());

			box.setDisplay(CalendarSpinBox.DATE_TIME);
			box.setValue(JAN_31);
			box.setStyle(DateFormat.SHORT);
			assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(JAN_31), box.getText());

			// An explicit pattern overrides the display and style formatting, and getPattern
			// returns it.
			box.setPattern("yyyy-MM-dd HH:mm");
			assertEquals("2024-01-31 14:05", box.getText());
			assertEquals("yyyy-MM-dd HH:mm", box.getPattern());
		});
	}

	@Test
	public void arrowKeysStepTheFieldUnderTheCaret() throws Exception {
		CalendarSpinBox box = Edt.call(() -> {
			CalendarSpinBox b = new CalendarSpinBox(CalendarSpinBox.DATE_TIME, 2024, 0, 31, 14, 5, 0, true);
			b.setPattern("dd/MM/yyyy HH:mm");
			Edt.show(b);
			return b;
		});
		Edt.focus(box.jtxtSpinBox);
		Edt.run(() -> {
			// Caret 4 is in the month digits of "31/01/2024 14:05", so Up adds a month and 31
			// January clamps to 29 February 2024. Caret 12 is in the hour digits, so Down gives
			// 13:05 in both the text and the value.
			box.jtxtSpinBox.setCaretPosition(4);
			SpinBoxTest.key(box.jtxtSpinBox, java.awt.event.KeyEvent.VK_UP);
			assertEquals("29/02/2024 14:05", box.getText());
			box.jtxtSpinBox.setCaretPosition(12);
			SpinBoxTest.key(box.jtxtSpinBox, java.awt.event.KeyEvent.VK_DOWN);
			assertEquals("29/02/2024 13:05", box.getText());
			Calendar c = Calendar.getInstance();
			c.setTime(box.getValue());
			assertEquals(13, c.get(Calendar.HOUR_OF_DAY));
		});
	}

	@Test
	public void setTextOfAnImpossibleDateKeepsTheValue() throws Exception {
		Edt.run(() -> {
			CalendarSpinBox box = new CalendarSpinBox(CalendarSpinBox.DATE_ONLY, 2024, 0, 31, true);
			box.setPattern("dd/MM/yyyy");
			Date before = box.getValue();
			// 30 February does not exist, so the value stays and isDataValid turns false until a
			// valid date is set.
			box.setText("30/02/2024");
			assertEquals(before, box.getValue());
			assertFalse(box.isDataValid());
			box.setText("28/02/2024");
			assertEquals(new GregorianCalendar(2024, 1, 28).getTime(), box.getValue());
			assertTrue(box.isDataValid());

			// With the false flag the box may be blank, and setting a pattern afterwards keeps the
			// empty text.
			CalendarSpinBox blank = new CalendarSpinBox(CalendarSpinBox.DATE_ONLY, false);
			blank.setText("");
			blank.setPattern("dd/MM/yyyy");
			assertEquals("", blank.getText());
			blank.setText("28/02/2024");
			assertEquals(new GregorianCalendar(2024, 1, 28).getTime(), blank.getValue());
		});
	}
}
