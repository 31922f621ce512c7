/*
 * Turns numbers and dates into display text, using spaces to group digits and dd.MM.yyyy-style
 * dates, and reads such text back into numbers and epoch milliseconds. Null inputs mostly become
 * empty strings. Failed parses print the stack trace and return -1, 0 or 0.0 instead of throwing.
 * The shared date-time formatter uses the same pattern as toString(Date), so getLongFromDateTime
 * reads that output back to the second in the same default time zone.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static formatting and parsing helpers. The two static formatters below are shared by
 * getLongFromDate, getLongFromDateTime, getDateTimeFromLong and getDateFromLong, which are
 * synchronized because a SimpleDateFormat can't serve two threads at once. The toString
 * overloads build a new formatter on each call.
 */
public class FormatUtil {

    private final static SimpleDateFormat dateTimePattern = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
    private final static SimpleDateFormat datePattern = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public FormatUtil() {
    }

    /**
     * The grouping separator is replaced by a space, so 1234567 becomes "1 234 567" and -5 stays
     * "-5".
     */
    public static String toString(long number) {

        String pattern = "###,##0";

        DecimalFormat numberFormat = new DecimalFormat(pattern);
        DecimalFormatSymbols decimalFormatSymbols = numberFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(' ');
        numberFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        return numberFormat.format(number);
    }

    public static String toString(Long number) {
        if ( number == null )
            return "";

        return toString(number.longValue());
    }

    /**
     * The output always has two decimals, a '.' decimal separator and space grouping, whatever the
     * default locale, so 1234.5 becomes "1 234.50" and 0 becomes "0.00".
     */
    public static String toString(double number) {

        DecimalFormat numberFormat = new DecimalFormat("#,##0.00");
        DecimalFormatSymbols decimalSymbol = numberFormat.getDecimalFormatSymbols();
        numberFormat.setDecimalSeparatorAlwaysShown(true);
        decimalSymbol.setDecimalSeparator('.');
        decimalSymbol.setGroupingSeparator(' ');
        numberFormat.setDecimalFormatSymbols(decimalSymbol);

        return numberFormat.format(number);
    }

    public static String toString(Double number) {
        if (number == null)
            return "";

        return toString(number.doubleValue());
    }

    public static String toString(Date date) {
        if ( date == null )
            return "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());

        return sdf.format(date);
    }

    public static String toString(Date date, String formatString) {
        if ((date == null) || (formatString == null))
            return "";

        SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.getDefault());

        return sdf.format(date);
    }

    /**
     * Unlike the other date overloads, a null date gives null here, not "".
     */
    public static String toString(Date date, Locale locale) {
        if (date == null)
            return null;

        return DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.MEDIUM, locale).format(date);
    }

    public static String toString(Date date, Locale locale, int datePattern, int timePattern) {
        return DateFormat.getDateTimeInstance(
                datePattern, timePattern, locale).format(date);
    }

    /**
     * Adds a space after every full run of 4 characters (type 1) or 5 characters (type 2), so
     * "12345678" with type 1 becomes "1234 5678 ", with a trailing space. With type 2, "12345678"
     * becomes "12345 678". Any other type returns str unchanged.
     */
    public static String toString(String str, int type)
    {
        if (type==1)
            str = str.replaceAll("....", "$0 ");
        else if (type==2)
            str = str.replaceAll(".....", "$0 ");
        return str;
    }

    /**
     * Times after today's midnight get the fixed prefix and "HH:mm". Earlier dates this year get
     * the day and the English month name. Older dates get the full pattern. prev and after stay
     * empty when unused, so the result keeps its spaces, e.g. " 05 march".
     */
    public static String format(Date date)
    {
        if ( date ==  null)
            return "";
        // The deprecated setters zero hours, minutes and seconds but keep the day; yearStart is
        // then also moved to January 1.
        Date today = new Date();
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        Date yearStart = new Date();
        yearStart.setHours(0);
        yearStart.setMinutes(0);
        yearStart.setSeconds(0);
        yearStart.setDate(1);
        yearStart.setMonth(0);
        String[] months = new String[] {"january", "february", "march",
                "april", "may", "june", "july",
                "august", "september", "october",
                "november", "december"};
        String prev = "";
        String after = "";
        String typeD = "dd.MM.yyyy HH:mm:ss";

        if (date.after(today))
        {
            prev = "\u0421\u0403\u0420\u00b5\u0420\u0456\u0420\u0455\u0420\u0491\u0420\u0405\u0421\u040f";
            typeD = "HH:mm";
        }
        // A date exactly equal to either boundary matches neither branch, because before and after
        // are strict, so it keeps the full pattern.
        if (date.before(today) && date.after(yearStart))
        {
            typeD = "dd";
            after = months[date.getMonth()];
        }
        return prev+" "+new SimpleDateFormat(typeD, Locale.getDefault()).format(date)+" "+after;
    }
    /**
     * Splits st into chunks of length characters joined by separator, e.g. ("12345678", "-", 3)
     * gives "123-456-78-" and then "123-456-78". length must be positive, because with 0
     * beginIndex never advances.
     */
    public static String stringWithSeparator(String st, String separator, int length) {

        StringBuilder newString = new StringBuilder();

        if (st != null && !"".equals(st)) {
            int beginIndex = 0;

            while(beginIndex < st.length()) {
                int endIndex = beginIndex + length >= st.length() ? st.length() : beginIndex + length;
                newString.append(st.substring(beginIndex, endIndex));
                beginIndex += length;
                newString.append(separator);
            }

            st = newString.toString();
            if (st.endsWith(separator)) {
                st = st.substring(0, st.lastIndexOf(separator));
            }
            return st;
        } else {
            return "";
        }
    }

    /**
     * Blank or unparsable text returns -1. A null string throws NullPointerException from trim,
     * and that exception is not caught.
     */
    public static synchronized long getLongFromDate(String date){
        try {
            if (date.trim().length() == 0)
                return -1;
            Date d = datePattern.parse(date.trim());

            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * On failure this returns 0, not -1, and 0 is also a valid epoch time. Blank input simply
     * fails to parse.
     */
    public static synchronized long getLongFromDateTime(String dateTime){
        try {
            Date d = dateTimePattern.parse(dateTime.trim());

            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static synchronized String getDateTimeFromLong(long time){

        Date date = new Date(time);

        return dateTimePattern.format(date);
    }

    public static synchronized String getDateFromLong(long time){

        Date date = new Date(time);

        return datePattern.format(date);
    }

    /**
     * Reads text such as "1 234.50" as 1234.5. DecimalFormat parses the longest valid prefix, so
     * "12abc" gives 12.0, and text with no leading number gives 0.0.
     */
    public static Double parse(String s) {

        String pattern = "#,###.00";

        DecimalFormat numberFormat = new DecimalFormat(pattern);
        DecimalFormatSymbols decimalSymbol = numberFormat.getDecimalFormatSymbols();
        decimalSymbol.setDecimalSeparator('.');
        numberFormat.setDecimalSeparatorAlwaysShown(true);
        decimalSymbol.setGroupingSeparator(' ');
        numberFormat.setDecimalFormatSymbols(decimalSymbol);

        try {
            return numberFormat.parse(s).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public static String parseDouble(String s) {

        return s.replace(" ", "");
    }

    /**
     * s is not trimmed before Integer.parseInt, so " 5" or any non-integer text throws
     * NumberFormatException to the caller.
     */
    public static int parseInt(String s) {

        if (s == null || s.trim().length() == 0)
            return -1;

        return Integer.parseInt(s);
    }

    public static String toString(String s){
        if (s == null)
            return "";

        return s;
    }
}
