/*
 * A spin box for a date and time: the text field shows a date formatted by sdf, and stepping
 * changes whichever date field the caret sits in. The formatter is the shared hub: display and
 * style choose which factory formatter it is, and pattern overrides its layout. Its calendar also
 * holds the date being stepped. value holds the formatted text and iValue the parsed Date. fields
 * records where each DateFormat field lies in the text, so calcValue, via selectIncrementField,
 * can map the caret to a Calendar field. Setters that change the format parse the current text
 * with the old formatter before reformatting with the new one.
 */
package com.peltarex.component;

import java.awt.event.FocusEvent;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Component for allowing the user to select or enter a date 
 * <code>Component</code>
 * 
 */
public class CalendarSpinBox extends SpinBox implements Serializable {

  static final boolean DEBUG = false;

  /** The value of the control */
  private java.util.Date iValue;

  public java.util.Date getValue() {
    return iValue;
  }

  /**
   * Null dates, and calls made before the text field exists, are ignored. The date is written as
   * text and reparsed by isDataValid, so iValue changes only if that strict parse succeeds.
   * Otherwise the text is selected and focus requested.
   */
  public void setValue(java.util.Date aValue) {
    if (jtxtSpinBox == null || aValue == null) {
      return;
    }

    jtxtSpinBox.setText(sdf.format(aValue));
    if (isDataValid()) {
      iValue = aValue;
    } else {
      selectAll();
      requestFocus();
    }
  }

  /**
   * Reads the formatter's calendar, which holds the date it last parsed or formatted, not
   * necessarily iValue.
   */
  public int get(int aField) {
    return (sdf.getCalendar().get(aField));
  }

  /**
   * Parsing uses a ParsePosition, so bad text yields a null date rather than an exception. With
   * notNull the text must parse; without it blank text is also accepted and kept as an empty
   * string. On success the text is rewritten in the formatter's exact form. Every exit restores
   * the caret, because rewriting the text moves it.
   */
  public boolean isDataValid() {
    boolean valid = false;
    String str = jtxtSpinBox.getText();
    int lastCaretPos = jtxtSpinBox.getCaretPosition();

    try {
      java.util.Date dateValue = null;
      String strTrim = str.trim();

      if (isNotNull()) {
        sdf.setLenient(false);
        dateValue = sdf.parse(str, new ParsePosition(0));
        if (dateValue == null) {
          System.out.println("CalendarSpinBox:isDataValid:dateValue is null");
          valid = false;
          jtxtSpinBox.setCaretPosition(lastCaretPos);
          return valid;
        }
        value = sdf.format(dateValue);
        setSpinBoxValue(value);
        enableUpDownButtons();
        valid = true;
        jtxtSpinBox.setCaretPosition(lastCaretPos);
        return valid;
      } // end if notNull

      else if (strTrim == null || strTrim.trim().length() == 0) { // value is not
        // required and
        // is not there
        value = strTrim;
        setSpinBoxValue(value);
        enableUpDownButtons();
        valid = true;
        jtxtSpinBox.setCaretPosition(lastCaretPos);
        return valid;
      } else {
        sdf.setLenient(false);
        dateValue = sdf.parse(str, new ParsePosition(0));
        if (dateValue == null) {
          System.out.println("CalendarSpinBox:isDataValid:dateValue is null");
          valid = false;
          jtxtSpinBox.setCaretPosition(lastCaretPos);
          return valid;
        }
        value = sdf.format(dateValue);
        setSpinBoxValue(value);
        enableUpDownButtons();
        valid = true;
        jtxtSpinBox.setCaretPosition(lastCaretPos);
        return valid;
      }
    } // end try

    catch (IllegalArgumentException iae) {
    }
    return valid;
  }

  public void selectAll() {
    jtxtSpinBox.selectAll();
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in) throws NotActiveException,
      ClassNotFoundException, IOException {
    in.defaultReadObject();
  }

  /**
   * Reparses iValue from whatever the user typed before the superclass handles the focus change.
   */
  public void focusLost(FocusEvent e) {
    setSpinBoxValue(jtxtSpinBox.getText());
    super.focusLost(e);
  }

  protected int getIncrementField() {
    return iIncrementField;
  }

  protected void setIncrementField(int aIncrementField) {
    iIncrementField = aIncrementField;
  }

  public String getPattern() {
    return iPattern;
  }

  /**
   * The text is parsed with the old pattern before the new one is applied, so the same date
   * reappears in the new layout and the field positions match it. A blank text stays blank.
   */
  public void setPattern(String aPattern) {
    java.util.Date dateValue = null;

    sdf.setLenient(false);
    dateValue = sdf.parse((String) value, new ParsePosition(0));
    sdf.applyPattern(aPattern);
    if (dateValue != null) {
      value = sdf.format(dateValue);
      setSpinBoxValue(value);
      setFieldIndexes(dateValue);
    }
    iPattern = aPattern;
  }

  public int getDisplay() {
    return iDisplay;
  }

  /**
   * Going through setStyle swaps in the factory formatter for the new display kind.
   */
  public void setDisplay(int aDisplay) {
    iDisplay = aDisplay;
    setStyle(getStyle());
  }

  public int getStyle() {
    return iStyle;
  }

  /**
   * A ParseException on the current text skips the rebuild, leaving the old formatter even though
   * iStyle has already changed. Otherwise the new factory formatter's pattern replaces the stored
   * one, so a custom pattern has to be set after the style, as in CalendarPanel.setDateStyle.
   */
  public void setStyle(int aStyle) {
    iStyle = aStyle;
    try {
      java.util.Date dateValue = null;
      sdf.setLenient(false);
      dateValue = sdf.parse((String) value);
      switch (getDisplay()) {
        case DATE_TIME:
          sdf = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(iStyle, iStyle);
          break;
        case DATE_ONLY:
          sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance(iStyle);
          break;
        case TIME_ONLY:
          sdf = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(iStyle);
      }
      iPattern = sdf.toPattern();
      value = sdf.format(dateValue);
      setSpinBoxValue(value);
      setFieldIndexes(dateValue);
    } catch (ParseException pe) {
    }
  }

  /**
   * isDataValid runs only for its side effect of normalising the text and iValue.
   */
  public synchronized String getText() {
    isDataValid();
    return jtxtSpinBox.getText().trim();
  }

  /**
   * Unlike setValue, the raw text is written even if it fails to parse; it is then left selected
   * with focus so the user can correct it.
   */
  public synchronized void setText(String aValue) {
    jtxtSpinBox.setText(aValue);
    if (!isDataValid()) {
      selectAll();
      requestFocus();
    }
  }

  public CalendarSpinBox() {
    this(DATE_TIME);
  }

  /**
   * The 18 slots hold one FieldPosition per DateFormat field constant, ERA_FIELD through
   * TIMEZONE_FIELD, indexed by that constant. setFieldIndexes formats the current time, which also
   * fills value before it is shown.
   */
  protected void initSpinBoxValue() {
    sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
        DateFormat.FULL, DateFormat.FULL);
    sdf.setLenient(false);
    fields = new FieldPosition[18];
    java.util.Date dateValue = new java.util.Date();
    iPattern = sdf.toPattern();
    iStyle = DateFormat.FULL;
    iDisplay = DATE_TIME;
    setFieldIndexes(dateValue);
    setSpinBoxValue(value);
  }
  
  /**
   * iValue becomes null when the string does not parse. setCaretPosition throws
   * IllegalArgumentException when the new text is shorter than the old caret position. In that
   * case the caret stays where setText left it.
   */
  protected void setSpinBoxValue(Object aSpinBoxValue) {
    if (aSpinBoxValue == null) {
      return;
    }
    String strValue = aSpinBoxValue.toString();
    iValue = sdf.parse(strValue, new ParsePosition(0));
    if (jtxtSpinBox != null) {
      int caretPos = jtxtSpinBox.getCaretPosition();
      jtxtSpinBox.setText(strValue);
      try {
        jtxtSpinBox.setCaretPosition(caretPos);
      } catch (Exception e) {
      }
    }
  }
  
  /**
   * The given document is ignored; a fresh PlainDocument is always installed.
   */
  protected void setTextDocument(Document document) {
    jtxtSpinBox.setDocument(new PlainDocument());
  }

  /**
   * Validates the text currently in the field; the argument is not used.
   */
  protected boolean validate(Object aValue) {
    return isDataValid();
  }

  /**
   * upDown 0 means no step, 1 a step up by getIncrement(), and any other value a step down.
   * Calendar.add carries into larger fields and clamps. For example, stepping the month up from
   * day 31 into a 30-day month gives day 30.
   */
  protected Object calcValue(int upDown) {
    int amount;
    if (upDown == 0) {
      amount = 0;
    } else if (upDown == 1) {
      amount = getIncrement();
    } else {
      amount = -getIncrement();
    }

    // value expression will not be null
    if (value == null) {
      value = sdf.format(new java.util.Date());
    }

    setIncrementField(selectIncrementField());
    try {
      // map the DateFormat field under the caret to the Calendar field to change
      switch (getIncrementField()) {
        case -1:
          break;
        case DateFormat.ERA_FIELD:
          sdf.getCalendar().add(Calendar.ERA, amount);
          break;
        case DateFormat.YEAR_FIELD:
          sdf.getCalendar().add(Calendar.YEAR, amount);
          break;
        case DateFormat.MONTH_FIELD:
          sdf.getCalendar().add(Calendar.MONTH, amount);
          break;
        case DateFormat.DATE_FIELD:
          sdf.getCalendar().add(Calendar.DAY_OF_MONTH, amount);
          break;
        case DateFormat.HOUR_OF_DAY1_FIELD:
        case DateFormat.HOUR_OF_DAY0_FIELD:
          sdf.getCalendar().add(Calendar.HOUR_OF_DAY, amount);
          break;
        case DateFormat.MINUTE_FIELD:
          sdf.getCalendar().add(Calendar.MINUTE, amount);
          break;
        case DateFormat.SECOND_FIELD:
          sdf.getCalendar().add(Calendar.SECOND, amount);
          break;
        case DateFormat.MILLISECOND_FIELD:
          sdf.getCalendar().add(Calendar.MILLISECOND, amount);
          break;
        case DateFormat.DAY_OF_WEEK_FIELD:
          sdf.getCalendar().add(Calendar.DAY_OF_WEEK, amount);
          break;
        case DateFormat.DAY_OF_YEAR_FIELD:
          sdf.getCalendar().add(Calendar.DAY_OF_YEAR, amount);
          break;
        case DateFormat.DAY_OF_WEEK_IN_MONTH_FIELD:
          sdf.getCalendar().add(Calendar.DAY_OF_WEEK_IN_MONTH, amount);
          break;
        case DateFormat.WEEK_OF_YEAR_FIELD:
          sdf.getCalendar().add(Calendar.WEEK_OF_YEAR, amount);
          break;
        case DateFormat.WEEK_OF_MONTH_FIELD:
          sdf.getCalendar().add(Calendar.WEEK_OF_MONTH, amount);
          break;
        case DateFormat.AM_PM_FIELD:
          sdf.getCalendar().add(Calendar.AM_PM, amount);
          break;
        case DateFormat.HOUR1_FIELD:
        case DateFormat.HOUR0_FIELD:
          sdf.getCalendar().add(Calendar.HOUR, amount);
          break;
        case DateFormat.TIMEZONE_FIELD:
          sdf.getCalendar().add(Calendar.ZONE_OFFSET, amount);
       break;
      }
    }catch(IllegalArgumentException iae){
    }

    // An add rejected with IllegalArgumentException reaches here with the calendar unchanged.
    // Field -1 also changes nothing and simply reformats.
    value = sdf.format(sdf.getCalendar().getTime());
    return value;
  }

  /**
   * Reparses value to refresh the positions and the calendar; after a ParseException the previous
   * positions are used. Fields are tested in index order and the first match wins. A caret at a
   * field's start counts only if the field is non-empty, since fields absent from the pattern span
   * 0 to 0. For "HH:mm" showing 09:30, the hour spans 0 to 2 and the minute 3 to 5. So caret 2
   * picks the hour, caret 3 the minute, and no match gives -1.
   */
  protected int selectIncrementField() {
    java.util.Date dateValue = null;
    int incrementField = -1;
    try {
      sdf.setLenient(false);
      dateValue = sdf.parse((String) value);
      setFieldIndexes(dateValue);
    }catch(ParseException pe){
    }
    int caretPos = jtxtSpinBox.getCaretPosition();
    for (int i = 0; i < fields.length; i++) {
      if (caretPos == fields[i].getBeginIndex()){
        if(caretPos < fields[i].getEndIndex()){
          incrementField = i;
          break;
        }
      }else if(caretPos > fields[i].getBeginIndex() &&
        caretPos <= fields[i].getEndIndex()){
        incrementField = i;
        break;
      }
    }
    return incrementField;
  }
  
  /**
   * Does nothing in this class, so the calls from isDataValid have no effect here.
   */
  protected void enableUpDownButtons() {
    return;
  }
  
  /**
   * Each FieldPosition(i) receives the begin and end offsets of field i in the formatted text.
   * Formatting also sets the formatter's calendar to dateValue and leaves value as that text.
   */
  protected void setFieldIndexes(java.util.Date dateValue){
    for (int i = 0; i < fields.length; i++) {
      fields[i] = new FieldPosition(i);
      value = sdf.format(dateValue, new StringBuffer(), fields[i]).toString();
    }//for
  }

  /**
   * Display kinds read by setStyle to choose the date-time, date-only or time-only factory
   * formatter.
   */
  public static final int DATE_TIME = 0;
  public static final int DATE_ONLY = 1;
  public static final int TIME_ONLY = 2;

  private int iIncrementField;
  private String iPattern;
  private int iDisplay;
  private int iStyle;
  private SimpleDateFormat sdf;
  private java.text.FieldPosition[] fields;
  /**
   * Read once when the class loads, so defaulted date parts come from that moment, not from
   * construction time.
   */
  private static Calendar cal = Calendar.getInstance();

  public CalendarSpinBox(int aDisplay) {
    this(aDisplay, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
    cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 
    cal.get(Calendar.SECOND), true);
  }

  /**
   * month is zero-based, as in GregorianCalendar. setDisplay rebuilds the formatter before value
   * is formatted, so the text follows the chosen display.
   */
  public CalendarSpinBox(int aDisplay, int year, int month, int day,int hour,
    int minutes, int seconds, boolean aNotNull) {
    Calendar paramDate = new GregorianCalendar(year,month,day,hour,minutes,seconds);
    sdf.setCalendar(paramDate);
    java.util.Date dateValue = paramDate.getTime();
    setDisplay(aDisplay);
    value = sdf.format(dateValue);
    setSpinBoxValue(value);
    setFieldIndexes(dateValue);
    setNotNull(aNotNull);
  }

  /**
   * Seconds come from the class-load calendar.
   */
  public CalendarSpinBox(int aDisplay, int year, int month, int day, int hour, 
      int minutes, boolean aNotNull) {
    this(aDisplay, year, month, day, hour, minutes, cal.get(Calendar.SECOND), 
      aNotNull);
  }
  
  /**
   * The time of day comes from the class-load calendar.
   */
  public CalendarSpinBox(int aDisplay, int year, int month, int day,
    boolean aNotNull) {
    this(aDisplay, year, month, day, cal.get(Calendar.HOUR_OF_DAY),
        cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), aNotNull);
  }

  /**
   * The whole date and time come from the class-load calendar; only display and notNull are
   * chosen.
   */
  public CalendarSpinBox(int aDisplay, boolean aNotNull) {
    this(aDisplay, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
       cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), 
       cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), aNotNull);
  }

}
