/*
 * Gives visual builders the JavaBeans metadata for CalendarSpinBox: palette icons keyed by icon
 * kind, and three editable properties, display, pattern and style.
 */
package com.peltarex.component;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CalendarSpinBoxBeanInfo extends SimpleBeanInfo{
  public Image getIcon(int iconKind) {
    // Both images load on every call. Mono kinds share the colour images, the 32x32 kinds use the
    // file named 24, and other kinds get null.
    Image icon16 = loadImage("images/calspinbox16.gif");
    Image icon24 = loadImage("images/calspinbox24.gif");

    // Regular, color 16x16 icon
    if (iconKind == BeanInfo.ICON_COLOR_16x16)
      return icon16;

    //  Regular, color 32x32 icon
    if (iconKind == BeanInfo.ICON_COLOR_32x32)
      return icon24;

    // Mono 16x16 icon
    if (iconKind == BeanInfo.ICON_MONO_16x16)
      return icon16;

    // Mono 32x32 icon
    if (iconKind == BeanInfo.ICON_MONO_32x32)
      return icon24;

    return null;
  }// end of getIcon

  /**
   * Return an array of PropertyDescriptors describing the properties of
   * CalendarSpinBox.
   * 
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor pdDisplay = null;
    PropertyDescriptor pdPattern = null;
    PropertyDescriptor pdStyle = null;

    // If a property's accessors can't be introspected, the toolkit beeps, the property is named on
    // standard output and the JVM exits with status 0.
    try {
      pdDisplay = new PropertyDescriptor("display",
        CalendarSpinBox.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("display PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    try {
      pdPattern = new PropertyDescriptor("pattern",
        CalendarSpinBox.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("pattern PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }
 
    try {
      pdStyle = new PropertyDescriptor("style",
        CalendarSpinBox.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("style PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    // display and style hold int codes, so their editors show names instead. pattern keeps the
    // default editor for its type.
    pdDisplay.setPropertyEditorClass(DisplayEditor.class);
    pdStyle.setPropertyEditorClass(DateStyleEditor.class);

    PropertyDescriptor[] pds = new PropertyDescriptor[]{pdDisplay, pdPattern, pdStyle};
    return pds;
  }

}
