/*
 * Lists CalendarSpinBox's display kinds by name. Each name sits at the same index as its constant,
 * so the editor can map between them.
 */
package com.peltarex.component;

import java.io.Serializable;

/**
 * Property editor for the display property of the {@link CalendarSpinBox}
 * component.
 *  
 */
public class DisplayEditor extends SIntegerEditor implements Serializable {
  static String[] displayNames = { "DATE_TIME", "DATE_ONLY", "TIME_ONLY" };
  static int[] displayValues = { CalendarSpinBox.DATE_TIME,
      CalendarSpinBox.DATE_ONLY, CalendarSpinBox.TIME_ONLY };

  public DisplayEditor() {
    super(displayNames, displayValues);
  }
}
