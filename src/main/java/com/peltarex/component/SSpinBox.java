/*
 * A numeric spin box built on SpinBox that keeps its value as a scaled Integer: with N decimal
 * places, pow is 10^N and 12.50 is held as 1250. validate parses typed text into that form and
 * checks it against iMin and iMax, while calcValue applies up and down steps with clamping.
 * setSpinBoxValue turns the integer back into text padded to N decimals. Each change also updates
 * iPosition and, through enableUpDownButtons, enables or disables the arrow buttons at the limits.
 */
package com.peltarex.component;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class SSpinBox extends SpinBox implements Serializable
{
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.defaultWriteObject();
	}

	private void readObject(ObjectInputStream in) throws NotActiveException, ClassNotFoundException, IOException
	{
		in.defaultReadObject();
	}

	private int iMax = Integer.MAX_VALUE;

	public int getMaximum()
	{
		return iMax;
	}

	public void setMaximum(int iMax)
	{
		this.iMax = iMax;
	}

	private int iMin = 0;

	public int getMinimum()
	{
		return iMin;
	}

	public void setMinimum(int iMin)
	{
		this.iMin = iMin;
	}

	public synchronized String getText()
	{
		return jtxtSpinBox.getText();
	}

	public synchronized void setText(String sNewText)
	{
		// A null or empty string resets the box to the minimum; setIntValue also refreshes the
		// buttons. Other text becomes the value when validate accepts it, as typed text does.
		if ((sNewText == null) || (sNewText.length() == 0))
		{
			setIntValue(iMin);
		}
		else
		{
			validate(sNewText);
			setSpinBoxValue(value);
			enableUpDownButtons();
		}
	}

	private int iDecimals = 0;
	private int iPosition;
	private int pow;
	private char decimalPointChar;

	public int getDecimalPlaces()
	{
		return iDecimals;
	}

	public void setDecimalPlaces(int iDecimals)
	{
		// The document type is swapped before iDecimals and pow are updated. The current value is
		// then re-rendered with the new scale, without being rescaled itself.
		if(iDecimals > 0)
		{
			setTextDocument(doubleDocument);
		}
		else
		{
			setTextDocument(intDocument);
		}

		jtxtSpinBox.validate();

		this.iDecimals = iDecimals;
		pow = (int)Math.pow(10, this.iDecimals);
		setSpinBoxValue(value);
	}

	public int getPosition()
	{
		return iPosition;
	}

	public void setPosition(int iPosition)
	{
		this.iPosition = iPosition;
		// The position counts increments above the minimum: with iMin 10, increment 5 and position
		// 4, the value becomes 4 * 5 + 10 = 30.
		value = new Integer(this.iPosition*getIncrement() + iMin);
		setSpinBoxValue(value);
		enableUpDownButtons();
	}

	private LongFormatDocument intDocument;
	private DecimalFormatDocument doubleDocument;

	public SSpinBox()
	{
		super();

		setAlignment(JTextField.RIGHT);

		intDocument = new LongFormatDocument();

		doubleDocument = new DecimalFormatDocument(new DecimalFormat());

		setTextDocument(intDocument);
		pow = (int)Math.pow(10, iDecimals);
		// the new document is empty, so the value set by initSpinBoxValue is shown again
		setSpinBoxValue(value);
	}

	public String getValue()
	{
		return jtxtSpinBox.getText();
	}

	protected boolean validateKey(char evt)
	{
		boolean result;
		// Only digits and at most one minus sign are accepted, and one decimal point when decimals
		// are enabled. Where the minus or point is placed is not checked here.
		if(iDecimals == 0)
		{
			result = Character.isDigit(evt) || (evt == '-' && jtxtSpinBox.getText().indexOf('-') == -1);
		}
		else
		{
			result = Character.isDigit(evt)
					|| (evt == '.' && jtxtSpinBox.getText().indexOf('.') == -1)
					|| (evt == '-' && jtxtSpinBox.getText().indexOf('-') == -1);
		}
		return result;
	}

	protected boolean validate(Object oInput)
	{
		char cDecimalPoint = getDecimalPointChar();
		boolean result = false;
		if(oInput instanceof String)
		{
			String sTmp  = (String)oInput;
			try
			{
				int i;
				if(iDecimals == 0)
				{
					i = Integer.parseInt(sTmp);
				}
				else
				{
					int iPos = sTmp.indexOf(cDecimalPoint);
					if(iPos == 0)
					{
						sTmp = '0' + sTmp;
					}
					// Scales to an integer in decimal and rounds up. For example, "12.345" with 2
					// decimals gives ceil(1234.5) = 1235, and "1.1" gives exactly 110.
					i = new BigDecimal(sTmp.trim()).movePointRight(iDecimals).setScale(0, RoundingMode.CEILING).intValueExact();
				}
				// The range test works on the scaled integer. Only on success are iPosition and
				// value updated, and any parse failure yields false.
				result = (i >= iMin) && (i <= iMax);
				if(result)
				{
					iPosition = (i-iMin) /getIncrement();
					value = new Integer(i);
				}
			}
			catch(Exception e)
			{
				result = false;
			}
		}
		else if (oInput instanceof Integer)
		{
			int i = ((Integer) oInput).intValue();
			result =  (i >= iMin) && (i <= iMax);
			if(result)
			{
				iPosition = (i-iMin) /getIncrement();
			}
		}
		else if (oInput instanceof Number)
		{
			double i = ((Double) oInput).doubleValue();
			result =  (i >= iMin) && (i <= iMax);
			if(result)
			{
				iPosition = ((int) i-iMin) /getIncrement();
			}
		}
		return result;
	}

	protected Object calcValue(int direction)
	{
		// 0 keeps the value, 1 steps up, any other direction steps down
		int increment =
            direction == 0
                ? 0
                : direction == 1 ? getIncrement() : -getIncrement();

		if (value == null)
		{
			value = new Integer(iMin);
		}

        int val =
            Math.max(Math.min(((Integer) value).intValue() + increment, iMax),iMin);

		// For example, with value 98, increment 5 and iMax 100, stepping up clamps 103 to 100 and
		// sets iPosition to (100 - 0) / 5 = 20.
		iPosition = (val-iMin)/getIncrement();
		return new Integer(val);
	}

	protected void setSpinBoxValue(Object n)
	{
		String sValueNew = n != null ? n.toString() : null;
		if(iDecimals > 0)
		{
			// Divides by pow and pads with zeros to iDecimals places. For example, 1200 with 2
			// decimals gives "12.0" and then "12.00"; if the string has no point, one is appended
			// first.
			sValueNew = new Double(((Integer)n).doubleValue()/pow).toString();
			int iPos = sValueNew.indexOf(getDecimalPointChar());
			if(iPos == -1)
			{
				sValueNew += getDecimalPointChar();
				iPos = sValueNew.length()-1;
			}
			int iDiff = sValueNew.length() - iPos - 1;
			for(int i=iDiff;i<iDecimals;i++)
			{
				sValueNew += '0';
			}
		}
		jtxtSpinBox.setText(sValueNew);
	}

	protected void enableUpDownButtons()
	{
		// The up button is enabled only while the value is below iMax, and the down button only
		// while it is above iMin.
		int val = ((Integer)value).intValue();
		sabtnSpinUp.setEnabled(val < iMax);
		sabtnSpinDown.setEnabled(val > iMin);
	}

	protected char getDecimalPointChar()
	{
		if(decimalPointChar != 0)
		{
			return decimalPointChar;
		}

		// Double.toString writes 5.5 as "5.5", so the character at index 1 is the separator. A
		// zero field means it has not been computed yet.
		decimalPointChar = new Double(5.5).toString().charAt(1);
		return decimalPointChar;
	}

	public void setIntValue(int iValue)
	{
		value = new Integer(iValue);
		setSpinBoxValue(value);
		enableUpDownButtons();
	}

	protected void initSpinBoxValue()
	{
		value = new Integer(iMin);
		iPosition = 0;
		setSpinBoxValue(value);
	}

	public int getIntValue()
	{
		if (value instanceof Integer)
		{
			return ((Integer)value).intValue();
		}
		else
		{
			// If value is not an Integer, the displayed text is parsed instead, which throws
			// NumberFormatException for text that is not an integer.
			return Integer.parseInt(jtxtSpinBox.getText());
		}
	}

	static final boolean DEBUG=false;

	protected void setTextDocument(Document jdoc)
	{
		jtxtSpinBox.setDocument(jdoc);
	}
}
