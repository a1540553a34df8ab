/*
 * Offers three text-case choices, ALL_UPPER, ALL_LOWER and AS_TYPED, stored as the values 1, 2 and
 * 3.
 */
package com.peltarex.component;

import java.io.Serializable;

public class TextCaseEditor extends TagBasedEditor implements Serializable {

  static final String [] textCaseNames = {
    "ALL_UPPER","ALL_LOWER","AS_TYPED"
  };
  static final int [] textCaseValues = {
    1,2,3
  };
  
  public TextCaseEditor() {
    super(textCaseNames,textCaseValues);
  }
}
