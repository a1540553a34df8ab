/*
 * A demo window with two text fields, placed left to right in the order added by a FlowLayout. Its
 * main adds a CalendarPopup, then shows the frame and packs it.
 */
package com.peltarex.component;

import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class Frame1 extends JFrame {

  FlowLayout flowLayout1 = new FlowLayout();

  JTextField jTextField1 = new JTextField();
  JTextField jTextField2 = new JTextField();
  /**Construct the frame*/
public Frame1() {
    // An exception while building the components is printed, and the frame is still created.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    Frame1 f = new Frame1();
    CalendarPopup cal = new CalendarPopup();
    f.getContentPane().add(cal);
    f.setVisible(true);
    f.pack();
  }

  /**Component initialization*/
  private void jbInit() throws Exception  {
    jTextField2.setText("jTextField2");
    jTextField1.setText("jTextField1");
    this.getContentPane().setLayout(flowLayout1);
    this.getContentPane().add(jTextField2);
    this.getContentPane().add(jTextField1);
  }
}
