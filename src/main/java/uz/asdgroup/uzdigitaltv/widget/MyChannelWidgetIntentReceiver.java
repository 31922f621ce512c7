/*
 * Handles the widget's next/prev broadcasts by moving a static index through DBUtils' channel
 * list. It rebuilds the whole layout with the channel's logo, name, two programs and a progress
 * bar for the current program, re-attaches the button and tap intents, and pushes the layout to
 * every widget instance.
 */
package uz.asdgroup.uzdigitaltv.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.List;

import uz.asdgroup.uzdigitaltv.ChannelOfflineActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.model.ChannelItem;

public class MyChannelWidgetIntentReceiver extends BroadcastReceiver {
    /**
     * Starts at -1 so the first forward step shows index 0. Because the field is static, every
     * widget instance shares it.
     */
    private static int clickCount = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(MyChannelWidgetProvider.ACTION_CHANGE_MY_CHANNEL)) {
            // A missing extra counts as a next click.
            boolean isNextClicked = intent.getBooleanExtra("isNextClicked", true);
            updateWidgetAndButtonListener(context, isNextClicked);
        }
    }

    public static void updateWidgetAndButtonListener(Context context, boolean isNextClicked) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_my_channels);

        ChannelItem channel = getChannel(context, isNextClicked);
        if(channel != null) {
            updateViews.setImageViewBitmap(R.id.ivLogo,
                    ImageHelper.getBitmapFromBase64String(channel.Icon));
            updateViews.setTextViewText(R.id.tvTime1, channel.Time1);
            updateViews.setTextViewText(R.id.tvTime2, channel.Time2);
            updateViews.setTextViewText(R.id.tvProgram1, channel.Program1);
            updateViews.setTextViewText(R.id.tvProgram2, channel.Program2);
            final long cTime = Calendar.getInstance().getTimeInMillis();
            // The bar is set only while the current time falls inside the first program. Its max
            // is the program's length and its progress is the elapsed time in ms; for example, a
            // 7,200,000 ms show that started 1,800,000 ms ago is a quarter done.
            if (channel.DateStart1 <= cTime && cTime <= channel.DateStop1)
            updateViews.setProgressBar(R.id.progressBar, (int) Math.abs(channel.DateStop1 - channel.DateStart1),
                    (int) Math.abs(cTime - channel.DateStart1), false);
            updateViews.setTextViewText(R.id.tvChannel, channel.Name);
        }

        // Button and tap intents are set on every update because this RemoteViews carries the
        // whole layout.
        updateViews.setOnClickPendingIntent(R.id.ivNext, MyChannelWidgetProvider.buildButtonPendingIntent(context, true));
        updateViews.setOnClickPendingIntent(R.id.ivPrev, MyChannelWidgetProvider.buildButtonPendingIntent(context, false));
        updateViews.setOnClickPendingIntent(R.id.relativeLayout, PendingIntent.getActivity(context, 2,
                new Intent(context, ChannelOfflineActivity.class), 0));

        MyChannelWidgetProvider.pushWidgetUpdate(context.getApplicationContext(), updateViews);
    }

    @Nullable
    private static ChannelItem getChannel(Context context, boolean isNextClicked) {
        List<ChannelItem> channels = DBUtils.getChannelItems(context);
        // A null or empty list returns null without moving the index, and the layout is then
        // pushed with only its intents.
        if(channels != null) {
            if(channels.size() == 0)
                return null;

            if(isNextClicked)
                clickCount = clickCount + 1;
            else
                clickCount = clickCount - 1;

            // The index wraps both ways: with three channels, next from 2 goes to 0 and prev from
            // 0 goes to 2.
            if(clickCount >= channels.size())
                clickCount = 0;
            else if(clickCount < 0)
                clickCount = channels.size() - 1;

            return channels.get(clickCount);
        }

        return null;
    }
}
