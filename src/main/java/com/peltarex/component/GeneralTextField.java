/*
 * A text field with the bean properties that GeneralTextFieldBeanInfo names. textCase turns
 * inserted text to upper or lower case, textType drops an insertion holding a character of the
 * wrong kind, and max drops an insertion that would pass that many characters; these rules live in
 * the document the field makes for itself, so a document set later (the MaskDocument of
 * CalendarPopup) is not affected. The input verifier keeps the focus while a non-empty text is
 * shorter than min, or while the text is empty and notNull is set.
 */
package com.peltarex.component;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class GeneralTextField extends JTextField {
	// values of TextCaseEditor and TextTypeEditor
	private static final int ALL_UPPER = 1;
	private static final int ALL_LOWER = 2;
	private static final int NUMBERS = 4;
	private static final int CHARACTERS = 5;

	private boolean iNotNull = false;
	private int iTextCase = 3;
	private int iTextType = 6;
	private int iMax = 0;
	private int iMin = 0;

	public GeneralTextField() {
		super();
		setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent jc) {
				int length = getText().length();
				return (length == 0) ? !isNotNull() : length >= iMin;
			}
		});
	}

	public boolean isNotNull() {
		return iNotNull;
	}

	public void setNotNull(boolean value) {
		iNotNull = value;
	}

	public int getTextCase() {
		return iTextCase;
	}

	public void setTextCase(int value) {
		iTextCase = value;
	}

	public int getTextType() {
		return iTextType;
	}

	public void setTextType(int value) {
		iTextType = value;
	}

	public int getMax() {
		return iMax;
	}

	public void setMax(int value) {
		iMax = value;
	}

	public int getMin() {
		return iMin;
	}

	public void setMin(int value) {
		iMin = value;
	}

	protected Document createDefaultModel() {
		return new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				if (str == null)
					return;
				if (iTextCase == ALL_UPPER)
					str = str.toUpperCase();
				else if (iTextCase == ALL_LOWER)
					str = str.toLowerCase();

				for (int i = 0; i < str.length(); i++) {
					char c = str.charAt(i);
					if ((iTextType == NUMBERS && !Character.isDigit(c)) || (iTextType == CHARACTERS && !Character.isLetter(c)))
						return;
				}
				if (iMax > 0 && getLength() + str.length() > iMax)
					return;
				super.insertString(offs, str, a);
			}
		};
	}
}
