/*
 * A text caret that paints a solid block iCaretWidth pixels wide at the caret position and blinks
 * every 500 ms; the default width is 3. damage widens the repaint region so the whole block is
 * erased and redrawn.
 */
package com.peltarex.component;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;

/**
* Extension of DefaultCaret that draws a filled block of configurable width
*/
public class ThickCaret extends DefaultCaret {
  public int getCaretWidth() {return iCaretWidth;}
  public void setCaretWidth(int a) {iCaretWidth = a;}

  /*~ Private Members ~*/
  private int iCaretWidth;

  /*~ Constructor(s) ~*/
  public ThickCaret() {
    this(3);
  }
  public ThickCaret(int _caretWidth) {
    super();
    iCaretWidth = _caretWidth;
    setBlinkRate(500);
  }

  /*~ Standard Interfaces ~*/
  public void paint(Graphics g) {
    if( isVisible() ) {
        try {
            // Converts the caret offset to screen coordinates; a BadLocationException skips
            // painting.
            Rectangle r = getComponent().getUI().modelToView(getComponent(), getDot());
          g.setColor(getComponent().getCaretColor());
            // The block is inset one pixel at top and bottom; with width 3 it is 2 pixels wide.
            g.drawRect(r.x, r.y+1, iCaretWidth-1, r.height-2);
            g.fillRect(r.x, r.y+1, iCaretWidth-1, r.height-2);
        } catch (BadLocationException e) {
        }
    }
  }
  // widen the repaint area so the whole thick caret is redrawn
  protected synchronized void damage(Rectangle r) {
    if(r!=null) {
      // x, y, width and height are DefaultCaret's inherited Rectangle fields that repaint uses;
      // with width 3 the region starts 4 pixels left and spans 13.
      x = r.x-4;
      y = r.y;
      width = iCaretWidth+10;
      height = r.height;
      repaint();
    }
  }
}
