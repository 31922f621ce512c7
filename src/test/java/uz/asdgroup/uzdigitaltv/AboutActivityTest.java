/*
 * Robolectric test of AboutActivity: after setup it checks the version text, then clicks each
 * button and checks the intent that button starts. The started intents are taken from a queue with
 * AppRunner.nextStarted, so every check must directly follow its own click.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutButtonsHandOffToOtherApps() {
        // setup() runs create, start and resume, so the views exist before they are looked up.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("UzDigitalTV, версия 1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        activity.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:+998710000000", AppRunner.nextStarted().getData().toString());
        activity.findViewById(R.id.btnEmail).performClick();
        // The email button starts a chooser, and the mail intent itself sits in its EXTRA_INTENT
        // extra.
        Intent email = AppRunner.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@tvprovider.example", email.getData().getSchemeSpecificPart());
        activity.findViewById(R.id.btnSite).performClick();
        assertEquals("http://www.tvprovider.example", AppRunner.nextStarted().getData().toString());
        activity.findViewById(R.id.btnPrivacy).performClick();
        // Only the action is checked for the privacy button, not the address it opens.
        assertEquals(Intent.ACTION_VIEW, AppRunner.nextStarted().getAction());
        activity.findViewById(R.id.fabShare).performClick();
        // The share button sends the store link as an SMS body to no fixed recipient, which is why
        // the data is the bare sms: scheme.
        Intent share = AppRunner.nextStarted();
        assertEquals("sms:", share.getData().toString());
        assertEquals("https://play.google.com/store/apps/details?id=uz.asdgroup.uzdigitaltv", share.getStringExtra("sms_body"));
    }
}
