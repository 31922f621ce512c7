/*
 * Runs on the IntentService worker thread as a foreground service. It first syncs the channel list
 * and then downloads TV guide entries for each favorite channel, both through JSONHelper.POST.
 * Each request sends the last fetch time saved in AppPreferences, and that time moves forward only
 * after a non-null result has been stored through DBUtils. When the work ends, it removes the
 * progress notification and sends an "action_tv_guide_downloaded" broadcast whose Exception extra
 * tells whether a JSONException stopped the work.
 */
package uz.asdgroup.uzdigitaltv.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.Channel;
import uz.asdgroup.uzdigitaltv.model.Mobile;

public class TvGuideDownloadService extends IntentService {

    public TvGuideDownloadService() {
        super(TvGuideDownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This stays false unless parsing throws a JSONException.
        boolean exception = false;
        try {
            NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID = "";
            if (mNotifyManager != null) {
                // Notification channels exist only from API 26 on, so the channel is created only
                // on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// Create the NotificationChannel
                    CHANNEL_ID = "TVGUIDE";
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription("");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(false);
                    mNotifyManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                mBuilder.setContentTitle(getString(R.string.app_name))
                        .setContentText("Загружается ТВ Программа...")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setProgress(0, 0, true);
                Notification notification = mBuilder.build();
                // Puts the service in the foreground with an indeterminate progress notification;
                // the same id is used below to change its text.
                startForeground(485695, notification);

                Mobile mobile = new Mobile();
                // Asks only for channel changes since the last saved sync time.
                mobile.LastGetTime = JSONHelper.getFormattedDate(AppPreferences.getLastTimeChannels(), JSONHelper.DATE_TYPE.OTHER);
                String response = JSONHelper.POST("GetChannels", mobile);
                JSONObject jsonRes = new JSONObject(response);
                if (!jsonRes.isNull("GetChannelsResult")) {
                    JSONArray jChannels = jsonRes.getJSONArray("GetChannelsResult");
                    for (int i = 0; i < jChannels.length(); i++) {
                        JSONObject jsnobject = jChannels.getJSONObject(i);
                        Channel channel = new Channel();
                        channel.Id = jsnobject.getString("Id");
                        channel.Name = jsnobject.getString("Name");
                        // org.json returns the text "null" for a JSON null, so a missing icon is
                        // stored as an empty string.
                        channel.Icon = jsnobject.getString("Icon").equals("null") ? "" : jsnobject.getString("Icon");
                        channel.XmlId = jsnobject.getInt("XmlId");
                        channel.IsActive = jsnobject.getBoolean("IsActive");
                        channel.OrderNumber = jsnobject.getInt("OrderNumber");

                        // Channels the server marks inactive are removed locally; every active one
                        // in the reply goes through insertChannels.
                        if (!channel.IsActive) {
                            DBUtils.deleteChannel(this, channel.Id);
                        } else {
                            DBUtils.insertChannels(this, channel);
                        }
                    }
                    // This is saved only after the whole array is stored, so a parse failure
                    // partway through keeps the old time and the next run asks from it again.
                    long time = Calendar.getInstance().getTimeInMillis();
                    AppPreferences.saveLastTimeChannels(time);
                }

                Mobile mTvGuidesByChannel = new Mobile();
                // One request object is reused, and both of its fields are overwritten for each
                // favorite channel.
                for (Channel favChannel : DBUtils.getFavChannels(getBaseContext())) {
                    // Each channel keeps its own last-fetch time, so a null result for one channel
                    // leaves only that channel's time unchanged.
                    mTvGuidesByChannel.LastGetTime = JSONHelper.getFormattedDate(AppPreferences.getLastTimeGuides(favChannel.Id), JSONHelper.DATE_TYPE.OTHER);
                    mTvGuidesByChannel.ChannelId = favChannel.Id;
                    String res = JSONHelper.POST("GetTvGuidesByChannel", mTvGuidesByChannel);
                    JSONObject js = new JSONObject(res);
                    if (!js.isNull("GetTvGuidesByChannelResult")) {
                        JSONArray jArray = js.getJSONArray("GetTvGuidesByChannelResult");
                        mBuilder.setContentText("Сохранение данных...");
                        mNotifyManager.notify(485695, mBuilder.build());

                        DBUtils.insertTvGuide(this, jArray);
                        AppPreferences.setLastTimeGuides(favChannel.Id, Calendar.getInstance().getTimeInMillis());
                        // Old entries are pruned after each channel's insert, not once at the end.
                        DBUtils.deleteOldTvGuides(this);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exception = true;
        }

        // Runs after success and after a caught JSONException; true also removes the notification.
        stopForeground(true);

        Intent i = new Intent();
        i.setAction("action_tv_guide_downloaded");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("Exception", exception);
        sendBroadcast(i);
    }
}
