/*
 * Shows stored reminders as a sticky-header list grouped by channel. setAlarmWithDatas sorts the
 * incoming alarms by order number, then by start time. It splits them into Section objects at each
 * change of channel name and tells the SectioningAdapter to redraw, and the adapter callbacks then
 * read only from the sections. Binding an item also cleans up: a programme that has ended is
 * greyed out. If that programme still has an alarm in the database, the alarm is updated and its
 * reminder event deleted.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.helpers.ReminderHelper;
import uz.asdgroup.uzdigitaltv.model.AlarmWithData;
import uz.asdgroup.uzdigitaltv.model.TvGuide;

public class AlarmsRecyclerViewAdapter extends SectioningAdapter {
    Context context;

    /**
     * One header plus its alarms: the channel name and Base64 logo taken from the first alarm of
     * the run.
     */
    private class Section {
        String headerName, logo;

        List<AlarmWithData> dataList = new ArrayList<>();
    }

    ArrayList<Section> sections = new ArrayList<>();
    /**
     * The whole sorted list, kept for getItem; it is the same list object the caller passed in.
     */
    List<AlarmWithData> alarmWithDatas;

    public AlarmsRecyclerViewAdapter(Context context) {

        this.context = context;
    }

    /**
     * Sorting happens in place, so the caller's list is reordered too. Sections come from runs of
     * equal channel names (ignoring case), so a channel gets a single section only if its alarms
     * sit next to each other after sorting. For example, with order numbers A=1 and B=2, alarms A
     * 10:00, B 09:00 and A 11:00 sort to A 10:00, A 11:00, B 09:00. That gives section A with 2
     * items and section B with 1.
     */
    public void setAlarmWithDatas(List<AlarmWithData> alarmWithDatas) {
        this.alarmWithDatas = sortDatas(alarmWithDatas);

        sections.clear();
        String lastChannel = "";
        Section currentSection = null;

        // group the sorted alarms into one section per channel
        for (AlarmWithData data : alarmWithDatas) {
            // lastChannel starts as "", so the first alarm opens a section unless its channel name
            // is empty.
            if (!data.getChannelName().equalsIgnoreCase(lastChannel)) {
                if (currentSection != null) sections.add(currentSection);
                currentSection = new Section();
                lastChannel = currentSection.headerName = data.getChannelName();
                currentSection.logo = data.getIcon();
            }

            // Guards the case above: alarms with an empty channel name that come before any
            // section exists are not added.
            if (currentSection != null)
                currentSection.dataList.add(data);

        }
        // The loop only closes a section when the next channel starts, so the last one is added
        // here; with no alarms, sections stays empty.
        if (currentSection != null) {
            sections.add(currentSection);
        }
        notifyAllSectionsDataSetChanged();
    }

    /**
     * position indexes the flat sorted list, not a section-relative index.
     */
    public AlarmWithData getItem(int position) {
        return alarmWithDatas.get(position);
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).dataList.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_channel, parent, false);
        return new ItemViewHolder(view);
    }



    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        final Section section = sections.get(sectionIndex);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        final TvGuide tvGuide = section.dataList.get(itemIndex).getTvGuide();
        // The programme is stored as the ripple view's tag, so code holding that view can recover
        // it.
        itemViewHolder.rippleView.setTag(tvGuide);
        itemViewHolder.ivAlarm.setImageDrawable(tvGuide.IsRemind ? ContextCompat.getDrawable(context, R.drawable.ic_notifications_black_24dp) : ContextCompat.getDrawable(context, R.drawable.ic_notifications_none_black_24dp));
        itemViewHolder.tvDate.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(tvGuide.Date)));
        itemViewHolder.tvDate.setVisibility(View.VISIBLE);
        itemViewHolder.tvTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(tvGuide.DateStart)));
        itemViewHolder.tvEndTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(tvGuide.DateStop)));
        itemViewHolder.tvProgram.setText(tvGuide.Title);

        long dateNow = Calendar.getInstance().getTimeInMillis();


        // A programme airing now is drawn bold with a progress bar in milliseconds: 19:00–20:00
        // gives max 3,600,000, and at 19:15 progress is 900,000, a quarter filled. The else branch
        // resets the bold text and hides the bar because holders are recycled.
        if (tvGuide.DateStart <= dateNow && dateNow <= tvGuide.DateStop) {
            itemViewHolder.tvTime.setTypeface(null, Typeface.BOLD);
            itemViewHolder.tvEndTime.setTypeface(null, Typeface.BOLD);
            itemViewHolder.tvProgram.setTypeface(null, Typeface.BOLD);
            itemViewHolder.progressBar.setMax((int) Math.abs(tvGuide.DateStop - tvGuide.DateStart));
            itemViewHolder.progressBar.setProgress((int) Math.abs(dateNow - tvGuide.DateStart));
            itemViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tvTime.setTypeface(null, Typeface.NORMAL);
            itemViewHolder.tvEndTime.setTypeface(null, Typeface.NORMAL);
            itemViewHolder.tvProgram.setTypeface(null, Typeface.NORMAL);
            itemViewHolder.progressBar.setVisibility(View.GONE);
        }


        if (tvGuide.Category.isEmpty())
            itemViewHolder.tvCategory.setVisibility(View.GONE);
        else {
            itemViewHolder.tvCategory.setText(tvGuide.Category);
            itemViewHolder.tvCategory.setVisibility(View.VISIBLE);
        }

        // finished programme: grey it out and drop any pending reminder
        if (Calendar.getInstance().getTimeInMillis() > tvGuide.DateStop) {
            itemViewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.grey400));
            // This runs on every bind of an ended programme, so the database update and reminder
            // deletion happen when the row is displayed. The icon is reset to the outline bell,
            // overriding the one set from IsRemind above.
            if (DBUtils.isHaveAlarm(context, tvGuide.Id)) {
                DBUtils.updateAlarm(context, tvGuide.Id, tvGuide.ReminderId);
                itemViewHolder.ivAlarm.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notifications_none_black_24dp));
                ReminderHelper.deleteEvent(context, tvGuide.ReminderId);
            }
        } else {
            // Resets rows that were greyed out before being recycled.
            itemViewHolder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.splash_background));
        }

        if (null != tvGuide.Description && !tvGuide.Description.isEmpty()) {
            itemViewHolder.tvDescription.setText(tvGuide.Description);
            itemViewHolder.tvDescription.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tvDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        final Section section = sections.get(sectionIndex);
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        headerViewHolder.titleTextView.setText(section.headerName);
        // Clearing the image when there is no logo keeps a recycled header from showing another
        // channel's logo; the Base64 logo is decoded on every bind.
        if (null != section.logo)
            headerViewHolder.ivLogo.setImageBitmap(ImageHelper.getBitmapFromBase64String(section.logo));
        else
            headerViewHolder.ivLogo.setImageDrawable(null);
    }

    /**
     * Sorts in place and returns the same list: ascending order number, then ascending start time
     * within equal order numbers.
     */
    private List<AlarmWithData> sortDatas(List<AlarmWithData> alarmWithDatas) {
        Collections.sort(alarmWithDatas, new Comparator<AlarmWithData>() {
            @Override
            public int compare(final AlarmWithData object1, final AlarmWithData object2) {
                int result = Integer.valueOf(object1.getOrderNumber()).compareTo(object2.getOrderNumber());
                if (result != 0) return result;
                long f1 = object1.getTvGuide().DateStart;
                long f2 = object2.getTvGuide().DateStart;
                return Long.valueOf(f1).compareTo(f2);
            }

        });
        return alarmWithDatas;
    }

    /**
     * Holds the views of one alarm row from item_my_channel.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {

        RippleView rippleView;
        ImageView ivAlarm;
        TextView tvDate, tvTime, tvEndTime, tvProgram, tvCategory, tvDescription;
        RelativeLayout relativeLayout;
        ProgressBar progressBar;
        public ItemViewHolder(View itemView) {
            super(itemView);
            rippleView = itemView.findViewById(R.id.my_channel_item_ripple);
            ivAlarm = itemView.findViewById(R.id.ivAlarm);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvProgram = itemView.findViewById(R.id.tvProgram);
            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Holds the channel title and logo views of a section header.
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView titleTextView;
        ImageView ivLogo;

        public HeaderViewHolder(View v) {
            super(v);
            titleTextView = v.findViewById(R.id.titleTextView);
            ivLogo = v.findViewById(R.id.ivLogo);
        }
    }
}
