/*
 * Describes StringSpinBox to bean introspection by supplying its icons and exposing a single
 * property, selectedIndex. The StringSpinBox class is loaded once by name and then cached in a
 * static field.
 */
package com.peltarex.component;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class StringSpinBoxBeanInfo extends SimpleBeanInfo {

	public Image getIcon(int iconKind) {
		Image img16=loadImage("images/strspinbox16.gif");
		Image img24=loadImage("images/strspinbox24.gif");

		switch(iconKind) {
			case ICON_COLOR_16x16: return img16;
			// Requests for 32x32 icons get the 24-pixel image, mono and color requests share
			// images, and any other kind gets null.
			case ICON_COLOR_32x32: return img24;
			case ICON_MONO_16x16: return img16;
			case ICON_MONO_32x32: return img24;
		}
		return null;
	}

static Class stringSpinBoxClass;
public  PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor tempDescriptor = null;
        try {
            // PropertyDescriptor finds getSelectedIndex and setSelectedIndex on the cached class
            // by the property name.
            tempDescriptor = new PropertyDescriptor("selectedIndex", stringSpinBoxClass == null ? (stringSpinBoxClass = loadClass("com.peltarex.component.StringSpinBox")) : stringSpinBoxClass);
        } catch(IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("selectedIndex PropertyDescriptor faulty.");
            // If introspection fails, the whole JVM exits after a beep.
            System.exit(0);
        }
        PropertyDescriptor properties[] = {
           tempDescriptor,
        };
        return properties;
}
    static Class loadClass(String classname) /* package private*/ {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers have no checked exception to
            // handle.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
