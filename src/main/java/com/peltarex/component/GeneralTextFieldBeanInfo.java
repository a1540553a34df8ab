/*
 * Describes a GeneralTextField bean to builder tools. It builds property descriptors for six of
 * its properties, attaching custom editors to textCase and textType, and supplies 16- and 32-pixel
 * icons. The Class objects for the field and the two editors are looked up by name on first use,
 * through loadClass, and cached in static fields. If any descriptor cannot be built, the code
 * beeps, prints a message and ends the process, so the descriptor method either returns all six or
 * never returns.
 */
package com.peltarex.component;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class GeneralTextFieldBeanInfo extends SimpleBeanInfo
{
  /**
   * Null until the first descriptor is built, then reused by every later ternary.
   */
  static Class generalTextFieldClass;
  static Class textCaseEditorClass;
  static Class textTypeEditorClass;

  /**
   * PropertyDescriptor(name, class) throws IntrospectionException unless GeneralTextField has a
   * matching getter and setter. The returned array keeps the order editable, max, min, notNull,
   * textCase, textType.
   */
  public PropertyDescriptor[] getPropertyDescriptors() 
  {
    // allocate all descriptors
    PropertyDescriptor editable = null;
    PropertyDescriptor max = null;
    PropertyDescriptor min = null;
    PropertyDescriptor notNull = null;
    PropertyDescriptor textCase = null;
    PropertyDescriptor textType = null;

    try
    {
      editable = new PropertyDescriptor("editable", generalTextFieldClass == null ? (generalTextFieldClass = loadClass("com.peltarex.component.GeneralTextField")) : generalTextFieldClass);
    }
    catch ( IntrospectionException exception )
    {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("GeneralTextFieldBeanInfo: editable PropertyDescriptor faulty.");
      // System.exit(0) ends the whole JVM with a success status, so nothing after a failed try
      // runs.
      System.exit(0);
    }

    try
    {
      max = new PropertyDescriptor("max", generalTextFieldClass == null ? (generalTextFieldClass = loadClass("com.peltarex.component.GeneralTextField")) : generalTextFieldClass);
    }
    catch ( IntrospectionException exception )
    {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("GeneralTextFieldBeanInfo: max PropertyDescriptor faulty.");
      System.exit(0);
    }

    try
    {
      min = new PropertyDescriptor("min", generalTextFieldClass == null ? (generalTextFieldClass = loadClass("com.peltarex.component.GeneralTextField")) : generalTextFieldClass);
    }
    catch ( IntrospectionException exception )
    {
     Toolkit.getDefaultToolkit().beep();
      System.out.println("GeneralTextFieldBeanInfo: min PropertyDescriptor faulty.");
      System.exit(0);
    }

    try
    {
      notNull = new PropertyDescriptor("notNull", generalTextFieldClass == null ? (generalTextFieldClass = loadClass("com.peltarex.component.GeneralTextField")) : generalTextFieldClass);
    }
    catch ( IntrospectionException exception )
    {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("GeneralTextFieldBeanInfo: notNull PropertyDescriptor faulty.");
      System.exit(0);
    }

    try
    {
      textCase = new PropertyDescriptor("textCase", generalTextFieldClass == null ? (generalTextFieldClass = loadClass("com.peltarex.component.GeneralTextField")) : generalTextFieldClass);
    }
    catch ( IntrospectionException exception )
    {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("GeneralTextFieldBeanInfo: textCase PropertyDescriptor faulty.");
      System.exit(0);
    }

    try
    {
      textType = new PropertyDescriptor("textType", generalTextFieldClass == null ? (generalTextFieldClass = loadClass("com.peltarex.component.GeneralTextField")) : generalTextFieldClass);
    }
    catch ( IntrospectionException exception )
    {
      Toolkit.getDefaultToolkit().beep();
      System.out.println("GeneralTextFieldBeanInfo: textType PropertyDescriptor faulty.");
      System.exit(0);
    }

    // force the use of the user defined editors
    textCase.setPropertyEditorClass(textCaseEditorClass == null ? (textCaseEditorClass = loadClass("com.peltarex.component.TextCaseEditor")) : textCaseEditorClass);
    textType.setPropertyEditorClass(textTypeEditorClass == null ? (textTypeEditorClass = loadClass("com.peltarex.component.TextTypeEditor")) : textTypeEditorClass);

    return new PropertyDescriptor[] {editable,max,min,notNull,textCase,textType};
  }

  /**
   * Both images are loaded on every call, relative to this class, through
   * SimpleBeanInfo.loadImage. Mono and colour requests of the same size share one image.
   */
  public Image getIcon(int iconType) 
  {
    Image im16 = loadImage("images/generaltextfield16.gif");
    Image im32 = loadImage("images/generaltextfield32.gif");

    // Because of the else, only one message is printed: if both images are missing, only the
    // 16-pixel one is reported.
    if (im16 == null)
    {
      System.out.println("GeneralTextFieldBeanInfo:getIcon: image16 not found");
    }
    else
    if (im32 == null)
    {
      System.out.println("GeneralTextFieldBeanInfo:getIcon: image32 not found");
    }

    if (iconType == java.beans.BeanInfo.ICON_COLOR_16x16)
    {
      return im16;
    }

    if (iconType == java.beans.BeanInfo.ICON_MONO_16x16)
    {
      return im16;
    }

    if (iconType == java.beans.BeanInfo.ICON_COLOR_32x32)
    {
      return im32;
    }

    if (iconType == java.beans.BeanInfo.ICON_MONO_32x32)
    {
      return im32;
    }

    // Reached for any iconType other than the four BeanInfo constants.
    return null;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the same
   * message, so the callers' ternaries need no try block. A missing class therefore fails with an
   * Error instead of beeping and exiting.
   */
  static Class loadClass (String s) 
  {
    try 
    {
      return Class.forName(s);
    }
    catch (java.lang.ClassNotFoundException ex) 
    {
			throw new java.lang.NoClassDefFoundError (ex.getMessage());
    }
  }
}
