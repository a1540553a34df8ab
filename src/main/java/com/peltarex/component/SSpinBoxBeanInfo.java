/*
 * Describes the SSpinBox bean to builder tools: it supplies two icons and descriptors for
 * decimalPlaces, minimum, maximum and position. The SSpinBox class is resolved by name through
 * loadClass on first need and cached in a static field for later calls.
 */
package com.peltarex.component;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SSpinBoxBeanInfo extends SimpleBeanInfo
{
	public Image getIcon(int iconType)
	{
	// Colour and mono requests share the same images, and both 32x32 kinds get the 24-pixel file.
	// Any other type returns null without a message.
	Image loadedImage = null;
	String path16x16 = "images/spinbox16.gif";
	String path24x24 = "images/spinbox24.gif";
	Image image16gif = loadImage(path16x16);
	Image image24gif = loadImage(path24x24);
 
	if (iconType == java.beans.BeanInfo.ICON_COLOR_16x16)
		loadedImage = image16gif;
	else if (iconType == java.beans.BeanInfo.ICON_COLOR_32x32)
		loadedImage = image24gif;
	else if (iconType == java.beans.BeanInfo.ICON_MONO_16x16)
		loadedImage = image16gif;
	else if (iconType == java.beans.BeanInfo.ICON_MONO_32x32)
		loadedImage = image24gif;

	return loadedImage;
	}

	/**
	 * Stays null until the first descriptor is built, then is reused.
	 */
	static Class sSpinBoxClass     = null;
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		String decimalPlacesPropertyName  = "decimalPlaces";
		String maximumPropertyName        = "maximum";
		String minimumPropertyName        = "minimum";
		String positionPropertyName       = "position";

		PropertyDescriptor decimalPlaces  = null;   
		PropertyDescriptor maximum        = null;   
		PropertyDescriptor minimum        = null;   
		PropertyDescriptor position       = null;   

		try 
		{
			// Each descriptor needs a matching getter and setter on SSpinBox. If one is missing,
			// the handler beeps, prints the name and ends the JVM, so no array is returned.
			decimalPlaces = new PropertyDescriptor(decimalPlacesPropertyName, (sSpinBoxClass == null) ? (sSpinBoxClass = loadClass("com.peltarex.component.SSpinBox")) : sSpinBoxClass );
		}
		catch (IntrospectionException e1)
		{	java.awt.Toolkit.getDefaultToolkit().beep(); System.out.println(decimalPlacesPropertyName + " PropertyDescriptor faulty."); java.lang.System.exit(0); }
		try 
		{
			maximum = new PropertyDescriptor(maximumPropertyName, (sSpinBoxClass == null) ? (sSpinBoxClass = loadClass("com.peltarex.component.SSpinBox")) : sSpinBoxClass );
		}
		catch (IntrospectionException e1)
		{	java.awt.Toolkit.getDefaultToolkit().beep(); System.out.println(maximumPropertyName + " PropertyDescriptor faulty."); java.lang.System.exit(0); }
		try 
		{
			minimum = new PropertyDescriptor(minimumPropertyName, (sSpinBoxClass == null) ? (sSpinBoxClass = loadClass("com.peltarex.component.SSpinBox")) : sSpinBoxClass );
		}
		catch (IntrospectionException e1)
		{	java.awt.Toolkit.getDefaultToolkit().beep(); System.out.println(minimumPropertyName + " PropertyDescriptor faulty."); java.lang.System.exit(0); }
		try 
		{
			position = new PropertyDescriptor(positionPropertyName, (sSpinBoxClass == null) ? (sSpinBoxClass = loadClass("com.peltarex.component.SSpinBox")) : sSpinBoxClass );
		}
		catch (IntrospectionException e1)
		{	java.awt.Toolkit.getDefaultToolkit().beep(); System.out.println(positionPropertyName + " PropertyDescriptor faulty."); java.lang.System.exit(0); }

		// The array order, with minimum before maximum, differs from the build order and is the
		// order tools receive.
		return new PropertyDescriptor[] {decimalPlaces, minimum, maximum, position};
	}
	
	/**
	 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the inline lookups
	 * above need no extra catch.
	 */
	static Class loadClass(String className)
	{
		Class res = null;
		
		try
		{
			res = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
		return res;
	}
}
