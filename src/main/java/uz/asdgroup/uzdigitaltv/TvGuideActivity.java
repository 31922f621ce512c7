/*
 * Shows one channel's programme schedule across a row of seven date tabs and lets the user toggle
 * reminders on programmes. onCreate reads the channel title and id from the intent, builds the
 * tabs with millisecond timestamps stored as their tags, then starts DownloadTvGuideTask. That
 * task posts to the server, stores any returned guides in the local database and records the fetch
 * time. Its onPostExecute then clicks the tab whose label matches the guide date. Tab clicks and
 * swipe refreshes both end in getTvGuides, which rebuilds the list from the database for the day
 * held in the shared time field.
 */
package uz.asdgroup.uzdigitaltv;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.helpers.ReminderHelper;
import uz.asdgroup.uzdigitaltv.model.Mobile;
import uz.asdgroup.uzdigitaltv.model.TvGuide;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MyChannelsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

public class TvGuideActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    String channelId;
    /**
     * Timestamp of the selected day, written by onClick and reused by onRefresh so a swipe reloads
     * the same day.
     */
    long time = 0;

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private MyChannelsRecyclerViewAdapter mAdapter;
    /**
     * oldTv is the currently highlighted tab, kept so the next click can reset its colour to
     * white.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, oldTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.activity_tv_guide);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            View shadow = findViewById(R.id.shadow);
            if (toolbar != null) {

                if (shadow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    shadow.setVisibility(View.GONE);
                }

                setSupportActionBar(toolbar);
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getIntent().getStringExtra("channel"));
            }
            channelId = getIntent().getStringExtra("channelId");
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(llm);
            mRecyclerView.setHasFixedSize(true);

            // implement item click listener
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            TvGuide tv = mAdapter.getItem(position);
                            // Only programmes that have not yet ended (now <= DateStop) can be
                            // toggled; taps on finished programmes do nothing.
                            if (Calendar.getInstance().getTimeInMillis() <= tv.DateStop) {
                                tv.IsRemind = !tv.IsRemind;
                                if (tv.IsRemind) {
                                    // The id returned by ReminderHelper is kept on the item so the
                                    // same reminder can be deleted when the user taps again.
                                    tv.ReminderId = ReminderHelper.addReminder(TvGuideActivity.this, tv.DateStart, tv.DateStop, tv.Channel, tv.Title);
                                } else {
                                    ReminderHelper.deleteEvent(TvGuideActivity.this, tv.ReminderId);
                                    tv.ReminderId = 0;
                                }
                                ImageView ivAlarm = (ImageView) view.findViewById(R.id.ivAlarm);
                                // Stores the reminder id (0 once removed) in the database, so a
                                // later getTvGuides reload shows the same alarm state.
                                DBUtils.updateAlarm(TvGuideActivity.this, tv.Id, tv.ReminderId);
                                ivAlarm.setImageDrawable(ContextCompat.getDrawable(TvGuideActivity.this, tv.IsRemind ? R.drawable.ic_notifications_black_24dp : R.drawable.ic_notifications_none_black_24dp));
                            }
                        }
                    }));

            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(R.color.blue,
                    R.color.green,
                    R.color.amber,
                    R.color.red);

            tv1 = (TextView) findViewById(R.id.tv1);
            tv2 = (TextView) findViewById(R.id.tv2);
            tv3 = (TextView) findViewById(R.id.tv3);
            tv4 = (TextView) findViewById(R.id.tv4);
            tv5 = (TextView) findViewById(R.id.tv5);
            tv6 = (TextView) findViewById(R.id.tv6);
            tv7 = (TextView) findViewById(R.id.tv7);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());

            // The France locale makes Monday the first day of the week, so setting DAY_OF_WEEK to
            // it moves cal to Monday of the current week while keeping the time of day.
            Calendar cal = Calendar.getInstance(Locale.FRANCE);
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            Calendar calendar = Calendar.getInstance(Locale.FRANCE);

            // The tab labels are formatted from this DBUtils-adjusted value, while the tags keep
            // the unadjusted cal values; both calendars advance one day per tab in step, giving
            // Monday to Sunday.
            time = DBUtils.getCorrectTime(cal.getTimeInMillis());
            calendar.setTimeInMillis(time);

            tv1.setText(dateFormat.format(calendar.getTime()));
            tv1.setTag(cal.getTimeInMillis());

            cal.add(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, 1);

            tv2.setText(dateFormat.format(calendar.getTime()));
            tv2.setTag(cal.getTimeInMillis());

            cal.add(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, 1);

            tv3.setText(dateFormat.format(calendar.getTime()));
            tv3.setTag(cal.getTimeInMillis());

            cal.add(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, 1);

            tv4.setText(dateFormat.format(calendar.getTime()));
            tv4.setTag(cal.getTimeInMillis());

            cal.add(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, 1);

            tv5.setText(dateFormat.format(calendar.getTime()));
            tv5.setTag(cal.getTimeInMillis());

            cal.add(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, 1);

            tv6.setText(dateFormat.format(calendar.getTime()));
            tv6.setTag(cal.getTimeInMillis());

            cal.add(Calendar.DATE, 1);
            calendar.add(Calendar.DATE, 1);

            tv7.setText(dateFormat.format(calendar.getTime()));
            tv7.setTag(cal.getTimeInMillis());

            // tv1 starts as the selected tab, so the first onClick has a previous tab to reset.
            oldTv = tv1;

            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
            tv5.setOnClickListener(this);
            tv6.setOnClickListener(this);
            tv7.setOnClickListener(this);

            // Resolves the action bar height so the refresh spinner's resting position ends below
            // the toolbar instead of behind it.
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
            swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typedValue.resourceId));

            // The first download shows Monday's timestamp until onPostExecute clicks the tab for
            // the guide date.
            time = (long) tv1.getTag();
            new DownloadTvGuideTask().execute();
        }catch(Exception e){
            e.printStackTrace();
            CommonUtilities.createLog(Thread.currentThread(), e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, including ones other than the home arrow.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

    @Override
    public void onRefresh() {
        getTvGuides(time);
    }

    @Override
    public void onClick(View v) {
        if(oldTv != null) oldTv.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        // The tag holds a boxed Long set in onCreate; the cast unboxes it into the shared time
        // field.
        time = (long)v.getTag();
        getTvGuides(time);
        oldTv = (TextView)v;
        oldTv.setTextColor(ContextCompat.getColor(this, R.color.date));
    }

    /**
     * Runs on the UI thread: it queries the database directly, copies the rows into a new list and
     * replaces the adapter on every call, then scrolls to the adapter's current position. Turning
     * the spinner off at the end also stops the one shown by DownloadTvGuideTask, because
     * onPostExecute reaches this method through performClick.
     */
    private void getTvGuides(long time) {
        swipeLayout.setRefreshing(true);
        List<TvGuide> tvGuides = DBUtils.getTvGuidesByChannelId(this, channelId, time);
        List<TvGuide> values = new ArrayList<>();
        for (TvGuide tvGuide : tvGuides) {
            values.add(tvGuide);
        }

        // specify an adapter
        mAdapter = new MyChannelsRecyclerViewAdapter(values, this, false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mAdapter.getCurrentPosition());
        swipeLayout.setRefreshing(false);
    }

    @SuppressLint("StaticFieldLeak")
    class DownloadTvGuideTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            swipeLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                Mobile mobile = new Mobile();
                mobile.ChannelId = channelId;
                // Sends the last fetch time stored for this channel, formatted by JSONHelper,
                // together with the channel id.
                mobile.LastGetTime = JSONHelper.getFormattedDate(AppPreferences.getLastTimeGuides(channelId), JSONHelper.DATE_TYPE.OTHER);
                String st = JSONHelper.POST("GetTvGuidesByChannel", mobile);


                JSONObject jsonObject = new JSONObject(st);

                // The stored fetch time advances only when the result key is present, so a
                // response without it sends the same last time on the next run.
                if(!jsonObject.isNull("GetTvGuidesByChannelResult")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("GetTvGuidesByChannelResult");
                    DBUtils.insertTvGuide(getBaseContext(), jsonArray);
                    AppPreferences.setLastTimeGuides(channelId, Calendar.getInstance().getTimeInMillis());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(final Void params) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());
            // Formats the guide date that DBUtils returns for this channel and the current time as
            // dd.MM and compares it with the tab labels. If no label matches, tv1 is clicked. For
            // example, a guide date that formats to the same text as tv3's label selects tv3 and
            // loads that day.
            String currentDateStr = sdf.format(new Date(DBUtils.getGuideDate(getBaseContext(), channelId, Calendar.getInstance().getTimeInMillis())));
            if(currentDateStr.equals(tv1.getText().toString())) tv1.performClick();
            else if(currentDateStr.equals(tv2.getText().toString())) tv2.performClick();
            else if(currentDateStr.equals(tv3.getText().toString())) tv3.performClick();
            else if(currentDateStr.equals(tv4.getText().toString())) tv4.performClick();
            else if(currentDateStr.equals(tv5.getText().toString())) tv5.performClick();
            else if(currentDateStr.equals(tv6.getText().toString())) tv6.performClick();
            else if(currentDateStr.equals(tv7.getText().toString())) tv7.performClick();
            else tv1.performClick();
        }
    }
}
