/*
 * Offers SwingConstants LEFT, CENTER and RIGHT as named choices to SIntegerEditor.
 */
package com.peltarex.component;

import java.io.Serializable;

import javax.swing.SwingConstants;

public class HorizontalTextAlignmentEditor extends SIntegerEditor implements Serializable
{
    /**
     * Entry i here labels entry i of alignmentValues, so both arrays must stay in the same order.
     */
    static final String[] alignmentNames = {"LEFT", "CENTER", "RIGHT"};
    static final int[] alignmentValues = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};

  public HorizontalTextAlignmentEditor() 
  {
    super(alignmentNames, alignmentValues);
  }
}
