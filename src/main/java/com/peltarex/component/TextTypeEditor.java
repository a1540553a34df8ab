/*
 * Passes the three text-type names NUMBERS, CHARACTERS and MIXED, with codes 4, 5 and 6, to
 * SIntegerEditor's constructor.
 */
package com.peltarex.component;

public class TextTypeEditor extends SIntegerEditor { 

  static final String [] textTypeNames = {
    "NUMBERS","CHARACTERS","MIXED"
  };
  static final int [] textTypeValues = {
    4,5,6
  };  
  public TextTypeEditor() {
    super(textTypeNames,textTypeValues);
  } 
}
