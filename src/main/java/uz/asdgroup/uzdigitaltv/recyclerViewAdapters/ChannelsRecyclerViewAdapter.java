/*
 * Lists channels, each row showing a logo, favourite star, name and two programme slots with times
 * and categories. onBindViewHolder fills the row and stores the ChannelItem as the tag of every
 * clickable view. The ViewHolder's single click listener reads that tag back, so clicks need no
 * adapter position. The first slot gets a progress bar while it is airing, and either slot is bold
 * while airing.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.TvGuideActivity;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.model.ChannelItem;

public class ChannelsRecyclerViewAdapter extends RecyclerView.Adapter<ChannelsRecyclerViewAdapter.ViewHolder> {
    /**
     * The caller's list, used as is; getItemCount and binding read it directly, so changes to it
     * need a notify call from the caller.
     */
    List<ChannelItem> channelItems;
    Context context;

    public ChannelsRecyclerViewAdapter(List<ChannelItem> channelItems, Context context) {
        this.channelItems = channelItems;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return channelItems.size();
    }

    /**
     * position is an adapter position into channelItems.
     */
    public ChannelItem getItem(int position) {
        return channelItems.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_channel, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ChannelItem channelItem = channelItems.get(position);
        // The logo is decoded from a Base64 string on every bind.
        viewHolder.ivLogo.setImageBitmap(ImageHelper.getBitmapFromBase64String(channelItem.Icon));
        viewHolder.ivLogo.setTag(channelItem);


        viewHolder.ivStar.setImageDrawable(channelItem.IsFavourite ? ContextCompat.getDrawable(context,
                R.drawable.ic_star_black_24dp)
                : ContextCompat.getDrawable(context,
                R.drawable.ic_star_border_black_24dp));
        viewHolder.ivStar.setTag(channelItem);

        viewHolder.tvTime1.setText(channelItem.Time1);
        viewHolder.tvTime1.setTag(channelItem);

        viewHolder.tvTime2.setText(channelItem.Time2);
        viewHolder.tvTime2.setTag(channelItem);

        viewHolder.tvProgram1.setText(channelItem.Program1);
        viewHolder.tvProgram1.setTag(channelItem);

        viewHolder.tvProgram2.setText(channelItem.Program2);
        viewHolder.tvProgram2.setTag(channelItem);

        long dateNow = Calendar.getInstance().getTimeInMillis();

        // Slot 1 is bold and shows progress while airing. For example, a 30-minute programme that
        // started 10 minutes ago gives max 1,800,000 ms and progress 600,000, a third. Outside its
        // time the bar is hidden and the style reset, because rows are recycled.
        if (channelItem.DateStart1 <= dateNow && dateNow <= channelItem.DateStop1) {
            viewHolder.tvTime1.setTypeface(null, Typeface.BOLD);
            viewHolder.tvProgram1.setTypeface(null, Typeface.BOLD);
            viewHolder.progressBar.setMax((int) Math.abs(channelItem.DateStop1 - channelItem.DateStart1));
            viewHolder.progressBar.setProgress((int) Math.abs(dateNow - channelItem.DateStart1));
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTime1.setTypeface(null, Typeface.NORMAL);
            viewHolder.tvProgram1.setTypeface(null, Typeface.NORMAL);
            viewHolder.progressBar.setVisibility(View.GONE);
        }

        // Slot 2 only changes font weight; the single progress bar belongs to slot 1.
        if (channelItem.DateStart2 <= dateNow && dateNow <= channelItem.DateStop2) {
            viewHolder.tvTime2.setTypeface(null, Typeface.BOLD);
            viewHolder.tvProgram2.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.tvTime2.setTypeface(null, Typeface.NORMAL);
            viewHolder.tvProgram2.setTypeface(null, Typeface.NORMAL);
        }


        // The label is hidden only for a non-null empty category; a null category takes the else
        // branch and shows an empty, visible label.
        if (null != channelItem.Category1 && channelItem.Category1.isEmpty())
            viewHolder.tvCategory1.setVisibility(View.GONE);
        else {
            viewHolder.tvCategory1.setText(channelItem.Category1);
            viewHolder.tvCategory1.setVisibility(View.VISIBLE);
            viewHolder.tvCategory1.setTag(channelItem);
        }

        if (null != channelItem.Category2 && channelItem.Category2.isEmpty())
            viewHolder.tvCategory2.setVisibility(View.GONE);
        else {
            viewHolder.tvCategory2.setText(channelItem.Category2);
            viewHolder.tvCategory2.setVisibility(View.VISIBLE);
            viewHolder.tvCategory2.setTag(channelItem);
        }

        viewHolder.tvChannel.setText(channelItem.Name);
        viewHolder.tvChannel.setTag(channelItem);

    }

    /**
     * Also serves as the click handler for nine views wired in the constructor, each relying on
     * the tag set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivLogo, ivStar;
        TextView tvTime1, tvTime2, tvProgram1, tvProgram2, tvChannel, tvCategory1, tvCategory2;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.ivLogo);
            ivStar = view.findViewById(R.id.ivStar);
            tvTime1 = view.findViewById(R.id.tvTime1);
            tvTime2 = view.findViewById(R.id.tvTime2);
            tvProgram1 = view.findViewById(R.id.tvProgram1);
            tvProgram2 = view.findViewById(R.id.tvProgram2);
            tvChannel = view.findViewById(R.id.tvChannel);
            tvCategory1 = view.findViewById(R.id.tvCategory1);
            tvCategory2 = view.findViewById(R.id.tvCategory2);
            progressBar = view.findViewById(R.id.progressBar);

            // All clicks go through onClick below, which tells the star apart by its view id.
            ivStar.setOnClickListener(this);
            ivLogo.setOnClickListener(this);
            tvTime1.setOnClickListener(this);
            tvTime2.setOnClickListener(this);
            tvProgram1.setOnClickListener(this);
            tvProgram2.setOnClickListener(this);
            tvChannel.setOnClickListener(this);
            tvCategory1.setOnClickListener(this);
            tvCategory2.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // the star toggles the favourite; any other view opens the channel's guide
            if (view.getId() != R.id.ivStar) {
                // Any non-star view reaching here was tagged with the ChannelItem during binding;
                // hidden category labels cannot be clicked.
                ChannelItem channelItem = (ChannelItem) view.getTag();
                final Intent in = new Intent(context, TvGuideActivity.class);
                // TvGuideActivity receives the channel id under "channelId" and its display name
                // under "channel".
                in.putExtra("channelId", channelItem.Id);
                in.putExtra("channel", channelItem.Name);
                context.startActivity(in);
            } else {
                ImageView ivStar = (ImageView) view;
                ChannelItem channelItem = (ChannelItem) ivStar.getTag();
                // The database is toggled first; then the in-memory flag is flipped and the star
                // redrawn directly, without notifying the adapter. The flipped flag lives on the
                // same ChannelItem held in the list, so later binds show the new state.
                DBUtils.updateFavChannel(context, channelItem.Id);
                channelItem.IsFavourite = !channelItem.IsFavourite;
                ivStar.setImageDrawable(channelItem.IsFavourite ? ContextCompat.getDrawable(context,
                        R.drawable.ic_star_black_24dp)
                        : ContextCompat.getDrawable(context,
                        R.drawable.ic_star_border_black_24dp));
            }
        }

    }
}
