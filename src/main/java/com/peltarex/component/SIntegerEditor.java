/*
 * A PropertyEditor that maps integer property values to display names and back, offering the names
 * as a fixed choice list through getTags. The constructor builds nameVector, which is indexed by
 * value, so text conversion is a direct lookup in one direction and an indexOf search in the
 * other. Values only reach it through setValue, which tells every registered listener.
 */
package com.peltarex.component;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.Serializable;
import java.util.Vector;

public class SIntegerEditor
implements PropertyEditor, Serializable
{
	// instance variables
	protected PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
	/**
	 * Stays null until setValue is called; getAsText depends on it being set first.
	 */
	private Integer _value;
		
	Vector nameVector;
	String[] names;
	int[] values;

	public void setValue(Object value)
	{
		this._value = (Integer)value;
		// PropertyChangeSupport suppresses an event only when old and new values are both non-null
		// and equal. Passing nulls therefore notifies listeners on every call, but without saying
		// what changed.
		_propertyChangeSupport.firePropertyChange(null, null, null);
	}

	public Object getValue()
	{
		return _value;
	}

	public boolean isPaintable()
	{
		return false;
	}

	/**
		Invoked when property is not being edited.
		It returns a string containing name of selected choice.
	**/
	public String getAsText()
	{
		// Throws NullPointerException if no value has been set yet. A value outside nameVector
		// yields "Illegal Value", and a value that falls in a gap of the table yields null.
		int propertyValue = ((Integer)getValue()).intValue();
		String s = "";

		if ((propertyValue < 0) || (propertyValue >= nameVector.size()))
		{
			s = "Illegal Value";
		}
		else
		{
			s = (String)nameVector.elementAt(propertyValue);
		}
		return s;
	}
		
	/**
		Invoked when the property is being edited.  It receives a
		string representing the value entered.  The index of that
		name in nameVector is found and set as the value.
	**/
	public void setAsText(String s) throws IllegalArgumentException
	{
		// Names are matched after trimming, the same way the constructor stored them. An unknown
		// name is refused and the value is kept.
		int propertyValue = nameVector.indexOf(s.trim());
		if (propertyValue == -1)
		{
			System.out.println("error: IntegerEditor propertyValue = " + propertyValue);
			throw new IllegalArgumentException(s);
		}
		setValue(new Integer(propertyValue));
	}

	public String[] getTags()
	{
		return names;
	}

	public Component getCustomEditor()
	{
		return null;
	}

	public void paintValue(Graphics gfx, Rectangle box)
	{
	}

	public boolean supportsCustomEditor()
	{
		return false;
	}

	/**
		Allow listeners to be added

		@param listener <em>PropertyChangeListener</em>
		@exception IllegalArgumentException
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	  throws IllegalArgumentException
	{
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
		Allow listeners to be removed

		@param listener <em>PropertyChangeListener</em>
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public String getJavaInitializationString()
	{
		return String.valueOf(_value);
	}

	/**
	 * Builds a table in which nameVector[value] holds the trimmed name, padding with nulls as
	 * needed. For example, names {"A","B"} with values {2,0} give ["B", null, "A"]. The names and
	 * values arrays must be the same length, and the values must be non-negative.
	 */
	public SIntegerEditor(String[] names, int[] values)
	{
		this.names = names;
		this.values = values;

		nameVector = new Vector();
		nameVector.addElement(null);
		for (int index = 0; index < this.names.length; index++)
		{
			while (nameVector.size() <= values[index])
			{
				nameVector.addElement(null);
			}
			nameVector.setElementAt(names[index].trim(), values[index]);
		}
	}
}
