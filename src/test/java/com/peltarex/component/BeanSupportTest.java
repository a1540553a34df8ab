/*
 * Checks the design-time support of the components: the tag-based property editors and their
 * name-to-value tables, the BeanInfo property lists, editor classes and icons, the colours a
 * CalendarButton paints, and that every component survives a switch to Nimbus. Each test disposes
 * its windows afterwards through Edt.disposeAll. The painting and look-and-feel tests build and
 * check their components on the event thread through Edt.run.
 */
package com.peltarex.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.After;
import org.junit.Test;

public class BeanSupportTest {

	/**
	 * Runs after each test, so frames shown by one test do not stay open or keep the focus in the
	 * next.
	 */
	@After
	public void closeWindows() throws Exception {
		Edt.disposeAll();
	}

	// J17
	@Test
	public void editorsMapNamesToValues() throws Exception {
		// Each row holds an editor, its tags in the order getTags must return them, and the int
		// each tag stands for. HorizontalTextAlignmentEditor's values are not ascending (LEFT 2,
		// CENTER 0, RIGHT 4), so the row order pins each pairing and not just the sets.
		Object[][] cases = {
				{ new TextCaseEditor(), new String[] { "ALL_UPPER", "ALL_LOWER", "AS_TYPED" }, new int[] { 1, 2, 3 } },
				{ new TextTypeEditor(), new String[] { "NUMBERS", "CHARACTERS", "MIXED" }, new int[] { 4, 5, 6 } },
				{ new DateStyleEditor(), new String[] { "FULL", "LONG", "MEDIUM", "SHORT" }, new int[] { 0, 1, 2, 3 } },
				{ new DisplayEditor(), new String[] { "DATE_TIME", "DATE_ONLY", "TIME_ONLY" }, new int[] { 0, 1, 2 } },
				{ new HorizontalTextAlignmentEditor(), new String[] { "LEFT", "CENTER", "RIGHT" }, new int[] { 2, 0, 4 } },
				{ new OrientationEditor(), new String[] { "NORTH", "EAST", "SOUTH", "WEST" }, new int[] { 1, 3, 5, 7 } } };
		for (Object[] c : cases) {
			PropertyEditor editor = (PropertyEditor) c[0];
			String[] names = (String[]) c[1];
			int[] values = (int[]) c[2];
			assertArrayEquals(names, editor.getTags());
			// A one-element array lets the lambda count property change events.
			int[] changes = { 0 };
			editor.addPropertyChangeListener(e -> changes[0]++);
			for (int i = 0; i < names.length; i++) {
				// The names are padded with spaces, so setAsText is expected to trim before
				// looking up the tag. getJavaInitializationString is expected to be the plain
				// decimal of the value, e.g. "4" for NUMBERS.
				editor.setAsText(" " + names[i] + " ");
				assertEquals(values[i], editor.getValue());
				assertEquals(names[i], editor.getAsText());
				assertEquals(String.valueOf(values[i]), editor.getJavaInitializationString());
			}
			// One event fires per setAsText, so the count equals the number of tags. The final
			// setValue must fire once more, bringing the count to tags + 1.
			assertEquals(names.length, changes[0]);
			editor.setValue(Integer.valueOf(values[0]));
			assertEquals(names.length + 1, changes[0]);
		}

		// The two base classes differ on an unknown tag. TagBasedEditor ignores it and keeps 2,
		// while SIntegerEditor throws IllegalArgumentException and still keeps 5.
		TagBasedEditor tagBased = new TextCaseEditor();
		tagBased.setValue(Integer.valueOf(2));
		tagBased.setAsText("NONE");
		assertEquals(2, tagBased.getValue());
		SIntegerEditor integer = new TextTypeEditor();
		integer.setValue(Integer.valueOf(5));
		assertThrows(IllegalArgumentException.class, () -> integer.setAsText("NONE"));
		assertEquals(5, integer.getValue());
	}

	// J18
	@Test
	public void beanInfosGivePropertiesEditorsAndIcons() throws Exception {
		// Empty map for beans whose listed properties need no custom editor.
		Map<String, Class<?>> none = new HashMap<>();
		// The second argument says whether the BeanInfo supplies a 16x16 colour icon; SpinBox and
		// CalendarButton are expected to have none.
		check(SpinBox.class, false, Map.of("alignment", HorizontalTextAlignmentEditor.class), "background", "editable",
				"enabled", "font", "foreground", "increment", "notNull", "selectionEnd", "selectionStart",
				"selectedTextColor", "selectionColor", "text", "toolTipText");
		check(SSpinBox.class, true, none, "decimalPlaces", "minimum", "maximum", "position");
		check(StringSpinBox.class, true, none, "selectedIndex");
		check(CalendarSpinBox.class, true, Map.of("display", DisplayEditor.class, "style", DateStyleEditor.class),
				"pattern");
		check(CalendarPopup.class, true,
				Map.of("alignment", HorizontalTextAlignmentEditor.class, "dateStyle", DateStyleEditor.class), "enabled",
				"notNull", "pattern");
		check(CalendarPanel.class, true, none, "selectedForeground", "selectedBackground", "headerForeground",
				"headerBackground", "headerFont");
		check(CalendarButton.class, false, none, "background", "font", "foreground", "headerBackground",
				"headerForeground", "header", "selectedBackground", "selectedForeground");
		check(SArrowButton.class, true, Map.of("orientation", OrientationEditor.class), "arrowHeight", "enabled");
		check(GeneralTextField.class, true,
				Map.of("textCase", TextCaseEditor.class, "textType", TextTypeEditor.class), "editable", "max", "min",
				"notNull");
		// GeneralTextField's BeanInfo is also checked for a 32-pixel-wide 32x32 icon.
		assertEquals(32, new ImageIcon(Introspector.getBeanInfo(GeneralTextField.class)
				.getIcon(BeanInfo.ICON_COLOR_32x32)).getIconWidth());
	}

	/**
	 * Introspects the bean and indexes its descriptors by name. It then asserts that every plain
	 * name is present and that each editor entry has exactly that editor class (assertSame).
	 * Finally it checks that the 16x16 icon is either 16 pixels wide or absent, as the icon flag
	 * says.
	 */
	static void check(Class<?> bean, boolean icon, Map<String, Class<?>> editors, String... plain) throws Exception {
		BeanInfo info = Introspector.getBeanInfo(bean);
		Map<String, PropertyDescriptor> found = new HashMap<>();
		for (PropertyDescriptor pd : info.getPropertyDescriptors())
			found.put(pd.getName(), pd);
		for (String name : plain)
			assertTrue(bean + " " + name, found.containsKey(name));
		for (Map.Entry<String, Class<?>> e : editors.entrySet())
			assertSame(bean + " " + e.getKey(), e.getValue(), found.get(e.getKey()).getPropertyEditorClass());
		if (icon)
			assertEquals(bean.getName(), 16, new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16)).getIconWidth());
		else
			assertNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
	}

	/**
	 * Paints the component into an off-screen RGB image of its own size and returns the pixel at
	 * (x, y) with the top byte masked off, so results compare with 0xRRGGBB literals. The
	 * component needs a non-zero size first, since a BufferedImage cannot have zero width or
	 * height.
	 */
	static int paintedAt(JComponent c, int x, int y) {
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		c.paint(g);
		g.dispose();
		return image.getRGB(x, y) & 0xffffff;
	}

	// J13
	@Test
	public void calendarButtonsPaintTheirColours() throws Exception {
		// Point (6, 15) lies inside each 40x30 button. The plain button must show its white
		// background there, the selected one its green selectedBackground, and the header one its
		// magenta headerBackground. The selected button's corner pixel (0, 0) must still be white.
		Edt.run(() -> {
			CalendarButton plain = new CalendarButton();
			CalendarButton selected = new CalendarButton();
			CalendarButton header = new CalendarButton(true);
			for (CalendarButton b : new CalendarButton[] { plain, selected, header }) {
				b.setText("5");
				b.setSize(40, 30);
				b.setBackground(Color.white);
				b.setSelectedBackground(Color.green);
				b.setHeaderBackground(Color.magenta);
			}
			selected.setSelected(true);
			assertEquals(0xffffff, paintedAt(plain, 6, 15));
			assertEquals(0x00ff00, paintedAt(selected, 6, 15));
			assertEquals(0xff00ff, paintedAt(header, 6, 15));
			assertEquals(0xffffff, paintedAt(selected, 0, 0));
		});
	}

	// J19
	@Test
	public void everyComponentFollowsALookAndFeelChange() throws Exception {
		// The earlier look and feel is restored in finally, so later tests do not run under Nimbus
		// even when an assertion fails.
		LookAndFeel before = UIManager.getLookAndFeel();
		try {
			Edt.run(() -> {
				SSpinBox spin = new SSpinBox();
				JFrame frame = Edt.show(spin, new StringSpinBox(new String[] { "a", "b" }), new CalendarSpinBox(),
						new CalendarPopup(), new CalendarPanel(2024, 3), new CalendarButton(), new SArrowButton(),
						new GeneralTextField());
				// Setting the look and feel changes nothing already built; updateComponentTreeUI
				// pushes the new UI to every component in the frame, and pack and validate then
				// lay them out again. After that the SSpinBox must carry the new TextField.border,
				// and painting the whole content pane must not throw.
				UIManager.setLookAndFeel(new NimbusLookAndFeel());
				SwingUtilities.updateComponentTreeUI(frame);
				frame.pack();
				frame.validate();
				assertSame(UIManager.getBorder("TextField.border"), spin.getBorder());
				paintedAt((JComponent) frame.getContentPane(), 0, 0);
			});
		} finally {
			UIManager.setLookAndFeel(before);
		}
	}
}
