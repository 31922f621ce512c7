/*
 * Produces a 40-character lowercase hex SHA-1 digest of an identifier joined to a timestamp. The
 * timestamp is formatted in the default time zone and the bytes use the default charset, so one
 * input pair can hash differently across devices.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HashHelper {

    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfByte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfByte) && (halfByte <= 9))
                    buf.append((char) ('0' + halfByte));
                else
                    buf.append((char) ('a' + (halfByte - 10)));
                halfByte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String getHashCode(String imei, long timestamp) throws NoSuchAlgorithmException, UnsupportedEncodingException {

        SimpleDateFormat sdf = new SimpleDateFormat( "MM-yyyy-dd HH:mm:ss SSS", Locale.getDefault());
        String date = sdf.format(new Date(timestamp));

        String text = imei + date;
        MessageDigest algorithm = MessageDigest.getInstance("SHA1");
        byte[] textBytes = text.getBytes();
        textBytes = algorithm.digest(textBytes);

        StringBuilder sha1 = new StringBuilder();
        for (byte textByte : textBytes) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so byte
            // 0x0a becomes "10a" and then "0a".
            sha1.append(Integer.toString((textByte & 0xff) + 0x100, 16).substring(1));
        }

        return sha1.toString();
    }
}
