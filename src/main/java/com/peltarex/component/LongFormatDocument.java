/*
 * Plain-text document that keeps an insertion or removal only if the resulting text still reads as
 * a number. An edit that fails the check is silently dropped.
 */
package com.peltarex.component;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LongFormatDocument extends PlainDocument implements Serializable
{
  private NumberFormat formatter;
  static final boolean DEBUG = false;

  public void insertString(int offs, String str, AttributeSet a)
    throws BadLocationException 
  {
    String currentContent = getText(0, getLength());
    String beforeOffset = currentContent.substring(0, offs);
    String afterOffset = currentContent.substring(offs,
						  currentContent.length());
    // For example, inserting "3" at offset 1 of "12" gives "132", which is kept. Inserting "x", or
    // going past Long.MAX_VALUE, makes Long.valueOf throw, and nothing is inserted.
    String proposedResult = beforeOffset + str + afterOffset;

    long newValue = 0;
    // The DecimalFormat casts run only for one-character results. If the formatter is another
    // NumberFormat, they throw a ClassCastException that is not caught here.
    try
    {
      // a lone sign is accepted as the start of a number
      if (
         proposedResult.length() == 1
      && (
           proposedResult.equals(((DecimalFormat)formatter).getNegativePrefix()) 
         || proposedResult.equals(((DecimalFormat)formatter).getPositivePrefix()) 
         ))
      {
        newValue = 0;
      }
      else
      {
        newValue = Long.parseLong(proposedResult);
      }
      // A ParseException from this round trip also rejects the edit.
      formatter.parse(formatter.format(newValue));
      super.insertString(offs, str, a);
    } 
    catch (ParseException e) 
    {
    }
    catch (NumberFormatException e) 
    {
    }
  }

    public void remove(int offs, int len)
	throws BadLocationException {
        String currentContent = getText(0, getLength());
        String beforeOffset = currentContent.substring(0, offs);
        String afterOffset = currentContent.substring(len + offs,
                                            currentContent.length());
        String proposedResult = beforeOffset + afterOffset;
        try {
            // An empty result is always allowed, so the field can be cleared, and so is a lone sign,
            // as in insertString. Otherwise the formatter must parse the text, or the removal is
            // dropped.
            if (proposedResult.length() > 0
                && !proposedResult.equals(((DecimalFormat)formatter).getNegativePrefix())
                && !proposedResult.equals(((DecimalFormat)formatter).getPositivePrefix()))
                formatter.parseObject(proposedResult);
            super.remove(offs, len);
        } catch (ParseException e) {}
    }

    public NumberFormat getFormatter() {
        return formatter;
    }

    public LongFormatDocument(NumberFormat numberFormatter) {
        super();
        formatter = numberFormatter;
    }

    public LongFormatDocument() {
      // Uses the default locale's general number format.
      this(NumberFormat.getNumberInstance());
    }
}
