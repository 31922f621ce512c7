/*
 * An app widget provider that shows channel schedules only when the saved country name or code is
 * Uzbekistan's. For an id that fails the check, onUpdate writes a notice into that instance. For
 * the first id that passes, it pushes the button and tap intents to all instances and lets
 * MyChannelWidgetIntentReceiver fill in a channel. The static helpers build the next/prev
 * broadcasts and send one RemoteViews to every instance.
 */
package uz.asdgroup.uzdigitaltv.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import uz.asdgroup.uzdigitaltv.ChannelOfflineActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;

public class MyChannelWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_my_channels);

            String country = AppPreferences.getCountry();
            String countryCode = AppPreferences.getCountryCode();
            // With neither a country nor a code saved, this instance shows a notice text instead
            // of a channel.
            if(country.isEmpty() && countryCode.isEmpty()) {
                updateViews.setTextViewText(R.id.tvProgram1, context.getString(R.string.location_is_not_recognized));
                mgr.updateAppWidget(appWidgetId, updateViews);
            } else if(!countryCode.equalsIgnoreCase("UZ") && !country.equalsIgnoreCase("Uzbekistan")) {
                updateViews.setTextViewText(R.id.tvProgram1, context.getString(R.string.tv_guide_is_not_accessible));
                mgr.updateAppWidget(appWidgetId, updateViews);
            } else {
                updateViews.setOnClickPendingIntent(R.id.ivNext, buildButtonPendingIntent(context, true));
                updateViews.setOnClickPendingIntent(R.id.ivPrev, buildButtonPendingIntent(context, false));

                Intent intent = new Intent(context, ChannelOfflineActivity.class);
                // Request code 2 keeps this activity intent apart from the button broadcasts,
                // which use 0 and 1.
                PendingIntent pIntent = PendingIntent.getActivity(context, 2, intent, 0);
                updateViews.setOnClickPendingIntent(R.id.relativeLayout, pIntent);

                pushWidgetUpdate(context, updateViews);

                // Fills in a channel, its buttons and the tap intent for every instance of this
                // widget, after the push above, which carries no channel; one call covers them all.
                MyChannelWidgetIntentReceiver.updateWidgetAndButtonListener(context, true);
                // The push above already reached every instance, so the remaining ids are skipped.
                break;
            }
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    public static final String ACTION_CHANGE_MY_CHANNEL = "uz.asdgroup.uzdigitaltv.action_change_my_channel";
    public static PendingIntent buildButtonPendingIntent(Context context, boolean isNextClicked) {
        // initiate widget update request; explicit, as a manifest receiver gets no implicit
        // broadcast from API 26 on
        Intent intent = new Intent(context, MyChannelWidgetIntentReceiver.class);
        intent.setAction(ACTION_CHANGE_MY_CHANNEL);
        intent.putExtra("isNextClicked", isNextClicked);
        // Next and prev need different request codes because their intents differ only in extras,
        // which PendingIntent matching ignores; with one shared code, FLAG_UPDATE_CURRENT would
        // give both buttons the extra from the last call.
        if(isNextClicked)
            return PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        else
            return PendingIntent.getBroadcast(context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, MyChannelWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Sends the same views to every instance of this provider, not just one id.
        manager.updateAppWidget(manager.getAppWidgetIds(myWidget), remoteViews);
    }
}
