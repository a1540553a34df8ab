/*
 * Exercises the spin boxes and their helpers: SSpinBox stepping, clamping, decimal places and
 * position, Enter on typed text, StringSpinBox wrapping, SpinBoxListener veto and replacement,
 * SArrowButton auto-repeat, and the number documents' digit limits. Key presses are dispatched
 * straight to the inner text field, so most tests need no real keyboard or focus.
 */
package com.peltarex.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Test;

public class SpinBoxTest {

	@After
	public void closeWindows() throws Exception {
		Edt.disposeAll();
	}

	/**
	 * Builds a KEY_PRESSED event with no modifiers and no character and dispatches it
	 * synchronously, so its effect is visible right after the call; call it on the event thread.
	 */
	static void key(JComponent target, int keyCode) {
		target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
				KeyEvent.CHAR_UNDEFINED));
	}

	// J7
	@Test
	public void newSSpinBoxStepsClampsAndDisablesAtItsLimit() throws Exception {
		Edt.run(() -> {
			SSpinBox box = new SSpinBox();
			Edt.show(box);
			assertEquals("0", box.getText());
			// With maximum 2, one click and one Up key reach 2. That must disable the up button,
			// keep a further Up at 2 and leave the down button enabled.
			box.setMaximum(2);
			box.sabtnSpinUp.doClick();
			assertEquals("1", box.getText());
			key(box.jtxtSpinBox, KeyEvent.VK_UP);
			assertEquals(2, box.getIntValue());
			assertFalse(box.sabtnSpinUp.isEnabled());
			key(box.jtxtSpinBox, KeyEvent.VK_UP);
			assertEquals("2", box.getText());
			assertTrue(box.sabtnSpinDown.isEnabled());
		});
	}

	@Test
	public void setTextTakesTheValueAndRefreshesTheButtons() throws Exception {
		Edt.run(() -> {
			SSpinBox box = new SSpinBox();
			box.setMaximum(9);
			// At the maximum the up button is disabled, and setText("7") must enable it again. The
			// unparsable "x" must keep 7 and restore its text.
			box.setIntValue(9);
			assertFalse(box.sabtnSpinUp.isEnabled());
			box.setText("7");
			assertEquals(7, box.getIntValue());
			assertTrue(box.sabtnSpinUp.isEnabled());
			box.setText("x");
			assertEquals(7, box.getIntValue());
			assertEquals("7", box.getText());

			box.setMaximum(100000);
			// With 2 decimal places the int value counts hundredths: 1250 shows "12.50", "3.5"
			// becomes 350 and shows "3.50", and "1.1" becomes 110.
			box.setDecimalPlaces(2);
			box.setIntValue(1250);
			assertEquals("12.50", box.getText());
			box.setText("3.5");
			assertEquals("3.50", box.getText());
			assertEquals(350, box.getIntValue());
			box.setText("1.1");
			assertEquals(110, box.getIntValue());
		});
	}

	@Test
	public void setPositionOfGetPositionKeepsTheValue() throws Exception {
		Edt.run(() -> {
			SSpinBox box = new SSpinBox();
			// Position counts increments from the minimum: (30 - 10) / 5 = 4, and setting that
			// position again must give back 30.
			box.setMinimum(10);
			box.setIncrement(5);
			box.setText("30");
			assertEquals(4, box.getPosition());
			box.setPosition(box.getPosition());
			assertEquals(30, box.getIntValue());
			assertEquals("30", box.getText());
		});
	}

	// J8
	@Test
	public void enterTakesTheTypedValue() throws Exception {
		SSpinBox box = Edt.call(() -> {
			SSpinBox b = new SSpinBox();
			Edt.show(b);
			return b;
		});
		// The box is shown and its field focused before Enter is dispatched.
		Edt.focus(box.jtxtSpinBox);
		Edt.run(() -> {
			box.jtxtSpinBox.selectAll();
			box.jtxtSpinBox.replaceSelection("42");
			key(box.jtxtSpinBox, KeyEvent.VK_ENTER);
			assertEquals(42, box.getIntValue());
		});
	}

	// J9
	@Test
	public void stringSpinBoxWrapsAndDropsEmptyEntries() throws Exception {
		Edt.run(() -> {
			// Empty entries are removed from the pick list. Down from index 0 wraps to the last
			// entry "c", and Up from there wraps back to "a". A list holding only an empty entry
			// must still step and leave the text empty.
			StringSpinBox box = new StringSpinBox(new String[] { "a", "", "b", "c" });
			assertArrayEquals(new String[] { "a", "b", "c" }, box.getPickList());
			box.sabtnSpinDown.doClick();
			assertEquals("c", box.getText());
			assertEquals(2, box.getSelectedIndex());
			box.sabtnSpinUp.doClick();
			assertEquals("a", box.getText());
			box.setSelectedIndex(1);
			box.sabtnSpinUp.doClick();
			assertEquals("c", box.getText());
			box.setPickList(new String[] { "" });
			box.sabtnSpinUp.doClick();
			assertEquals("", box.getText());
		});
	}

	// J11
	@Test
	public void beginListenerVetoesOrReplacesTheValue() throws Exception {
		Edt.run(() -> {
			SSpinBox box = new SSpinBox();
			List<Object> ends = new ArrayList<>();
			// On the first click the begin listener clears doit, so value and text stay 0 and no
			// end event fires. On the second click the begin listener replaces the stepped value
			// with 7, which is applied and passed to the end listener.
			boolean[] veto = { true };
			box.addSpinBoxListener(new SpinBoxListener() {
				public void spinBoxChangeBegin(SpinBoxEvent e) {
					if (veto[0])
						e.doit = false;
					else
						e.value = Integer.valueOf(7);
				}

				public void spinBoxChangeEnd(SpinBoxEvent e) {
					ends.add(e.value);
				}
			});
			box.sabtnSpinUp.doClick();
			assertEquals(0, box.getIntValue());
			assertEquals("0", box.getText());
			assertTrue(ends.isEmpty());

			veto[0] = false;
			box.sabtnSpinUp.doClick();
			assertEquals("7", box.getText());
			assertEquals(7, box.getIntValue());
			assertEquals(List.of(7), ends);
		});
	}

	// J12
	@Test
	public void arrowButtonRepeatsWhileHeld() throws Exception {
		AtomicInteger actions = new AtomicInteger();
		Point p = Edt.call(() -> {
			// The Robot holds the mouse on the button's centre for 800 ms. At least 3 actions must
			// fire while it is held, and none in the 400 ms after release.
			SArrowButton button = new SArrowButton(SwingConstants.EAST);
			button.addActionListener(e -> actions.incrementAndGet());
			Edt.show(button);
			Point at = button.getLocationOnScreen();
			at.translate(button.getWidth() / 2, button.getHeight() / 2);
			return at;
		});
		Robot robot = new Robot();
		robot.waitForIdle();
		robot.mouseMove(p.x, p.y);
		robot.waitForIdle();
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		Thread.sleep(800);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		int held = actions.get();
		assertTrue("repeats while held: " + held, held >= 3);
		Thread.sleep(400);
		assertEquals(held, actions.get());
	}

	// J15
	@Test
	public void decimalFormatDocumentKeepsTheDigitLimits() throws Exception {
		// The format allows at most 4 integer digits and 2 fraction digits. A third fraction digit
		// "7" is refused, and so are a fifth integer digit "9" and the letter "x".
		DecimalFormat format = new DecimalFormat("#,##0.00");
		format.setMaximumIntegerDigits(4);
		Document doc = new DecimalFormatDocument(format);
		doc.insertString(0, "1,234.5", null);
		assertEquals("1,234.5", doc.getText(0, doc.getLength()));
		doc.insertString(doc.getLength(), "6", null);
		doc.insertString(doc.getLength(), "7", null);
		assertEquals("1,234.56", doc.getText(0, doc.getLength()));
		doc.insertString(0, "9", null);
		doc.insertString(0, "x", null);
		assertEquals("1,234.56", doc.getText(0, doc.getLength()));
	}

	@Test
	public void longFormatDocumentTakesSignedWholeNumbers() throws Exception {
		// A leading minus is accepted, while a letter and a decimal part are refused. After "42"
		// is removed, a new digit can follow the sign.
		Document doc = new LongFormatDocument();
		doc.insertString(0, "-", null);
		doc.insertString(1, "42", null);
		doc.insertString(3, "a", null);
		doc.insertString(3, ".5", null);
		assertEquals("-42", doc.getText(0, doc.getLength()));
		doc.remove(1, 2);
		doc.insertString(1, "3", null);
		assertEquals("-3", doc.getText(0, doc.getLength()));
	}
}
