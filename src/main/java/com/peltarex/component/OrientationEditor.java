/*
 * Hands SIntegerEditor two parallel arrays, four compass names and their SwingConstants values,
 * where index n of one matches index n of the other.
 */
package com.peltarex.component;

import java.io.Serializable;

import javax.swing.SwingConstants;

public class OrientationEditor extends SIntegerEditor implements Serializable {

    public OrientationEditor() {
        super(orientationNames,orientationValues);
    }

    public static final String[] orientationNames = {
        "NORTH",
        "EAST",
        "SOUTH",
        "WEST"
    };

    public static final int[] orientationValues = {
        SwingConstants.NORTH,
        SwingConstants.EAST,
        SwingConstants.SOUTH,
        SwingConstants.WEST
    };

}
