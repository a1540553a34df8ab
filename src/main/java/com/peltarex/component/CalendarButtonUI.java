/*
 * Paints CalendarButton cells as flat shapes with cut corners and chooses text colours from the
 * button's header, selected and plain colour properties. paint lays out the text inside the
 * insets, calls paintButtonPressed when the model is selected or is both armed and pressed, and
 * then calls paintText. A button that is neither selected nor pressed draws only its text, over
 * the background that Swing's update fills for an opaque component. Header buttons are always
 * selected, so they always get the header shape. Size depends only on the font, and preferred,
 * minimum and maximum sizes are identical.
 */
package com.peltarex.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * UI delegate that paints a CalendarButton.
 *
 */
public class CalendarButtonUI extends BasicToggleButtonUI {
	private static final String propertyPrefix = "CalendarButton" + ".";
	static final boolean DEBUG = false;

	/**
	 * Draws the raised cut-corner frame inside the insets. The corner size k is width/10 capped at
	 * 8, plus one: a 50-pixel-wide area gives k = 6, and a 120-pixel one gives 9. Ordinary buttons
	 * cut the top-left and bottom-right corners, while header buttons cut only the top-left.
	 */
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		int tenth;
		int k;
		CalendarButton button = (CalendarButton)b;
		ButtonModel model = button.getModel();
		Dimension size = button.getSize();
		Insets insets = button.getInsets();
		Rectangle rect = new Rectangle(size);
		rect.x += insets.left;
		rect.y += insets.top;
		rect.width -= insets.right + insets.left;
		rect.height -= insets.top + insets.bottom;
		// size of the cut corner, at most 9 pixels
		if ((tenth = rect.width / 10) <= 8)
			k = tenth;
		else
			k = 8;

		k++;

		if (!button.isHeader()) {
			// Outer outline: a k-pixel diagonal at the top-left and bottom-right corners and
			// one-pixel bevels at the other two.
			int[] outlineX = new int[] { rect.x + k, rect.x + rect.width - 3, rect.x + rect.width - 2, rect.x + rect.width - 2, rect.x + rect.width - k - 1, rect.x + 1, rect.x, rect.x };

			int[] outlineY = new int[] { rect.y, rect.y, rect.y + 1, rect.y + rect.height - k - 1, rect.y + rect.height - 2, rect.y + rect.height - 2, rect.y + rect.height - 3, rect.y + k };

			// Inner ring one pixel in, painted white for a selected button to give a light edge
			// inside the outline.
			int[] ringX = new int[] { rect.x + k, rect.x + rect.width - 1, rect.x + rect.width - 1, rect.x + rect.width - k - 1, rect.x + 1, rect.x + 1 };
			int[] ringY = new int[] { rect.y + 1, rect.y + 1, rect.y + rect.height - k - 1, rect.y + rect.height - 1, rect.y + rect.height - 1, rect.y + k };

			// Fill area two pixels in. The polyline below traces its right and bottom edges in the
			// fill colour, covering pixels on those edges that a polygon fill leaves unpainted.
			int[] fillX = new int[] { rect.x + k, rect.x + rect.width - 3, rect.x + rect.width - 3, rect.x + rect.width - k - 1, rect.x + 2, rect.x + 2 };

			int[] fillY = new int[] { rect.y + 2, rect.y + 2, rect.y + rect.height - k - 1, rect.y + rect.height - 3, rect.y + rect.height - 3, rect.y + k };

			int[] edgeX = new int[] { rect.x + rect.width - 3, rect.x + rect.width - 3, rect.x + rect.width - k - 1, rect.x + 1 };

			int[] edgeY = new int[] { rect.y + 2, rect.y + rect.height - k - 1, rect.y + rect.height - 3, rect.y + rect.height - 3 };

			// Selected: white ring, selected-background fill and black outline. Otherwise, a case
			// reached only while armed and pressed, the ring and fill use the component background
			// and the outline a darker shade of it, so only the outline stands out.
			if (model.isSelected()) {
				g.setColor(Color.white);
				g.drawPolygon(ringX, ringY, ringX.length);
				g.setColor(button.getSelectedBackground());
				g.fillPolygon(fillX, fillY, fillX.length);
				g.setColor(button.getSelectedBackground());
				g.drawPolyline(edgeX, edgeY, edgeX.length);
				g.setColor(Color.black);
				g.drawPolygon(outlineX, outlineY, outlineX.length);
			} else {
				g.setColor(button.getBackground());
				g.drawPolygon(ringX, ringY, ringX.length);
				g.fillPolygon(fillX, fillY, fillX.length);
				g.drawPolyline(edgeX, edgeY, edgeX.length);
				g.setColor(button.getBackground().darker());
				g.drawPolygon(outlineX, outlineY, outlineX.length);
			}
		} // isHeader
		else {
			// The header outline has seven points: the top-left diagonal from (x+k, y) to (x,
			// y+k), small bevels, and a square bottom-right corner.
			int[] outlineX = new int[] { rect.x + k, rect.x + rect.width - 3, rect.x + rect.width - 2, rect.x + rect.width - 2, rect.x + 1, rect.x, rect.x };
			int[] outlineY = new int[] { rect.y, rect.y, rect.y + 1, rect.y + rect.height - 2, rect.y + rect.height - 2, rect.y + rect.height - 3, rect.y + k };
			int[] ringX = new int[] { rect.x + k, rect.x + rect.width - 1, rect.x + rect.width - 1, rect.x + 1, rect.x + 1 };

			int[] ringY = new int[] { rect.y + 1, rect.y + 1, rect.y + rect.height - 1, rect.y + rect.height - 1, rect.y + k };

			int[] fillX = new int[] { rect.x + k, rect.x + rect.width - 3, rect.x + rect.width - 3, rect.x + 2, rect.x + 2 };

			int[] fillY = new int[] { rect.y + 2, rect.y + 2, rect.y + rect.height - 3, rect.y + rect.height - 3, rect.y + k };

			int[] edgeX = new int[] { rect.x + rect.width - 3, rect.x + rect.width - 3, rect.x + 1 };

			int[] edgeY = new int[] { rect.y + 2, rect.y + rect.height - 3, rect.y + rect.height - 3 };

			// Header colours are used whatever the selection: white ring, header-background fill
			// and black outline.
			g.setColor(Color.white);
			g.drawPolygon(ringX, ringY, ringX.length);
			g.setColor(button.getHeaderBackground());
			g.fillPolygon(fillX, fillY, fillX.length);
			g.setColor(button.getHeaderBackground());
			g.drawPolyline(edgeX, edgeY, edgeX.length);
			g.setColor(Color.black);
			g.drawPolygon(outlineX, outlineY, outlineX.length);
		}
	}

	/**
	 * Each button gets its own delegate instance, and the argument is not used.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new CalendarButtonUI();
	}

	public void paint(Graphics g, JComponent c) {
		CalendarButton b = (CalendarButton)c;
		ButtonModel model = b.getModel();
		// The border is cleared on every paint, so a border set on the button is dropped before
		// layout and is not drawn.
		b.setBorder(null);

		Dimension size = b.getSize();
		FontMetrics fm = g.getFontMetrics();
		Insets i = b.getInsets();

		Rectangle viewRect = new Rectangle(size);
		Rectangle textRect = new Rectangle();
		Rectangle iconRect = new Rectangle();
		viewRect.x += i.left;
		viewRect.y += i.top;
		viewRect.width -= (i.right + i.left);
		viewRect.height -= (i.top + i.bottom);

		String text = b.getText();
		g.setFont(b.getFont());

		// All alignment and position arguments are SwingConstants.CENTER, so text and icon are
		// centred in viewRect with no gap. The returned string is the text, shortened
		// with an ellipsis if it does not fit.
		String clippedText = SwingUtilities. layoutCompoundLabel(fm, text, b.getIcon(), SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER, viewRect, iconRect, textRect, 0);

		// Reads as (armed and pressed) or selected, because && binds tighter than ||.
		if (model.isArmed() && model.isPressed() || model.isSelected()) {
			paintButtonPressed(g, b);
		}

		g.setColor(b.getBackground());
		// Draw the Text
		if (clippedText != null && !clippedText.equals(""))
			paintText(g, b, textRect, clippedText);
	}

	/**
	 * Text colour is chosen by mode, checking header first, then selected, then plain. If the
	 * chosen foreground equals the fill it sits on, black is used so the text stays visible. The
	 * baseline is the top of textRect plus the font ascent.
	 */
	public void paintText(Graphics g, CalendarButton b, Rectangle textRect, String text) {
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		// The model's mnemonic is passed on as the character whose first occurrence drawString
		// underlines.
		int mnemIndex = model.getMnemonic();

		int textX = textRect.x;
		int textY = textRect.y + fm.getAscent();
		if (b.isHeader()) {         // set color for heading button...

			g.setColor(b.getHeaderForeground());
			if (g.getColor().equals(b.getHeaderBackground()))
				g.setColor(Color.black);
		} else if (model.isSelected()) {            // set color for selected button...
			g.setColor(b.getSelectedForeground());
			if (g.getColor().equals(b.getSelectedBackground()))
				g.setColor(Color.black);
		} // else set color for non-selected buttons...
		else {
			g.setColor(b.getForeground());
			if (g.getColor().equals(b.getBackground()))
				g.setColor(Color.black);
		}
		BasicGraphicsUtils.drawString(g, text, mnemIndex, textX, textY);
	}

	/**
	 * Sizes a cell from the font alone, ignoring the text: twice the average character width of
	 * the 62-character test string, and half the font height, each plus 9 pixels. For example, if
	 * the string measures 434 pixels, the average is 7 and the width is 23; a font height of 15
	 * gives a height of 7 + 9 = 16.
	 */
	public Dimension getPreferredSize(JComponent c) {
		int cellheight;
		String testString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
		FontMetrics fm = c.getFontMetrics(c.getFont());

		//Determine number of pixels per character...
		double width;
		// Integer division truncates the average before it is widened to double. With no font
		// metrics both values start at 0, giving a 9 by 9 cell.
		if (fm == null)
			width = 0;
		else
			width = fm.stringWidth(testString) / testString.length();

		//Determine number of pixels high...
		if (fm == null)
			cellheight = 0;
		else
			cellheight = fm.getHeight() / 2;

		//Determine number of pixels needed...
		int cellsize = (int)(width * 2.0D);

		Dimension d = new Dimension(cellsize + 9, cellheight + 9);
		return d;
	}

	/**
	 * Minimum and maximum both equal the preferred size, so layouts that honour them neither
	 * stretch nor shrink the cell.
	 */
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}
}
