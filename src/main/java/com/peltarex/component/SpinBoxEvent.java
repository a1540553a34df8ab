/*
 * The event that a SpinBox hands to its SpinBoxListeners around each value change. In a begin
 * event value holds the value about to be applied, which a listener may replace, and clearing doit
 * vetoes the change; in an end event value holds the value shown.
 */
package com.peltarex.component;

import java.util.EventObject;

public class SpinBoxEvent extends EventObject {
	/**
	 * The id given by the poster; SpinBox always passes 0.
	 */
	protected int id;

	public Object value;

	/**
	 * True when made; a begin listener sets it false to veto the change.
	 */
	public boolean doit = true;

	public SpinBoxEvent(Object source, int id, Object value) {
		super(source);
		this.id = id;
		this.value = value;
	}
}
