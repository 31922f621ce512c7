/*
 * Accepts exactly nine characters starting with 9 and then one of 0, 1, 3, 4, 5, 7, 8 or 9, so
 * "901234567" passes and "921234567" fails.
 */
package uz.asdgroup.uzdigitaltv.helpers;

public class ValidationHelper {

    public static boolean isCorrectPhoneNumber(String value) {
        if (value == null || value.length() < 2) {
            return false;
        }
        String zeroIndexChar = value.substring(0, 1);
        String firstIndexChar = value.substring(1, 2);

        return value.length() == 9
                && zeroIndexChar.equals("9")
                && "01345789".contains(firstIndexChar);
    }
}
