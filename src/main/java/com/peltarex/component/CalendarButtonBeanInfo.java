/*
 * Describes CalendarButton's eight editable properties to JavaBeans introspection: background,
 * font, foreground, the two header colours, the header flag and the two selected colours.
 * getPropertyDescriptors creates one PropertyDescriptor per property, and each resolves the bean
 * class through the lazily cached calendarButtonClass and classForName. If any descriptor cannot
 * be built, the code beeps, prints a message and ends the whole JVM with exit status 0 instead of
 * returning a partial array.
 */
package com.peltarex.component;

import java.awt.Toolkit;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class CalendarButtonBeanInfo extends SimpleBeanInfo {

    /**
     * Each descriptor is built in its own try block, so the printed message names the property
     * that failed. On success all eight are returned in alphabetical order.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor backgroundPD = null;
        PropertyDescriptor foregroundPD = null;
        PropertyDescriptor headerPD = null;
        PropertyDescriptor selectedForegroundPD = null;
        PropertyDescriptor selectedBackgroundPD = null;
        PropertyDescriptor headerForegroundPD = null;
        PropertyDescriptor headerBackgroundPD = null;
        PropertyDescriptor fontPD = null;
        try {
            // The two-argument constructor finds the accessors by naming convention, here
            // getBackground and setBackground, and throws IntrospectionException if either is
            // missing.
            backgroundPD = new PropertyDescriptor("background", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - backgroundPD PropertyDescriptor faulty.");
            // Ends the process, so no later descriptor is attempted and nothing is returned to the
            // introspector.
            System.exit(0);
        }
        try {
            foregroundPD = new PropertyDescriptor("foreground", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - foregroundPD PropertyDescriptor faulty.");
            System.exit(0);
        }
        try {
            // The header property names its accessors explicitly, isHeader and setHeader, instead
            // of relying on the convention lookup.
            headerPD = new PropertyDescriptor("header", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass, "isHeader", "setHeader");
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - headingPD PropertyDescriptor faulty.");
            System.exit(0);
        }
        try {
            selectedForegroundPD = new PropertyDescriptor("selectedForeground", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - selectedForeground PropertyDescriptor faulty.");
            System.exit(0);
        }
        try {
            selectedBackgroundPD = new PropertyDescriptor("selectedBackground", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - selectedBackground PropertyDescriptor faulty.");
            System.exit(0);
        }
        try {
            headerForegroundPD = new PropertyDescriptor("headerForeground", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - headerForeground PropertyDescriptor faulty.");
            System.exit(0);
        }
        try {
            headerBackgroundPD = new PropertyDescriptor("headerBackground", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - headerBackground PropertyDescriptor faulty.");
            System.exit(0);
        }
        try {
            fontPD = new PropertyDescriptor("font", (calendarButtonClass == null) ? calendarButtonClass = classForName("com.peltarex.component.CalendarButton") : calendarButtonClass);
        } catch (IntrospectionException e) {
            Toolkit.getDefaultToolkit().beep();
            System.out.println("CalendarButtonBeanInfo - font PropertyDescriptor faulty.");
            System.exit(0);
        }
        return new PropertyDescriptor[]{backgroundPD, fontPD, foregroundPD, headerBackgroundPD, headerForegroundPD, headerPD, selectedBackgroundPD, selectedForegroundPD};
    }
    /**
     * Caches the CalendarButton class: the first descriptor loads it, and later ones reuse it
     * through the null check in each call.
     */
    static Class calendarButtonClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the original message, so callers need no catch clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
