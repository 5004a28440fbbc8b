package com.lorvotor.controls;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A class that handles .net-style formatting strings.
 */
class NumberFormatter {
   /**
     * Format the provided number according to the provided format string,
     * using the default number format information.
     * @param value to format
     * @param format string to use for formatting
     * @return the formatted value
     */
    public static String format(Number value, final String format)
    {
        return format(value, format, Locale.getDefault());
    }

    /**
     * Format the provided number according to the provided format string
     * and information.
     * @param value to format
     * @param format string to use for formatting
     * @param locale locale to use
     * @return the formatted value
     */
    public static String format(Number value, final String format, Locale locale)
    {
        if (locale == null)
        {
            locale = Locale.getDefault();
        }

        // format must not be null. Its length tells whether a digit count follows the letter.
        int len = format.length();

        // F, N and P are case-sensitive. Lowercase forms fall through to the pattern branch. A
        // suffix that is not an int throws NumberFormatException, and no suffix means 2 digits.
        // Example: "N3" builds "#,##0.000".
        if (format.startsWith("F") || format.startsWith("N")  || format.startsWith("P")) {


            int significantDigits;
            if (len > 1) {
                significantDigits = Integer.parseInt(format.substring(1));
            }
            else
            {
                significantDigits = 2;
            }

            String output = significantDigits > 0 ? "0." : "0";
            for (int i = 0; i < significantDigits; i++) {
                output = output + '0';
            }
            
            if (format.startsWith("N")) {
                output = "#,##" + output;
            } 
            
            // In DecimalFormat, a % suffix multiplies by 100. Example: 0.125 with "P1" gives 12.5
            // followed by " %".
            if (format.startsWith("P")) {
                output = output + " %";
            }
            NumberFormat formatter = new DecimalFormat(output, new DecimalFormatSymbols(locale));
            // Minimum and maximum fraction digits are both fixed to the digit count, so results
            // are padded or rounded to exactly that many.
            formatter.setMaximumFractionDigits(significantDigits);
            formatter.setMinimumFractionDigits(significantDigits);
            return formatter.format(value);
        } else if (format.startsWith("D")) {
            NumberFormat formatter;
            if (len > 1) {
                // "D5" builds the pattern "00000", which zero-pads 42 to "00042".
                int precision = Integer.parseInt(format.substring(1));
                String pattern = getRepeatedChar('0', precision);
                formatter = new  DecimalFormat(pattern, new DecimalFormatSymbols(locale));
            } else {
                // A bare "D" uses the locale's default number format with grouping turned off.
                formatter = DecimalFormat.getInstance(locale);
                formatter.setGroupingUsed(false);
            }
            return formatter.format(value);
        } else if (format.startsWith("X") || format.startsWith("x")) {
            int precision = 0;
            if (len > 1) {
                precision = Integer.parseInt(format.substring(1));
            }
            
            // Only intValue is used, so fractions are truncated and values outside the int range
            // wrap. Negative values give eight two's-complement digits. Example: 255 with "X4"
            // gives "00FF".
            String hexString  = Integer.toHexString(value.intValue());
            if (format.startsWith("X")) {
                hexString = hexString.toUpperCase();
            }
            
            if (hexString.length() < precision) {
                hexString = getRepeatedChar('0', precision - hexString.length()) + hexString;
            }
            return hexString;
        } else {
            // Any other non-empty format is used directly as a DecimalFormat pattern. An empty
            // format returns value.toString().
            if (format.length() > 0) {
                NumberFormat formatter = new DecimalFormat(format, new DecimalFormatSymbols(locale));
                return formatter.format(value);
            }
            else
            {
                return value.toString();
            }
        }
    }

    /**
     * Take an input character and a number of times to repeat a character 
     * and return a string with the selected number of characters. If the number of
     * times to repeat is less than one a zero length string should be returned.
     * @param charToRepeat is the character to repeat 
     * @param numTimes number of times to repeat
     * @return the repeated string
     */
    private static String getRepeatedChar(char charToRepeat, int numTimes) {
        final StringBuilder builder = new StringBuilder();
        
        // A count of zero or less leaves the builder empty.
        for (int i = 0; i < numTimes; i++) {
           builder.append(charToRepeat);
        }
        return builder.toString();
    }

}
