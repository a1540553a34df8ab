/*
 * A Border that draws a one-pixel frame around a component, with insets of 1 on every side to
 * reserve that pixel. An AbstractButton that is pressed or selected gets a plain rectangle in a
 * darker shade. Otherwise the light and dark colours are placed on the top-left and bottom-right
 * edges according to the raised flag.
 */
package com.peltarex.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.border.Border;

/**
	A one pixel wide bevel border.  Pressed or selected buttons
	get a dark rectangle instead of the bevel.
**/
public class SingleLineBevelBorder
implements Border, Serializable
{
	private boolean raised;
	private Color lightShadow;
	private Color darkShadow;

	/**
		Paints the border for the specified component
		with the specified position and size.
		@param c the component for which this border is being painted
		@param g the paint graphics
		@param x the x position of the painted border
		@param y the y position of the painted border
		@param width   the width of the painted border
		@param height  the height of the painted border
	*/
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color oldColor = g.getColor();
		// Non-button components are never treated as pressed or selected, so they always get the
		// bevel.
		boolean componentIsAbstractButtonAndIsPressed = (c instanceof AbstractButton) && ((AbstractButton)c).getModel().isPressed() ;
		boolean componentIsAbstractButtonAndIsSelected = (c instanceof AbstractButton) &&((AbstractButton)c).getModel().isSelected() ;
		if (componentIsAbstractButtonAndIsPressed || componentIsAbstractButtonAndIsSelected)
		{
			// darker() of the dark shadow makes the pressed frame stand out from both bevel
			// colours.
			g.setColor(darkShadow.darker());
			g.drawRect(x, y, width-1, height-1);
		}
		else if (raised)
		{
			g.setColor(lightShadow);
			// The top and left lines are drawn first, so the bottom-right colour painted
			// afterwards wins at the two corners the lines share.
			g.drawLine(x,y, x+width, y);
			g.drawLine(x,y, x, y+height);
			g.setColor(darkShadow);
			g.drawLine(x+width-1, y, x+width-1, y+height-1);
			g.drawLine(x,y+height-1, x+width-1, y+height-1);
		}
		else
		{
			g.setColor(darkShadow);
			g.drawLine(x,y, x+width, y);
			g.drawLine(x,y, x, y+height);
			g.setColor(lightShadow);
			g.drawLine(x+width-1, y, x+width-1, y+height-1);
			g.drawLine(x,y+height-1, x+width-1, y+height-1);
		}
		// Restores the caller's colour so later painting on the same Graphics is not affected.
		g.setColor(oldColor);
	}
	

	/**
		Returns the insets of the border
		@param c the component for which this border insets value applies
	**/
	public Insets getBorderInsets(Component c)
	{
		// Returns a new Insets each call, matching the one-pixel lines painted on each side.
		return new Insets(1,1,1,1);
	}

	/**
		Returns whether or not the border is opaque.
	**/
	public boolean isBorderOpaque() { return true; }

	/**
		Creates a beveled border of the specified type
		while using the brighter and darker variants
		of the specified color for shading.
		@param highlight the color to use for shading
		@param raised whether the border is raised or lowered
	**/
	public SingleLineBevelBorder(Color highlight, boolean raised)
	{
		// brighter() and darker() of one colour supply the highlight and shadow; a null highlight
		// throws NullPointerException.
		this(highlight.brighter(), highlight.darker(), raised);
	}
	
	/**
		Creates a beveled border of the specified type
		using the specified shadow colors.
		@param lightShadow the color to use for highlighting
		@param darkShadow the color to use for shadowing
		@param raised whether the border is raised or lowered
	**/
	public SingleLineBevelBorder(Color lightShadow, Color darkShadow, boolean raised)
	{
		this.lightShadow = lightShadow;
		this.darkShadow = darkShadow;
		this.raised = raised;
	}
}
