/*
 * Stores and reads the app's local SQLite data (packages, news, channels, TV guide entries,
 * favourites, alarms, questions, previews and services), turning cursor rows into model objects
 * and model lists or JSON back into rows. Every method is static and opens the database through
 * DBHelper.getHelper(context), so callers only pass a Context. Most write methods sync server data
 * the same way: an item flagged inactive is deleted by id, and any other item is inserted when a
 * lookup by id finds no row and updated otherwise. Packages and previews are instead replaced
 * wholesale. The TV guide read methods run two extra alarm queries per row, and getChannelItems
 * layers favourite status and the next two guide entries onto each channel row.
 */
package uz.asdgroup.uzdigitaltv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.asdgroup.uzdigitaltv.enums.NewsType;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.Alarm;
import uz.asdgroup.uzdigitaltv.model.Channel;
import uz.asdgroup.uzdigitaltv.model.ChannelItem;
import uz.asdgroup.uzdigitaltv.model.News;
import uz.asdgroup.uzdigitaltv.model.Package;
import uz.asdgroup.uzdigitaltv.model.Preview;
import uz.asdgroup.uzdigitaltv.model.Question;
import uz.asdgroup.uzdigitaltv.model.TvGuide;
import uz.asdgroup.uzdigitaltv.model.UserNews;

/**
 * A holder of static methods and nested table-name constants; no method here depends on instance
 * state.
 */
public final class DBUtils {

    public final static String DBNAME = "UzDTVDB";

    /**
     * Clears the stored preferences and then empties ten tables, keeping their schemas; the
     * Services table is not among them. The deletes run one by one with no enclosing transaction,
     * so an exception part-way leaves the earlier tables already empty.
     */
    static public void deleteAll(Context context) {
        AppPreferences.clearPreferences();
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        db.delete(CustomersTable.TABLE_NAME, null, null);
        db.delete(PackagesTable.TABLE_NAME, null, null);
        db.delete(NewsTable.TABLE_NAME, null, null);
        db.delete(UserNewsTable.TABLE_NAME, null, null);
        db.delete(ChannelsTable.TABLE_NAME, null, null);
        db.delete(FavChannelsTable.TABLE_NAME, null, null);
        db.delete(TvGuidesTable.TABLE_NAME, null, null);
        db.delete(AlarmsTable.TABLE_NAME, null, null);
        db.delete(QuestionsTable.TABLE_NAME, null, null);
        db.delete(PreviewsTable.TABLE_NAME, null, null);
    }

    // -------------------------------------------------- Package --------------------------------------------------------

    public static List<Package> getPackages(Context context) {

        // Returns a new list on every call and never null; the list is empty when the table has no
        // rows.
        List<Package> result = new ArrayList<>();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        // No ORDER BY is given, so the row order is whatever SQLite returns and is not guaranteed.
        Cursor cursor = db.query(PackagesTable.TABLE_NAME, null, null, null, null, null, null);
        // The result of moveToFirst is ignored on purpose. On an empty cursor isAfterLast is
        // already true, so the loop body never runs. The same pattern is used by every list reader
        // below.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Package aPackage = new Package();
            aPackage.setName(cursor.getString(cursor.getColumnIndex(PackagesTable.NAME)));
            aPackage.setId(cursor.getString(cursor.getColumnIndex(PackagesTable.ID)));
            aPackage.setPrice(cursor.getDouble(cursor.getColumnIndex(PackagesTable.PRICE)));
            result.add(aPackage);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Looks up a package id by its exact name. It returns an empty string when nothing matches,
     * and if several packages share a name only the first row found is used.
     */
    public static String getPackageIdFromName(Context context, String name) {
        String result = "";

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        // The raw SQL spells out the table and column names literally instead of using
        // PackagesTable, so it has to be edited along with those constants.
        String selectQuery = "select Id from Packages where Name = ?";
        // String.valueOf on a null name yields the text "null", so a null name matches only a
        // package literally named "null" instead of failing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex(PackagesTable.ID));
        }
        cursor.close();
        return result;

    }

    /**
     * Replaces the whole Packages table with the given list. A null list returns early and keeps
     * the old rows, while an empty list clears the table.
     */
    public static void insertPackages(Context context, List<Package> packages) {

        if (packages == null)
            return;

        // Deleting first means packages missing from the new list disappear. No transaction wraps
        // the delete and the inserts, so a reader in between can see an empty or partly filled
        // table.
        deletePackages(context);

        for (Package aPackage : packages) {
            SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(PackagesTable.ID, aPackage.getId());
            values.put(PackagesTable.NAME, aPackage.getName());
            values.put(PackagesTable.PRICE, aPackage.getPrice());
            // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing, so a
            // bad row is skipped silently and the loop carries on.
            db.insert(PackagesTable.TABLE_NAME, null, values);

        }
    }

    public static void deletePackages(Context context) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        db.delete(PackagesTable.TABLE_NAME, null, null);
    }


    // -------------------------------------------------- News --------------------------------------------------------

    public static News getNewsById(Context context, String id) {
        // Returns null when no news row has this id; insertNews relies on that null to choose
        // between insert and update.
        News result = null;

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = NewsTable.ID + "=?";
        Cursor cursor = db.query(NewsTable.TABLE_NAME, null, whereClause, new String[]{id}, null, null, null);
        if (cursor.moveToFirst()) {
            result = new News();
            result.setId(cursor.getString(cursor.getColumnIndex(NewsTable.ID)));
            result.setTitle(cursor.getString(cursor.getColumnIndex(NewsTable.TITLE)));
            result.setDescription(cursor.getString(cursor.getColumnIndex(NewsTable.DESCRIPTION)));
            // The date is kept as a long in the Date column, which lets getNewsList sort by it
            // numerically.
            result.setLDate(cursor.getLong(cursor.getColumnIndex(NewsTable.DATE)));
            result.setType(cursor.getInt(cursor.getColumnIndex(NewsTable.TYPE)));
            result.setPhoto(cursor.getString(cursor.getColumnIndex(NewsTable.PHOTO)));
        }

        cursor.close();
        return result;
    }

    public static List<News> getNewsList(Context context) {
        List<News> result = new ArrayList<>();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        // Sorted newest first: a larger Date value comes earlier in the list.
        Cursor cursor = db.query(NewsTable.TABLE_NAME, null, null, null, null, null, NewsTable.DATE + " desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            News news = new News();
            news.setId(cursor.getString(cursor.getColumnIndex(NewsTable.ID)));
            news.setTitle(cursor.getString(cursor.getColumnIndex(NewsTable.TITLE)));
            news.setDescription(cursor.getString(cursor.getColumnIndex(NewsTable.DESCRIPTION)));
            news.setLDate(cursor.getLong(cursor.getColumnIndex(NewsTable.DATE)));
            news.setType(cursor.getInt(cursor.getColumnIndex(NewsTable.TYPE)));
            news.setPhoto(cursor.getString(cursor.getColumnIndex(NewsTable.PHOTO)));
            result.add(news);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Merges server news into the table rather than replacing it, so rows absent from the list are
     * kept. A null list is ignored.
     */
    public static void insertNews(Context context, List<News> newsList) {
        if (newsList == null)
            return;

        for (News news : newsList) {
            // An inactive item is removed by id and never written. Deleting an id that was never
            // stored is harmless, because the delete just matches zero rows.
            if (!news.getIsActive()) {
                deleteNews(context, news.getId());
                continue;
            }

            SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(NewsTable.ID, news.getId());
            values.put(NewsTable.TITLE, news.getTitle());
            values.put(NewsTable.DESCRIPTION, news.getDescription());
            values.put(NewsTable.DATE, news.getLDate());
            values.put(NewsTable.TYPE, news.getType());
            values.put(NewsTable.PHOTO, news.getPhoto());
            // Existence is checked with a full getNewsById query for each item. Each insert or
            // update then commits on its own, since no transaction is opened around the loop.
            if (getNewsById(context, news.getId()) == null) {
                db.insert(NewsTable.TABLE_NAME, null, values);
            } else {
                db.update(NewsTable.TABLE_NAME, values, NewsTable.ID + "=?", new String[]{news.getId()});
            }
        }

    }

    public static void deleteNews(Context context, String newsId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        String whereClause = NewsTable.ID + "=?";
        db.delete(NewsTable.TABLE_NAME, whereClause, new String[]{newsId});
    }

    // -------------------------------------------------- UserNews --------------------------------------------------------

    public static News getUserNewsById(Context context, String id) {
        // Returns a News object built from the UserNews table. The type is always set to
        // NewsType.SIMPLE's id and no photo is read, so user news looks like plain news to callers
        // of this method.
        News result = null;

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = UserNewsTable.ID + "=?";
        Cursor c = db.query(UserNewsTable.TABLE_NAME, null, whereClause, new String[]{id}, null, null, null);
        if (c.moveToFirst()) {
            result = new News();
            result.setId(c.getString(c.getColumnIndex(UserNewsTable.ID)));
            result.setTitle(c.getString(c.getColumnIndex(UserNewsTable.TITLE)));
            result.setDescription(c.getString(c.getColumnIndex(UserNewsTable.DESCRIPTION)));
            result.setLDate(c.getLong(c.getColumnIndex(UserNewsTable.DATE)));
            result.setType(NewsType.SIMPLE.getId());
        }

        c.close();
        return result;
    }

    /**
     * Ordered newest first by Date, the same as getNewsList. Only id, title, description and date
     * are filled in.
     */
    public static List<UserNews> getUserNewsList(Context context) {
        List<UserNews> result = new ArrayList<>();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor cursor = db.query(UserNewsTable.TABLE_NAME, null, null, null, null, null, UserNewsTable.DATE + " desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserNews userNews = new UserNews();
            userNews.setId(cursor.getString(cursor.getColumnIndex(UserNewsTable.ID)));
            userNews.setTitle(cursor.getString(cursor.getColumnIndex(UserNewsTable.TITLE)));
            userNews.setDescription(cursor.getString(cursor.getColumnIndex(UserNewsTable.DESCRIPTION)));
            userNews.setLDate(cursor.getLong(cursor.getColumnIndex(UserNewsTable.DATE)));
            result.add(userNews);
            cursor.moveToNext();
        }

        cursor.close();
        return result;
    }

    /**
     * Sync for user news, following insertNews. There is no null check: a null list throws inside
     * the try, the exception is printed and the method returns with nothing written.
     */
    public static void insertUserNews(Context context, List<UserNews> userNews) {
        // Any exception stops the loop, but rows already written for earlier items stay, because
        // each write commits on its own.
        try {
            for (UserNews news : userNews) {
                if (!news.getIsActive()) {
                    deleteUserNews(context, news.getId());
                    continue;
                }
                SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put(UserNewsTable.ID, news.getId());
                values.put(UserNewsTable.TITLE, news.getTitle());
                values.put(UserNewsTable.DESCRIPTION, news.getDescription());
                values.put(UserNewsTable.DATE, news.getLDate());

                // getUserNewsById returning null means the id is new, so the row is inserted;
                // otherwise the existing row is updated in place.
                if (getUserNewsById(context, news.getId()) == null) {
                    db.insert(UserNewsTable.TABLE_NAME, null, values);
                } else {
                    db.update(UserNewsTable.TABLE_NAME, values, UserNewsTable.ID + "=?", new String[]{news.getId()});
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteUserNews(Context context, String newsId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        String whereClause = UserNewsTable.ID + "=?";
        db.delete(UserNewsTable.TABLE_NAME, whereClause, new String[]{newsId});
    }


    // -------------------------------------------------- ChannelItems --------------------------------------------------------

    public static List<ChannelItem> getChannelItems(Context context) {

        // Builds one display item per channel in OrderNumber order. For each channel it runs a
        // favourites query and a guide query, plus two alarm queries for every guide row returned,
        // so the query count grows with the number of channels.
        List<ChannelItem> channelItems = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor c = db.query(ChannelsTable.TABLE_NAME, null, null, null, null, null, ChannelsTable.ORDER_NUMBER);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ChannelItem channelItem = new ChannelItem();

            channelItem.Name = c.getString(c.getColumnIndex(ChannelsTable.NAME));
            channelItem.Id = c.getString(c.getColumnIndex(ChannelsTable.ID));
            channelItem.Icon = c.getString(c.getColumnIndex(ChannelsTable.ICON));
            channelItem.XmlId = c.getInt(c.getColumnIndex(ChannelsTable.XML_ID));
            channelItem.OrderNumber = c.getInt(c.getColumnIndex(ChannelsTable.ORDER_NUMBER));
            // The favourite flag comes from the FavChannels table, which is kept separately from
            // the channel rows.
            channelItem.IsFavourite = isHaveFavChannel(context, channelItem.Id);

            // getCurrentTvGuide returns at most two entries, sorted by start. The first fills the
            // "1" fields (what is on now or next) and the second fills the "2" fields. If the
            // channel has no remaining guide, both sets keep their default values.
            boolean isFirst = true;
            List<TvGuide> guidesList = getCurrentTvGuide(context, channelItem.Id);
            for (TvGuide guide : guidesList) {
                if (isFirst) {
                    isFirst = false;
                    channelItem.Category1 = guide.Category;
                    channelItem.Program1 = guide.Title;
                    // Formats the start time as a 24-hour clock in the device's default time zone.
                    // For example, a program starting at half past seven in the evening local time
                    // shows as "19:30".
                    channelItem.Time1 = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(guide.DateStart));
                    channelItem.DateStart1 = guide.DateStart;
                    channelItem.DateStop1 = guide.DateStop;
                } else {
                    channelItem.Category2 = guide.Category;
                    channelItem.Program2 = guide.Title;
                    channelItem.Time2 = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(guide.DateStart));
                    channelItem.DateStart2 = guide.DateStart;
                    channelItem.DateStop2 = guide.DateStop;
                }
            }

            channelItems.add(channelItem);
            c.moveToNext();
        }
        c.close();
        return channelItems;
    }

    // -------------------------------------------------- Channels --------------------------------------------------------

    public static Channel getChannelById(Context context, String id) {
        // Returns null when no channel has this id. insertChannels and getFavChannels both pass
        // that null along.
        Channel result = null;

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = ChannelsTable.ID + "=?";
        Cursor c = db.query(ChannelsTable.TABLE_NAME, null, whereClause, new String[]{id}, null, null, null);
        if (c.moveToFirst()) {
            result = new Channel();
            result.Name = c.getString(c.getColumnIndex(ChannelsTable.NAME));
            result.Id = c.getString(c.getColumnIndex(ChannelsTable.ID));
            result.Icon = c.getString(c.getColumnIndex(ChannelsTable.ICON));
            result.XmlId = c.getInt(c.getColumnIndex(ChannelsTable.XML_ID));
            result.OrderNumber = c.getInt(c.getColumnIndex(ChannelsTable.ORDER_NUMBER));
        }

        c.close();
        return result;
    }

    /**
     * Upserts a single channel: a new row when getChannelById finds none, otherwise an update of
     * the row with the same Id.
     */
    public static void insertChannels(Context context, Channel channel) {

        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ChannelsTable.ID, channel.Id);
        values.put(ChannelsTable.NAME, channel.Name);
        values.put(ChannelsTable.ICON, channel.Icon);
        values.put(ChannelsTable.XML_ID, channel.XmlId);
        values.put(ChannelsTable.ORDER_NUMBER, channel.OrderNumber);

        if (getChannelById(context, channel.Id) == null) {
            db.insert(ChannelsTable.TABLE_NAME, null, values);
        } else {
            db.update(ChannelsTable.TABLE_NAME, values, ChannelsTable.ID + "=?", new String[]{channel.Id});
        }
    }

    public static void deleteChannel(Context context, String channelId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        String whereClause = ChannelsTable.ID + "=?";
        db.delete(ChannelsTable.TABLE_NAME, whereClause, new String[]{channelId});
    }

    // -------------------------------------------------- TvGuide --------------------------------------------------------

    public static List<TvGuide> getCurrentTvGuide(Context context, String channelId) {

        // The current time in milliseconds is taken once and used as the cutoff for which programs
        // are still relevant.
        long today = Calendar.getInstance().getTimeInMillis();
        List<TvGuide> result = new ArrayList<>();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        // Selects this channel's entries whose DateStop is at or after now, meaning those airing
        // now or later, with the earliest start first, limited to two. For example, with now at
        // 1000 and entries 0–900, 900–1800 and 1800–2700, the first is excluded and the other two
        // are returned. The time is pasted into the SQL as a number, while the channel id is bound
        // as a parameter.
        String selectQuery = "select * from " + TvGuidesTable.TABLE_NAME + " where "
                + TvGuidesTable.CHANNEL_ID + " = ? and " + TvGuidesTable.DATE_STOP + " >= " + today
                + " ORDER BY " + TvGuidesTable.DATE_START + " ASC LIMIT 2";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(channelId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            TvGuide tvGuide = new TvGuide();
            tvGuide.Rating = cursor.getString(cursor.getColumnIndex(TvGuidesTable.RATING));
            tvGuide.Id = cursor.getString(cursor.getColumnIndex(TvGuidesTable.ID));
            tvGuide.Category = cursor.getString(cursor.getColumnIndex(TvGuidesTable.CATEGORY));
            tvGuide.Channel = cursor.getString(cursor.getColumnIndex(TvGuidesTable.CHANNEL));
            tvGuide.ChannelId = cursor.getString(cursor.getColumnIndex(TvGuidesTable.CHANNEL_ID));
            tvGuide.Title = cursor.getString(cursor.getColumnIndex(TvGuidesTable.TITLE));
            tvGuide.Description = cursor.getString(cursor.getColumnIndex(TvGuidesTable.DESCRIPTION));
            tvGuide.Date = cursor.getLong(cursor.getColumnIndex(TvGuidesTable.DATE));
            tvGuide.DateStart = cursor.getLong(cursor.getColumnIndex(TvGuidesTable.DATE_START));
            tvGuide.DateStop = cursor.getLong(cursor.getColumnIndex(TvGuidesTable.DATE_STOP));

            // Each guide is tagged with whether an alarm exists for it and with that alarm's
            // reminder id. getAlarmId gives 0 when there is no alarm.
            tvGuide.IsRemind = isHaveAlarm(context, tvGuide.Id);
            tvGuide.ReminderId = getAlarmId(context, tvGuide.Id);

            result.add(tvGuide);
            cursor.moveToNext();
        }
        cursor.close();

        // Sorts by ascending DateStart. Entries with equal starts compare as 0, and
        // Collections.sort is stable, so they keep the order the query returned.
        Collections.sort(result, new Comparator<TvGuide>() {
            @Override
            public int compare(TvGuide o1, TvGuide o2) {
                if (o1.DateStart > o2.DateStart)
                    return 1;
                if (o1.DateStart < o2.DateStart)
                    return -1;
                return 0;
            }
        });

        return result;
    }

    /**
     * Cuts a millisecond timestamp down to local midnight of the same day. It formats the
     * timestamp as year-month-day and parses that text back in the default time zone; for example,
     * 14:35 on a given day becomes 00:00 of that day. A ParseException leaves the result at 0.
     */
    public static long getCorrectTime(long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date dateFormat = new Date(date);
        long dateLong = 0;
        try {
            dateLong = format.parse(format.format(dateFormat)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLong;
    }

    /**
     * Returns the Date column of this channel's guide entry whose DateStart is closest to the
     * given time, or 0 if the channel has no entries. For example, with starts at 100, 500 and 900
     * and a date of 620, the distances are 520, 120 and 280, so the entry starting at 500 is
     * chosen. When two entries are equally close, which one is picked is not defined.
     */
    public static long getGuideDate(Context context, String channelId, long date) {
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String selectQuery = "select * from " + TvGuidesTable.TABLE_NAME + " where "
                + TvGuidesTable.CHANNEL_ID + " = ? ORDER BY ABS(" + TvGuidesTable.DATE_START + " - " + date + ") ASC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(channelId)});
        long result = 0;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(cursor.getColumnIndex(TvGuidesTable.DATE));
        }
        cursor.close();
        return result;
    }

    /**
     * Lists one day's guide for a channel, ordered by start time. It needs the stored Date column
     * to hold exactly the value getCorrectTime produces, a local midnight; any other time of day
     * in that column would never match.
     */
    public static List<TvGuide> getTvGuidesByChannelId(Context context, String channelId, long date) {
        List<TvGuide> tvGuides = new ArrayList<>();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = TvGuidesTable.CHANNEL_ID + "=? and " + TvGuidesTable.DATE + "=?";
        // The day key is passed as a string argument, like all selectionArgs in this API.
        Cursor c = db.query(TvGuidesTable.TABLE_NAME, null, whereClause, new String[]{channelId, String.valueOf(getCorrectTime(date))}, null, null, TvGuidesTable.DATE_START);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            TvGuide tvGuide = new TvGuide();
            tvGuide.Rating = c.getString(c.getColumnIndex(TvGuidesTable.RATING));
            tvGuide.Id = c.getString(c.getColumnIndex(TvGuidesTable.ID));
            tvGuide.Category = c.getString(c.getColumnIndex(TvGuidesTable.CATEGORY));
            tvGuide.Channel = c.getString(c.getColumnIndex(TvGuidesTable.CHANNEL));
            tvGuide.ChannelId = c.getString(c.getColumnIndex(TvGuidesTable.CHANNEL_ID));
            tvGuide.Title = c.getString(c.getColumnIndex(TvGuidesTable.TITLE));
            tvGuide.Description = c.getString(c.getColumnIndex(TvGuidesTable.DESCRIPTION));
            tvGuide.Date = c.getLong(c.getColumnIndex(TvGuidesTable.DATE));
            tvGuide.DateStart = c.getLong(c.getColumnIndex(TvGuidesTable.DATE_START));
            tvGuide.DateStop = c.getLong(c.getColumnIndex(TvGuidesTable.DATE_STOP));

            tvGuide.IsRemind = isHaveAlarm(context, tvGuide.Id);
            tvGuide.ReminderId = getAlarmId(context, tvGuide.Id);

            tvGuides.add(tvGuide);
            c.moveToNext();
        }
        c.close();
        return tvGuides;
    }

    /**
     * Single-guide lookup by id, with the same alarm enrichment as the list readers. It returns
     * null when the id is absent, which deleteOldAlarms checks for.
     */
    public static TvGuide getTvGuideById(Context context, String id) {

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        TvGuide tvGuide = null;

        String whereClause = TvGuidesTable.ID + "=?";
        Cursor c = db.query(TvGuidesTable.TABLE_NAME, null, whereClause, new String[]{id}, null, null, null);
        if (c.moveToFirst()) {
            tvGuide = new TvGuide();
            tvGuide.Rating = c.getString(c.getColumnIndex(TvGuidesTable.RATING));
            tvGuide.Id = c.getString(c.getColumnIndex(TvGuidesTable.ID));
            tvGuide.Category = c.getString(c.getColumnIndex(TvGuidesTable.CATEGORY));
            tvGuide.Channel = c.getString(c.getColumnIndex(TvGuidesTable.CHANNEL));
            tvGuide.ChannelId = c.getString(c.getColumnIndex(TvGuidesTable.CHANNEL_ID));
            tvGuide.Title = c.getString(c.getColumnIndex(TvGuidesTable.TITLE));
            tvGuide.Description = c.getString(c.getColumnIndex(TvGuidesTable.DESCRIPTION));
            tvGuide.Date = c.getLong(c.getColumnIndex(TvGuidesTable.DATE));
            tvGuide.DateStart = c.getLong(c.getColumnIndex(TvGuidesTable.DATE_START));
            tvGuide.DateStop = c.getLong(c.getColumnIndex(TvGuidesTable.DATE_STOP));

            tvGuide.IsRemind = isHaveAlarm(context, tvGuide.Id);
            tvGuide.ReminderId = getAlarmId(context, tvGuide.Id);
        }

        c.close();
        return tvGuide;
    }

    /**
     * Bulk-writes guide entries from a JSON array inside one transaction, using a single
     * precompiled statement that is reused for every element.
     */
    public static void insertTvGuide(Context context, JSONArray jsonArray) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        try {
            // REPLACE INTO is SQLite's INSERT OR REPLACE. A row that collides with an existing one
            // on a unique or primary key is removed and the new row is inserted in its place. The
            // numbered placeholders ?1 to ?10 line up with the column list in the order written.
            SQLiteStatement statement = db.compileStatement("REPLACE INTO " + TvGuidesTable.TABLE_NAME + "( "
                    + TvGuidesTable.ID + ", "
                    + TvGuidesTable.CHANNEL_ID + ", "
                    + TvGuidesTable.CHANNEL + ", "
                    + TvGuidesTable.RATING + ", "
                    + TvGuidesTable.CATEGORY + ", "
                    + TvGuidesTable.TITLE + ", "
                    + TvGuidesTable.DESCRIPTION + ", "
                    + TvGuidesTable.DATE + ", "
                    + TvGuidesTable.DATE_START + ", "
                    + TvGuidesTable.DATE_STOP
                    + " ) VALUES (?1,?2,?3,?4,?5,?6,?7,?8,?9,?10)");

            // The transaction makes the whole batch all-or-nothing and saves a separate commit for
            // each row.
            db.beginTransaction();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tvGuide = jsonArray.getJSONObject(i);
                // Inactive entries are deleted by id and nothing is bound for them. A missing
                // IsActive key throws JSONException, which aborts the whole batch.
                if (!tvGuide.getBoolean("IsActive")) {
                    db.delete(TvGuidesTable.TABLE_NAME, TvGuidesTable.ID + "=?", new String[]{tvGuide.getString("Id")});
                    continue;
                }

                // Each element rebinds all ten parameters before it runs, so no value carries over
                // from the previous element.
                statement.bindString(1, tvGuide.getString("Id"));
                statement.bindString(2, tvGuide.getString("ChannelId"));
                statement.bindString(3, tvGuide.getString("Channel"));
                statement.bindString(4, tvGuide.getString("Rating"));
                // For a JSON null, org.json's getString returns the text "null". Category and
                // Description turn that into an empty string, while the other fields would be
                // stored as the word "null".
                statement.bindString(5, tvGuide.getString("Category").equals("null") ? "" : tvGuide.getString("Category"));
                statement.bindString(6, tvGuide.getString("Title"));
                statement.bindString(7, tvGuide.getString("Description").equals("null") ? "" : tvGuide.getString("Description"));
                // The three date strings are parsed by JSONHelper, and Date.getTime turns each
                // into epoch milliseconds. A ParseException ends the loop and rolls the batch
                // back.
                statement.bindLong(8, JSONHelper.getDateFromJSON(tvGuide.getString("Date")).getTime());
                statement.bindLong(9, JSONHelper.getDateFromJSON(tvGuide.getString("DateStart")).getTime());
                statement.bindLong(10, JSONHelper.getDateFromJSON(tvGuide.getString("DateStop")).getTime());

                statement.execute();
            }

            statement.close();
            // Marking success only after the loop means a JSONException or ParseException skips
            // this line. endTransaction then rolls back every insert and delete made in this call.
            db.setTransactionSuccessful();
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path and either commits or rolls back, depending on whether
            // setTransactionSuccessful was reached.
            db.endTransaction();
        }

    }

    /**
     * Removes guide entries from before the current week. It finds the entry that starts nearest
     * the start of this week and deletes every row whose Date is earlier than that entry's Date.
     */
    public static void deleteOldTvGuides(Context context) {

        // The French locale makes Monday the first day of the week. Setting DAY_OF_WEEK to it
        // moves to Monday of the current week but keeps the current time of day; for example,
        // Thursday 15:00 becomes Monday 15:00 of the same week. The device's default time zone is
        // used.
        Calendar startDate = Calendar.getInstance(Locale.FRANCE);
        startDate.set(Calendar.DAY_OF_WEEK, startDate.getFirstDayOfWeek());

        long beginOfWeekTime = startDate.getTimeInMillis();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        // ABS of the difference picks the single entry whose start is closest to that Monday
        // instant, before or after it.
        String selectQuery = "select * from " + TvGuidesTable.TABLE_NAME + " ORDER BY ABS(" + TvGuidesTable.DATE_START + " - " + beginOfWeekTime + ") ASC LIMIT 1";

        // If the table is empty, date stays 0. The delete then matches only rows with a Date below
        // 0.
        long date = 0;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            date = cursor.getLong(cursor.getColumnIndex(TvGuidesTable.DATE));
        }
        cursor.close();

        db = DBHelper.getHelper(context).getWritableDatabase();
        // Deletes by the Date day key rather than by start time, so a day whose key is not less
        // than the found entry's key is kept in full.
        db.delete(TvGuidesTable.TABLE_NAME, TvGuidesTable.DATE + "<?", new String[]{String.valueOf(date)});
    }

    // -------------------------------------------------- FavChannelsTable --------------------------------------------------------

    public static List<Channel> getFavChannels(Context context) {
        // Resolves each favourite to its channel row in stored order. A favourite whose channel no
        // longer exists adds a null element to the list.
        List<Channel> channels = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor c = db.query(FavChannelsTable.TABLE_NAME, null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            channels.add(getChannelById(context, c.getString(c.getColumnIndex(FavChannelsTable.CHANNEL_ID))));
            c.moveToNext();
        }
        c.close();
        return channels;
    }

    /**
     * Reads the plain channel rows in OrderNumber order, without the favourite or guide data that
     * getChannelItems adds.
     */
    public static List<Channel> getChannels(Context context) {
        List<Channel> channels = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor c = db.query(ChannelsTable.TABLE_NAME, null, null, null, null, null, ChannelsTable.ORDER_NUMBER);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Channel channel = new Channel();
            channel.Name = c.getString(c.getColumnIndex(ChannelsTable.NAME));
            channel.Id = c.getString(c.getColumnIndex(ChannelsTable.ID));
            channel.Icon = c.getString(c.getColumnIndex(ChannelsTable.ICON));
            channel.XmlId = c.getInt(c.getColumnIndex(ChannelsTable.XML_ID));
            channel.OrderNumber = c.getInt(c.getColumnIndex(ChannelsTable.ORDER_NUMBER));
            channels.add(channel);
            c.moveToNext();
        }
        c.close();
        return channels;
    }

    /**
     * True when at least one favourite row has this channel id.
     */
    public static boolean isHaveFavChannel(Context context, String channelId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = FavChannelsTable.CHANNEL_ID + "=?";
        Cursor c = db.query(FavChannelsTable.TABLE_NAME, null, whereClause, new String[]{channelId}, null, null, null);
        boolean result = c.moveToFirst();
        c.close();
        return result;
    }

    /**
     * Works as a toggle rather than a set: a channel that is not a favourite becomes one, and a
     * favourite one is removed. Calling it twice restores the original state.
     */
    public static void updateFavChannel(Context context, String channelId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(FavChannelsTable.CHANNEL_ID, channelId);

        if (!isHaveFavChannel(context, channelId)) {
            db.insert(FavChannelsTable.TABLE_NAME, null, values);
        } else {
            db.delete(FavChannelsTable.TABLE_NAME, FavChannelsTable.CHANNEL_ID + "=?", new String[]{channelId});
        }
    }

    // -------------------------------------------------- AlarmsTable --------------------------------------------------------

    public static long getAlarmId(Context context, String TvGuideId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = AlarmsTable.TV_GUIDE_ID + "=?";
        Cursor c = db.query(AlarmsTable.TABLE_NAME, null, whereClause, new String[]{TvGuideId}, null, null, null);
        long reminderId = 0;
        if (c.moveToFirst()) {
            reminderId = c.getLong(c.getColumnIndex(AlarmsTable.REMINDER_ID));
        }
        c.close();
        return reminderId;
    }

    public static boolean isHaveAlarm(Context context, String TvGuideId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = AlarmsTable.TV_GUIDE_ID + "=?";
        Cursor c = db.query(AlarmsTable.TABLE_NAME, null, whereClause, new String[]{TvGuideId}, null, null, null);
        boolean result = c.moveToFirst();
        c.close();
        return result;
    }

    /**
     * Builds Alarm objects that carry only the guide id. The reminder id column is not copied into
     * them.
     */
    public static List<Alarm> generateAlarmFromDB(Context context) {
        List<Alarm> alarms = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor c = db.query(AlarmsTable.TABLE_NAME, null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Alarm alarm = new Alarm();
            alarm.setTvGuideId(c.getString(c.getColumnIndex(AlarmsTable.TV_GUIDE_ID)));
            alarms.add(alarm);
            c.moveToNext();
        }
        c.close();
        return alarms;
    }

    /**
     * Also a toggle. When an alarm already exists for the guide it is deleted, and the ReminderId
     * passed in is not used.
     */
    public static void updateAlarm(Context context, String TvGuideId, long ReminderId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(AlarmsTable.TV_GUIDE_ID, TvGuideId);
        values.put(AlarmsTable.REMINDER_ID, ReminderId);

        if (!isHaveAlarm(context, TvGuideId)) {
            db.insert(AlarmsTable.TABLE_NAME, null, values);
        } else {
            db.delete(AlarmsTable.TABLE_NAME, AlarmsTable.TV_GUIDE_ID + "=?", new String[]{TvGuideId});
        }
    }

    /**
     * Deletes alarms whose guide has already started, judged against the current time. An alarm
     * whose guide row no longer exists returns null from getTvGuideById and is kept.
     */
    public static void deleteOldAlarms(Context context) {
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor c = db.query(AlarmsTable.TABLE_NAME, null, null, null, null, null, null);

        long today = Calendar.getInstance().getTimeInMillis();

        c.moveToFirst();
        while (!c.isAfterLast()) {

            // Each alarm row costs a guide lookup, which in turn runs two more alarm queries
            // inside getTvGuideById.
            TvGuide tvGuide = getTvGuideById(context, c.getString(c.getColumnIndex(AlarmsTable.TV_GUIDE_ID)));
            if (tvGuide != null && tvGuide.DateStart < today) {
                db.delete(AlarmsTable.TABLE_NAME, AlarmsTable.TV_GUIDE_ID + "=?", new String[]{tvGuide.Id});
            }
            c.moveToNext();
        }
        c.close();
    }

    // -------------------------------------------------- QuestionsTable --------------------------------------------------------

    private static boolean isHaveQuestion(Context context, String questionId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = QuestionsTable.QUESTION_ID + "=?";
        Cursor c = db.query(QuestionsTable.TABLE_NAME, null, whereClause, new String[]{questionId}, null, null, null);
        boolean result = c.moveToFirst();
        c.close();
        return result;
    }

    /**
     * Questions come back in OrderNumber order, and the 0/1 IsActive column is turned back into a
     * boolean.
     */
    public static List<Question> getQuestions(Context context) {
        List<Question> result = new ArrayList<>();

        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        Cursor cursor = db.query(QuestionsTable.TABLE_NAME, null, null, null, null, null, QuestionsTable.ORDER_NUMBER);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Question question = new Question();
            question.setTitle(cursor.getString(cursor.getColumnIndex(QuestionsTable.TITLE)));
            question.setDescription(cursor.getString(cursor.getColumnIndex(QuestionsTable.DESCRIPTION)));
            question.setLDate(cursor.getLong(cursor.getColumnIndex(QuestionsTable.DATE)));
            question.setId(cursor.getString(cursor.getColumnIndex(QuestionsTable.QUESTION_ID)));
            question.setIsActive(cursor.getInt(cursor.getColumnIndex(QuestionsTable.IS_ACTIVE)) == 1);
            question.setOrderNumber(cursor.getInt(cursor.getColumnIndex(QuestionsTable.ORDER_NUMBER)));
            question.setState(cursor.getInt(cursor.getColumnIndex(QuestionsTable.STATE)));
            question.setLChangeDate(cursor.getLong(cursor.getColumnIndex(QuestionsTable.CHANGE_DATE)));
            result.add(question);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Merges questions by QuestionId: inactive ones are deleted and the rest are inserted or
     * updated. A null list is ignored, and an exception stops the loop but keeps the writes
     * already made.
     */
    public static void insertQuestions(Context context, List<Question> questions) {
        if (questions == null)
            return;

        try {
            for (Question question : questions) {
                if (!question.getIsActive()) {
                    deleteQuestion(context, question.getId());
                    continue;
                }
                SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put(QuestionsTable.CHANGE_DATE, question.getLChangeDate());
                values.put(QuestionsTable.DATE, question.getLDate());
                values.put(QuestionsTable.DESCRIPTION, question.getDescription());
                // Inactive questions were skipped above, so this always stores 1.
                values.put(QuestionsTable.IS_ACTIVE, question.getIsActive() ? 1 : 0);
                values.put(QuestionsTable.ORDER_NUMBER, question.getOrderNumber());
                values.put(QuestionsTable.QUESTION_ID, question.getId());
                values.put(QuestionsTable.STATE, question.getState());
                values.put(QuestionsTable.TITLE, question.getTitle());

                if (!isHaveQuestion(context, question.getId())) {
                    db.insert(QuestionsTable.TABLE_NAME, null, values);
                } else {
                    db.update(QuestionsTable.TABLE_NAME, values, QuestionsTable.QUESTION_ID + "=?", new String[]{question.getId()});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteQuestion(Context context, String questionId) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        String whereClause = QuestionsTable.QUESTION_ID + "=?";
        db.delete(QuestionsTable.TABLE_NAME, whereClause, new String[]{questionId});
    }

    // -------------------------------------------------- PreviewsTable --------------------------------------------------------

    public static List<Preview> getPreviews(Context context, boolean onlyChecked) {
        List<Preview> result = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        // With onlyChecked, only rows whose IsChecked column matches "1" are returned; otherwise
        // every preview is. Both cases are ordered by OrderNumber.
        Cursor cursor = db.query(PreviewsTable.TABLE_NAME, null, onlyChecked ? PreviewsTable.IS_CHECKED + "=?" : null, onlyChecked ? new String[]{"1"} : null, null, null, PreviewsTable.ORDER_NUMBER);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Preview preview = new Preview();
            preview.setName(cursor.getString(cursor.getColumnIndex(PreviewsTable.NAME)));
            preview.setId(cursor.getString(cursor.getColumnIndex(PreviewsTable.PREVIEW_ID)));
            preview.setIsActive(cursor.getInt(cursor.getColumnIndex(PreviewsTable.IS_ACTIVE)) == 1);
            preview.setIsChecked(cursor.getInt(cursor.getColumnIndex(PreviewsTable.IS_CHECKED)) == 1);
            preview.setOrderNumber(cursor.getInt(cursor.getColumnIndex(PreviewsTable.ORDER_NUMBER)));
            preview.setState(cursor.getInt(cursor.getColumnIndex(PreviewsTable.STATE)));
            result.add(preview);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Replaces all previews with the given list; a null list keeps the old rows. Each row's
     * IsChecked comes from the incoming objects, so earlier user choices survive only if those
     * objects carry them.
     */
    public static void insertPreviews(Context context, List<Preview> previewList) {
        if (previewList == null)
            return;

        // The delete and the inserts are not wrapped in a transaction, so a failure part-way
        // leaves a partial table.
        deletePreviews(context);

        for (Preview preview : previewList) {
            SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(PreviewsTable.PREVIEW_ID, preview.getId());
            values.put(PreviewsTable.NAME, preview.getName());
            values.put(PreviewsTable.IS_ACTIVE, preview.getIsActive() ? 1 : 0);
            values.put(PreviewsTable.IS_CHECKED, preview.getIsChecked() ? 1 : 0);
            values.put(PreviewsTable.ORDER_NUMBER, preview.getOrderNumber());
            values.put(PreviewsTable.STATE, preview.getState());
            db.insert(PreviewsTable.TABLE_NAME, null, values);
        }
    }

    /**
     * Sets each stored preview's IsChecked to 1 when its id is in selectedItems and to 0
     * otherwise. An empty set unchecks them all, and ids in the set that match no stored preview
     * are ignored.
     */
    public static void updatePreviews(Context context, Set<String> selectedItems) {
        if (selectedItems == null)
            return;

        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        // The current previews are read unfiltered first, so every row gets rewritten and not only
        // the ones in the set.
        List<Preview> previews = getPreviews(context, false);
        for (Preview preview : previews) {
            ContentValues values = new ContentValues();
            values.put(PreviewsTable.IS_CHECKED, selectedItems.contains(preview.getId()) ? 1 : 0);
            db.update(PreviewsTable.TABLE_NAME, values, PreviewsTable.PREVIEW_ID + "=?", new String[]{preview.getId()});
        }

    }

    public static void deletePreviews(Context context) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();
        db.delete(PreviewsTable.TABLE_NAME, null, null);
    }

    // -------------------------------------------------- ServicesTable --------------------------------------------------------

    public static String getServiceNameByUSN(Context context, String USN) {
        String result = "";
        SQLiteDatabase db = DBHelper.getHelper(context).getReadableDatabase();
        String whereClause = ServicesTable.USN + "=?";
        Cursor c = db.query(ServicesTable.TABLE_NAME, null, whereClause, new String[]{USN}, null, null, null);
        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex(ServicesTable.NAME));
        }
        c.close();
        return result;
    }

    /**
     * Upserts a name keyed by USN. An existing row is detected by getServiceNameByUSN returning a
     * non-empty name.
     */
    public static void insertServiceName(Context context, String name, String USN) {
        SQLiteDatabase db = DBHelper.getHelper(context).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ServicesTable.NAME, name);
        values.put(ServicesTable.USN, USN);

        if (getServiceNameByUSN(context, USN).isEmpty()) {
            db.insert(ServicesTable.TABLE_NAME, null, values);
        } else {
            db.update(ServicesTable.TABLE_NAME, values, ServicesTable.USN + "=?", new String[]{USN});
        }
    }

    /**
     * Column names for the Customers table. Every table class here extends BaseColumns, which adds
     * the _ID and _COUNT constants, and is abstract, so only its constants are used.
     */
    public static abstract class CustomersTable implements BaseColumns {

        public static final String TABLE_NAME = "Customers";
        public static final String CONTRACT_ID = "ContractId";
        public static final String NAME = "Name";
        public static final String BALANCE = "Balance";
        public static final String VIRTUAL_BALANCE = "VirtualBalance";
        public static final String CURRENCY = "Currency";
        public static final String EMAIL = "Email";

    }

    /**
     * Columns read and written by getPackages, getPackageIdFromName and insertPackages.
     */
    public static abstract class PackagesTable implements BaseColumns {

        public static final String TABLE_NAME = "Packages";
        public static final String ID = "Id";
        public static final String NAME = "Name";
        public static final String PRICE = "Price";

    }

    /**
     * News columns. Date holds the long from getLDate, which getNewsList sorts on.
     */
    public static abstract class NewsTable implements BaseColumns {

        public static final String TABLE_NAME = "News";
        public static final String ID = "Id";
        public static final String TITLE = "Title";
        public static final String DESCRIPTION = "Description";
        public static final String DATE = "Date";
        public static final String TYPE = "Type";
        public static final String PHOTO = "Photo";

    }

    /**
     * User news columns. The readers here fill in only Id, Title, Description and Date.
     */
    public static abstract class UserNewsTable implements BaseColumns {

        public static final String TABLE_NAME = "UserNews";
        public static final String ID = "Id";
        public static final String TITLE = "Title";
        public static final String DESCRIPTION = "Description";
        public static final String DATE = "Date";
        public static final String TYPE = "Type";

    }

    /**
     * Channel columns. OrderNumber sets the display order in getChannelItems and getChannels.
     */
    public static abstract class ChannelsTable implements BaseColumns {

        public static final String TABLE_NAME = "Channels";
        public static final String ID = "Id";
        public static final String NAME = "Name";
        public static final String ICON = "Icon";
        public static final String XML_ID = "XmlId";
        public static final String ORDER_NUMBER = "OrderNumber";

    }

    /**
     * One row per favourite channel id. updateFavChannel adds and removes rows as a toggle.
     */
    public static abstract class FavChannelsTable implements BaseColumns {

        public static final String TABLE_NAME = "FavChannels";
        public static final String CHANNEL_ID = "ChannelId";

    }

    /**
     * Guide columns. Date is the local-midnight day key matched by getTvGuidesByChannelId, while
     * DateStart and DateStop are epoch milliseconds used for timing queries.
     */
    public static abstract class TvGuidesTable implements BaseColumns {

        public static final String TABLE_NAME = "TvGuides";
        public static final String ID = "Id";
        public static final String CHANNEL = "Channel";
        public static final String CHANNEL_ID = "ChannelId";
        public static final String RATING = "Rating";
        public static final String CATEGORY = "Category";
        public static final String TITLE = "Title";
        public static final String DESCRIPTION = "Description";
        public static final String DATE = "Date";
        public static final String DATE_START = "DateStart";
        public static final String DATE_STOP = "DateStop";

    }

    /**
     * Links a guide entry id to its reminder id; at most one row per guide is expected by the
     * toggle in updateAlarm.
     */
    public static abstract class AlarmsTable implements BaseColumns {
        public static final String TABLE_NAME = "Alarms";
        public static final String TV_GUIDE_ID = "TvGuideId";
        public static final String REMINDER_ID = "ReminderId";
    }

    /**
     * Question columns. QuestionId is the lookup key, and IsActive is stored as 0 or 1.
     */
    public static abstract class QuestionsTable implements BaseColumns {

        public static final String TABLE_NAME = "Questions";
        public static final String QUESTION_ID = "QuestionId";
        public static final String TITLE = "Title";
        public static final String DESCRIPTION = "Description";
        public static final String STATE = "State";
        public static final String DATE = "Date";
        public static final String IS_ACTIVE = "IsActive";
        public static final String ORDER_NUMBER = "OrderNumber";
        public static final String CHANGE_DATE = "ChangeDate";

    }

    /**
     * Preview columns. IsChecked holds the 0/1 selection that updatePreviews rewrites and
     * getPreviews can filter on.
     */
    public static abstract class PreviewsTable implements BaseColumns {

        public static final String TABLE_NAME = "Previews";
        public static final String PREVIEW_ID = "PreviewId";
        public static final String NAME = "Name";
        public static final String IS_CHECKED = "IsChecked";
        public static final String STATE = "State";
        public static final String IS_ACTIVE = "IsActive";
        public static final String ORDER_NUMBER = "OrderNumber";

    }

    /**
     * Maps a USN to a service name. deleteAll does not clear this table.
     */
    public static abstract class ServicesTable implements BaseColumns {

        public static final String TABLE_NAME = "Services";
        public static final String USN = "USN";
        public static final String NAME = "Name";

    }

}
