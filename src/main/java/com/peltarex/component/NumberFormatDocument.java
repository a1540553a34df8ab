/*
 * Checks each edit of a plain text document by building the text it would produce and passing that
 * to isValidNumber. A blank result is allowed without the check when notNull is off. Here
 * isValidNumber refuses everything, so the accepted strings are decided by any subclass that
 * overrides it.
 */
package com.peltarex.component;

import java.text.NumberFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumberFormatDocument extends PlainDocument {
    private boolean iNotNull;

    public boolean isNotNull() {
        return iNotNull;
    }

    public void setNotNull(boolean notNull) {
        iNotNull = notNull;
    }

    public NumberFormatDocument(NumberFormat format) {
        super();
        formatter = format;
    }

    public NumberFormat getFormatter() {
        return formatter;
    }

    private NumberFormat formatter;

    /**
     * Splices str into the current text at offset, e.g. "5" at offset 1 of "12" tests "152"; a
     * parse exception from isValidNumber is reported and the edit dropped.
     */
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        String temp = getText(0, getLength());

        String preText = temp.substring(0, offset);
        String postText = temp.substring(offset, temp.length());
        String now = new StringBuffer(preText).append(str).append(postText).toString();

        if (!isNotNull() && now.trim().equals("")) {
            super.insertString(offset, str, a);
            return;
        }

        try {

            if (isValidNumber(now))
                super.insertString(offset, str, a);
        } catch (Exception e) {
            System.err.println("insertString: could not parse: " + now);
        }

    }

    /**
     * This base version refuses every string, so on its own only the blank case above lets text
     * in.
     */
    protected boolean isValidNumber(String s) {
        return false;
    }

    /**
     * Previews the text without the removed range; an empty result is allowed even with notNull
     * on.
     */
    public void remove(int offset, int length) throws BadLocationException {
        String temp = getText(0, getLength());

        String preText = temp.substring(0, offset);
        String postText = temp.substring(length + offset, temp.length());
        String now = new StringBuffer(preText).append(postText).toString();

        if (!isNotNull() && now.trim().equals("")) {
            super.remove(offset, length);
            return;
        }

        try {
            if (now.length() == 0) {
                super.remove(offset, length);
                return;
            }
            if (isValidNumber(now))
                super.remove(offset, length);
        } catch (Exception e) {
            System.err.println("remove: could not parse: " + now);
        }
    }

    public void setFormatter(NumberFormat format) {
        formatter = format;
    }
}
