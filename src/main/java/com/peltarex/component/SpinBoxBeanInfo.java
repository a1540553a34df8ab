/*
 * Describes SpinBox to JavaBeans introspection by returning fourteen property descriptors, so
 * builder tools show these properties and no others. Each descriptor is built in its own try
 * block. A failure on any one beeps, prints the property name and ends the whole JVM through
 * System.exit(0), so a normal return always carries a fully populated array. The alignment
 * property is also bound to HorizontalTextAlignmentEditor.
 */
package com.peltarex.component;

import java.awt.Toolkit;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Extending SimpleBeanInfo leaves events, methods and icons at its default null answers, which
 * tell the Introspector to fall back to reflection for them.
 */
public class SpinBoxBeanInfo extends SimpleBeanInfo {
  /**
   * Returns the property descriptors of the SpinBox Component
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Each descriptor starts null, but every catch block exits, so none is still null when the
    // array is assembled.
    PropertyDescriptor pdAlignment = null;
    PropertyDescriptor pdBackground = null;
    PropertyDescriptor pdEditable = null;
    PropertyDescriptor pdEnabled = null;
    PropertyDescriptor pdFont = null;
    PropertyDescriptor pdForeground = null;
    PropertyDescriptor pdIncrement = null;
    PropertyDescriptor pdNotNull = null;
    PropertyDescriptor pdSelectionEnd = null;
    PropertyDescriptor pdSelectionStart = null;
    PropertyDescriptor pdSelectedTextColor = null;
    PropertyDescriptor pdSelectionColor = null;
    PropertyDescriptor pdText = null;
    PropertyDescriptor pdToolTip = null;

    try {
      // The two-argument constructor needs a public reader and writer for the name: getAlignment
      // and setAlignment here, and for a boolean such as "notNull" isNotNull and setNotNull; a
      // missing pair throws IntrospectionException.
      pdAlignment = new PropertyDescriptor("alignment", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("alignment PropertyDescriptor faulty.");
      // Terminates the JVM with status 0, so one bad descriptor stops the entire running
      // application rather than only this bean's introspection.
      System.exit(0);
    }
    try {
      pdEditable = new PropertyDescriptor("editable", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("editable PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdEnabled = new PropertyDescriptor("enabled", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("enabled PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdIncrement = new PropertyDescriptor("increment", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("increment PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdNotNull = new PropertyDescriptor("notNull", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("notNull PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdSelectedTextColor
            = new PropertyDescriptor("selectedTextColor", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("selectedTextColor PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdSelectionColor
            = new PropertyDescriptor("selectionColor", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("selectionColor PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdBackground = new PropertyDescriptor("background", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("background PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdFont = new PropertyDescriptor("font", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("font PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdForeground = new PropertyDescriptor("foreground", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("foreground PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdSelectionEnd = new PropertyDescriptor("selectionEnd", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("selectionEnd PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdSelectionStart = new PropertyDescriptor("selectionStart",
                                                SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("selectionStart PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdText = new PropertyDescriptor("text", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("text PropertyDescriptor faulty.");
      System.exit(0);
    }
    try {
      pdToolTip = new PropertyDescriptor("toolTipText", SpinBox.class);
    } catch (IntrospectionException ex) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("toolTipText PropertyDescriptor faulty.");
      System.exit(0);
    }

    // Only alignment gets a custom editor; the others use whatever editor PropertyEditorManager
    // finds for int, boolean, Color, Font or String.
    pdAlignment.setPropertyEditorClass(HorizontalTextAlignmentEditor.class);

    // Callers receive the properties in this array order, which differs from the order of the try
    // blocks above.
    PropertyDescriptor[] rv = {
        pdAlignment, pdBackground, pdEditable, pdEnabled,
        pdFont, pdForeground, pdIncrement, pdNotNull,
        pdSelectionEnd, pdSelectionStart, pdSelectedTextColor,
        pdSelectionColor, pdText, pdToolTip};
    return rv;
  }
}
