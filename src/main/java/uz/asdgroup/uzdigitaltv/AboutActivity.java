/*
 * Shows an about screen with a collapsing toolbar, the app version and buttons that hand off to
 * other apps through intents: a mail chooser, the phone dialer, a browser for the site and the
 * privacy document, and an SMS composer prefilled with a store link. onClick routes each button by
 * its view id. The dial intent is kept in a field, so onRequestPermissionsResult can start it
 * again once the request with code MY_PERMISSIONS_REQUEST_CALL_PHONE is granted.
 */
package uz.asdgroup.uzdigitaltv;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;

public class AboutActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Request code matched in onRequestPermissionsResult; results for any other code are ignored
	 * there.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 967;
	/**
	 * Holds the last dial intent built by the call button. It stays null until that button is
	 * pressed, and until then onRequestPermissionsResult starts nothing.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the window has its transitions before any content is set.
		initActivityTransitions();
		setContentView(R.layout.activity_about);
		supportPostponeEnterTransition();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		// A transparent expanded title hides the title text while the toolbar is expanded; it
		// becomes visible once the toolbar collapses.
		collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent));
		
		findViewById(R.id.fabShare).setOnClickListener(this);
		findViewById(R.id.btnCall).setOnClickListener(this);
		findViewById(R.id.btnEmail).setOnClickListener(this);
		findViewById(R.id.btnSite).setOnClickListener(this);
		findViewById(R.id.btnPrivacy).setOnClickListener(this);

		TextView version = (TextView) findViewById(R.id.tvVersion);
		// Formats the app name and the version from CommonUtilities.getPackageVersion into the
		// app_version string.
		version.setText(getString(R.string.app_version, getString(R.string.app_name), CommonUtilities.getPackageVersion(this)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the screen, but the item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A NullPointerException thrown during dispatch is caught, and the touch is reported as
		// unhandled instead of ending the activity.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (NullPointerException e) {
			return false;
		}
	}

	private void initActivityTransitions() {
		// Slide transitions exist only from Lollipop, so older devices keep the default animation.
		// The status bar background is excluded so that it does not slide.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Slide transition = new Slide();
			transition.excludeTarget(android.R.id.statusBarBackground, true);
			getWindow().setEnterTransition(transition);
			getWindow().setReturnTransition(transition);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEmail:
			// This local intent shadows the field, so the email case never changes what
			// onRequestPermissionsResult may start.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", getString(R.string.uzdtv_email), null));
			startActivity(Intent.createChooser(intent, "Send email"));
			break;
		case R.id.btnCall:
			this.intent = new Intent(Intent.ACTION_DIAL);
			// Spaces and dashes are stripped from the phone string; for example "12 34-56" becomes
			// tel:123456.
			this.intent.setData(Uri.parse("tel:"
					+ getString(R.string.uzdtv_phone).replace(" ", "")
							.replace("-", "")));
			startActivity(this.intent);
			break;
		case R.id.btnSite:
			String url = "http://" + getString(R.string.uzdtv_site);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		case R.id.btnPrivacy:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tvprovider.example/docs/mobile-politics.pdf")));
			break;
		case R.id.fabShare:
			final String appPackageName = "uz.asdgroup.uzdigitaltv";
			Intent shareIntent = new Intent(Intent.ACTION_VIEW);
			// An sms: URI with an sms_body extra opens a message composer prefilled with the store
			// page for the package name.
			shareIntent.setData(Uri.parse("sms:"));
			shareIntent.putExtra("sms_body", "https://play.google.com/store/apps/details?id=" + appPackageName);
			startActivity(shareIntent);
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
			// Starts the saved dial intent only when the first result is a grant and the call
			// button has already set the field.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& intent != null) {
				startActivity(intent);
			}
			return;
		}
	}
}
