/*
 * Supplies the JavaBeans metadata a visual builder uses for CalendarPopup: five editable
 * properties, each found through its accessors on CalendarPopup, and palette icons.
 * getPropertyDescriptors builds the descriptors and attaches custom editors. getIcon maps the
 * requested icon kind onto two image resources.
 */
package com.peltarex.component;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CalendarPopupBeanInfo extends SimpleBeanInfo {

  /**
   * Return an array of PropertyDescriptors describing the properties of
   * CalendarPopup.
   * 
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor pdalign = null;
    PropertyDescriptor pddateStyle = null;
    PropertyDescriptor pdenabled = null;
    PropertyDescriptor pdnotNull = null;
    PropertyDescriptor pdpattern = null;

    // Each descriptor is built in its own try so the message names the property whose accessors
    // could not be found. On failure the toolkit beeps, prints that name and ends the whole JVM
    // with status 0.
    try {
      pdalign = new PropertyDescriptor("alignment", CalendarPopup.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("alignment PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    try {
      pddateStyle = new PropertyDescriptor("dateStyle", CalendarPopup.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("dateStyle PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    try {
      pdenabled = new PropertyDescriptor("enabled", CalendarPopup.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("enabled PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    try {
      pdnotNull = new PropertyDescriptor("notNull", CalendarPopup.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("notNull PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    try {
      pdpattern = new PropertyDescriptor("pattern", CalendarPopup.class);
    } catch (IntrospectionException e) {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("pattern PropertyDescriptor faulty.");
      java.lang.System.exit(0);
    }

    // dateStyle gets DateStyleEditor, which offers FULL to SHORT by name, and alignment gets its
    // own editor. The other three keep whatever editor the Beans framework finds for their type.
    pdalign.setPropertyEditorClass(HorizontalTextAlignmentEditor.class);
    pddateStyle.setPropertyEditorClass(DateStyleEditor.class);

    PropertyDescriptor[] pds = new PropertyDescriptor[] {
        pdalign, pddateStyle, pdenabled, pdnotNull, pdpattern };
    return pds;
  }

  /**
   * Returns an image representing the CalendarPopup component in a tool pallette.
   * 
   */
  public Image getIcon(int iconKind) {
    // Both images are loaded on every call, whatever kind is asked for. loadImage resolves the
    // names relative to this class.
    Image icon16 = loadImage("images/calpopup16.gif");
    Image icon24 = loadImage("images/calpopup24.gif");

    // Regular, color 16x16 icon
    if (iconKind == BeanInfo.ICON_COLOR_16x16)
      return icon16;

    // Mono 16x16 icon
    if (iconKind == BeanInfo.ICON_MONO_16x16)
      return icon16;

    //  Regular, color 32x32 icon
    if (iconKind == BeanInfo.ICON_COLOR_32x32)
      return icon24;

    // Mono 32x32 icon
    if (iconKind == BeanInfo.ICON_MONO_32x32)
      return icon24;

    // Mono kinds reuse the colour images, and the 32x32 kinds get the image from the file named
    // 24. Any other kind gets null, meaning no icon.
    return null;
  }

}
