/*
 * Keeps focus listeners and calls them in order when focus is gained or lost. The list is
 * copy-on-write: while a fire call walks it, the reference count is above zero. Add and remove
 * then clone the Vector first, so the walk keeps its own snapshot.
 */
package com.peltarex.component;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.util.Vector;

public class FocusSupport implements Serializable {

  public FocusSupport(Object aSource) {
    source = aSource;
  }

  /**
   * A duplicate listener is added again and is then called twice.
   */
  public synchronized void addFocusListener(FocusListener l)
    throws IllegalArgumentException {
    if (l == null)
      throw new IllegalArgumentException("l is null");
    if (_focusListeners == null)
      _focusListeners = new Vector();

    if (_focusListenerReferences > 0) {
      _focusListeners = (Vector) _focusListeners.clone();
    }
    _focusListeners.addElement(l);
  }

  public synchronized void removeFocusListener(FocusListener l) {
    if (_focusListeners != null) {
      if (_focusListenerReferences > 0) {
        _focusListeners = (Vector) _focusListeners.clone();
      }
      _focusListeners.removeElement(l);
    }
  }

  /**
   * The snapshot is taken under the lock, but listeners run outside it, so they may add or remove
   * listeners. The finally lowers the count even if a listener throws.
   */
  public void fireFocusGained(FocusEvent fe) {
    Vector list;
    synchronized (this) {
      list = _focusListeners;
      _focusListenerReferences++;
    }
    try {
      if (list != null) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
          ((FocusListener) list.elementAt(i)).focusGained(fe);
        }
      }
    }// end try
    finally {
      synchronized (this) {
        _focusListenerReferences--;
      }
    }
  }

  public void fireFocusLost(FocusEvent fe) {
    Vector list;
    synchronized (this) {
      list = _focusListeners;
      _focusListenerReferences++;
    }
    try {
      if (list != null) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
          ((FocusListener) list.elementAt(i)).focusLost(fe);
        }
      }
    }// end try
    finally {
      synchronized (this) {
        _focusListenerReferences--;
      }
    }
  }

  /**
   * Transient, so after deserialization the list is null and nothing is called until a listener is
   * added.
   */
  private transient Vector _focusListeners = null;
  private transient int _focusListenerReferences = 0;
  private Object source;
}
