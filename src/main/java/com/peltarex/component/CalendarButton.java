/*
 * Provides a toggle button used as a calendar cell, with separate colours for its selected state
 * and for a header state, which CalendarButtonUI reads when painting. The constructor turns on
 * opacity, removes the border, sets a bold 12-point Dialog font and applies the header flag.
 * updateUI resets all four colours from the current look and feel before installing a fresh
 * CalendarButtonUI, so colours set through the setters are replaced whenever updateUI runs.
 * setHeader keeps header mode in step with the button's enabled and selected state.
 */
package com.peltarex.component;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class CalendarButton extends JToggleButton implements Serializable {

    /**
     * Fill colour of the cut-corner shape while the button is selected; updateUI overwrites it,
     * like the other three colour fields.
     */
    private Color iSelectedBackground = new Color(255,227,198); // default color
    private Color iSelectedForeground = Color.black;
    /**
     * When true the button is painted as a header: disabled, selected and drawn with the header
     * colours.
     */
    private boolean iHeader = false;
    private Color iHeaderBackground = UIManager.getColor("info");
    private Color iHeaderForeground = Color.black;



    //Keeps the button focus traversable so that keyEvents are dispatched to the buttons
    public boolean isFocusTraversable() {
        // Returns true even while the button is disabled, which header buttons always are.
        return true;
    }
    private void readObject(ObjectInputStream in) throws NotActiveException, ClassNotFoundException, IOException {
        in.defaultReadObject();
    }


    /**
     * Returns the CalendarButton's selectedBackground property.
     * @see #setSelectedBackground
     */


    public Color getSelectedBackground() {
        return iSelectedBackground;
    }

    public void setSelectedBackground(Color iSelectedBackground) {
        // A null colour is ignored and the current value is kept; the header colour setters behave
        // the same way.
        if (iSelectedBackground == null)
            return;
        this.iSelectedBackground = iSelectedBackground;
    }

    /**
     * Returns the CalendarButton's isHeader property.
     * @see #setHeader
     */


    public boolean isHeader() {
        return iHeader;
    }

    public void setHeader(boolean iHeader) {
        this.iHeader = iHeader;
        // Entering header mode also selects the button, so paint always draws the header shape.
        // Leaving it re-enables the button but keeps the current selection.
        if (this.iHeader) {
            setEnabled(false);
            setSelected(true);
        } else
            setEnabled(true);

    }

    /**
     * Returns the CalendarButton's headerBackground property.
     * @see #setHeaderBackground
     */


    public Color getHeaderBackground() {
        return iHeaderBackground;
    }

    public void setHeaderBackground(Color iHeaderBackground) {
        if (iHeaderBackground == null)
            return;
        this.iHeaderBackground = iHeaderBackground;
    }

    /**
     * Returns the CalendarButton's headerForeground property.
     * @see #setHeaderForeground
     */


    public Color getHeaderForeground() {
        return iHeaderForeground;
    }

    public void setHeaderForeground(Color iHeaderForeground) {
        if (iHeaderForeground == null)
            return;
        this.iHeaderForeground = iHeaderForeground;
    }

    /**
     * Returns the CalendarButton's selectedForeground property.
     * @see #setSelectedForeground
     */


    public Color getSelectedForeground() {
        return iSelectedForeground;
    }

    public void setSelectedForeground(Color iSelectedForeground) {
        // Unlike the other colour setters, null is not ignored here but replaced by black.
        if (iSelectedForeground == null)
            iSelectedForeground = Color.black;
        this.iSelectedForeground = iSelectedForeground;
    }

    /**
     * Returns the CalendarButton's background color.
     * @see #setBackground
     */
    public Color getBackground() {
        return super.getBackground();
    }

    /**
     * Sets the CalendarButton's background color.
     * @see #getBackground
     */
    public void setBackground(Color c) {
        super.setBackground(c);
    }

    public Color getForeground() {
        return super.getForeground();
    }

    public void setForeground(Color c) {
        super.setForeground(c);
    }

    public Font getFont() {
        return super.getFont();
    }

    public void setFont(Font c) {
        super.setFont(c);
    }

    // construct method
    public CalendarButton() {
        // The no-argument form builds an ordinary, non-header button.
        this(false);
    }

    public void updateUI() {

        // Only the look and feel's name is compared; every other look and feel takes its colours
        // from the UIManager control defaults.
        if (UIManager.getLookAndFeel().getName().equals("Metal")) {
            iSelectedBackground = new Color(255, 227, 198); // default color
            iSelectedForeground = Color.black;
            iHeaderBackground = UIManager.getColor("info");
            iHeaderForeground = UIManager.getColor("infoText");
        } else {
            iSelectedBackground = UIManager.getColor("controlLtHighlight"); // default color
            iSelectedForeground = UIManager.getColor("controlDkShadow");
            iHeaderBackground = UIManager.getColor("control");
            iHeaderForeground = UIManager.getColor("controlText");
        }


        // The delegate is created directly rather than looked up in the UIManager defaults through
        // getUIClassID.
        setUI(CalendarButtonUI.createUI(this));
    }

    public CalendarButton(boolean header) {
        super();

        setOpaque(true);
        setHeader(header);
        setForeground(Color.black);
        // With no border the insets are zero, so the painted shape spans the whole button;
        // CalendarButtonUI.paint also clears the border on every paint.
        setBorder(null);
        setFont(new Font("Dialog", Font.BOLD, 12));
    }
    //This returns the Identifier which is specified in defaults table.

    public String getUIClassID() {
        return "CalendarButtonUI";
    }

    private void writeObject(ObjectOutputStream out) throws IOException {

        out.defaultWriteObject();
        // After the default fields are written, the UI delegate is installed again, but only when
        // a delegate exists and this class's own UI ID is in effect.
        if (ui != null && getUIClassID().equals("CalendarButtonUI"))
            ui.installUI(this);
    }
}
