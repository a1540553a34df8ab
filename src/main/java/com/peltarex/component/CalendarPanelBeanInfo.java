/*
 * Bean descriptor for CalendarPanel that tells a builder tool which five properties to show and
 * which icon to display. Each property descriptor is found by introspecting the matching getter
 * and setter on CalendarPanel. If any pair cannot be found, the code beeps, prints which property
 * failed and exits the whole JVM. Icons are loaded as class resources on each request.
 */
package com.peltarex.component;

import java.awt.Image;
import java.awt.Toolkit;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** This class implements the BeanInfo for CalendarPanel.
* It exposes the header and selection colors and the header font
* to an IDE.
*/
public class CalendarPanelBeanInfo extends SimpleBeanInfo
{

   public PropertyDescriptor[] getPropertyDescriptors()
   {

      PropertyDescriptor selectedForeground = null;
      PropertyDescriptor selectedBackground = null;
      PropertyDescriptor headerForeground = null;
      PropertyDescriptor headerBackground = null;
      PropertyDescriptor headerFont = null;


      try {

         // Requires public getSelectedForeground and setSelectedForeground methods on
         // CalendarPanel taking and returning the same type.
         selectedForeground = new PropertyDescriptor( "selectedForeground", CalendarPanel.class );

      }
      catch( IntrospectionException e ) {
         Toolkit.getDefaultToolkit().beep();
         System.out.println( "selectedForeground PropertyDescriptor faulty." );
         // Exit status 0 ends the JVM even though introspection failed.
         System.exit( 0 );
      }
      try {

         selectedBackground = new PropertyDescriptor( "selectedBackground", CalendarPanel.class );
      }
      catch( IntrospectionException e ) {
         Toolkit.getDefaultToolkit().beep();
         System.out.println( "selectedBackground PropertyDescriptor faulty." );
         System.exit( 0 );
      }

      try {

         headerForeground = new PropertyDescriptor( "headerForeground", CalendarPanel.class );
      }
      catch( IntrospectionException e ) {
         Toolkit.getDefaultToolkit().beep();
         System.out.println( "headerForeground PropertyDescriptor faulty." );
         System.exit( 0 );
      }

      try {

         headerBackground = new PropertyDescriptor( "headerBackground", CalendarPanel.class );
      }
      catch( IntrospectionException e ) {
         Toolkit.getDefaultToolkit().beep();
         System.out.println( "headerBackground PropertyDescriptor faulty." );
         System.exit( 0 );
      }

      try {

         headerFont = new PropertyDescriptor( "headerFont", CalendarPanel.class );
      }
      catch( IntrospectionException e ) {
         Toolkit.getDefaultToolkit().beep();
         System.out.println( "headerFont PropertyDescriptor faulty." );
         System.exit( 0 );
      }

      // Descriptors are returned in alphabetical order of property name.
      return new PropertyDescriptor[] {

      headerBackground,
      headerFont,
      headerForeground,
      selectedBackground,
      selectedForeground

      };

   } // end public PropertyDescriptor[] getPropertyDescriptors() {


   public java.awt.Image getIcon( int iconType )
   {
      final String file16gif = "images/calpanel16.gif";
      final String file24gif = "images/calpanel24.gif";


      // loadImage reads each GIF as a resource relative to this class and gives null if it is
      // missing.
      Image icon16 = loadImage( file16gif );
      Image icon24 = loadImage( file24gif );


      // Both 16x16 kinds get the first image and both 32x32 kinds the second; any other kind gets
      // null.
      if ( iconType == java.beans.BeanInfo.ICON_COLOR_16x16 )
         return icon16;
      else if ( iconType == java.beans.BeanInfo.ICON_MONO_16x16 )
         return icon16;
      else if ( iconType == java.beans.BeanInfo.ICON_COLOR_32x32 )
         return icon24;
      else if ( iconType == java.beans.BeanInfo.ICON_MONO_32x32 )
         return icon24;

      return null;

   } // end public java.awt.Image getIcon( int iconType )

} // end public class CalendarPanelBeanInfo extends SimpleBeanInfo
