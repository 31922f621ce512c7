/*
 * Shows the user's favourite channels, a row of seven day buttons and the stored TV guide for the
 * chosen channel and day, all read from the local database. Four shared fields hold the selection:
 * channelId, time, selectedChannelPosition and oldTv. loadFavChannels rebuilds the horizontal
 * channel strip and calls setChannelId. That method picks a channel if none is set, labels the
 * week's buttons, highlights one and clicks it, and onClick then stores that button's tag in time
 * and loads the guide. Tapping a guide row toggles a calendar reminder, and tapping a channel
 * reloads the guide for the current day. The views must be set up before refresh or any loader
 * runs, since each uses swipeLayout.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.ReminderHelper;
import uz.asdgroup.uzdigitaltv.model.Channel;
import uz.asdgroup.uzdigitaltv.model.TvGuide;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MyChannelsListRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.MyChannelsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

public class MyChannelsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private MyChannelsRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeLayout;

    private MyChannelsListRecyclerViewAdapter channelsAdapter;
    private RecyclerView channelsRecyclerView;

    /**
     * Millisecond timestamp of the selected day, copied from a day button's tag and passed to the
     * guide query; it is 0 until a day is chosen.
     */
    long time = 0;

    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

    /**
     * An empty string means no channel is selected; setChannelId then picks the first favourite.
     */
    private String channelId = "";
    /**
     * The day button currently highlighted; its colour is reset when another day is chosen.
     */
    TextView oldTv;
    /**
     * Index of the selected channel in the strip. It survives the adapter rebuild in
     * loadFavChannels, so the highlight and scroll position are kept.
     */
    int selectedChannelPosition = 0;

    public MyChannelsFragment() {
    }

    public static MyChannelsFragment newInstance() {
        return new MyChannelsFragment();
    }

    /**
     * The channels are loaded first because setChannelId reads the new adapter. loadFavChannels
     * already calls setChannelId, and the guide is then reloaded for the stored day.
     */
    public void refresh() {
        loadFavChannels();
        setChannelId();
        loadTvGuide(time);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_channels, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            View shadow = view.findViewById(R.id.shadow);
            if (shadow !=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shadow.setVisibility(View.GONE);
            }

            mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    swipeLayout.setRefreshing(true);
                    TvGuide tvGuide = mAdapter.getItem(position);
                    // The flag is flipped first. When it turns on, the reminder helper's returned
                    // id is kept; when it turns off, the stored id is used to delete the event and
                    // is then cleared to 0.
                    tvGuide.IsRemind = !tvGuide.IsRemind;
                    if (tvGuide.IsRemind) {
                        tvGuide.ReminderId = ReminderHelper.addReminder(getActivity(), tvGuide.DateStart, tvGuide.DateStop, tvGuide.Channel, tvGuide.Title);
                    } else {
                        ReminderHelper.deleteEvent(getActivity(), tvGuide.ReminderId);
                        tvGuide.ReminderId = 0;
                    }

                    ImageView ivRemind = (ImageView) v.findViewById(R.id.ivAlarm);
                    // The database keeps the reminder id, 0 meaning none. The icon is swapped in
                    // the tapped row directly, without rebinding the adapter.
                    DBUtils.updateAlarm(getActivity(), tvGuide.Id, tvGuide.ReminderId);
                    ivRemind.setImageDrawable(ContextCompat.getDrawable(getActivity(), tvGuide.IsRemind ? R.drawable.ic_notifications_black_24dp : R.drawable.ic_notifications_none_black_24dp));
                    swipeLayout.setRefreshing(false);
                }
            }));

            channelsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewChannels);
            LinearLayoutManager channelsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            channelsRecyclerView.setLayoutManager(channelsLayoutManager);
            channelsRecyclerView.setHasFixedSize(true);
            channelsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    Channel channel = channelsAdapter.getItem(position);
                    channelId = channel.Id;
                    // The old row is notified before the index is overwritten so both rows redraw;
                    // moving from channel 2 to 5 redraws rows 2 and 5.
                    channelsAdapter.notifyItemChanged(selectedChannelPosition);
                    selectedChannelPosition = position;
                    channelsAdapter.setSelectedChannelPosition(selectedChannelPosition);
                    channelsAdapter.notifyItemChanged(selectedChannelPosition);
                    // time is unchanged, so the new channel's guide opens on the day already
                    // selected.
                    loadTvGuide(time);
                }
            }));
            swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.amber, R.color.red);

            //load my week days section
            tv1 = (TextView) view.findViewById(R.id.tv1);
            tv2 = (TextView) view.findViewById(R.id.tv2);
            tv3 = (TextView) view.findViewById(R.id.tv3);
            tv4 = (TextView) view.findViewById(R.id.tv4);
            tv5 = (TextView) view.findViewById(R.id.tv5);
            tv6 = (TextView) view.findViewById(R.id.tv6);
            tv7 = (TextView) view.findViewById(R.id.tv7);

            // All seven buttons share onClick; their tags, which carry the day timestamps, are
            // only set in setChannelId.
            tv1.setOnClickListener(this);
            tv2.setOnClickListener(this);
            tv3.setOnClickListener(this);
            tv4.setOnClickListener(this);
            tv5.setOnClickListener(this);
            tv6.setOnClickListener(this);
            tv7.setOnClickListener(this);

            TypedValue typed_value = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typed_value, true);
            swipeLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelSize(typed_value.resourceId));

            loadFavChannels();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtilities.createLog(Thread.currentThread(), e);
        }

    }

    @Override
    public void onRefresh() {
        // A swipe reloads only the channel list. The setChannelId call inside it re-highlights a
        // day and clicks it, which reloads the guide when a channel exists.
        loadFavChannels();
    }

    @Override
    public void onClick(View v) {

        // Buttons stay untagged until setChannelId runs with a channel, so clicks before that do
        // nothing.
        if (v.getTag() == null) {
            return;
        }

        if (oldTv != null) {
            oldTv.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_dark));
        }

        // The tag was stored as a boxed long, so this cast unboxes it.
        time = (long) v.getTag();
        loadTvGuide(time);

        oldTv = (TextView) v;

        oldTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.date));
    }

    private void loadFavChannels() {
        swipeLayout.setRefreshing(true);
        List<Channel> favChannels = DBUtils.getFavChannels(getActivity());
        // A new adapter is built on each load, and the saved position is passed in so the same
        // index stays highlighted.
        channelsAdapter = new MyChannelsListRecyclerViewAdapter(favChannels, getActivity(), selectedChannelPosition);
        channelsRecyclerView.setAdapter(channelsAdapter);
        // At index 0 the strip is already at its start, so only other positions need a scroll.
        if (selectedChannelPosition != 0) {
            channelsRecyclerView.scrollToPosition(selectedChannelPosition);
        }
        setChannelId();
        swipeLayout.setRefreshing(false);
    }

    private void loadTvGuide(long date) {
        swipeLayout.setRefreshing(true);
        // The guide query uses the shared channelId; with an empty id it runs for no channel.
        List<TvGuide> tvGuideList = DBUtils.getTvGuidesByChannelId(getActivity(), channelId, date);
        List<TvGuide> list = new ArrayList<>();
        for (TvGuide guide : tvGuideList) {
            list.add(guide);
        }
        // The results are copied into a new list and shown through a fresh adapter. The view then
        // scrolls to the row the adapter reports as current.
        mAdapter = new MyChannelsRecyclerViewAdapter(list, getActivity(), true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mAdapter.getCurrentPosition());
        swipeLayout.setRefreshing(false);
    }

    private void setChannelId() {
        // An existing channel choice is kept while favourites exist. With no choice, the first
        // favourite is taken, and an empty list clears the choice.
        if (channelsAdapter.getItemCount() > 0 && channelId.isEmpty()) {
            channelId = channelsAdapter.getItem(0).Id;
        } else if (channelsAdapter.getItemCount() <= 0) {
            channelId = "";
        }

        if (!channelId.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM", Locale.getDefault());

            // The French locale makes Monday the first day of the week, so c1 moves to Monday of
            // the current week at the current time of day; on a Thursday at 14:30, c1 becomes that
            // week's Monday at 14:30.
            Calendar c1 = Calendar.getInstance(Locale.FRANCE);
            c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());

            Calendar c = Calendar.getInstance(Locale.FRANCE);
            // The labels come from c, which starts at the database-corrected Monday time, while
            // the tags come from c1 uncorrected. The text shown and the timestamp loaded can
            // therefore come from different instants.
            time = DBUtils.getCorrectTime(c1.getTimeInMillis());
            c.setTimeInMillis(time);
            tv1.setText(sdf.format(c.getTime()));
            tv1.setTag(c1.getTimeInMillis());

            // Each step advances both calendars by one day, so tv1 to tv7 cover Monday through
            // Sunday.
            c1.add(Calendar.DATE, 1);
            c.add(Calendar.DATE, 1);
            tv2.setText(sdf.format(c.getTime()));
            tv2.setTag(c1.getTimeInMillis());

            c1.add(Calendar.DATE, 1);
            c.add(Calendar.DATE, 1);
            tv3.setText(sdf.format(c.getTime()));
            tv3.setTag(c1.getTimeInMillis());

            c1.add(Calendar.DATE, 1);
            c.add(Calendar.DATE, 1);
            tv4.setText(sdf.format(c.getTime()));
            tv4.setTag(c1.getTimeInMillis());

            c1.add(Calendar.DATE, 1);
            c.add(Calendar.DATE, 1);
            tv5.setText(sdf.format(c.getTime()));
            tv5.setTag(c1.getTimeInMillis());

            c1.add(Calendar.DATE, 1);
            c.add(Calendar.DATE, 1);
            tv6.setText(sdf.format(c.getTime()));
            tv6.setTag(c1.getTimeInMillis());

            c1.add(Calendar.DATE, 1);
            c.add(Calendar.DATE, 1);
            tv7.setText(sdf.format(c.getTime()));
            tv7.setTag(c1.getTimeInMillis());

            // The guide date the database returns for this channel and the current time is
            // formatted with the same dd.MM pattern, so it can be matched against the button
            // labels.
            String dateString = sdf.format(new Date(DBUtils.getGuideDate(getActivity(), channelId, Calendar.getInstance().getTimeInMillis())));

            // oldTv is replaced below, so the day highlighted before is reset here.
            if (oldTv != null)
                oldTv.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_dark));
            // The first label equal to that date is highlighted; if no label matches, Monday's
            // button is used.
            if (dateString.equals(tv1.getText().toString())) {
                oldTv = tv1;
            } else if (dateString.equals(tv2.getText().toString())) {
                oldTv = tv2;
            } else if (dateString.equals(tv3.getText().toString())) {
                oldTv = tv3;
            } else if (dateString.equals(tv4.getText().toString())) {
                oldTv = tv4;
            } else if (dateString.equals(tv5.getText().toString())) {
                oldTv = tv5;
            } else if (dateString.equals(tv6.getText().toString())) {
                oldTv = tv6;
            } else if (dateString.equals(tv7.getText().toString())) {
                oldTv = tv7;
            } else {
                oldTv = tv1;
            }

            // time is set before the click, and onClick reads the same tag, recolours the button
            // and loads that day's guide.
            time = (long) oldTv.getTag();
            oldTv.performClick();
        }
    }
}
