/*
 * A small button that draws its own arrow and repeats its action while held. mousePressed starts a
 * background thread running run, which waits 300 ms and then fires an action event every 100 ms
 * while the pointer is inside and the button enabled; mouseReleased clears runner and sets
 * threadSuspended, which ends the loop. mouseEntered and mouseExited track the pointer and keep
 * the pressed look in step. paint fills the background, draws the arrow for the orientation and
 * paints the border.
 */
package com.peltarex.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.UIManager;

public class SArrowButton extends JButton implements Runnable, MouseListener, Serializable {

    /**
     * Number of rows in the arrow; row i is 2i+1 pixels wide, so 4 gives a triangle 7 pixels
     * across.
     */
    private int iArrowHeight = 4;
    /**
     * Compared against NORTH, SOUTH, WEST and EAST in paint; any other value draws no arrow.
     */
    private int iOrientation;
    /**
     * Milliseconds before the first repeat; Integer.MAX_VALUE stops mousePressed from starting the
     * thread.
     */
    private int initialDelay = 300;
    /**
     * The repeat thread; run loops only while this still refers to it, so clearing or replacing it
     * ends the old loop.
     */
    private Thread runner = null;
    /**
     * Volatile so the repeat thread sees a release or disable made on another thread.
     */
    private volatile boolean threadSuspended = true;
    /**
     * Set while the pointer is over the button; repeats fire only then.
     */
    private boolean inside = false;
    /**
     * Remembers a press so leaving and re-entering the button can restore the pressed look.
     */
    private boolean pressed = false;
    private int i = 0;
    private static final String uiClassID = "SArrowButtonUI";

    public int getArrowHeight() {
        return iArrowHeight;
    }

    public void setArrowHeight(int iArrowHeight) {
        this.iArrowHeight = iArrowHeight;
    }

    public int getOrientation() {
        return iOrientation;
    }

    public void setOrientation(int iOrientation) {
        this.iOrientation = iOrientation;
    }

    public boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * Disabling clears the pressed look, and when called from the repeat thread itself marks it
     * suspended so run returns at its next check.
     */
    public synchronized void setEnabled(boolean b) {
        if (!b) {
            if (getModel().isPressed()) {
                getModel().setPressed(false);
            }
            if (isEnabled() && runner != null && runner.equals(Thread.currentThread())) {
                threadSuspended = true;
            }
        }
        super.setEnabled(b);
    }

    /**
     * Holding for about 550 ms fires at roughly 300, 400 and 500 ms; at the next wake the thread
     * sees the release and returns.
     */
    public void run() {
        int delay = initialDelay;
        final Thread thisThread = Thread.currentThread();

        while (runner == thisThread) {
            long lastTime = System.currentTimeMillis();

            try {
                Thread.sleep(delay);
            } catch (InterruptedException ie) {
            }

            // stop if the button was released meanwhile
            if (runner == null || threadSuspended || !Thread.currentThread().isAlive()) {
                return;
            }
            // An event fires only if the full delay elapsed, so an interrupted sleep skips one.
            if (isEnabled() && System.currentTimeMillis() - lastTime >= delay && inside) {
                fireActionPerformed(new ActionEvent(this, new Event(this, 0, getActionCommand()).id, getActionCommand()));
            }

            // Checked again because a listener run by the event may have released or disabled the
            // button.
            if (runner == null || threadSuspended) {
                return;
            }
            delay = 100;
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Re-entering while the mouse is still down shows the button pressed again.
     */
    public void mouseEntered(MouseEvent e) {
        inside = true;
        if (pressed) {
            getModel().setPressed(true);
        }
    }

    public void mouseExited(MouseEvent e) {
        inside = false;
        if (pressed) {
            getModel().setPressed(false);
        }
    }

    /**
     * A leftover thread from an earlier press is suspended and joined a second at a time until it
     * dies, so only one repeat loop runs; then a new thread is started.
     */
    public synchronized void mousePressed(MouseEvent e) {
        if (isEnabled()) {
            pressed = true;
            synchronized (this) {
                if (initialDelay == Integer.MAX_VALUE) {
                    return;
                }
                if (runner != null && !runner.equals(Thread.currentThread())) {
                    threadSuspended = true;
                    try {
                        while (runner != null && runner.isAlive()) {
                            runner.join(1000);
                        }
                    } catch (Exception ex) {
                    }
                    runner = null;
                }

                if (runner == null) {
                    runner = new Thread(this);
                    runner.start();
                    // Cleared after start is safe because run first reads it after its initial
                    // sleep.
                    threadSuspended = false;
                    notify();
                }
            }
        }
    }

    /**
     * Acts only on a live, running loop: threadSuspended becomes true and runner null, either of
     * which ends run.
     */
    public void mouseReleased(MouseEvent e) {
        synchronized (this) {
            if (runner != null && runner.isAlive() && !threadSuspended) {
                threadSuspended = !threadSuspended;
                runner = null;
            }
            pressed = false;
        }
    }

    public SArrowButton() {
        // NORTH comes from SwingConstants, which the button inherits.
        this(NORTH);
    }

    /**
     * The area is inset one pixel on each side and filled, darker while pressed, then the arrow is
     * centred. For a 20 by 20 NORTH button with arrowHeight 4 the rectangle is (1, 1, 18, 18) and
     * rows at y 8 to 11 span x 10 ± i, widths 1, 3, 5, 7, so the point is at the top.
     */
    public void paint(Graphics g) {
        String lookAndFeel = UIManager.getLookAndFeel().getName();

        int orientation = getOrientation();
        int arrowHeight = getArrowHeight();
        ButtonModel model = getModel();
        Dimension d = getSize();
        Rectangle rect = new Rectangle(d);
        rect.x += 1;
        rect.y += 1;
        rect.width -= 2;
        rect.height -= 2;

        if (model.isPressed()) {
            g.setColor(getBackground().darker());
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        } else {
            g.setColor(getBackground());
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }

        if (isEnabled()) {
            g.setColor(getForeground());
        } else {
            g.setColor(Color.gray);
        }

        // Outside the Metal look the arrow shifts one pixel down and right while pressed; the
        // translate below undoes it so the border stays put.
        if (!lookAndFeel.equals("Metal")) {
            if (model.isPressed()) {
                g.translate(1, 1);
            }
        }

        if (orientation == NORTH) {
            for (int i = 0; i < arrowHeight; i++) {
                g.drawLine(
                        rect.x + rect.width / 2 - i,
                        rect.y + rect.height / 2 - arrowHeight / 2 + i,
                        rect.x + rect.width / 2 + i,
                        rect.y + rect.height / 2 - arrowHeight / 2 + i);
            }
        } else if (orientation == SOUTH) {
            for (int i = 0; i < arrowHeight; i++) {
                g.drawLine(
                        rect.x + rect.width / 2 - i,
                        rect.y + rect.height / 2 + arrowHeight / 2 - i,
                        rect.x + rect.width / 2 + i,
                        rect.y + rect.height / 2 + arrowHeight / 2 - i);
            }
        } else if (orientation == WEST) {
            for (int i = 0; i < arrowHeight; i++) {
                g.drawLine(
                        rect.x + rect.width / 2 - arrowHeight / 2 + i,
                        rect.y + rect.height / 2 - i,
                        rect.x + rect.width / 2 - arrowHeight / 2 + i,
                        rect.y + rect.height / 2 + i);
            }
        } else if (orientation == EAST) {
            for (int i = 0; i < arrowHeight; i++) {
                g.drawLine(
                        rect.x + rect.width / 2 + arrowHeight / 2 - i,
                        rect.y + rect.height / 2 - i,
                        rect.x + rect.width / 2 + arrowHeight / 2 - i,
                        rect.y + rect.height / 2 + i);
            }
        }


        if (!lookAndFeel.equals("Metal")) {
            if (model.isPressed()) {
                g.translate(-1, -1);
            }
        }

        super.paintBorder(g);
    }

    public SArrowButton(final int iOrientation) {
        // The button is its own mouse listener, which is what drives the repeat thread.
        setMargin(new Insets(1, 1, 1, 1));
        this.iOrientation = iOrientation;
        addMouseListener(this);
        setOpaque(true);
        setForeground(Color.black);
        setBorder(new SingleLineBevelBorder(getBackground(), true));
    }

    public void updateUI() {
        // Installs the UI from SArrowButtonUI, then picks the border: the bevel border under
        // Metal, otherwise the look and feel's ToggleButton.border.
        setUI(SArrowButtonUI.createUI(this));
        if (UIManager.getLookAndFeel().getName().equals("Metal")) {
            setBorder(new SingleLineBevelBorder(getBackground(), true));
        } else {
            setBorder(UIManager.getBorder("ToggleButton.border"));
        }
        revalidate();
        repaint();
    }

    public String getUIClassID() {
        // Key the UIManager uses to find this button's UI delegate.
        return uiClassID;
    }

}
