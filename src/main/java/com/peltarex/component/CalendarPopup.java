/*
 * A date field made of an edit box and a toggle button side by side, with a calendar panel shown
 * in a popup menu under or above them. The calendar panel holds the date and every getter reads
 * it; the edit box mirrors it, showing the panel's formatted text while idle and swapping in a
 * dd/mm/yyyy MaskDocument while it has focus. Pressing the button sizes and shows the popup,
 * popupMenuWillBecomeVisible places it, and closing it copies the chosen date back to the edit box
 * and fires a "date" property change. DateVerifier and the focus handlers share validDate, so an
 * edit is committed only after the typed text passes the check. Focus events from both children
 * are re-fired through FocusSupport with this component as their source.
 */
package com.peltarex.component;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.Document;

/**
 * <b>Used to display a drop downable calender.</b><br>
 * <br>
 * A KeyListener was added to the drop down button so that querying with the keyboard can be
 * used.<br>
 * <br>
 * JTextField allows editing of dates, two types of Document models. <br>
 * <ul>
 * <li>MaskDocument - allows date to be entered, if valid date exists then popup calendar is
 * updated, if invalid date exists can not move away from field.</li> <br>
 * <li>JTextField's Default Document - shows the date as formatted by the calendar panel.</li>
 * </ul>
 */
public class CalendarPopup extends JComponent implements ActionListener, PopupMenuListener,
		AncestorListener, FocusListener, Serializable {
	/**
	 * Value captured before an edit begins: in the constructor, on every focus gain and when the
	 * popup opens. It is the old value of each "date" property change and the value setOldValue
	 * puts back.
	 */
	private Date iOldDate;

	/**
	 * Kept apart from JComponent's own state; isEnabled returns only this flag, and setEnabled
	 * pushes it to both children.
	 */
	private boolean iEnabled = true;

	/**
	 * Fires the "date" property change from popupMenuWillBecomeInvisible and focusLost, always
	 * with the old date and the panel's current value.
	 */
	protected PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Utility field used by event firing mechanism.
	 */
	protected FocusSupport _focusSupport = new FocusSupport(this);

	/**
	 * Installed on the edit box in the constructor; Swing calls verify before focus leaves the
	 * box, and a false result keeps focus there.
	 */
	private static final class DateVerifier extends InputVerifier {
		private final CalendarPopup calendarPopup;

		/**
		 * Checks that any text that is in the date corresponds to a valid date, invalid dates are 30
		 * Feb, 29 Feb outside leap years or 31 of any short month.
		 */
		public boolean verify(JComponent jc) {
			// Checking happens only while the MaskDocument is installed, which focusGained does
			// when editing begins; in display mode any text passes.
			boolean isCorrect = true;

			if (((JTextField) jc).getDocument() instanceof MaskDocument) {
				// Fixed offsets follow the dd/mm/yyyy layout: day at 0-2, month at 3-5, year from
				// 6, so "29/02/2023" gives day "29", month "02" and year "2023".
				String sTmp = ((MaskDocument) ((JTextField) jc).getDocument()).getTextWithSeparators();
				isCorrect = false;
				boolean blnLeapYear = false;
				if (!sTmp.equals("")) {
					String sMonth = sTmp.substring(3, 5);
					String sDay = sTmp.substring(0, 2);
					String sYear = sTmp.substring(6);
					// Any non-numeric part makes parseInt throw; the catch below leaves isCorrect
					// false.
					try {
						int iMnth = Integer.parseInt(sMonth);
						int iDay = Integer.parseInt(sDay);
						int iYear = Integer.parseInt(sYear);
						// A month of 13 or more, 0 which matches no case, or day 0 leaves
						// isCorrect false and produces the general format message.
						if (iMnth < 13 && iDay > 0) {
							switch (iMnth) {
								case 4:
								case 6:
								case 9:
								case 11:
									if (iDay < 31)
										isCorrect = true;
									break;
								case 2:
									if (iDay < 30) {
										// Leap years are divisible by 4 and not by 100 unless also
										// by 400. For "29/02/2023", 2023 % 4 is 3, so day 29 sets
										// blnLeapYear and the leap-year message is shown;
										// "29/02/2000" passes since 2000 % 400 is 0.
										if ((iYear % 4 == 0) && ((iYear % 100 != 0) || (iYear % 400 == 0)))
											isCorrect = true;
										else {
											if (iDay != 29)
												isCorrect = true;
											else
												blnLeapYear = true;
										}
									}
									break;
								case 1:
								case 3:
								case 5:
								case 7:
								case 8:
								case 10:
								case 12:
									if (iDay < 32)
										isCorrect = true;
									break;
							}
						}
					} catch (Exception e) {
						isCorrect = false;
					}
				} else {
					// An empty field is accepted only when no date is required.
					isCorrect = !calendarPopup.isNotNull();
				}
				if (!isCorrect) {
					JOptionPane.showMessageDialog(jc,
							blnLeapYear ? "Year entered is not a leap year." : "Please enter valid date in dd/mm/yyyy format.",
							"Invalid Date", JOptionPane.ERROR_MESSAGE);
				}
				// Shared with the focus handlers. focusGained clears validDate when editing
				// begins, and focusLost commits only when it is true, which is after a verify that
				// succeeded.
				calendarPopup.validDate = isCorrect;
				return isCorrect;
			} else
				return true;
		}

		private DateVerifier(CalendarPopup calendarPopup) {
			this.calendarPopup = calendarPopup;
		}
	}

	/**
	 * Toggle button with no icon; paint draws a small downward triangle in its centre and, when
	 * focused, a focus rectangle.
	 */
	private static class comboButton extends JToggleButton {
		public void paint(Graphics g) {
			super.paint(g);
			// Under the Windows look and feel the arrow is shifted one pixel while pressed so it
			// looks pushed in; the matching translate below undoes it before the focus rectangle
			// is drawn.
			String strLAF = UIManager.getLookAndFeel().getName();
			if (strLAF.equals("Windows") && getModel().isPressed()) {
				g.translate(1, 1);
			}
			Rectangle rctSize = new Rectangle(this.getSize());
			if (isEnabled())
				g.setColor(getForeground());
			else {
				g.setColor(Color.gray);
			}
			// Five rows, each 2 pixels wider than the one below: i = 0 is a single pixel 2 below
			// the centre, and i = 4 spans 9 pixels 2 above it, giving a triangle that points down.
			for (int i = 0; i < 5; i++) {
				g.drawLine(rctSize.x + rctSize.width / 2 - i, rctSize.y + rctSize.height / 2 + 2 - i,
						rctSize.x + rctSize.width / 2 + i, rctSize.y + rctSize.height / 2 + 2 - i);
			}
			if (strLAF.equals("Windows") && getModel().isPressed()) {
				g.translate(-1, -1);
			}
			if (isFocusPainted() && hasFocus() && !getModel().isPressed())
				paintFocus(g, this, rctSize, null, null);
		}

		protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
				Rectangle iconRect) {

			Color focusColor = UIManager.getColor("ToggleButton.focus");
			g.setColor(focusColor);
			// viewRect starts at 0,0, so this draws a width-7 by height-7 rectangle that sits 3
			// pixels in from every edge.
			g.drawRect(viewRect.x + 3, viewRect.y + 3, (viewRect.x + viewRect.width - 7), (viewRect.y + viewRect.height - 7));
		}

		/**
		 * Fixes the button's size: with size 5 the width is 4*2+1+8 = 17 and the height 4*2+1+2 =
		 * 11, both odd already, so 17x11 becomes the preferred, minimum and maximum size.
		 */
		comboButton() {
			setBorder(new SingleLineBevelBorder(new Color(204, 204, 204), true));
			int size = 5;
			Rectangle viewRect = new Rectangle();
			viewRect.width += (size - 1) * 2 + 1 + 8;
			viewRect.height += (size - 1) * 2 + 1 + 2;
			if (viewRect.width % 2 == 0) {
				// Insure viewRect is odd-sized, so it has a center pixel
				viewRect.width += 1;
			}
			if (viewRect.height % 2 == 0) {
				// Insure viewRect is odd-sized, so it has a center pixel
				viewRect.height += 1;
			}
			setPreferredSize(viewRect.getSize());
			setMinimumSize(viewRect.getSize());
			setMaximumSize(viewRect.getSize());
		}
	}

	private static final Color lightYellow = new Color(255, 255, 225);

	private static final Color lighterGray = new Color(230, 230, 230);

	/**
	 * Its fixed minimum width and height also set this component's minimum size in the constructor
	 * and in setPattern.
	 */
	private JToggleButton jtbtnOpenCalendar = new comboButton();

	private GeneralTextField jtxtDate = new GeneralTextField();

	/**
	 * Owns the date; getValue, getText, notNull, pattern and style all delegate here.
	 */
	private CalendarPanel calPanel = new CalendarPanel();

	/**
	 * Popup, should be set invoker and contents of CalendarDropDown asigned.
	 * 
	 */
	JPopupMenu jpopCalendar = new JPopupMenu();

	/**
	 * Bounds used to keep the popup visible: the top-level window's size when that window is a
	 * JDialog, JFrame or JApplet, otherwise the whole screen. Recomputed each time the popup
	 * opens.
	 */
	private Dimension screenSize;

	private Dimension calPreferredSize = calPanel.getPreferredSize();

	/**
	 * Insets of Popup, used for calculating position.
	 * 
	 */
	private Insets popupInsets = jpopCalendar.getInsets();

	/**
	 * Format of main date in calendar panel.
	 */
	private SimpleDateFormat dateFormat = calPanel.getDateFormat();

	/**
	 * Edit-mode format that matches dateMask; it formats the value into the MaskDocument and
	 * parses the typed text back in focusLost.
	 */
	private SimpleDateFormat editDateFormat = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Document used only while editing; created in the constructor but installed only by
	 * focusGained.
	 */
	private MaskDocument md = null;

	/**
	 * The edit box's own document, captured before any swap so focusLost can put it back.
	 */
	private Document origDoc = null;

	/**
	 * While false, focusGained and focusLost swap documents; while true the edit box keeps its own
	 * document.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Given to the MaskDocument; its slash positions match the offsets DateVerifier reads and the
	 * dd/MM/yyyy edit format.
	 */
	private static final String dateMask = "##/##/####";

	private boolean validDate = true;

	/**
	 * Returns the notNull for this CalendarPopup
	 * <p>
	 * This method returns whether a date must be entered in order for the date edit field to validate.
	 * 
	 * @return Returns true if date must be entered, false otherwise
	 */
	public boolean isNotNull() {
		// The required flag lives in the calendar panel; setNotNull also passes it to the edit
		// box, which the constructor does not.
		return calPanel.isNotNull();
	}

	/**
	 * Sets the notNull for this CalendarPopup
	 * <p>
	 * This method set whether a date must be entered in order for the date edit field to validate.
	 * 
	 * @param newNotNull
	 *          The notNull to set
	 */
	public void setNotNull(boolean newNotNull) {
		calPanel.setNotNull(newNotNull);
		jtxtDate.setNotNull(newNotNull);
	}

	/**
	 * Returns whether or not this component can get the focus
	 * <p>
	 * see JComponent.isRequestFocusEnabled()
	 * 
	 * @return Whether or not this conponent can get the focus
	 * @see javax.swing.JComponent#isRequestFocusEnabled()
	 */
	public boolean isRequestFocusEnabled() {
		// The focus-related accessors delegate to the drop-down button, not to this container.
		return jtbtnOpenCalendar.isRequestFocusEnabled();
	}

	/**
	 * Set/Override whether or not this component can get the focus
	 * <p>
	 * Calls the method setRequestFocusEnabled in JComponent
	 * 
	 * @param b
	 *          parameter to pass to the method setRequestFocusEnabled in JComponent
	 * @see javax.swing.JComponent#setRequestFocusEnabled(boolean)
	 */
	public void setRequestFocusEnabled(boolean b) {
		jtbtnOpenCalendar.setRequestFocusEnabled(b);
	}

	/**
	 * @return In enabled focus movement this method is used to get the next focusable component. Only
	 *         used on JTextField's may use the object version to get the next.
	 */
	public Component getNextFocusableComponent() {
		return jtbtnOpenCalendar.getNextFocusableComponent();
	}

	/**
	 * @param c
	 *          Sets the component that is to be focused on next.
	 */
	public void setNextFocusableComponent(Component c) {
		jtbtnOpenCalendar.setNextFocusableComponent(c);
	}

	/**
	 * Returns the oldDate for this CalendarPopup
	 * <p>
	 * The Date value that this component contained before the user edited its value.
	 * 
	 * @return Returns the oldDate.
	 * @see #setOldDate
	 */
	public final Date getOldDate() {
		return this.iOldDate;
	}

	/**
	 * Sets the oldDate for this CalendarPopup
	 * 
	 * @see #getOldDate
	 * @param oldDate
	 *          The oldDate to set.
	 */
	public final void setOldDate(Date oldDate) {
		this.iOldDate = oldDate;
	}

	/**
	 * Returns the enabled state of this CalendarPopup
	 * 
	 * @return The Enabled state as last set by setEnabled
	 */
	public final boolean isEnabled() {
		return this.iEnabled;
	}

	/**
	 * Sets the enabled state of this CalendarPopup
	 * <p>
	 * Uses the setEnabled method in the JTextField and JToggleButton rather than the one in JComponent.
	 * 
	 * @param b
	 */
	public void setEnabled(boolean b) {
		this.iEnabled = b;
		jtxtDate.setEnabled(iEnabled);
		jtbtnOpenCalendar.setEnabled(iEnabled);
	}

	/**
	 * Sets the min and max year spin limits
	 * <p>
	 * Passes the min and max arguments to the calendarPanel setYearSpinLimits method
	 * 
	 * @param min
	 *          Minimum year spin limit
	 * @param max
	 *          Maximum year spin limit
	 * @see com.peltarex.component.CalendarPanel#setYearSpinLimits(int, int)
	 */
	public void setYearSpinLimits(int min, int max) {
		this.calPanel.setYearSpinLimits(min, max);
	}

	/**
	 * Returns the date currently shown in the edit box and calendar panel
	 * <p>
	 * see com.peltarex.component.CalendarPanel.getValue()
	 * 
	 * @return The Date
	 * @see com.peltarex.component.CalendarPanel#getValue()
	 */
	public Date getValue() {
		return calPanel.getValue();
	}

	/**
	 * Transfers focus from this component to the next component in the traversal hierarchy
	 * <p>
	 * Calls the transferFocus method in java.awt.component
	 * 
	 * @see java.awt.Component#transferFocus()
	 */
	public void transferFocus() {
		jtbtnOpenCalendar.transferFocus();
	}

	/**
	 * Returns whether this CalendarPopup component owns the focus
	 * <p>
	 * True if either the drop down button or the edit field has the focus
	 * 
	 * @return true if the component has the focus
	 */
	public boolean hasFocus() {
		// Counts either child, since the container itself never takes focus (see
		// isFocusTraversable).
		return jtbtnOpenCalendar.hasFocus() || jtxtDate.hasFocus();
	}

	/**
	 * Set this CalendarPopup's value to be the same as its Old value before any user changes to it
	 * <p>
	 * Set the date to be the OldDate in the calendars setOldValue method and setText of the
	 * jtxtfield
	 * 
	 * @see com.peltarex.component.CalendarPanel#setOldValue()
	 */
	public void setOldValue() {
		// With no old date the field is cleared through setText(""), which also clears the panel.
		if (getOldDate() != null) {
			calPanel.setOldDate(getOldDate());
			calPanel.setOldValue();
			// The edit box is written in the format that matches its current document: dd/MM/yyyy
			// while the mask is in, the panel's own text otherwise.
			if (jtxtDate.getDocument() instanceof MaskDocument)
				jtxtDate.setText(editDateFormat.format(getOldDate()));
			else
				jtxtDate.setText(calPanel.getText());
		} else {
			setText("");
		}
	}

	/**
	 * Selects the whole date in the edit field
	 * 
	 * @see javax.swing.JTextField#selectAll()
	 */
	public void selectAll() {
		jtxtDate.selectAll();
	}

	/**
	 * Sets the CalendarPopup to not traversable using Tab or Shift+Tab
	 * <p>
	 * see isFocusable in JComponent
	 * 
	 * @see javax.swing.JComponent#isFocusable()
	 * @return Returns whether focusable or not. Always not focusable for popup.
	 */
	public boolean isFocusTraversable() {
		// Keeps the container out of Tab traversal so focus moves straight between its children.
		return false;
	}

	/**
	 * Request that this component gets the input focus
	 * <p>
	 * see the requestFocus in JComponent
	 * 
	 * @see javax.swing.JComponent#requestFocus()
	 */
	public void requestFocus() {
		// Sends focus to the edit box, which starts edit mode through focusGained.
		jtxtDate.requestFocus();
	}

	/**
	 * After the default fields are written, installUI is run again on each child that has a UI
	 * delegate.
	 */
	private void writeObject(final ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		if (jtbtnOpenCalendar.getUI() != null)
			jtbtnOpenCalendar.getUI().installUI(jtbtnOpenCalendar);
		if (jtxtDate.getUI() != null)
			jtxtDate.getUI().installUI(jtxtDate);
	}

	private void readObject(ObjectInputStream s) throws NotActiveException, ClassNotFoundException, IOException {
		s.defaultReadObject();
	}

	/**
	 * Appends a PropertyChangeListener to this components Listener list.
	 * 
	 * @param listener
	 *          PropertyChangeListener to be appended
	 * @see java.beans.PropertyChangeListener
	 * @throws IllegalArgumentException
	 *           If Listener is null
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) throws IllegalArgumentException {
		// The component's own bound properties, such as font, still reach the listener.
		super.addPropertyChangeListener(listener);
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes the specified PropertyChangeListener from this components Listener list.
	 * 
	 * @see java.beans.PropertyChangeListener
	 * @param listener
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		super.removePropertyChangeListener(listener);
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Appends the specified FocusListener to this objects Listener Supports list
	 * 
	 * @param listener
	 *          FocusListener to be appended
	 * @see java.awt.event.FocusListener
	 * @throws IllegalArgumentException
	 *           if Listener is null
	 */

	public synchronized void addFocusListener(FocusListener listener) throws IllegalArgumentException {
		// Field initialisers run only after the JComponent constructor returns, so a call made
		// during superclass construction would see null; the guard creates the support on demand.
		// Listeners go to FocusSupport, not AWT's list, so they receive only the events fired from
		// focusGained and focusLost.
		if (_focusSupport == null)
			_focusSupport = new FocusSupport(this);
		_focusSupport.addFocusListener(listener);
	}

	/**
	 * Removes the specified FocusListener from this components listeners list
	 * 
	 * @param listener
	 *          FocusListener to be removed
	 * @see java.awt.event.FocusListener
	 */
	public synchronized void removeFocusListener(FocusListener listener) {
		if (_focusSupport == null)
			_focusSupport = new FocusSupport(this);
		_focusSupport.removeFocusListener(listener);
	}

	/**
	 * @see java.text.DateFormat
	 */
	public int getDateStyle() {
		return calPanel.getDateStyle();
	}

	/**
	 * Sets the Date Style of the CalendarPanel
	 * 
	 * @param newDateStyle
	 *          in accordance with DateFormat styles.
	 * @see java.text.DateFormat
	 */
	public void setDateStyle(int newDateStyle) {
		calPanel.setDateStyle(newDateStyle);
	}

	/**
	 * 
	 * @return SimpleDateFormat pattern to be used for viewing and editing dates.
	 */
	public String getPattern() {
		return calPanel.getPattern();
	}

	/**
	 * 
	 * @param newpattern
	 *          SimpleDateFormat pattern to be used for viewing and editing of dates.
	 */
	public void setPattern(String newpattern) {
		calPanel.setPattern(newpattern);
		// The edit box is rewritten in its current format so the new pattern shows at once.
		showValue();
		// Column count is the pattern length minus 2, e.g. "dd/MM/yyyy" gives 8. The minimum width
		// adds the button's 17 pixels, and the height is twice the button's 11, i.e. 22.
		jtxtDate.setColumns(newpattern.length() - 2);
		int width = jtxtDate.getPreferredSize().width + jtbtnOpenCalendar.getMinimumSize().width;
		setMinimumSize(new Dimension(width, jtbtnOpenCalendar.getMinimumSize().height * 2));
	}

	/**
	 * @return apears to return the currect horizontal alignment in the text box that shows the date,
	 *         valid align positions leading, left, center, right, trailing, see JTextField
	 */
	public int getAlignment() {
		return jtxtDate.getHorizontalAlignment();
	}

	/**
	 * @param align
	 *          :left, center, leading(default), right, or trailing, see JTextField
	 */
	public void setAlignment(int align) {
		jtxtDate.setHorizontalAlignment(align);
	}

	/**
	 * Used to open and close the popup calendar
	 * 
	 * @param e -
	 *          ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Sizes the panel before the popup shows. width is this component's width minus the
		// popup's side insets and 2, and height keeps the panel's aspect ratio; the panel's
		// minimum width must not be 0 or the division throws.
		int origWidth = calPanel.getMinimumSize().width;
		int origHeight = calPanel.getMinimumSize().height;
		int width = this.getWidth() - (popupInsets.left + popupInsets.right + 2);
		int height = (width * origHeight) / origWidth;
		int maxWidth = origWidth;
		int maxHeight = origHeight;
		// maxWidth and maxHeight equal the minimum size, so both branches settle on the minimum:
		// for a 300-wide component, insets of 1 and a 200x150 panel, width 296 and height 222
		// clamp to 200x150.
		int popupWidth = (origWidth <= width) ? ((width > maxWidth) ? maxWidth : width) : origWidth;
		int popupHeight = (origHeight <= height) ? ((height > maxHeight) ? maxHeight : height) : origHeight;
		calPanel.setPreferredSize(new Dimension(popupWidth, popupHeight));
		// The button has already toggled its selected state when this action runs, so that state
		// decides whether the popup shows or hides.
		if (jtbtnOpenCalendar.isSelected()) {
			jpopCalendar.setVisible(true);
		} else {
			jpopCalendar.setVisible(false);
		}
	}

	/**
	 * When the popup makes itself visible this procedure positions it on the screen.
	 * 
	 * @param e -
	 *          PopupMenuEvent
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		int posX = 0;
		int posY = 0;
		// Works in the window's coordinates when the top level is a dialog, frame or applet, and
		// converts back to screen coordinates before setLocation.
		Component root = this.getTopLevelAncestor();
		Rectangle rct = root.getBounds();
		Point locOnScr = this.getLocationOnScreen();
		posX = locOnScr.x;
		posY = locOnScr.y;
		boolean bSuccess = false;
		if (root instanceof JDialog || root instanceof JFrame || root instanceof JApplet) {
			screenSize = root.getSize();
			posX = posX - rct.x;
			posY = posY - rct.y;
			bSuccess = true;
		}
		if (!bSuccess) {
			screenSize = getToolkit().getScreenSize();
		}
		// The old date is recorded at opening so the "date" event on close and an Escape restore
		// both refer to it.
		setOldDate(calPanel.getValue());
		int popupWidth = jpopCalendar.getWidth();
		// Before the first show the popup has no size, so it is estimated from the panel's
		// preferred size plus the insets.
		if (popupWidth == 0) {
			popupWidth = calPanel.getPreferredSize().width + popupInsets.left + popupInsets.right;
		}
		int popupHeight = jpopCalendar.getHeight();
		if (popupHeight == 0) {
			popupHeight = calPanel.getPreferredSize().height + popupInsets.top + popupInsets.bottom;
		}
		int height = this.getHeight();
		int width = this.getWidth();
		// Opens above the component if it would run past the bottom. Example: window at (100,50)
		// sized 800x600 and component at screen (700,500), 22 high, give relative y 450;
		// 450+22+180 = 652 > 600, so a 180-high popup goes to y 270, that is screen y 320.
		if (posY + height + popupHeight > screenSize.height) {
			posY = posY - popupHeight;
		} else {
			posY = posY + height;
		}
		if (posX + popupWidth > screenSize.width) {
			// When the popup would run past the right edge it moves left by the width difference,
			// e.g. 200 against 120 moves it 80 pixels, so the right edges line up.
			posX = posX - Math.abs(popupWidth - width);
		}
		if (bSuccess) {
			posX = posX + rct.x;
			posY = posY + rct.y;
		}
		jpopCalendar.setLocation(posX, posY);
	}

	/**
	 * When the popup is made invisible this method ensures that the calender drop down arrow button is
	 * un-toggled when the popup is closed.
	 * 
	 * @param e -
	 *          PopupMenuEvent
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		try {
			// Closing copies the panel's date into the edit box and reports it.
			// PropertyChangeSupport sends nothing when the old and new values are equal and not
			// null.
			showValue();
			_propertyChangeSupport.firePropertyChange("date", getOldDate(), calPanel.getValue());
			if (jtbtnOpenCalendar.isSelected()) {
				// While the button is still held down, the popup is closing because of that click
				// and the toggle settles on release; otherwise it is cleared here so the next
				// click opens the popup again.
				if (!jtbtnOpenCalendar.getModel().isPressed())
					jtbtnOpenCalendar.setSelected(false);
			}
		} catch (Exception ex) {
			// Errors are printed and swallowed so closing the popup always completes.
			System.out.println("CalendarPopup:popupMenuWillBecomeInvisible:Exception : " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Method for Implementation of PopupMenuListener , currently not used
	 * 
	 * @see javax.swing.event.PopupMenuListener
	 * @param e
	 *          PopupMenuEvent
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	/**
	 * Constructs an instance with a default date
	 * 
	 * @param notNull
	 *          Whether date must be entered for the date edit field to validate
	 */
	public CalendarPopup(boolean notNull) {
		GridBagLayout thisLayout = new GridBagLayout();
		this.setLayout(thisLayout);
		if (_focusSupport == null)
			_focusSupport = new FocusSupport(this);
		// Receives ancestor moves, so the popup closes when the window moves.
		this.addAncestorListener(this);
		// Both children report to this one handler, which tells them apart by event source.
		jtbtnOpenCalendar.addFocusListener(this);
		jtxtDate.addFocusListener(this);
		jtbtnOpenCalendar.addActionListener(this);
		this.setBorder(new SingleLineBevelBorder(new Color(204, 204, 204), false));
		jtbtnOpenCalendar.setMargin(new Insets(0, 8, 0, 8));
		md = new MaskDocument(jtxtDate);
		md.setMaskPattern(dateMask);
		// Captured before the mask is ever installed; the edit box starts read-only and becomes
		// editable only in focusGained.
		origDoc = jtxtDate.getDocument();
		jtxtDate.setEditable(false);
		jtxtDate.setCaret(new ThickCaret());
		jtxtDate.setBorder(new SingleLineBevelBorder(new Color(204, 204, 204), true));
		jtxtDate.setInputVerifier(new DateVerifier(this));
		jtxtDate.setBackground(lighterGray);
		jtxtDate.setDisabledTextColor(Color.darkGray);
		this.add(jtxtDate);
		this.add(jtbtnOpenCalendar);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The edit box takes all extra width (weightx 1); the button ends the row with weightx 0
		// and keeps its fixed width.
		thisLayout.setConstraints(jtxtDate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weighty = 1.0;
		thisLayout.setConstraints(jtbtnOpenCalendar, gridBagConstraints);
		jpopCalendar.addPopupMenuListener(this);
		calPanel.setBorder(new EmptyBorder(4, 4, 4, 4));
		// Only the panel gets notNull here; setNotNull also updates the edit box.
		calPanel.setNotNull(notNull);
		// With this component as invoker the popup belongs to it, and its visibility events come
		// back through the PopupMenuListener added above.
		jpopCalendar.setInvoker(this);
		jpopCalendar.setAlignmentX(0.5f);
		jpopCalendar.setAlignmentY(0.5f);
		jpopCalendar.add(calPanel);
		jtxtDate.setText(calPanel.getText());
		// Escape restores the previous date, Delete clears it
		KeyAdapter paneKL = new KeyAdapter() {
			// Escape first puts back the date recorded when the popup opened, so hiding then
			// reports no change through popupMenuWillBecomeInvisible. Delete clears before hiding,
			// so the close handler copies the empty value into the edit box.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					if (jpopCalendar.isVisible()) {
						setOldValue();
						jpopCalendar.setVisible(false);
					}
				} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					setText("");
					if (jpopCalendar.isVisible()) {
						jpopCalendar.setVisible(false);
					}
				}
			}
		};
		// Attached to the button, popup and panel so the keys work wherever focus is during a
		// drop-down; the edit box does not get it. A focusable popup would move the focus to the
		// root pane on opening, away from all three.
		jpopCalendar.setFocusable(false);
		jtbtnOpenCalendar.addKeyListener(paneKL);
		jpopCalendar.addKeyListener(paneKL);
		calPanel.addKeyListener(paneKL);
		jtxtDate.setColumns(getPattern().length() - 2);
		int width = jtxtDate.getPreferredSize().width + jtbtnOpenCalendar.getMinimumSize().width;
		setMinimumSize(new Dimension(width, jtbtnOpenCalendar.getMinimumSize().height * 2));
		// Sets the starting old date so the first "date" event has a value to compare against.
		setOldDate(calPanel.getValue());
	}

	public void ancestorAdded(AncestorEvent event) {
	}

	/**
	 * The popup is placed in screen coordinates and does not follow the window, so it is closed
	 * and the button untoggled instead.
	 */
	public void ancestorMoved(AncestorEvent event) {
		if (jpopCalendar.isVisible()) {
			jpopCalendar.setVisible(false);
			jtbtnOpenCalendar.setSelected(false);
		}
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	/**
	 * Forwards the UpdateUI call to this components TextField, sub components
	 * 
	 */
	public void updateUI() {
		super.updateUI();
		// The edit box gets a fresh delegate from UIManager directly; the button refreshes its
		// own.
		jtxtDate.setUI((TextUI) UIManager.getUI(jtxtDate));
		jtbtnOpenCalendar.updateUI();
		this.invalidate();
		this.revalidate();
	}

	public void focusGained(FocusEvent event) {
		// Every focus gain, from either child, records the old date before any edit.
		setOldDate(calPanel.getValue());
		if (event.getSource() == jtxtDate) {
			// Edit mode begins only when the last verify passed; clearing validDate means
			// focusLost will commit only after the next successful verify.
			if (this.isEnabled() && validDate) {
				validDate = false;
				jtxtDate.setEditable(true);
				// The edit background shows whether a date is required.
				jtxtDate.setBackground(isNotNull() ? lightYellow : Color.white);
				if (!DEBUG)
					jtxtDate.setDocument(md);
				if (getValue() != null) {
					jtxtDate.setText(editDateFormat.format(getValue()));
				} else
					jtxtDate.setText("");
				this.repaint();
				this.revalidate();
				FocusEvent fe = new FocusEvent(this, FocusEvent.FOCUS_GAINED);
				_focusSupport.fireFocusGained(fe);
				jtxtDate.selectAll();
			}
		} else {
			FocusEvent fe = new FocusEvent(this, FocusEvent.FOCUS_GAINED);
			_focusSupport.fireFocusGained(fe);
		}
	}

	public void focusLost(FocusEvent event) {
		if (event.getSource() == jtxtDate) {
			// Without a successful verify since focusGained, validDate is still false and the edit
			// box stays editable with the mask in.
			if (this.isEnabled() && validDate) {
				jtxtDate.setEditable(false);
				jtxtDate.setBackground(lighterGray);
				String s = md.getTextWithSeparators();
				// SimpleDateFormat.parse with a ParsePosition returns null instead of throwing
				// when the text does not parse, which selects the setValue(null) branch.
				Date dt = editDateFormat.parse(s, new ParsePosition(0));
				// The original document goes back before setValue, so setValue writes the panel's
				// display text rather than the dd/MM/yyyy form.
				if (!DEBUG)
					jtxtDate.setDocument(origDoc);
				if (dt != null) {
					this.setValue(dt);
					_propertyChangeSupport.firePropertyChange("date", getOldDate(), calPanel.getValue());
				} else {
					this.setValue(null);
					_propertyChangeSupport.firePropertyChange("date", getOldDate(), calPanel.getValue());
				}
				this.repaint();
				this.revalidate();
				FocusEvent fe = new FocusEvent(this, FocusEvent.FOCUS_LOST);
				_focusSupport.fireFocusLost(fe);
				// Clears the selection that focusGained made with selectAll.
				jtxtDate.select(0, 0);
			}
		} else {
			FocusEvent fe = new FocusEvent(this, FocusEvent.FOCUS_LOST);
			_focusSupport.fireFocusLost(fe);
			jtxtDate.select(0, 0);
		}
	}

	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
	}

	/**
	 * Sets the date of the Calendar and ensures the edit box presents a mask format date.
	 * <p>
	 * Sets the date in the CalendarPanel and formats it accordingly
	 * 
	 * @see com.peltarex.component.CalendarPanel#setText(java.lang.String)
	 * @param sText -
	 *          String
	 */
	public void setText(String sText) {
		calPanel.setText(sText);
		showValue();
	}

	/**
	 * Sets the value of the date
	 * <p>
	 * This method sets the date in the CalendarPanel instance and in the edit box
	 * 
	 * @see com.peltarex.component.CalendarPanel#setValue(java.util.Date)
	 * @param newValue
	 *          The date to set
	 */
	public void setValue(Date newValue) {
		calPanel.setValue(newValue);
		showValue();
	}

	/**
	 * Writes the panel's date into the edit box in the format of its installed document: dd/MM/yyyy,
	 * or empty with no date, while the mask is in, and the panel's own text otherwise.
	 */
	private void showValue() {
		if (jtxtDate.getDocument() instanceof MaskDocument)
			jtxtDate.setText(getValue() == null ? "" : editDateFormat.format(getValue()));
		else
			jtxtDate.setText(calPanel.getText());
	}

	/**
	 * Get the string representation of this objects date value
	 * <p>
	 * 
	 * @see com.peltarex.component.CalendarPanel#getText()
	 * @return A string representation of this components date value
	 */
	public String getText() {
		return calPanel.getText();
	}

	/**
	 * Constrcuts a CalendarPopup instance with notNull set to true
	 * <p>
	 * Sets criteria that date must be entered in order to be valid
	 */
	public CalendarPopup() {
		this(true);
	}

	/**
	 * Returns the prefered size for this CalendarPopup instance
	 * <p>
	 * 
	 * @return Preferred size is the current minimum size
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Preferred size is the minimum size set in the constructor and in setPattern, so layouts
		// give it no extra room by default.
		return getMinimumSize();
	}

	protected void finalize() throws Throwable {

		// Detaches this object from the button and drops its references to children and helpers
		// before the superclass finalizer runs.
		if (jtbtnOpenCalendar != null) {
			jtbtnOpenCalendar.removeFocusListener(this);
			jtbtnOpenCalendar.removeActionListener(this);
			jtbtnOpenCalendar = null;
		}
		jtxtDate = null;
		calPanel = null;
		jpopCalendar = null;
		screenSize = null;
		calPreferredSize = null;
		popupInsets = null;
		dateFormat = null;
		editDateFormat = null;
		md = null;
		origDoc = null;
		super.finalize();
	}
}
