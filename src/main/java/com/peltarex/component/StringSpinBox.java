/*
 * Holds a list of non-empty strings and steps through them in a read-only spin box field, showing
 * the chosen entry through the inherited setSpinBoxValue. setPickList rebuilds iPickList and size
 * and resets the shown value to the first entry. setSelectedIndex jumps straight to an entry.
 * calcValue finds the position of the current value and moves by the increment, wrapping at both
 * ends.
 */
package com.peltarex.component;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
* A string spin box component that extends the SpinBox
*/
public class StringSpinBox extends SpinBox implements Serializable {

  /* Properties */
  private int iSelectedIndex;
  public int getSelectedIndex() {return iSelectedIndex;}
  public void setSelectedIndex(int a) {
    // Out-of-range indices, including every index when the list is empty, are ignored and leave
    // the selection unchanged.
    if((a<size)&&(a>=0)) {
    iSelectedIndex = a;
    value = iPickList.elementAt(iSelectedIndex);
    setSpinBoxValue(value); }
  }
  public String[] getPickList() {
    return (String[]) iPickList.toArray(new String[0]);
  }
  public void setPickList(String [] a) {
    if (a != null) {
      iPickList = new Vector();
      // Empty strings are dropped, so {"a","","b"} gives a two-entry list with size 2.
      for (int i=0,n=a.length;i<n;i++)
        if (!(a[i].equals("")))
          iPickList.addElement(a[i]);
      size = iPickList.size();
    }
    if (a == null || size == 0) {
      // A null or empty list becomes one empty entry, so size is 1 and element 0 exists for the
      // lookup below.
      size = 1;
      iPickList = new Vector(size);
      iPickList.addElement("");
    }
    // Replacing the list always resets the shown value to its first entry.
    iSelectedIndex = 0;
    value = iPickList.elementAt(0);
    setSpinBoxValue(value);
  }

  static final boolean DEBUG = false;

  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();
  }

  private void readObject(ObjectInputStream s)
    throws NotActiveException, ClassNotFoundException, IOException   {
    s.defaultReadObject();
  }

  /* Constructor */
  public StringSpinBox() {
    this(null);
  }
  public StringSpinBox(String [] a) {
    super();
    iSelectedIndex = 0;
    // The text field is made read-only, so the entry shown always comes from the pick list.
    jtxtSpinBox.setEditable(false);
    iPickList = null;
    size = 0;
    setPickList(a);
  }

  /* Initial Setup */
  protected  void initSpinBoxValue() {
     value = null;
    setSpinBoxValue(value);
  }
  protected void enableUpDownButtons() {
  }

  /* Distinctive behavior */
  // 0 keeps the current entry, 1 steps forward, anything else steps back; the index wraps around
  protected Object calcValue(int direction) {
    int delta = (direction==0)?0:(direction==1)?getIncrement():-getIncrement();
    // indexOf returns the first match, so with duplicate entries stepping continues from the
    // earliest one.
    int n = iPickList.indexOf(value) + delta;
    // With size 3 and increment 1, stepping forward from index 2 gives n=3 and wraps to 0, and
    // stepping back from 0 gives -1 and wraps to 2; an overshoot lands on 0 or size-1, not on a
    // modular position.
    if(n>=size) iSelectedIndex = 0;
    else if(n<0) iSelectedIndex = size-1;
    else iSelectedIndex = n;
    return iPickList.elementAt(iSelectedIndex);
  }

  /* Locals */
  private Vector iPickList;
  int size;
}
