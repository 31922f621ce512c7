/*
 * Tests DBUtils storage directly on Robolectric's application context: TV guide entries stored and
 * read back by channel and day, inactive entries removed, and news updated in place by id or
 * deleted once inactive. setUp calls AppRunner.resetStatics before each test. The guide helper
 * builds server-style JSON whose dates are "/Date(millis+0500)/" strings, with day() giving
 * local-time millis relative to today.
 */
package uz.asdgroup.uzdigitaltv.database;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import uz.asdgroup.uzdigitaltv.AppRunner;
import uz.asdgroup.uzdigitaltv.model.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppRunner.resetStatics();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Local time of today plus `offset` days at hour:00:00.000. For example, day(1, 9) is tomorrow
     * at 09:00. The hour is set before the day is added, so the offset moves the whole date.
     */
    private static long day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, offset);
        return c.getTimeInMillis();
    }

    private static JSONObject guide(String id, boolean active, int dayOffset, int startHour) throws Exception {
        JSONObject o = new JSONObject();
        o.put("Id", id);
        o.put("IsActive", active);
        o.put("ChannelId", "1");
        o.put("Channel", "Первый");
        o.put("Rating", "0+");
        // Category and Description are JSON null. The test below expects a null Category to be
        // read back as "".
        o.put("Category", JSONObject.NULL);
        o.put("Title", "Передача " + id);
        o.put("Description", JSONObject.NULL);
        o.put("Date", "/Date(" + day(dayOffset, 0) + "+0500)/");
        o.put("DateStart", "/Date(" + day(dayOffset, startHour) + "+0500)/");
        // The stop time is one hour after the start. Calendar is lenient, so a start hour of 23
        // would give midnight of the next day.
        o.put("DateStop", "/Date(" + day(dayOffset, startHour + 1) + "+0500)/");
        return o;
    }

    @Test
    public void guidesAreStoredByDayAndInactiveOnesRemoved() throws Exception {
        // "a" (20:00) and "b" (08:00) fall today and "c" (09:00) falls tomorrow. Asking for today
        // with a 15:00 time returns only today's entries, ordered by start: "b", then "a".
        DBUtils.insertTvGuide(context, new JSONArray(Arrays.asList(guide("a", true, 0, 20), guide("b", true, 0, 8), guide("c", true, 1, 9))));
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(
                DBUtils.getTvGuidesByChannelId(context, "1", day(0, 15)).get(0).Id,
                DBUtils.getTvGuidesByChannelId(context, "1", day(0, 15)).get(1).Id));
        assertEquals("", DBUtils.getTvGuideById(context, "a").Category);

        // Re-sending "a" as inactive deletes it, leaving "b" today and "c" tomorrow.
        DBUtils.insertTvGuide(context, new JSONArray(Collections.singletonList(guide("a", false, 0, 20))));
        assertEquals(1, DBUtils.getTvGuidesByChannelId(context, "1", day(0, 15)).size());
        assertEquals(1, DBUtils.getTvGuidesByChannelId(context, "1", day(1, 0)).size());
    }

    @Test
    public void inactiveNewsIsDeletedAndActiveNewsUpdatedInPlace() {
        News news = new News();
        news.setId("n1");
        news.setIsActive(true);
        news.setTitle("Старый заголовок");
        news.setDate("/Date(1717182000000+0500)/");
        news.setType(0);
        // Inserting the same id twice must give one row holding the second title. Inserting it
        // once more as inactive must remove it.
        DBUtils.insertNews(context, Collections.singletonList(news));
        news.setTitle("Новый заголовок");
        DBUtils.insertNews(context, Collections.singletonList(news));
        assertEquals(1, DBUtils.getNewsList(context).size());
        assertEquals("Новый заголовок", DBUtils.getNewsList(context).get(0).getTitle());

        news.setIsActive(false);
        DBUtils.insertNews(context, Collections.singletonList(news));
        assertTrue(DBUtils.getNewsList(context).isEmpty());
    }
}
