/*
 * Offers date styles by name for an int property. The values are DateFormat.FULL, LONG, MEDIUM and
 * SHORT, which setStyle passes to the factory.
 */
package com.peltarex.component;

import java.io.Serializable;
import java.text.DateFormat;

/**
 * Property editor for the date style property of the {@link CalendarPopup} 
 * and {@link CalendarSpinBox} components.
 *  
 */
public class DateStyleEditor extends SIntegerEditor implements Serializable {
  static final String[] styleNames = {"FULL","LONG","MEDIUM","SHORT"};
  static final int[] styleValues = {DateFormat.FULL,DateFormat.LONG,DateFormat.MEDIUM,DateFormat.SHORT};
  
  public DateStyleEditor() {
    super(styleNames, styleValues);
  }
}
