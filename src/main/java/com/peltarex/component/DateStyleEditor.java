/*
 * Offers date styles by name for an int property. The values 0 to 3 equal DateFormat.FULL, LONG,
 * MEDIUM and SHORT, which setStyle passes to the factory.
 */
package com.peltarex.component;

import java.io.Serializable;

/**
 * Property editor for the date style property of the {@link CalendarPopup} 
 * and {@link CalendarSpinBox} components.
 *  
 */
public class DateStyleEditor extends SIntegerEditor implements Serializable {
  static final String[] styleNames = {"FULL","LONG","MEDIUM","SHORT"};
  static final int[] styleValues = {0,1,2,3};
  
  public DateStyleEditor() {
    super(styleNames, styleValues);
  }
}
