/*
 * Renders TvGuide programme entries in item_my_channel rows: a reminder bell, start and end times,
 * the title, the category and, outside the my-channels screen, a description. Times are epoch
 * milliseconds. Each bind compares them with the current clock to bold the airing programme and
 * show its progress, and to grey out finished ones. Binding a finished programme that still has an
 * alarm in DBUtils also updates that record and deletes its event through ReminderHelper, so
 * binding has side effects beyond the view. getCurrentPosition uses the same clock to find the
 * first programme not yet over.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.ReminderHelper;
import uz.asdgroup.uzdigitaltv.model.TvGuide;

public class MyChannelsRecyclerViewAdapter extends RecyclerView.Adapter<MyChannelsRecyclerViewAdapter.ViewHolder> {
    List<TvGuide> tvGuides;
    Context context;

    /**
     * Decides whether descriptions may appear. The constructor always overwrites the default true.
     */
    boolean isMyChannelFragment = true;

    public MyChannelsRecyclerViewAdapter(List<TvGuide> tvGuides, Context context, boolean isMyChannelFragment) {
        this.tvGuides = tvGuides;
        this.context = context;
        this.isMyChannelFragment = isMyChannelFragment;
    }

    @Override
    public int getItemCount() {
        return tvGuides.size();
    }

    public TvGuide getItem(int position) {
        return tvGuides.get(position);
    }

    /**
     * Returns the list index of the first programme whose DateStop is at or after now, checked in
     * list order. If every programme has ended, or the list is empty, it returns 0. Example: stops
     * at 10:00, 11:00 and 12:00 with now at 10:30 give 1. indexOf returns the first equal element,
     * so an equal entry earlier in the list yields that earlier index.
     */
    public int getCurrentPosition() {
        for (TvGuide tv : tvGuides) {
            if (Calendar.getInstance().getTimeInMillis() <= tv.DateStop) {
                return tvGuides.indexOf(tv);
            }
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_channel, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TvGuide item = getItem(position);

        // The bell reflects IsRemind at bind time. It is replaced further down when the programme
        // has already finished and an alarm is stored.
        holder.ivAlarm.setImageDrawable(item.IsRemind ?
                ContextCompat.getDrawable(context, R.drawable.ic_notifications_black_24dp) :
                ContextCompat.getDrawable(context, R.drawable.ic_notifications_none_black_24dp));

        holder.tvTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(new Date(item.DateStart)));

        holder.tvEndTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(new Date(item.DateStop)));

        holder.tvProgram.setText(item.Title);

        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Both ends are inclusive: a programme counts as airing when start <= now <= stop.
        if (item.DateStart <= currentTime && currentTime <= item.DateStop) {
            holder.tvTime.setTypeface(null, Typeface.BOLD);
            holder.tvEndTime.setTypeface(null, Typeface.BOLD);
            holder.tvProgram.setTypeface(null, Typeface.BOLD);
            // Max and progress are milliseconds cast to int, which holds spans up to about 24
            // days. A programme from 20:00 to 21:00 viewed at 20:15 gets max 3600000 and progress
            // 900000, a quarter of the bar.
            holder.progressBar.setMax((int) Math.abs(item.DateStop - item.DateStart));
            holder.progressBar.setProgress((int) Math.abs(currentTime - item.DateStart));
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            // Non-airing rows reset the typefaces and hide the bar, so recycled holders do not
            // keep the airing style.
            holder.tvTime.setTypeface(null, Typeface.NORMAL);
            holder.tvEndTime.setTypeface(null, Typeface.NORMAL);
            holder.tvProgram.setTypeface(null, Typeface.NORMAL);
            holder.progressBar.setVisibility(View.GONE);
        }

        if (item.Category.isEmpty()) {
            holder.tvCategory.setVisibility(View.GONE);
        } else {
            holder.tvCategory.setText(item.Category);
            holder.tvCategory.setVisibility(View.VISIBLE);
        }

        // Only strictly after DateStop counts as finished. When now equals DateStop the row is
        // still treated as airing above and keeps the normal background.
        if (Calendar.getInstance().getTimeInMillis() > item.DateStop) {
            holder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey400));
            // For a past programme with a stored alarm, the database record is updated, the bell
            // is forced to the empty icon and the reminder event is deleted. This runs during
            // binding, so it happens when such a row is bound and again on later binds while
            // isHaveAlarm still reports an alarm.
            if (DBUtils.isHaveAlarm(context, item.Id)) {
                DBUtils.updateAlarm(context, item.Id, item.ReminderId);
                holder.ivAlarm.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notifications_none_black_24dp));
                ReminderHelper.deleteEvent(context, item.ReminderId);
            }
        } else {
            holder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.splash_background));
        }

        // A description appears only when the adapter was built with isMyChannelFragment false and
        // the text is non-null and non-empty. Category above has no null check.
        if (!isMyChannelFragment && item.Description != null && !item.Description.isEmpty()) {
            holder.tvDescription.setText(item.Description);
            holder.tvDescription.setVisibility(View.VISIBLE);
        } else {
            holder.tvDescription.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAlarm;
        TextView tvTime, tvEndTime, tvProgram, tvCategory, tvDescription;
        RelativeLayout relativeLayout;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAlarm = (ImageView) itemView.findViewById(R.id.ivAlarm);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            tvProgram = (TextView) itemView.findViewById(R.id.tvProgram);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
