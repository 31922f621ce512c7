/*
 * Tests the news section and the support screen. openRow finds which page of main's view pager is
 * on screen, taps a row of that page's list, and opens the screen that the tap starts. The support
 * tests check the form's prefill from the signed-in user, local validation of an empty name, a
 * phone the server refuses, and the request the server recorded. They also check the button that
 * opens messaging.
 */
package uz.asdgroup.uzdigitaltv;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsSupportTest extends SignedIn {

    /**
     * A ViewPager keeps neighbouring pages as children too, so the shown page is the child whose
     * left edge equals the pager's scroll offset. With page width w, page 1 sits at left w and is
     * shown when scrollX is w. If no child matches, shown stays null and the tap fails.
     */
    private NewsActivity openRow(int position) throws Exception {
        RecyclerView shown = null;
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                shown = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recyclerView);
        AppRunner.tapRow(shown, position);
        return AppRunner.launch(AppRunner.nextStarted());
    }

    @Test
    public void newsAndNotificationsFromGetInfoOpenOnATap() throws Exception {
        drawer(R.id.nav_news);
        // Opening the section drops the count from the menu title, which home showed as "Новости
        // (3)".
        assertEquals("Новости", ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_news).getTitle().toString());
        AppRunner.awaitRows(main.getWindow().getDecorView(), R.id.recyclerView, 2);

        // Newest first: the banner of yesterday, then the news of two days ago.
        NewsActivity news = openRow(1);
        assertEquals("Новый канал в пакете", ((TextView) news.findViewById(R.id.tvTitle)).getText().toString());

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The condition is always true, so this await ends on its first check.
        AppRunner.await(() -> true);
        // Row 0 of the notifications page opens the payment notice.
        NewsActivity notification = openRow(0);
        assertEquals("Платёж получен", ((TextView) notification.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void supportSendsTheCallBackRequest() throws Exception {
        drawer(R.id.nav_support);
        SupportActivity support = AppRunner.launch(AppRunner.nextStarted());
        // Waits until the support form has been laid out.
        AppRunner.await(() -> support.findViewById(R.id.btnSend) != null);
        assertTrue(AppRunner.texts(support.getWindow().getDecorView()).contains("Как оплатить услуги?"));
        EditText name = (EditText) support.findViewById(R.id.etName);
        // The name and the phone, without the country code, come prefilled from the signed-in
        // user.
        assertEquals("Азиз Каримов", name.getText().toString());
        assertEquals("901234567", ((EditText) support.findViewById(R.id.etPhone)).getText().toString());

        name.setText("");
        support.findViewById(R.id.btnSend).performClick();
        // An empty name is refused locally, without a request.
        assertEquals("Заполните поле", ((TextInputLayout) support.findViewById(R.id.tilName)).getError().toString());

        // A refused request lets the user correct the form and send again.
        name.setText("Азиз");
        EditText phone = (EditText) support.findViewById(R.id.etPhone);
        phone.setText("90123");
        support.findViewById(R.id.btnSend).performClick();
        // The server refuses the five-digit phone; the toast shows and the send button is enabled
        // again.
        AppRunner.await(() -> "Неверный номер телефона".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(support.findViewById(R.id.btnSend).isEnabled());
        phone.setText("901234567");
        support.findViewById(R.id.btnSend).performClick();
        AppRunner.await(support::isFinishing);
        assertEquals("Заявка отправлена", ShadowToast.getTextOfLatestToast());
        // The first recorded request carries the full number: "901234567" is sent as
        // "+998901234567".
        assertEquals("+998901234567", runner.server.getRequests().get(0).get("PhoneNumber").getAsString());
    }

    @Test
    public void supportButtonOpensMessaging() throws Exception {
        drawer(R.id.nav_support);
        SupportActivity support = AppRunner.launch(AppRunner.nextStarted());
        AppRunner.await(() -> support.findViewById(R.id.btnSupport) != null);
        // The support button opens a messaging screen, which must have a message field.
        support.findViewById(R.id.btnSupport).performClick();
        MessagingActivity messaging = AppRunner.launch(AppRunner.nextStarted());
        assertTrue(messaging.findViewById(R.id.etMessage) != null);
    }
}
