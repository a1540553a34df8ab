/*
 * Runs Frame1.main and checks that it leaves a visible Frame1 whose content pane directly holds a
 * CalendarPopup that is showing with a non-zero size.
 */
package com.peltarex.component;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;

import org.junit.After;
import org.junit.Test;

public class Frame1Test {

	@After
	public void closeWindows() throws Exception {
		Edt.disposeAll();
	}

	// J1
	@Test
	public void mainShowsTheCalendarPopup() throws Exception {
		Frame1.main(new String[0]);
		// Lets any window setup that main queued on the event thread finish before the frames are
		// searched.
		Edt.flush();
		CalendarPopup cal = Edt.call(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof Frame1 && f.isVisible())
					for (Component c : ((Frame1) f).getContentPane().getComponents())
						if (c instanceof CalendarPopup)
							return (CalendarPopup) c;
			return null;
		});
		assertNotNull(cal);
		Edt.run(() -> {
			assertTrue(cal.isShowing());
			assertTrue(cal.getWidth() > 0 && cal.getHeight() > 0);
		});
	}
}
