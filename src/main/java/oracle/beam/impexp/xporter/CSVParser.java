package oracle.beam.impexp.xporter;

import java.io.Reader;
import java.util.ArrayList;
import java.util.logging.Level;

import oracle.beam.common.logging.Log;

public class CSVParser {
  // represents a quote character
  private static final int c_iQuote = 34;
  // represents a comma character
  private static final int c_iComma = 44;
  // represents a carriage return
  private static final int c_iCR = 13;
  // represents a line feed character
  private static final int c_iLF = 10;
  
  private static final Log logger = new Log(CSVParser.class.getName(),Log.BeamLogModule.IMPEXP);
	  
  Reader m_oReader = null; 
  // whether the last row ended at a carriage return
  private boolean m_bRowEndedAtCR = false;
  
  public CSVParser(Reader in_oReader) {
    m_oReader = in_oReader;
  }

  /**
   * Reads one row and returns its fields, or null when the reader is at end of input with no
   * fields read; an unquoted empty field becomes null and a quoted empty field becomes "".
   */
  public String[] nextRow() throws Exception {

      //Declare local variables for parsing the CSV text
      int iChar = 0;
      boolean haveChars = false;
      boolean haveQuote = false;
      boolean isQuotedString = false;

      // Declare local variables to hold parsed values
      String[] oResult = null;

      //Collection of the values parsed from this row of text
      ArrayList<String> oValues = new ArrayList<String>(16);
      
      //Holds an individual value
      StringBuilder oValue = new StringBuilder(256);

      // A CR LF pair ends the row at CR; the LF that starts the next call is skipped.
      while ((iChar=m_oReader.read())!=-1) {
          if (m_bRowEndedAtCR) {
              m_bRowEndedAtCR = false;
              if (iChar == CSVParser.c_iLF) {
                  continue;
              }
          }
          // Don't consume the closing quote marks on "dangling" quoted values.
          if (iChar == CSVParser.c_iQuote) {
              // Got the first opening quote.. so this should be a quoted value.
              if (!haveChars) {
                  haveChars = true;
                  isQuotedString = true;
              }
              // Already found one or more chars and we find a
              // quote.. So we'll possibly be expecting another quote.
              else if (isQuotedString) {
                  // Inside a quoted value, two quotes in a row become one literal quote, e.g.
                  // "a""b" gives a"b.
                  if (haveQuote) {
                      // Found a reduntant embedded quote mark - pass it through.
                      oValue.appendCodePoint(iChar);
                      haveQuote = false;
                  } else {
                      haveQuote = true;
                  }
              } 
              // A dangling quote but it belongs in the value
              else {
                  oValue.appendCodePoint(iChar);
              } 
          }
          // This is the delimiter or end of line
          else if (iChar == CSVParser.c_iComma
              || iChar == CSVParser.c_iCR
              || iChar == CSVParser.c_iLF) {
              
              // We hit an embedded delimiter - so pass it through as part of the value
              if (isQuotedString && !haveQuote) {
                  // Place this delimiter in the value
                  oValue.appendCodePoint(iChar);
                  continue;
              }
              
              // This is the clear end of a value.. store it
              if (!isQuotedString && haveQuote) {
                  oValue.appendCodePoint(CSVParser.c_iQuote);
              }

              // Found a value that is comprised of chars.. store it off.
              if (oValue.length()==0) {
                  if (isQuotedString) {
                      oValues.add("");
                  } else { 
                      oValues.add(null);
                  }
              } else { 
                  oValues.add(oValue.toString());
              }
              
              // If this is the end of the line, then we are done parsing
              if (iChar == CSVParser.c_iCR || iChar == CSVParser.c_iLF) {                 
                  m_bRowEndedAtCR = (iChar == CSVParser.c_iCR);
                  break;
              }
              
              //Starting a new value.
              oValue.setLength(0);
              haveChars = false;
              haveQuote = false;
              isQuotedString = false;
          }
          // This is part of the value
          else {
              // If we are dealing with an open quote-mark
              // then reset the flag because this was just the
              // escaped quotation mark.  put this one back as well
              if (haveQuote) {
                  if (!isQuotedString) {
                        oValue.appendCodePoint(CSVParser.c_iQuote);
                  } 
                  isQuotedString = false;
                  haveQuote = false;
              }
              oValue.appendCodePoint(iChar);
              haveChars = true;
          }
      }

      // At end of input, the value being built ends a last row that has no line break.
      if (iChar == -1 && (haveChars || oValues.size() > 0)) {
          oValues.add(oValue.length() == 0 ? (isQuotedString ? "" : null) : oValue.toString());
      }

      // Any row that reached a delimiter or the end of input has at least one value, so null is
      // returned only at end of input.
      if (oValues.size()>0) {
          oResult = new String[oValues.size()];
          oResult = oValues.toArray(oResult);
          if (logger.isLoggable(Level.FINEST)) {
              StringBuilder oStringBuilder = new StringBuilder(256);
              oStringBuilder.append("CSVParser RETURNING ROW: ");
              oStringBuilder.append("COLUMN COUNT[").append(oResult.length).append("] ");
              oStringBuilder.append("COLUMN VALUES: ");
              for (String strValue : oResult) {
                  oStringBuilder.append("[");
                  if (strValue==null) {
                      oStringBuilder.append("<null>");
                  } else { 
                      oStringBuilder.append(strValue);
                  }
                  // Each value in the trace is wrapped in "[" on both sides.
                  oStringBuilder.append("[");
              }
              logger.log(Level.FINEST,oStringBuilder.toString(),"nextRow");
          }
      } else {
          if (logger.isLoggable(Level.FINEST)) {
              StringBuilder oStringBuilder = new StringBuilder(256);
              oStringBuilder.append("CSVParser RETURNING ROW: ");
              oStringBuilder.append("COLUMN COUNT[").append(0).append("] ");
              oStringBuilder.append("COLUMN VALUES: NONE");
              logger.log(Level.FINEST,oStringBuilder.toString(),"nextRow");            
          }
      }

      return oResult;
  }
}
