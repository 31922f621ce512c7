package uz.asdgroup.uzdigitaltv.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageHelper {

    /**
     * Decodes a Base64 picture, as the server sends channel icons and news photos. Null, "" and
     * text that is not a picture give null, which an ImageView shows as no image.
     */
    public static Bitmap getBitmapFromBase64String(String value) {
        if (value == null || value.isEmpty())
            return null;
        try {
            byte[] bytes = Base64.decode(value, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
