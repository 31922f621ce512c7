/*
 * Re-sends every broadcast this receiver gets as a new "action_connection_state" broadcast,
 * without the original intent's extras or data.
 */
package uz.asdgroup.uzdigitaltv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent actionIntent = new Intent();
        actionIntent.setAction("action_connection_state");
        context.sendBroadcast(actionIntent);
    }
}
