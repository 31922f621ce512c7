/*
 * Builds the settings screen from pref_general and wraps it in a layout with a toolbar. It fills
 * the preview multi-select from the local database and the notification multi-select from the
 * session's bit mask. onPostCreate moves the content into the new layout, then runs
 * setupSimplePreferencesScreen. After that, onSharedPreferenceChanged handles each change:
 * previews are saved locally and sent as a comma list, notifications are ORed into a mask and
 * sent, and the interval and reminder summaries are refreshed. The change listener is registered
 * during setup and in onResume and removed in onPause. The change-PIN entry opens the PIN screen,
 * and a forgotten-PIN result from it closes this screen too.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.asdgroup.uzdigitaltv.api.ApiClient;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.deserializers.ActionResultDeserializer;
import uz.asdgroup.uzdigitaltv.enums.NotificationType;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.model.ActionResult;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.Preview;
import uz.asdgroup.uzdigitaltv.model.Session;

public class SettingsActivity extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * The application's session. Its notification mask sets the initial notification choices and
	 * is updated only after the server confirms a change.
	 */
	private Session session;
	/**
	 * Kept as fields so their summaries can be refreshed in onResume and when their keys change.
	 */
	private ListPreference updateIntervalPreference;
	private ListPreference reminderPreference;
	/**
	 * The default SharedPreferences store, read back in onSharedPreferenceChanged.
	 */
	private SharedPreferences prSharedPreferences;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Moves the activity's own content, the first child of android.R.id.content cast to
		// LinearLayout, into the activity_settings layout so it sits under that layout's toolbar.
		// removeAllViews detaches it first, because a view cannot be added while it still has a
		// parent.
		ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
		LinearLayout oldContent = (LinearLayout) contentFrameLayout.getChildAt(0);
		LinearLayout newContent = (LinearLayout) View.inflate(this, R.layout.activity_settings, null);
		contentFrameLayout.removeAllViews();
		newContent.addView(oldContent);
		contentFrameLayout.addView(newContent);

		Toolbar toolbar = (Toolbar) newContent.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.title_activity_settings);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		// The toolbar arrow only finishes this screen, while the home menu item goes up through
		// NavUtils.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		prSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Must be set before setup, which reads the session's notification mask.
		session = ((UzdtvApplication) getApplication()).getSession();
		setupSimplePreferencesScreen();
	}

	@SuppressWarnings("deprecation")
	private void setupSimplePreferencesScreen() {
		// Must run before the findPreference calls, since those keys are defined in this XML; the
		// casts rely on the types declared there.
		addPreferencesFromResource(R.xml.pref_general);

		MultiSelectListPreference notificationListPreference = (MultiSelectListPreference) this.getPreferenceScreen()
				.findPreference("notifications");
		MultiSelectListPreference previewListPreference = (MultiSelectListPreference) this.getPreferenceScreen()
				.findPreference("previews");
		updateIntervalPreference = (ListPreference) this.getPreferenceScreen().findPreference("updateInterval");
		reminderPreference = (ListPreference) getPreferenceScreen().findPreference("reminder");

		// Passing null removes the key, so no stored preview selection remains. The listener is
		// registered only once the previews are set below, so neither reaches the server.
		prSharedPreferences.edit().putStringSet("previews", null).apply();

		Preference changePinPreference = this.findPreference("changePin");
		changePinPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// A PIN change is offered only when app lock is on and a passcode exists;
				// otherwise a short toast is shown.
				if (LockManager.getInstance().isAppLockEnabled() && LockManager.getInstance().getAppLock().isPasscodeSet())
				{
					Intent intent = new Intent(SettingsActivity.this, PinCodeActivity.class);
					intent.putExtra("type", AppLock.CHANGE_PIN);
					startActivityForResult(intent, CommonUtilities.PIN_CHANGE_REQUEST);
				}
				else
				{
					Toast.makeText(SettingsActivity.this, "PIN код не установлен", Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the click unconsumed, so default handling continues.
				return false;
			}
		});

		List<Preview> previews = DBUtils.getPreviews(this, false);
		// The entries and entryValues arrays are index-aligned, so the name at position i is shown
		// for the id at position i.
		CharSequence[] entries = new CharSequence[previews.size()];
		CharSequence[] entryValues = new CharSequence[previews.size()];
		int i = 0;
		for (Preview p : previews)
		{
			entries[i] = p.getName();
			entryValues[i] = p.getId();
			i++;
		}

		// The list returned with true supplies the ids that start checked; defValues and the
		// selected set hold the same ids.
		List<Preview> previewsSelected = DBUtils.getPreviews(this, true);
		CharSequence[] defValues = new CharSequence[previewsSelected.size()];
		Set<String> selected = new HashSet<>();
		i = 0;
		for (Preview p : previewsSelected)
		{
			defValues[i] = p.getId();
			selected.add(p.getId());
			i++;
		}

		previewListPreference.setEntries(entries);
		previewListPreference.setEntryValues(entryValues);
		previewListPreference.setDefaultValue(defValues);
		// A default counts only when the preference is attached, so the selection stored in the
		// database is also set as the current value.
		previewListPreference.setValues(selected);
		prSharedPreferences.registerOnSharedPreferenceChangeListener(this);
		previewListPreference.setTitle(R.string.previews);
		previewListPreference.setPositiveButtonText(R.string.ok);
		previewListPreference.setNegativeButtonText(R.string.cancel);

		// Decodes the session mask: a type counts only if all bits of its id are set. For example,
		// a mask holding the News and Alarm bits gives the list [News id, Alarm id].
		List<Integer> notifications = new ArrayList<>();
		if ((session.getNotification() & NotificationType.News.getId()) == NotificationType.News.getId()){
			notifications.add(NotificationType.News.getId());
		}
		if ((session.getNotification() & NotificationType.Payment.getId()) == NotificationType.Payment.getId()){
			notifications.add(NotificationType.Payment.getId());
		}
		if ((session.getNotification() & NotificationType.Alarm.getId()) == NotificationType.Alarm.getId()){
			notifications.add(NotificationType.Alarm.getId());
		}
		CharSequence[] notificationValues = new CharSequence[notifications.size()];
		int j = 0;
		for (int value : notifications){
			notificationValues[j] = String.valueOf(value);
			j++;
		}
		// Only a default is set here, unlike previews, where setValues also sets the current
		// selection.
		notificationListPreference.setDefaultValue(notificationValues);
		notificationListPreference.setTitle(R.string.notification);
		notificationListPreference.setPositiveButtonText(R.string.ok);
		notificationListPreference.setNegativeButtonText(R.string.cancel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The PIN screen's forgotten-PIN result is passed on to this screen's caller, and this
		// screen then closes.
		if (requestCode == CommonUtilities.PIN_CHANGE_REQUEST && resultCode == RESULT_FIRST_USER)
		{
			setResult(RESULT_FIRST_USER);
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Summaries show the label of the chosen entry and are refreshed on each resume, in case
		// the values changed elsewhere.
		if (updateIntervalPreference != null)
			updateIntervalPreference.setSummary(updateIntervalPreference.getEntry().toString());
		if (reminderPreference != null)
			reminderPreference.setSummary(reminderPreference.getEntry().toString());

		// Registered on each resume and removed on pause, so changes made while the screen is
		// paused are not handled here.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home goes to the parent activity declared for this screen and reports the item as
			// handled.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Keys other than these four are ignored.
		switch (key){
			case "previews":
				Set<String> previews = prSharedPreferences.getStringSet("previews", null);
				// The local database is updated before the server call and whatever its outcome.
				DBUtils.updatePreviews(this, previews);

				// Builds the id list with a trailing comma: the set {"3","7"} gives "3,7,", in the
				// set's iteration order. A null set gives an empty string.
				String previewIds = "";
				if (previews != null)
				{
					for (String id : previews)
					{
						previewIds += id + ",";
					}
				}
				updateUserPreviews(previewIds);
				break;
			case "notifications":
				Set<String> notifications = prSharedPreferences.getStringSet("notifications", null);
				int notificationCode = 0;
				// ORs each selected value into one mask: {"1","4"} gives 5, and a null or empty
				// set gives 0. Each value must parse as an integer.
				if (notifications != null)
				{
					for (String s: notifications)
					{
						notificationCode |= Integer.valueOf(s);
					}
				}
				updateUserNotifications(notificationCode);
				break;
			case "updateInterval":
				// Shows the label of the newly chosen entry as the summary.
				updateIntervalPreference.setSummary(updateIntervalPreference.getEntry().toString());
				break;
			case "reminder":
				reminderPreference.setSummary(reminderPreference.getEntry().toString());
				break;
		}
	}

	/**
	 * Sends the preview selection for the phone number stored in AppPreferences. Only a server
	 * refusal or a connection error is shown; success is silent.
	 */
	private void updateUserPreviews(String previewIds)
	{
		Mobile mobile = new Mobile();
		mobile.PhoneNumber = AppPreferences.getPhone();
		mobile.PreviewIds = previewIds;

		ApiClient.ApiHelper apiService = ApiClient.createService(ApiClient.ApiHelper.class);
		Call<ResponseBody> call = apiService.getData("UpdateUserPreview", mobile);
		call.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				ResponseBody result = response.body();
				if (response.isSuccessful() && result != null)
				{
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
					Gson gson = gsonBuilder.create();
					ActionResult actionResult = gson.fromJson(result.charStream(), ActionResult.class);
					if (actionResult != null)
					{
						if (!actionResult.getResult())
						{
							Toast.makeText(SettingsActivity.this, actionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					Toast.makeText(SettingsActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(SettingsActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * code is final so the callback can store it in the session once the server accepts it.
	 */
	private void updateUserNotifications(final int code)
	{
		Mobile mobile = new Mobile();
		mobile.PhoneNumber = AppPreferences.getPhone();
		mobile.Notification = code;

		ApiClient.ApiHelper apiService = ApiClient.createService(ApiClient.ApiHelper.class);
		Call<ResponseBody> call = apiService.getData("UpdateUserNotification", mobile);
		call.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				ResponseBody result = response.body();
				if (response.isSuccessful() && result != null)
				{
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(ActionResult.class, new ActionResultDeserializer());
					Gson gson = gsonBuilder.create();
					ActionResult actionResult = gson.fromJson(result.charStream(), ActionResult.class);
					if (actionResult != null)
					{
						if (!actionResult.getResult())
						{
							Toast.makeText(SettingsActivity.this, actionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
						}
						else {
							// The session changes only on confirmed success, so a refused or
							// failed request leaves the old mask in place.
							session.setNotification(code);
						}
					}
				}
				else
				{
					Toast.makeText(SettingsActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(SettingsActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
