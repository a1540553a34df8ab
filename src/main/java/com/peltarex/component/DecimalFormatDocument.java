/*
 * A number document for DecimalFormat. Its check rejects text that isn't a number or that has more
 * integer or fraction digits than the formatter allows.
 */
package com.peltarex.component;

import java.io.Serializable;
import java.text.DecimalFormat;

public class DecimalFormatDocument extends NumberFormatDocument implements Serializable{

  public DecimalFormatDocument() {
    super(new DecimalFormat());
  }
  
  public DecimalFormatDocument(DecimalFormat df) {
    super(df);
  }

  /**
   * Grouping separators are removed, the rest must parse as a Double, and digits are counted on
   * either side of the decimal separator. Take a limit of 3 integer and 2 fraction digits.
   * "1,234.5" becomes "1234.5" and fails on four integer digits. "12.345" fails because ".345" is
   * 4 long, minus 1 for the separator, which leaves 3 fraction digits.
   */
  protected boolean isValidNumber(String aNewStringValue) {
    try{
      String aStringNotGroupingChar = getNumberStringWithoutGroupingChar(
        aNewStringValue); 
      Double.parseDouble(aStringNotGroupingChar);
      // a sign is not a digit
      aStringNotGroupingChar = aStringNotGroupingChar.replaceFirst("^[-+]", "");
      int numOfIntegerDigits=-1;
      if(getFormatter() instanceof DecimalFormat)
         numOfIntegerDigits = aStringNotGroupingChar.indexOf(
           ((DecimalFormat)getFormatter()).getDecimalFormatSymbols()
             .getDecimalSeparator()
         );
      if(numOfIntegerDigits>=0){
        String strIntegerDigits = aStringNotGroupingChar.substring(
          0,numOfIntegerDigits);
        if(strIntegerDigits.length()>getFormatter()
           .getMaximumIntegerDigits()){
          return false;
        } else{
          String strFractionalDigits = aStringNotGroupingChar.substring(
            numOfIntegerDigits);
          if(strFractionalDigits.length()-1 > getFormatter()
            .getMaximumFractionDigits())
            return false;  
        }
      }else{
        if(aStringNotGroupingChar.length()>getFormatter()
          .getMaximumIntegerDigits())
          return false;
      }
      return true;
    } catch(NumberFormatException nfe){
      return false;
    }
  }

  /**
   * Drops every grouping separator, wherever it appears, so only digits, signs and the decimal
   * separator remain for checking.
   */
  public String getNumberStringWithoutGroupingChar(String aNumberString) {
    StringBuffer sb = new StringBuffer();
      //throw away any grouping characters before checking for value change 
      int length = aNumberString.length();
      for(int i=0;i<length;i++){
        if(aNumberString.charAt(i) != ((DecimalFormat)getFormatter())
         .getDecimalFormatSymbols().getGroupingSeparator())
         sb.append(aNumberString.charAt(i));
      }  
   return sb.toString();
  }
}
