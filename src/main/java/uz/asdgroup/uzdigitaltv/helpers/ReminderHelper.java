/*
 * Adds a calendar event through the CalendarContract provider, attaches an alert reminder to it,
 * and removes events by id. addReminder returns the new event id, which deleteEvent later uses to
 * build the row's URI. Both methods catch any Exception, print and log it, and addReminder then
 * returns 0.
 */
package uz.asdgroup.uzdigitaltv.helpers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public final class ReminderHelper {

    // FragmentActivity takes permission request codes of 16 bits at most.
    private static final int REQUEST_PERMISSION_CALENDAR = 123;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static long addReminder(Context context, long start, long end, String title, String message) {

        try {
            ContentValues event = new ContentValues();
            // The event goes to the calendar whose id is 1, with a fixed Asia/Tashkent time zone;
            // start and end are epoch milliseconds.
            event.put(CalendarContract.Events.CALENDAR_ID, 1);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, message);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Tashkent");
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            // A status of 1 equals Events.STATUS_CONFIRMED, and HAS_ALARM 1 marks that the event
            // has reminders.
            event.put(CalendarContract.Events.STATUS, 1);
            event.put(CalendarContract.Events.HAS_ALARM, 1);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                // When WRITE_CALENDAR is not granted, context must be an AppCompatActivity, or the
                // cast throws and the method returns 0. The user is asked for it, and until it is
                // granted the insert below fails and the method returns 0.
                ActivityCompat.requestPermissions((AppCompatActivity) context,
                        new String[]{Manifest.permission.WRITE_CALENDAR}, REQUEST_PERMISSION_CALENDAR);
            }

            Uri eventsUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // The provider returns the new row's URI, whose last segment is the event id. A null
            // URI throws here, and the method returns 0.
            Long eventId = Long.parseLong(eventsUri.getLastPathSegment());

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The lead time in minutes is read as a string from the default preferences, "15" when
            // unset. A non-numeric value throws here after the event row is already written, so 0
            // is returned even though the event exists.
            reminders.put(CalendarContract.Reminders.MINUTES, Integer.valueOf(preferences.getString("reminder", "15")));
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminders);

            return eventId;

        } catch (Exception ex){
            ex.printStackTrace();
            CommonUtilities.createLog(Thread.currentThread(), ex);
        }

        return 0;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void deleteEvent(Context context, long eventId) {
        try {
            Uri deleteUri;
            deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            context.getContentResolver().delete(deleteUri, null, null);
        } catch (Exception ex){
            ex.printStackTrace();
            CommonUtilities.createLog(Thread.currentThread(), ex);
        }
    }
}
