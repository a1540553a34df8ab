/*
 * A PropertyEditor that maps integer property values to display names given as parallel arrays.
 * The constructor builds a hashtable from each value to its trimmed name. getAsText looks up the
 * current Integer, setAsText reverses that lookup, and getTags offers the names as choices.
 * Registered listeners are notified on every setValue.
 */
package com.peltarex.component;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TagBasedEditor implements PropertyEditor { 

  private Integer _value;
  protected PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
  Vector nameVector;
  Hashtable hashtable;
  String [] names;
  int []  values;

  public void setValue(Object v) {
    // An argument that is not an Integer throws ClassCastException.
    _value = (Integer) v;
  // With all-null arguments, PropertyChangeSupport notifies every listener whether or not the
  // value changed.
  _propertyChangeSupport.firePropertyChange(null, null, null);
}
  public Object getValue() {
    return _value;
  }
  public boolean isPaintable() {
    return false;  
  }
  public String getAsText() {
    // Values that have no entry in the table give "Illegal Value".
    String s = (String) hashtable.get(getValue());
    if (s != null)
      return s;
    return "Illegal Value";
  }
  public void setAsText(String propertyValue) throws java.lang.IllegalArgumentException {
    int pv = 0;
    String pvtext = propertyValue.trim();
    
    if (hashtable.containsValue(propertyValue.trim())) {
      Enumeration keys = hashtable.keys();
      while(keys.hasMoreElements()) {
        Integer key = (Integer) keys.nextElement();
        // If two values share a name, the last key enumerated wins, and Hashtable enumeration
        // order is unspecified.
        if (pvtext.equals(hashtable.get(key).toString().trim()))
          pv = key.intValue();
      }
      setValue(new Integer(pv));
  }
  else { 
      // An unknown name leaves the value unchanged and only beeps and prints; no exception is
      // thrown.
      Toolkit.getDefaultToolkit().beep();
      System.out.println("error: IntegerEditor propertyValue = "+pv);
  }
  }
  public String[] getTags() {
    // Returns the constructor's names array itself, in its original order.
    return names;
  }
  public Component getCustomEditor() {
    return null; 
  }
  public void paintValue(Graphics g, Rectangle r) {  
  }
  public String getJavaInitializationString() {
    return String.valueOf(_value); 
  }
  public boolean supportsCustomEditor() {
    return false; 
  }
  public synchronized void addPropertyChangeListener(PropertyChangeListener l) throws IllegalArgumentException {
    _propertyChangeSupport.addPropertyChangeListener(l);
  } 
  public synchronized void removePropertyChangeListener(PropertyChangeListener l) {    
    _propertyChangeSupport.removePropertyChangeListener(l);
  }


  public TagBasedEditor(String [] names, int [] values) {
this.names = names;
  this.values = values;
  hashtable = new Hashtable();
  // values must be at least as long as names, or indexing throws; a repeated value keeps the later
  // name.
  for(int i=0;i<this.names.length;i++) {

    hashtable.put(new Integer(this.values[i]),this.names[i].trim());
  }
 }


}
