/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved in preferences and sent to the
 * server. Data messages are handled only when their sender matches the stored sender id, and they
 * are dispatched by their "pushMessageType" field. News and Info raise a notification that opens
 * the splash screen, and DeleteAll clears the local database. Every handled type ends in an
 * app-wide broadcast.
 */
package uz.asdgroup.uzdigitaltv.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import uz.asdgroup.uzdigitaltv.SplashScreenActivity;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.enums.PushType;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.notification.NotifyUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	private static final String TAG = "MyFirebaseMsgService";

	/**
	 * A new push token is kept and sent to the server, which addresses pushes by it.
	 */
	@Override
	public void onNewToken( String token )
	{
		AppPreferences.saveFCMToken( token );
		CommonUtilities.sendRegistrationToServer( this );
	}

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived( RemoteMessage remoteMessage )
	{
		Log.d( TAG, "From: " + remoteMessage.getFrom() );

		// Messages from any other sender are only logged and are otherwise ignored.
		if ( remoteMessage.getFrom().equalsIgnoreCase( AppPreferences.getSenderIdFcm() ) )
		{
			// Check if message contains a data payload.
			if ( remoteMessage.getData().size() > 0 )
			{
				Log.d( TAG, "Message data payload: " + remoteMessage.getData() );

				String message = remoteMessage.getData().get( "message" );
				String title = remoteMessage.getData().get( "title" );
				// valueOf matches the constant name exactly, so the payload must carry a name such
				// as "Info", not its numeric id 3.
				PushType pushType = PushType.valueOf( remoteMessage.getData().get( "pushMessageType" ) );

				switch ( pushType )
				{
					case News:
					case Info:
						NotifyUtils notifyUtils = new NotifyUtils( this );
						notifyUtils.sendNotification( title, message, SplashScreenActivity.class, pushType );
						break;
					// Charged and ChargeBalance raise no notification; they only reach the
					// "action_push_received" broadcast below.
					case Charged:
						break;
					case ChargeBalance:
						break;
					case DeleteAll:
						// The database is cleared before "action_delete_all" is broadcast, so
						// receivers that reload on it see the emptied data.
						DBUtils.deleteAll( this );
						Intent intent = new Intent();
						intent.setAction( "action_delete_all" );
						intent.addCategory( Intent.CATEGORY_DEFAULT );
						sendBroadcast( intent );
						break;
					default:
						NotifyUtils notifyUtils2 = new NotifyUtils( this );
						notifyUtils2.sendNotification( title, message, SplashScreenActivity.class, pushType );
						break;
				}

				// DeleteAll has already sent its own broadcast. Every other type announces itself
				// with its numeric id in the "type" extra, for example 0 for News.
				if ( pushType != PushType.DeleteAll )
				{
					Intent intent = new Intent();
					intent.setAction( "action_push_received" );
					intent.addCategory( Intent.CATEGORY_DEFAULT );
					intent.putExtra( "type", pushType.getId() );
					sendBroadcast( intent );
				}
			}

			// Check if message contains a notification payload.
			if ( remoteMessage.getNotification() != null )
			{
				Log.d( TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody() );
			}
		}
	}
}
