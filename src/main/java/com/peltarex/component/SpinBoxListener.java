/*
 * Callbacks around each SpinBox value change, before applying and after showing.
 */
package com.peltarex.component;

import java.util.EventListener;

public interface SpinBoxListener extends EventListener {
    public void spinBoxChangeBegin (SpinBoxEvent anEvent);
    public void spinBoxChangeEnd (SpinBoxEvent anEvent);
}
