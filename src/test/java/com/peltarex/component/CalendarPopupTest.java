/*
 * Drives CalendarPopup, its CalendarPanel and MaskDocument the way a user would: clicking the
 * arrow and day buttons, typing into the masked field, pressing Escape and Delete through a Robot,
 * and moving the focus away to trigger the date check. Helpers reach into the popup's children by
 * position: the field at index 0, the toggle arrow at 1, and the panel as the first child of
 * jpopCalendar. Other helpers search component trees for buttons and spin boxes. Work that touches
 * components goes through Edt so it runs on the event thread, while Robot input and focus waits
 * happen off it.
 */
package com.peltarex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.After;
import org.junit.Test;

public class CalendarPopupTest {

	@After
	public void closeWindows() throws Exception {
		Edt.disposeAll();
	}

	/**
	 * The month is 1-based here and turned into Calendar's 0-based month, so day(2024, 3, 10) is
	 * 10 March 2024 at midnight in the default time zone.
	 */
	static Date day(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	/**
	 * Depth-first search that returns the first match in component order. A component that fails
	 * the test is still searched into, and null means nothing matched.
	 */
	static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Disabled buttons are skipped, so a label that also appears on a disabled button still finds
	 * the enabled one.
	 */
	static CalendarButton dayButton(Container in, int day) {
		return find(in, CalendarButton.class, b -> b.isEnabled() && String.valueOf(day).equals(b.getText()));
	}

	/**
	 * Relies on the panel being the first child of the popup window jpopCalendar.
	 */
	static CalendarPanel panel(CalendarPopup cal) {
		return (CalendarPanel) cal.jpopCalendar.getComponent(0);
	}

	static JTextField field(CalendarPopup cal) {
		return (JTextField) cal.getComponent(0);
	}

	static JToggleButton arrow(CalendarPopup cal) {
		return (JToggleButton) cal.getComponent(1);
	}

	// J2
	@Test
	public void dayClickClosesThePopupAndFiresDate() throws Exception {
		// The listener is added after setValue, so the initial 10 March is not counted. Exactly
		// one "date" event, from 10 to 20 March, must come from the day click.
		List<PropertyChangeEvent> events = new ArrayList<>();
		Edt.run(() -> {
			CalendarPopup cal = new CalendarPopup();
			Edt.show(cal);
			cal.setValue(day(2024, 3, 10));
			cal.addPropertyChangeListener(events::add);
			arrow(cal).doClick();
			assertTrue(cal.jpopCalendar.isVisible());
			// Clicking day 20 must close the popup and copy the panel's text into the field.
			dayButton(panel(cal), 20).doClick();
			assertFalse(cal.jpopCalendar.isVisible());
			assertEquals(panel(cal).getText(), field(cal).getText());
			assertEquals(day(2024, 3, 20), cal.getValue());
			assertEquals(1, events.size());
			assertEquals("date", events.get(0).getPropertyName());
			assertEquals(day(2024, 3, 10), events.get(0).getOldValue());
			assertEquals(day(2024, 3, 20), events.get(0).getNewValue());
		});
	}

	// J3
	@Test
	public void typedDateIsCheckedWhenFocusLeaves() throws Exception {
		// A Swing Timer polls every 100 ms, records the message of each showing JDialog's option
		// pane and disposes the dialog. This lets the focus change that raised the dialog return,
		// so the message list can be checked right after requestFocusInWindow.
		List<Object> messages = new ArrayList<>();
		CalendarPopup cal = Edt.call(() -> new CalendarPopup());
		JTextField other = Edt.call(() -> new JTextField(5));
		Edt.run(() -> Edt.show(cal, other));
		Edt.focus(field(cal));
		Timer closer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					messages.add(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
					w.dispose();
				}
		});
		closer.start();
		try {
			Edt.run(() -> {
				// The field's MaskDocument takes bare digits in day, month, year order. "29022023"
				// is 29 February 2023, which must be refused with the leap-year message while the
				// focus stays in the field.
				assertTrue(field(cal).getDocument() instanceof MaskDocument);
				field(cal).selectAll();
				field(cal).replaceSelection("29022023");
				assertFalse(other.requestFocusInWindow());
				assertEquals(List.of("Year entered is not a leap year."), messages);
			});
			assertFalse(Edt.call(other::isFocusOwner));
			// with no window manager the frame does not get the focus back from the dialog by itself
			Edt.focus(field(cal));
			Edt.run(() -> {
				field(cal).selectAll();
				// "00032024" has day 00, so the general format message is expected as the second
				// one collected.
				field(cal).replaceSelection("00032024");
				assertFalse(other.requestFocusInWindow());
				assertEquals("Please enter valid date in dd/mm/yyyy format.", messages.get(1));
			});
			Edt.focus(field(cal));
			Edt.run(() -> {
				field(cal).selectAll();
				// 29 February 2024 is a real leap day, so the focus moves to the other field
				// without a dialog, the value becomes that date, and the message count stays at 2.
				field(cal).replaceSelection("29022024");
			});
			Edt.focus(other);
			Edt.flush();
			assertEquals(day(2024, 2, 29), Edt.call(cal::getValue));
			assertEquals(2, messages.size());
		} finally {
			closer.stop();
		}
	}

	// J4
	@Test
	public void escapePutsBackTheDateAndDeleteClearsIt() throws Exception {
		// Only "date" events are collected, to prove that Escape fires none.
		List<Object> dates = new ArrayList<>();
		CalendarPopup cal = Edt.call(() -> new CalendarPopup());
		CalendarPopup nullable = Edt.call(() -> new CalendarPopup(false));
		Edt.run(() -> {
			Edt.show(cal, nullable);
			cal.setValue(day(2024, 3, 10));
			cal.addPropertyChangeListener(e -> {
				if ("date".equals(e.getPropertyName()))
					dates.add(e.getNewValue());
			});
		});
		// Escape and Delete must arrive as real key presses on the focused popup, so a Robot sends
		// them and waitForIdle lets them be handled.
		Robot robot = new Robot();

		Edt.focus(arrow(cal));
		Edt.run(() -> arrow(cal).doClick());
		robot.waitForIdle();
		// Stepping the month spin box up moves the panel from 10 March to 10 April without
		// touching the popup's own value.
		Edt.run(() -> find(panel(cal), StringSpinBox.class, s -> true).sabtnSpinUp.doClick());
		Edt.flush();
		assertEquals(day(2024, 4, 10), Edt.call(() -> panel(cal).getValue()));
		// Escape must close the popup, bring back 10 March, show it in the field again and fire no
		// date event.
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		robot.waitForIdle();
		Edt.run(() -> {
			assertFalse(cal.jpopCalendar.isVisible());
			assertEquals(day(2024, 3, 10), cal.getValue());
			assertEquals(panel(cal).getText(), field(cal).getText());
			assertEquals(List.of(), dates);
		});

		Edt.focus(arrow(nullable));
		Edt.run(() -> arrow(nullable).doClick());
		robot.waitForIdle();
		// The popup made with false may hold no date; Delete on it must close the popup, set the
		// value to null and empty the field.
		robot.keyPress(KeyEvent.VK_DELETE);
		robot.keyRelease(KeyEvent.VK_DELETE);
		robot.waitForIdle();
		Edt.run(() -> {
			assertFalse(nullable.jpopCalendar.isVisible());
			assertNull(nullable.getValue());
			assertEquals("", field(nullable).getText());
		});
	}

	// J5
	@Test
	public void textValueAndPatternAgreeAndFocusIsRefired() throws Exception {
		List<FocusEvent> gained = new ArrayList<>();
		// With pattern "dd.MM.yyyy", getText gives "06.05.2024", and setText in that pattern sets
		// the value. Before the popup is shown, the field shows the same formatted text.
		CalendarPopup cal = Edt.call(() -> {
			CalendarPopup c = new CalendarPopup();
			c.setPattern("dd.MM.yyyy");
			c.setValue(day(2024, 5, 6));
			assertEquals("06.05.2024", c.getText());
			assertEquals("06.05.2024", field(c).getText());
			c.setText("07.05.2024");
			assertEquals(day(2024, 5, 7), c.getValue());
			assertEquals("07.05.2024", field(c).getText());
			c.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					gained.add(e);
				}
			});
			Edt.show(c);
			return c;
		});
		// Focus given to the inner field must be reported once to the popup's own listeners, with
		// the CalendarPopup as source.
		Edt.focus(field(cal));
		Edt.flush();
		assertEquals(1, gained.size());
		assertSame(cal, gained.get(0).getSource());
		Edt.run(() -> {
			// notNull is cleared first, so setValue(null) may empty the field.
			cal.setNotNull(false);
			cal.setValue(null);
			assertNull(cal.getValue());
			assertEquals("", field(cal).getText());
			cal.setValue(day(2024, 5, 8));
			// The shown field now holds the digits without separators, the same form the mask test
			// gets from getText.
			assertEquals("08052024", field(cal).getText());
			cal.setText("");
			assertEquals("", field(cal).getText());
		});
	}

	// J6
	@Test
	public void panelFiresDateOnDayClickAndYearStep() throws Exception {
		// Two events are expected: the day click from 10 to 15 March, then the year step from 15
		// March 2024 to 15 March 2025. The flush before counting lets anything queued with
		// invokeLater arrive.
		List<PropertyChangeEvent> events = new ArrayList<>();
		CalendarPanel panel = Edt.call(() -> {
			CalendarPanel p = new CalendarPanel();
			p.setValue(day(2024, 3, 10));
			p.addPropertyChangeListener(events::add);
			dayButton(p, 15).doClick();
			assertEquals(day(2024, 3, 15), p.getValue());
			find(p, SSpinBox.class, s -> true).sabtnSpinUp.doClick();
			return p;
		});
		Edt.flush();
		assertEquals(2, events.size());
		assertEquals(day(2024, 3, 10), events.get(0).getOldValue());
		assertEquals(day(2024, 3, 15), events.get(0).getNewValue());
		assertEquals(day(2025, 3, 15), events.get(1).getNewValue());
		Edt.run(() -> {
			panel.setSelectedBackground(Color.yellow);
			panel.setSelectedForeground(Color.red);
			assertEquals(Color.red, panel.getSelectedForeground());
			assertEquals(Color.yellow, panel.getSelectedBackground());
		});
	}

	@Test
	public void panelKeepsTheChosenDayThroughMonthAndPatternChanges() throws Exception {
		CalendarPanel panel = Edt.call(() -> {
			CalendarPanel p = new CalendarPanel();
			p.setValue(day(2024, 3, 31));
			// Stepping the month down from 31 March must clamp to 29 February 2024, the last day
			// of that leap February.
			find(p, StringSpinBox.class, s -> true).sabtnSpinDown.doClick();
			return p;
		});
		Edt.flush();
		Edt.run(() -> {
			assertEquals(day(2024, 2, 29), panel.getValue());
			// After skipping the seven weekday header cells, exactly one button may be selected,
			// so the March cell must have been cleared.
			assertTrue(dayButton(panel, 29).isSelected());
			// 31 March sat in a cell that February leaves empty
			assertEquals(1, Arrays.stream(dayButton(panel, 29).getParent().getComponents()).skip(7)
					.filter(c -> ((CalendarButton) c).isSelected()).count());
			// Changing the pattern must re-render the kept date. With notNull cleared, an empty
			// text followed by setOldValue must leave the value null.
			panel.setPattern("dd.MM.yyyy");
			assertEquals("29.02.2024", panel.getText());
			panel.setNotNull(false);
			panel.setText("");
			panel.setOldValue();
			assertNull(panel.getValue());
		});
	}

	@Test
	public void panelFollowsTheLocaleAndTheLookAndFeel() throws Exception {
		// The default locale and the look and feel are JVM-wide, so both are restored in finally.
		Locale locale = Locale.getDefault();
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		try {
			Edt.run(() -> {
				// Under the UK locale the week starts on Monday, so header cell 0 reads "Mo". Day
				// 1 sits after the seven headers and two leading cells, at index 9.
				Locale.setDefault(Locale.UK);
				CalendarPanel monday = new CalendarPanel(2024, 5);
				Container grid = dayButton(monday, 1).getParent();
				assertEquals("Mo", ((CalendarButton) grid.getComponent(0)).getText());
				// 1 May 2024 is a Wednesday
				assertSame(dayButton(monday, 1), grid.getComponent(9));

				// Under Nimbus, setFont on a newly built panel and popup must still fire a "font"
				// property change.
				UIManager.setLookAndFeel(new NimbusLookAndFeel());
				for (JComponent c : new JComponent[] { new CalendarPanel(), new CalendarPopup() }) {
					List<String> names = new ArrayList<>();
					c.addPropertyChangeListener(e -> names.add(e.getPropertyName()));
					c.setFont(new Font("Dialog", Font.PLAIN, 20));
					assertTrue(names.contains("font"));
				}
			});
		} finally {
			Locale.setDefault(locale);
			UIManager.setLookAndFeel(lookAndFeel);
		}
	}

	// J14
	@Test
	public void maskDocumentFillsThePromptWithValidCharacters() throws Exception {
		Edt.run(() -> {
			JTextField f = new JTextField();
			// Each '#' takes one digit and shows '_' until filled. "12a05" keeps 1, 2, 0 and 5 and
			// drops the letter, and the data is not valid while the year is blank.
			MaskDocument md = new MaskDocument(f, "##/##/####");
			f.setDocument(md);
			assertEquals("__/__/____", md.getTextWithSeparators());
			md.insertString(0, "12a05", null);
			assertEquals("12/05/____", md.getTextWithSeparators());
			assertFalse(md.isDataValid());
			md.insertString(5, "2024", null);
			assertEquals("12/05/2024", md.getTextWithSeparators());
			// getText returns only the entered characters, without separators or prompts.
			assertEquals("12052024", md.getText(0, md.getLength()));
			assertTrue(md.isDataValid());

			JTextField t = new JTextField();
			// In "hh:mm", from "24" only the 2 is kept, since 24 is not a valid hour here. "3"
			// then completes 23, and "6" is refused as the first minute digit before "59" fills
			// the minutes.
			MaskDocument time = new MaskDocument(t, "hh:mm");
			t.setDocument(time);
			time.insertString(0, "24", null);
			assertEquals("2_:__", time.getTextWithSeparators());
			time.insertString(1, "3", null);
			time.insertString(3, "6", null);
			assertEquals("23:__", time.getTextWithSeparators());
			time.insertString(3, "59", null);
			assertEquals("23:59", time.getTextWithSeparators());

			// Literal text in the mask such as " AM" is shown as is. Selecting 0..5 in the date
			// field spans "12/05", so the selection yields just its digits, "1205".
			t.setDocument(new MaskDocument(t, "HH:mm AM"));
			t.getDocument().insertString(0, "1230", null);
			assertEquals("12:30 AM", ((MaskDocument) t.getDocument()).getTextWithSeparators());
			f.select(0, 5);
			assertEquals("1205", f.getSelectedText());
			// A new mask clears the entered digits, and its trailing spaces do not appear in the
			// prompt text.
			md.setMaskPattern("##:##  ");
			assertEquals("__:__", md.getTextWithSeparators());
		});
	}
}
