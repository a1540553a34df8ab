/*
 * Describes the SArrowButton bean to builder tools: it supplies two icon images and descriptors
 * for the arrowHeight, enabled and orientation properties, with OrientationEditor attached to
 * orientation. The SArrowButton and OrientationEditor classes are looked up by name through
 * loadClass on first use and then kept in static fields, so later calls of getPropertyDescriptors
 * reuse them.
 */
package com.peltarex.component;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
	Bean described by this class: SArrowButton <br><br>

	Supplies the property descriptors (arrowHeight, enabled and
	orientation, the latter edited with OrientationEditor) and the
	icons of the bean.
**/
public class SArrowButtonBeanInfo
extends SimpleBeanInfo
{
	// custom icon
	public Image getIcon(int iconType)
	{
		// Both images are loaded on every call, before the requested type is checked. Colour and
		// mono requests share the same files, and both 32x32 kinds get the 24-pixel image. Any
		// other type prints a message and returns null.
		Image loadedImage = null;
		String path16x16 = "images/arrowbutton16.gif";
		String path24x24 = "images/arrowbutton24.gif";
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
		else
			System.out.println("specified Icon not found");
	
		return loadedImage;
	}
	
	/**
		PropertyDescriptor allows a bean developer to associate a
		property getter and setter with a property editor to be
		called up when constructing a custom form.
	**/
	static Class sArrowButtonClass       = null;
	/**
	 * Filled on the first call of getPropertyDescriptors and reused afterwards; sArrowButtonClass
	 * above is cached the same way.
	 */
	static Class orientationEditorClass = null;
	/**
	 * Each descriptor is built against the SArrowButton class, so PropertyDescriptor must find a
	 * getter and setter for the name that follow the bean naming rules. If one of them is missing,
	 * the handler beeps, prints the property name and ends the whole JVM, so none of the later
	 * descriptors are built.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		String arrowPropertyName          = "arrowHeight";
		String enabledPropertyName         = "enabled";
		String orientationPropertyName   = "orientation";
		PropertyDescriptor arrow      = null;
		PropertyDescriptor enabledValue    = null;
		PropertyDescriptor orientation    = null;

		try 
		{
			arrow = new PropertyDescriptor(arrowPropertyName, (sArrowButtonClass == null) ? (sArrowButtonClass = loadClass("com.peltarex.component.SArrowButton")) : sArrowButtonClass );
		}
		catch (IntrospectionException e1)
		{	
			java.awt.Toolkit.getDefaultToolkit().beep();
			System.out.println(arrowPropertyName  + " PropertyDescriptor faulty.");
			System.exit(0);
		}
		
		try 
		{
			enabledValue = new PropertyDescriptor(enabledPropertyName, (sArrowButtonClass == null) ? (sArrowButtonClass = loadClass("com.peltarex.component.SArrowButton")) : sArrowButtonClass );
		}
		catch (IntrospectionException e1)
		{	
			java.awt.Toolkit.getDefaultToolkit().beep();
			System.out.println(enabledPropertyName  + " PropertyDescriptor faulty.");
			System.exit(0);
		}
		
		try 
		{
			orientation = new PropertyDescriptor(orientationPropertyName, (sArrowButtonClass == null) ? (sArrowButtonClass = loadClass("com.peltarex.component.SArrowButton")) : sArrowButtonClass );
		}
		catch (IntrospectionException e1)
		{	
			java.awt.Toolkit.getDefaultToolkit().beep();
			System.out.println(orientationPropertyName  + " PropertyDescriptor faulty.");
			System.exit(0);
		}

		// Only orientation gets its own editor; arrowHeight and enabled use whatever editor the
		// bean framework finds for their types.
		orientation.setPropertyEditorClass( (orientationEditorClass == null) ? (orientationEditorClass = loadClass("com.peltarex.component.OrientationEditor")) : orientationEditorClass );
		return new PropertyDescriptor[] { arrow, enabledValue, orientation };
	}
	
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, which is unchecked, so the conditional
	 * expressions that call this need no try block of their own.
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
