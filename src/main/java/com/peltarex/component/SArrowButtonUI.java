/*
 * Supplies the Swing look for SArrowButton: its preferred, minimum and maximum sizes all come from
 * the same calculation based on arrow height and orientation. A button that holds child components
 * gets no size from here.
 */
package com.peltarex.component;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
	<br><br>
	This is the default user interface for an SArrowButton. 
**/
public class SArrowButtonUI
extends BasicButtonUI
{
    /**
     * The x-coordinates of the 3 arrow edges.
     */
    private int[] xBounds = new int[3];

    /**
     * The y-coordinates of the 3 arrow edges.
     */
    private int[] yBounds = new int[3];

	//--------------
    //  Constructor
	//--------------
    public SArrowButtonUI()
    {
        super();
    }

    /**
     * Returns a new SArrowButtonUI for each JComponent.
     *
     * @param c the JComponent (assumed to be an SArrowButton)
     * @see ComponentUI#createUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        // Creates a new delegate for each component, because every instance holds its own xBounds
        // and yBounds arrays.
        return new SArrowButtonUI();
    }

    /**
     * Return the preferred size of a SArrowButton component,
     * computed from the arrow height and orientation.  When a
     * component has been added to the button, null is returned.
     *
     * @param c the SArrowButton
     * @return a Dimension containing the specified component's preferred size
     */
    public Dimension getPreferredSize(JComponent c)
    {
    	// Throws ClassCastException for any component that is not an SArrowButton.
    	SArrowButton thisButton = (SArrowButton) c;
    	
    	// stores the arrow's orientation, N,E,S,W
    	int orientation = thisButton.getOrientation(); 
    	
    	// stores the arrow's length on each side of a vertex
    	int arrow = thisButton.getArrowHeight(); 
    	
    	// tells the UI that a component is contained within the button.
    	// if so, no preferred size is computed here
        if ( thisButton.getComponentCount() > 0 )
        {
        	// When the UI returns null, JComponent.getPreferredSize falls back to the container's
        	// layout manager, so the children decide the size.
        	return null;
        }
    	
        // rect only used to store the correct size of the button rectangle
        Rectangle rect = new Rectangle();
        
        // (arrow - 1) * 2 + 1 is an odd pixel count, which puts the vertex on a centre column. The
        // extra 6 is added along the base and 2 along the pointing axis. For example, arrowHeight
        // 5 pointing NORTH gives a width of 8 + 1 + 6 = 15 and a height of 8 + 1 + 2 = 11.
        if ( (orientation == SwingConstants.NORTH) || (orientation == SwingConstants.SOUTH) )
		{
			rect.width = rect.width + (arrow - 1) * 2 + 1 + 6;
			rect.height = rect.height + (arrow - 1) * 2 + 1 + 2;
		}
		else
		{
			rect.width = rect.width + (arrow - 1) * 2 + 1 + 2;
			rect.height = rect.height + (arrow - 1) * 2 + 1 + 6;
		}

        // force the width to be odd so the arrow's vertex is at the exact middle 
        // of the arrow
        if ( rect.width % 2 == 0 )
		{
            rect.width += 1;
		}

        // force the height to be odd so the arrow's vertex is at the exact middle 
        // of the arrow
        if (rect.height % 2 == 0)
		{
            rect.height += 1;
		}
		
		// convert to a pure Dimension object, and return this to the caller
        Dimension size = rect.getSize();
        
        return size;
    }

    /**
     * Minimum size equals the preferred size.
     *
     * @param c the JComponent (assumed to be an SArrowButton)
     * @return a Dimension object containing the minimum size for the specified component
     */
    public Dimension getMinimumSize(JComponent c)
    {
        // Because minimum equals preferred, a layout that honours it cannot shrink the button
        // below the arrow size.
        return getPreferredSize(c);
    }

    /**
     * Maximum size equals the preferred size.
     *
     * @param c the JComponent (assumed to be an SArrowButton)
     * @return a Dimension object containing the maximum size for the specified component
     */
    public Dimension getMaximumSize(JComponent c)
    {
        // Together with getMinimumSize, this pins the button to exactly the preferred size in
        // layouts that respect maximum sizes.
        return getPreferredSize(c);
    }
}
