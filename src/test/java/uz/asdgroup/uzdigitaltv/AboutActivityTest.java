package uz.asdgroup.uzdigitaltv;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uz.asdgroup.uzdigitaltv.enums.FontType;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void applicationLoadsFontsAndAboutShowsVersion() {
        assertNotNull(CommonUtilities.getFont(FontType.THIN));
        assertEquals("Активна", CommonUtilities.getStatus(100));

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("UzDigitalTV, версия 1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
    }
}
