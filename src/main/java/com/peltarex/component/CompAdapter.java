/*
 * On every resize, the wrapped component is revalidated so it lays out again, then repainted.
 */
package com.peltarex.component;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

public class CompAdapter extends ComponentAdapter{
  JComponent comp;
  public void componentResized(ComponentEvent e) {
    comp.revalidate();
    comp.repaint();
  }
  public CompAdapter(JComponent aComp) {
    comp = aComp;
  }
}
