/*
 * Swing panel that lets the user pick a date: a month spin box and a year spin box above a 6 by 7
 * grid whose first row holds weekday headings and whose other 35 cells are day buttons. One
 * Calendar holds the selected date and also serves as scratch while the grid is redrawn.
 * updateCalendar fills the grid, sets the spin boxes and formats the date into the text kept in
 * iDate. Day clicks arrive through actionPerformed and spin changes through spinBoxChangeEnd, and
 * both end in a "date" property change carrying the saved old date and the new one. setText and
 * setValue feed a date in from outside, parsed or formatted with one SimpleDateFormat whose style
 * must be set before its pattern.
 */
package com.peltarex.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * Designed as a general purpose calendar panel.
 * <p>The text property
 * is a date in string format, formatted with the current pattern.
 */

public class CalendarPanel extends JPanel implements ActionListener,
SpinBoxListener, Serializable
{
    /**
     * When true, setText refuses an empty string, so the date cannot be cleared through text.
     */
    private boolean iNotNull =false;
    protected PropertyChangeSupport _propertyChangeSupport = new
    PropertyChangeSupport( this );

    /**
     * Style used to build dateFormat; setDateStyle replaces both together.
     */
    private int iDateStyle = DateFormat.MEDIUM;
    private SimpleDateFormat dateFormat =
	(SimpleDateFormat)DateFormat.getDateInstance( iDateStyle );

    /**
     * Selected date; updateCalendar also walks it through the shown month as scratch before
     * setting it back to the selected day.
     */
    private Calendar calendar;
    private String iPattern;

    /**
     * Month names from dateFormat's symbols, index 0 for January, matching Calendar's 0-based
     * MONTH and spinMonth's selected index.
     */
    private String[] months;
    private StringSpinBox spinMonth;
    /**
     * Created in createCalendar and null until then, which updateUI has to tolerate.
     */
    private SSpinBox spinYear = null;
    private JPanel jpnlMonthYear = new JPanel();
    private JPanel jpnlCalendar = new JPanel();
    /**
     * Holds the enabled day buttons of the shown month; updateCalendar removes and re-adds them on
     * every redraw.
     */
    private ButtonGroup monthButtonGroup = new ButtonGroup();

    public boolean isNotNull( )
    {
	return iNotNull;
    }
    public void setNotNull( boolean iNotNull )
    {
	this.iNotNull =iNotNull;
    }

    public Date getOldDate( )
    {
	return iOldDate;
    }
    public void setOldDate( Date iOldDate )
    {
	this.iOldDate =iOldDate;
    }

    /**
     * Limits spinYear to the given number of years before and after the
     * calendar's current year. A value of zero or less uses the calendar's
     * own minimum or maximum year instead.
     */
    public void setYearSpinLimits( int iMinYearsBefore, int iMaxYearsAfter )
    {
	// Bounds are relative to the calendar's year at call time: arguments 5 and 10 allow five years
	// before it and ten after it.
	if ( iMinYearsBefore >0 )
	{
	    spinYear.setMinimum( calendar.get( Calendar.YEAR ) - iMinYearsBefore );
	}
	else
	{
	    spinYear.setMinimum( calendar.getMinimum( Calendar.YEAR ) );
	}

	if ( iMaxYearsAfter >0 )
	{
	    spinYear.setMaximum( calendar.get( Calendar.YEAR ) + iMaxYearsAfter );
	}
	else
	{
	    spinYear.setMaximum( calendar.getMaximum( Calendar.YEAR ) );
	} // end if else

    } // end public void setYearSpinLimits( int iMinYearsBefore, int iMaxYearsAfter )


    /**
     * Shows the old Date in the calendar again.
     */
    public void setOldValue( )
    {
	// With no old date, as after setText( "" ), the date is cleared again.
	if ( getOldDate() == null )
	{
	    setText( "" );
	    return;
	}
	// Calendar.MONTH is 0-based, so one is added below to give updateCalendar its 1-based month.
	calendar.clear();
	calendar.setTime( getOldDate() );

	updateCalendar( calendar.get( Calendar.YEAR ),
	  calendar.get( Calendar.MONTH ) +1, calendar.get( Calendar.DAY_OF_MONTH ) );
    }

    /**
     * Adds the KeyListener to all the objects contained within
     * this composite component, IE. spinMonth and spinYear, and to this panel.
     * @param keyListener the KeyListener to add
     */
    public void addKeyListener( KeyListener keyListener )
    {
	// spinMonth and spinYear must already exist, which holds once a constructor has run
	// createCalendar.
	spinMonth.addKeyListener( keyListener );
	spinYear.addKeyListener( keyListener );
	super.addKeyListener( keyListener );
    }


   /**
   * writeObject
   * Default serialization of this class.
   *
   * @param stream
   */
   private void writeObject( ObjectOutputStream stream ) throws IOException
   {
       stream.defaultWriteObject( );

    } // end private void writeObject( ObjectOutputStream stream ) throws IOException





   /**
   * readObject
   * Default deserialization of this class.
   *
   * @param stream
   */
   private void readObject( ObjectInputStream stream ) throws NotActiveException,
   ClassNotFoundException, IOException
   {
       stream.defaultReadObject( );

    } // end private void readObject( ObjectInputStream stream ) throws NotActiveException,
    // ClassNotFoundException, IOException





    public synchronized void addPropertyChangeListener( PropertyChangeListener propertyChangeListener )
    throws IllegalArgumentException
    {
	// Listeners receive the "date" events fired after day clicks, spin changes, setText and
	// setValue, and the component's own bound properties. JPanel's constructor may register a look
	// and feel's listener before _propertyChangeSupport is set.
	super.addPropertyChangeListener( propertyChangeListener );
	if ( _propertyChangeSupport != null )
	    _propertyChangeSupport.addPropertyChangeListener( propertyChangeListener );
    } // public void addPropertyChangeListener


    public synchronized void removePropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
	super.removePropertyChangeListener( propertyChangeListener );
	if ( _propertyChangeSupport != null )
	    _propertyChangeSupport.removePropertyChangeListener( propertyChangeListener );
    } // public void removePropertyChangeListener


    /**
     * Returns the current date as text.
     * @see setPattern
     */
    public String getText( )
    {
	// Holds the selected date in the current pattern, or an empty string after a cleared or
	// unparsable setText.
	return iDate;
    } // end public String getText( )



    /**
     * Turn the 'text' into a date with the current date format and show it
     * in the calendar. An empty text clears the date unless the notNull
     * property is set.
     *
     * @see updateCalendar
     */
    public void setText( String date )
    {
	// Null and surrounding blanks are treated as empty text.
	date =(date == null) ?"" :date.trim( );

	if( date.equals( "" ) && !isNotNull() )
	{
	    // Clears the date without redrawing the grid or firing an event, and the old date becomes
	    // null.
	    calendar.clear( );
	    iDate =date;
	    setOldDate( null );

	    return;
	}
	else if ( date.equals( "" ) && isNotNull() )
	{
	    // Empty text is refused while notNull is set; the current date and text stay as they are.
	    System.out.println( "CalendarPanel:setText( String ) :" );
	    System.out.println( "Can't set \"\" because notNull property is true" );
	    System.out.println( "Use setNotNull( false ) then use setText( \"\" )" );
	    System.out.println( "to allow empty string.\n" );

	    return;
	}
	else
	{
	    try
	    {
		// a ParseException is thrown if the text doesn't follow the current pattern
		Date dat =dateFormat.parse( date );

		// we are only interested in date for calendar, so only store the Date value
		calendar.clear( );
		calendar.setTime( dat );
		// updateCalendar below reformats iDate through setValue, so the stored text ends up in the
		// current pattern rather than as it was typed.
		iDate =date;

		updateCalendar( calendar.get( Calendar.YEAR ),
		  calendar.get( Calendar.MONTH ) +1,
		  calendar.get( Calendar.DAY_OF_MONTH ) );

		// The old value is whatever setOldDate last stored, since setText does not update it;
		// PropertyChangeSupport sends nothing when old and new are equal and non-null.
		_propertyChangeSupport.firePropertyChange( "date", getOldDate(), calendar.getTime() );

	    } catch ( ParseException pe )
	    {
		System.out.println( "CalendarPanel:setText( String ): ParseException" );
		// Text that does not parse empties iDate but leaves the calendar and grid on the previous
		// date.
		iDate ="";

		return;
	    } // end try/catch( ParseException pe ) ...
	} // end if else block
    } // end public void setText( String date )





    /**
     * Returns the current pattern used in this editor.
     */
    public String getPattern( )
    {
	return iPattern;
    }

    /**
     * Set the pattern used in this editor. The pattern is the
     * string representing the dateFormat which will be applied. Read
     * about SimpleDateFormat in the api for an explanation regarding the different symbols
     * allowed in a pattern, ie. "dd/MM/yyyy" or "MM/dd/yyyy". If
     * <code>null</code> is sent then the pattern of the current date format is kept.
     * The dateStyle is by default DateFormat.MEDIUM and it must be applied
     * separately before the pattern.
     */
    public void setPattern( String iPattern )
    {
	// Null keeps dateFormat's current pattern; applyPatternToDate then rewrites the selected date
	// in the new pattern.
	if ( iPattern == null )
	    iPattern = dateFormat.toPattern( );
	this.iPattern =iPattern;

	// reformat the date text with the new pattern
	applyPatternToDate( );
    }

    /**
     * Property describing the current date style.
     * A DateFormat style constant.
     * @see DateFormat
     */
    public int getDateStyle( )
    {
	return iDateStyle;
    }
    public void setDateStyle( int iDateStyle )
    {
	// A fresh formatter for the style replaces dateFormat and discards any pattern applied before,
	// so a custom setPattern has to come after this call.
	this.iDateStyle =iDateStyle;
	dateFormat =(SimpleDateFormat)DateFormat.getDateInstance( this.iDateStyle );

	// change of date style should reflect pattern right away to maintain logical consistency
	setPattern( dateFormat.toPattern( ) );

    } // end public void setDateStyle( int iDateStyle )

    public Color getSelectedBackground()
    {
	// Components 0 to 6 of the grid are headings and 7 onward are day buttons; the first day
	// button stands for all, since the setter paints them alike.
	return ( ( CalendarButton ) jpnlCalendar.getComponent( 7 ) ).getSelectedBackground();
    }

    public void setSelectedBackground( Color color )
    {
	// A null color is ignored, as in the other setters.
	if ( color == null )
	    return;
	    
	Component[] components = jpnlCalendar.getComponents();
	int l = components.length;
	
	// Covers every day button after the seven headings.
	for ( int i = 7; i < l; i++ ) {
	    ( ( CalendarButton ) components[i] ).setSelectedBackground( color );
	}
    }

    public Color getHeaderForeground()
    {
	return ( ( CalendarButton ) jpnlCalendar.getComponent( 0 ) ).getHeaderForeground();
    }

    public void setHeaderForeground( Color color )
    {
	if ( color == null )
	    return;
	    
	Component[] components = jpnlCalendar.getComponents();
	
	// Only the seven heading buttons are changed.
	for ( int c = 0; c < 7; c++ ) {
	    ( ( CalendarButton ) components[c] ).setHeaderForeground( color );
	}
    }

    public Color getHeaderBackground()
    {
	return ( ( CalendarButton ) jpnlCalendar.getComponent( 0 ) ).getHeaderBackground();
    }

    public void setHeaderBackground( Color color )
    {
	if ( color == null )
	    return;
	    
	Component[] components = jpnlCalendar.getComponents();
	
	for ( int c = 0; c < 7; c++ ) {
	    ( ( CalendarButton ) components[c] ).setHeaderBackground( color );
	}
    }

    public Color getSelectedForeground()
    {
	return ( ( CalendarButton ) jpnlCalendar.getComponent( 7 ) ).getSelectedForeground();
    }

    public void setSelectedForeground( Color color )
    {
	if ( color == null )
	    return;
	    
	Component[] components = jpnlCalendar.getComponents();
	
	// Day buttons only, from index 7 to the end of the grid.
	for ( int c = 7; c < components.length; c++ ) {
	    ( ( CalendarButton ) components[c] ).setSelectedForeground( color );
	}
    }

    public Font getHeaderFont()
    {
	return ( ( CalendarButton ) jpnlCalendar.getComponent( 0 ) ).getFont();
    }

    public void setHeaderFont( Font font )
    {
	if ( font == null )
	    return;
	    
	Component[] components = jpnlCalendar.getComponents();	
	// Only the headings take the font; day buttons keep theirs.
	for ( int c = 0; c < 7; c++ ) {
	    ( ( CalendarButton ) components[c] ).setFont( font );
	}
    }

    /**
     * column names of calendar, indexed by Calendar.DAY_OF_WEEK
     */
    private String[] columnNames = {"", "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa" };

    /**
     * header background color
     */
    private Color headColor = new Color( 255, 227, 198 );

    /**
     * normal border for days buttons
     */
    private Border normalDayBorder = new EtchedBorder( EtchedBorder.RAISED,
      new Color( 97, 97, 97 ),
      Color.white );

    /**
     * selected border for days buttons
     */
    private Border selectedDayBorder = new EtchedBorder( EtchedBorder.RAISED,
      new Color( 75, 75, 110 ),
      new Color( 206, 207, 255 ) );

    /**
     * header pane border
     */
    private Border headBorder = new EtchedBorder( EtchedBorder.RAISED,
      new Color( 99, 48, 49 ), Color.white );

    private ImageIcon dayNormalIcon;
    private ImageIcon daySelectedIcon;

    private ImageIcon hIcon;

    /**
     * the current date at construction
     */
    private Date today = new Date( );

    /**
     * first day of the month
     */
    private Date firstDay;

    /**
     * previous date, sent as the old value of "date" property change events.
     */
    private Date iOldDate;

    /**
     * the buttons for a day
     */
    private CalendarButton btnDay, btnDayHeading;

    /**
     * a jLabel for the heading
     */
    private JLabel jlblDayHeading;

    /**
     * Item Listener registered on the day buttons.
     */
    private ItemListener dayListener;

    /**
     * container day, month and year values
     */
    private int day =0, month =0, year =0;

    /**
     * false while the calendar is being built or the spin boxes are being
     * updated, so that spin box events are ignored.
     */
    private boolean calTrue =false;

    /**
     * true while updateCalendar is running
     */
    private boolean update =false;

    /**
     * preferred and minimum sizes of the calendar
     */
    private Dimension calPrefSize = new Dimension( 189, 148 );
    private Dimension calMinSize  = new Dimension( 176, 129 );

    /**
     * Time value for the initialized calendar based on object creation
     */
    private long time;

    /**
     * String containing date, will change based on the text of the iPattern.
     */
    private String iDate;

    private int limitField =0;

    private int upperOffset =0;

    private int lowerOffset =0;

    private Date upperDate;

    private Date lowerDate;

    private boolean inPropChangEvent =false;



    static final boolean DEBUG = false;


    /**
     * month is 1-based, 1 for January, and createCalendar converts it; the calendar uses the
     * default locale, whose first weekday rotates the headings.
     */
    public CalendarPanel( int year, int month )
    {
	calendar = Calendar.getInstance();
	
	// this iPattern will be used to work with the local display
	iPattern = ( ( SimpleDateFormat )( DateFormat.getDateInstance( iDateStyle ) ) ).toPattern( );
	
	// month names; index 0 = January
	months = dateFormat.getDateFormatSymbols( ).getMonths( );

	spinMonth = new StringSpinBox( months );
	spinYear = null;

	iOldDate = calendar.getTime( );
	// Construction moment in milliseconds, formatted once below.
	time = calendar.getTime().getTime();
	// Starts as the current moment in the MEDIUM style, which is the same pattern iPattern was
	// just given.
	iDate = dateFormat.format( new Date( time ) );

	createCalendar( year, month );

	addComponentListener( new CompAdapter( this ) );

	setMinimumSize( getPreferredSize() );
    }


    /**
     * Creates the interface elements
     *
     */
    private void createCalendar( int yearNumber, int monthNumber )
    {
	// Month is kept 0-based, as Calendar uses it.
	this.year = yearNumber;
	this.month = monthNumber - 1;

	// Attached to each enabled day button by updateCalendar and detached again on the next redraw.
	dayListener = new ItemListener() {
	    public void itemStateChanged( ItemEvent e ) {
	        AbstractButton b = ( CalendarButton ) e.getSource();

	        // day selection itself is handled by actionPerformed
	        if ( b.getText() != null && !b.getText().trim().equals( "" ) && !b.isSelected() ) {
	        }
	    }
	};

	// Locale's first weekday, 1 for Sunday through 7 for Saturday; it only rotates the heading
	// labels below.
	final int startDayOfWeek = calendar.getFirstDayOfWeek();
	
	System.out.println( " First Daye of Week is ..devon  " + startDayOfWeek );

	Insets buttonMargin = new Insets( 0, 0, 0, 0 );

	BorderLayout mainLayout = new BorderLayout();
	setLayout( mainLayout );
	// The 1-pixel line border and the 4-pixel empty border give 5 pixels of inset per side,
	// counted in the size sum below.
	setBorder( new CompoundBorder( new LineBorder( UIManager.getColor( "controlShadow" ) ), new EmptyBorder( 4, 4, 4, 4 ) ) );
	mainLayout.setHgap( 0 );
	mainLayout.setVgap( 0 );

	setMinimumSize( new Dimension( calMinSize ) );

	GridLayout gridLayout = new GridLayout();
	jpnlMonthYear.setLayout( gridLayout );
	jpnlMonthYear.setBorder( new EmptyBorder( 1,0,4,0 ) );
	gridLayout.setHgap( 1 );
	gridLayout.setVgap( 1 );
	gridLayout.setRows( 1 );
	gridLayout.setColumns( 2 );
	jpnlMonthYear.setPreferredSize( new Dimension( 200, 25 ) );
	
	add( jpnlMonthYear, BorderLayout.NORTH );

	spinMonth.addSpinBoxListener( this );
	spinMonth.setEditable( false );
	jpnlMonthYear.add( spinMonth );

	spinYear = new SSpinBox( );
	jpnlMonthYear.add( spinYear );

	// Six rows of seven: one heading row and five rows of day buttons, with 1-pixel gaps.
	jpnlCalendar.setLayout( new GridLayout( 6, 7, 1, 1 ) );
	jpnlCalendar.setPreferredSize( calPrefSize );
	add( jpnlCalendar, BorderLayout.CENTER );

	try
	{
	    spinYear.addSpinBoxListener( this );
	    spinYear.setEditable( false );
	} catch ( Exception e )
	{
	    e.printStackTrace();
	}

	// message the min and max values for spinYear
	spinYear.setMinimum( calendar.getMinimum( Calendar.YEAR ) );
	spinYear.setMaximum( calendar.getMaximum( Calendar.YEAR ) );

      // calTrue is still false here, so spin events caused by these first values are ignored.
      spinYear.setIntValue( yearNumber );
      spinMonth.setSelectedIndex( monthNumber -1 );

	int i;

	int c = 1;

	// day headings, starting at the first day of the week
	for ( i = 0; i < 7; i++ )
	{
	  // Headings start at the first weekday and wrap to columnNames[1]: with startDayOfWeek 2 they
	  // read Mo to Sa for i 0 to 5, then 2 + 6 = 8 exceeds 7 and the last is Su.
	  if ( ( startDayOfWeek + i ) > 7 )
	  {
	    btnDayHeading = new CalendarButton( true );
	    btnDayHeading.setText( columnNames[c++] );
	  } else
	  {
	    btnDayHeading = new CalendarButton( true );
	    btnDayHeading.setText( columnNames[( startDayOfWeek + i )] );
	  }

	  btnDayHeading.setRequestFocusEnabled( false );
	  jpnlCalendar.add( btnDayHeading );
	}

	// 35 day buttons fill the five rows under the headings, 42 cells in total.
	for ( i = 0; i < 35; i++ )
	{
	  btnDay = new CalendarButton( );
	  btnDay.setOpaque( true );
	  btnDay.setMargin( buttonMargin );
	  btnDay.setVerticalAlignment( SwingConstants.CENTER );
	  btnDay.setHorizontalAlignment( SwingConstants.CENTER );
	  btnDay.setVerticalTextPosition( SwingConstants.CENTER );
	  btnDay.setHorizontalTextPosition( SwingConstants.CENTER );
	  btnDay.setRequestFocusEnabled( false );

	  jpnlCalendar.add( btnDay );
	}
	
	// Measured from the last, still empty day button, and every cell is taken to share its size.
	Dimension bDim = btnDay.getPreferredSize();


	// collect pieces to calculate the overall height of this panel
	int w = bDim.width*7 +6 +10;
	// Height is six rows, five 1-pixel row gaps, 4 further pixels, the month-year bar's 25-pixel
	// preferred height and 10 pixels of insets.
	int h =( bDim.height*6 ) +5 +4 +jpnlMonthYear.getPreferredSize().height +10;


	// Finalize the CalendarPanel preferred size based on calculated height
	setPreferredSize( new Dimension( w, h ) );
	setMinimumSize( getPreferredSize() );


	// update calendar
	updateCalendar( yearNumber, monthNumber );

	_propertyChangeSupport.firePropertyChange( "date", getOldDate(), calendar.getTime() );
	// From here on, spin box changes rebuild the calendar.
	calTrue = true;
    }
    
    
    
    
    /**
     * Show the given year, month and day in the calendar. The month number
     * starts at 1 for January, so that Calendar's 0 based month is
     * normalized to real values.
     */
    public void updateCalendar( int yearNumber, int monthNumber, int currDay )
    {
	update = true;

	year = yearNumber;
	month = monthNumber - 1;
	day = currDay;

	// c holds the 7 headings followed by the 35 day buttons.
	Component c[] = jpnlCalendar.getComponents();

	int i, colCount = c.length;

	// Day 1 of the month gives its weekday; the calendar is then stepped one day at a time through
	// the month.
	calendar.clear();
	calendar.set( year, month, 1 );
	// A day past the end of a shorter month, such as 31 in February, becomes its last day.
	day = Math.min( day, calendar.getActualMaximum( Calendar.DAY_OF_MONTH ) );

	int firstWeekday = calendar.get( Calendar.DAY_OF_WEEK );


	// Every day button is emptied, unselected, disabled and detached first, so listeners are never
	// added twice and days left from the previous month disappear.
	for ( i = 7; i < colCount; i++ )
	{
	    CalendarButton button = ( CalendarButton ) c[i];

	    button.setText( null );

	    button.removeItemListener( dayListener );

	    button.removeActionListener( this );

	    button.setEnabled( false );

	    monthButtonGroup.remove( button );

	    // out of the group, where a selected button can't be cleared
	    button.setSelected( false );
	}

	// first day button sits under its weekday heading; days past the
	// last button wrap around to the first row
	int start = 7 + ( firstWeekday - calendar.getFirstDayOfWeek() + 7 ) % 7;

	// Counted from the locale's first weekday, the headings' order: with Sunday first, a 31-day
	// month beginning on Saturday starts at 13, fills 13 to 41 with days 1 to 29, then i places
	// days 30 and 31 at indices 7 and 8.
	i = 7;
	int m = calendar.get( Calendar.MONTH );

	// The loop ends when adding a day rolls the calendar into the next month.
	while ( month == m )
	{
	    CalendarButton button;

	    if ( start >= colCount )
		button = ( CalendarButton ) c[i++];
	    else
		button = ( CalendarButton ) c[start++];

	    button.setText( String.valueOf( calendar.get( Calendar.DATE ) ) );

	    button.addItemListener( dayListener );

	    button.addActionListener( this );

	    button.setEnabled( true );

	    button.setRequestFocusEnabled( false );

	    // The group lets at most one day button be selected at a time.
	    monthButtonGroup.add( button );

	    // For example with currDay 15, only the button showing 15 is selected and the others are
	    // cleared.
	    if ( calendar.get( Calendar.DATE ) == day )
	    {
		button.setSelected( true );
	    }
	    else button.setSelected( false );

	    calendar.add( Calendar.DATE, 1 );

	    m = calendar.get( Calendar.MONTH );
	}

	// calTrue is false while the spin boxes are set, so their change handlers do not start another
	// rebuild.
	calTrue = false;

	spinYear.setIntValue( year );
	spinMonth.setSelectedIndex( month );

	// The stepping loop left the calendar in the following month; it is set back to the shown
	// year, month and day before the text is formatted.
	calendar.clear();
	calendar.set( year, month, day );

	calTrue = true;

	// Refreshes iDate from the calendar in the current pattern.
	setValue();

	update = false;
    }

    /**
     * ActionListener for Calendar
     *
     */
    public void actionPerformed( ActionEvent e )
    {
	Object oCurr = e.getSource();

	if ( oCurr instanceof CalendarButton )
	{
	    // The date before the click becomes the old value of the event fired below.
	    setOldDate( calendar.getTime() );

	    calendar.clear();
	    // The button text is the day number; year and month still hold the displayed month, month
	    // 0-based.
	    calendar.set( year, month, Integer.parseInt( ( ( CalendarButton )oCurr ).getText() ) );

	    setValue();

	    // When the panel sits inside a popup menu, choosing a day closes it before the event is
	    // fired.
	    if ( getParent() instanceof JPopupMenu )
	        ( ( JPopupMenu ) getParent() ).setVisible( false );

	    _propertyChangeSupport.firePropertyChange( "date", getOldDate(), calendar.getTime() );

	}
	else unhandledEvent( "java.awt.event.ActionListener", "actionPerformed", e );
    }
    
    
    
    
    
    
    /**
     * Reports an event this panel does not handle.
     */
    private void unhandledEvent( String strListener, String strMthd, Object source )
    {
        System.out.println( "unhandledEvent: Listener - " + strListener + ", method - " + strMthd );
    }





    /**
     * Behavior for the end of a change of a SpinBox
     */
    public void spinBoxChangeEnd( SpinBoxEvent spinEvent )
    {
	// Routes by identity to the year or month handler; any other source is only logged.
	Object oSrc =spinEvent.getSource();

	if ( oSrc == spinYear )
	{
	    spinYear_spinBoxChangeEnd( spinEvent );
	} else if ( oSrc == spinMonth )
	{
	    spinMonthChangeEnd( spinEvent );
	} else
	  unhandledEvent( spinEvent.getSource().getClass().toString(),
          "spinBoxChangeEnd", spinEvent );
    }








  /**
   * Uses a US-locale calendar, whose week starts on Sunday, and shows the current month.
   */
  public CalendarPanel()
  {
     this.calendar = Calendar.getInstance( Locale.US );

     iPattern = ( ( SimpleDateFormat )( DateFormat.getDateInstance( iDateStyle ) ) ).toPattern( );

     months = dateFormat.getDateFormatSymbols( ).getMonths( );

     spinMonth = new StringSpinBox( months );
     spinYear = null;

     iOldDate = calendar.getTime( );
     time = calendar.getTime().getTime();
     iDate = dateFormat.format( new Date( time ) );

     // Turns Calendar's 0-based month into the 1-based value createCalendar expects.
     this.month = calendar.get( Calendar.MONTH ) + 1;

     this.year = calendar.get( Calendar.YEAR );
     
     createCalendar( year, month );
  }



    /**
     * Apply the pattern for the dateFormat this label will show. The
     * pattern is the string representing the dateFormat which will be applied
     * to pattern.
     */
    public void applyPatternToDate( )
    {
	// apply the pattern to the Date formatter
	dateFormat.applyPattern( iPattern );

	// the local version of the date is the selected date in the new pattern, or stays empty
	String date ="";

	try
	{
	    // Any exception leaves the text as ERROR.
	    if ( !iDate.equals( "" ) )
		date =dateFormat.format( calendar.getTime( ) );
	} catch ( Exception e )
	{
		date ="ERROR";
	} // end try/catch( Exception e )

	iDate =date;
    }



    /**
     *  formats the calendar's date into the date text
     */
    protected void setValue( )
    {
	// Runs at the end of every updateCalendar and after each day click, so iDate follows the
	// calendar.
	iDate =dateFormat.format( calendar.getTime( ) );
    }


    /**
     *  behavior for start of change of the year SpinBox
     */
    public void spinYear_spinBoxChangeBegin( SpinBoxEvent spinEvent )
    {
    }








    /**
     * Behavior for start of change of SpinBox
     */
    public void spinBoxChangeBegin( SpinBoxEvent spinEvent )
    {
    }




    /**
     * When the year spin box changes, the calendar is rebuilt for the
     * selected year and month and a "date" property change is fired.
     */
    public void spinYear_spinBoxChangeEnd( SpinBoxEvent spinEvent )
    {
        // Only user changes count, because calTrue is false during construction and while
        // updateCalendar sets the spins; the rebuild is queued with invokeLater, so it runs after
        // the current event and reads the spin values as they are then.
        if ( calTrue ) {
        SwingUtilities.invokeLater( new Runnable() {
	  public void run()
            {
            setOldDate( calendar.getTime() );
	    // The spin index is 0-based, so one is added; the day of month is kept from the calendar.
	    updateCalendar( spinYear.getIntValue(), spinMonth.getSelectedIndex() + 1 );
	    _propertyChangeSupport.firePropertyChange( "date", getOldDate(), calendar.getTime() );
	    }
        });
        }
    }

    /**
     * function that keeps the spin's UI correct.
     */
    public void updateUI( )
    {
	// JPanel's constructor calls updateUI before this class's fields are set, so the spin boxes
	// can still be null here.
	super.updateUI( );

	// update the ui in the spins in them as well as they have the same L&F
	if ( spinYear != null )
	    spinYear.updateUI( );
	if ( spinMonth != null )
	    spinMonth.updateUI( );
    } // end public void updateUI( )



    /**
     * Returns the date format used for the date text.
     */
    protected SimpleDateFormat getDateFormat( )
    {
	return dateFormat;
    }







    /**
     * When the month spin box changes, the calendar is rebuilt for the
     * selected year and month and a "date" property change is fired.
     */
    public void spinMonthChangeEnd( SpinBoxEvent spinEvent )
    {
        // Same queued rebuild as the year handler, started by the month spin.
        if ( calTrue ) {
        SwingUtilities.invokeLater( new Runnable() {
	  public void run()
            {
            setOldDate( calendar.getTime() );
	    updateCalendar( spinYear.getIntValue(), spinMonth.getSelectedIndex() + 1 );
	    _propertyChangeSupport.firePropertyChange( "date", getOldDate(), calendar.getTime() );
	    }
        });
        }
    }





    /**
     * Show the given year and month, keeping the calendar's current day of the month.
     */
    public void updateCalendar( int yearNumber, int monthNumber )
    {
	// Keeps the calendar's current day: with day 15 selected, moving to another month selects 15
	// there, and a day the month lacks gives its last day.
	updateCalendar( yearNumber, monthNumber, calendar.get( Calendar.DATE ) );
    }




    /**
     * Set the Date value for this TextField.
     @param date the Date value for this TextField IE. a Calendar.getTime() method call
     */
    public void setValue( Date date )
    {
	// A non-null date is redrawn and announced; null goes through setText, which clears the date
	// unless notNull is set.
	calendar.clear();

	if ( date != null )
	{
	  calendar.setTime( date );

	  updateCalendar( calendar.get( Calendar.YEAR ),
	  calendar.get( Calendar.MONTH ) +1, calendar.get( Calendar.DAY_OF_MONTH ) );

	  // The old value is the last stored old date, which this method leaves unchanged.
	  _propertyChangeSupport.firePropertyChange( "date", getOldDate(), calendar.getTime() );
	}
	else
	{
	  setText( "" );
	}
    }




    /**
     * Get the Date value of the month/year/day combination due to the current value
     * this TextField
     *
     * @return the Date value for this TextField IE. a Calendar.getTime() method call
     */
    public Date getValue( )
    {
	// Strict parsing stays set on the shared formatter, so later setText calls parse strictly as
	// well.
	dateFormat.setLenient( false );
	// The ParsePosition form returns null instead of throwing, for example when iDate is empty or
	// ERROR.
	return dateFormat.parse( iDate, new ParsePosition( 0 ) );
    }


} // end public class CalendarPanel extends JPanel implements ActionListener,
// SpinBoxListener, Serializable
