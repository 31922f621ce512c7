/*
 * Robolectric tests of the helper classes: reading server dates of the form /Date(millis+zone)/,
 * writing request dates, checking phone numbers, formatting amounts, and the empty-string result
 * of service calls when the stored URLs are empty.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void serverDatesAreReadAndRequestDatesWritten() throws ParseException {
        // The millisecond count is taken as it stands; the +0500 suffix does not shift it.
        assertEquals(1717182000000L, JSONHelper.getDateFromJSON("/Date(1717182000000+0500)/").getTime());

        // Parsed as local wall-clock time, so the expected strings below are local times as well.
        long noon = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2024-05-31 12:30").getTime();
        // A zero time stands for no date and gives the empty string.
        assertEquals("", JSONHelper.getFormattedDate(0, JSONHelper.DATE_TYPE.FROM));
        // FROM moves to the day's first second, TO to its last second, and OTHER keeps the time;
        // the time part is written with dashes.
        assertEquals("2024-05-31 00-00-00", JSONHelper.getFormattedDate(noon, JSONHelper.DATE_TYPE.FROM));
        assertEquals("2024-05-31 23-59-59", JSONHelper.getFormattedDate(noon, JSONHelper.DATE_TYPE.TO));
        assertEquals("2024-05-31 12-30-00", JSONHelper.getFormattedDate(noon, JSONHelper.DATE_TYPE.OTHER));
    }

    @Test
    public void phoneNumbersNeedNineDigitsOfAKnownOperator() {
        // Nine digits are needed, and the first two must be a known operator code: 90 and 97 pass,
        // while 92 and 80 fail; eight digits or null fail without throwing.
        assertTrue(ValidationHelper.isCorrectPhoneNumber("901234567"));
        assertTrue(ValidationHelper.isCorrectPhoneNumber("971234567"));
        assertFalse(ValidationHelper.isCorrectPhoneNumber("921234567"));
        assertFalse(ValidationHelper.isCorrectPhoneNumber("801234567"));
        assertFalse(ValidationHelper.isCorrectPhoneNumber("90123456"));
        assertFalse(ValidationHelper.isCorrectPhoneNumber(null));
    }

    @Test
    public void amountsAreGroupedWithTwoDecimals() {
        // A space groups the thousands, two decimals always follow, and the minus sign is kept.
        assertEquals("15 000.50", FormatUtil.toString(15000.5));
        assertEquals("-2 500.00", FormatUtil.toString(-2500.0));
        assertEquals("", FormatUtil.toString((Double) null));
    }

    @Test
    public void aMalformedServiceUrlGivesTheEmptyResult() {
        // commit writes synchronously, so both calls below already see the empty URLs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", "").putString("country_url", "").commit();
        assertEquals("", JSONHelper.POST("GetChannels", new Object()));
        assertEquals("", JSONHelper.GetCountry());
    }
}
