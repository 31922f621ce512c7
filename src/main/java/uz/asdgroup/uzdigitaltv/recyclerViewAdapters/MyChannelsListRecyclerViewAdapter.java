/*
 * Lists Channel objects in item_my_channel_footer rows with a Base64 icon and the channel name.
 * The row at selectedChannelPosition is highlighted in bold with the action bar color. The
 * selection is only a stored index: changing it does not notify the RecyclerView, so the caller
 * must trigger a rebind for the highlight to move.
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
import android.widget.TextView;

import java.util.List;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.model.Channel;

public class MyChannelsListRecyclerViewAdapter extends RecyclerView.Adapter<MyChannelsListRecyclerViewAdapter.ViewHolder> {
    List<Channel> channels;
    Context context;
    /**
     * Adapter position of the highlighted row. A value outside 0..size-1 leaves every row in
     * normal style.
     */
    int selectedChannelPosition;

    public MyChannelsListRecyclerViewAdapter(List<Channel> channels, Context context, int selectedChannelPosition) {
        this.channels = channels;
        this.context = context;
        this.selectedChannelPosition = selectedChannelPosition;
    }

    /**
     * Calls neither notifyDataSetChanged nor notifyItemChanged. Rows already on screen keep their
     * old styling until they are rebound.
     */
    public void setSelectedChannelPosition(int selectedChannelPosition) {
        this.selectedChannelPosition = selectedChannelPosition;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_channel_footer, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Channel item = getItem(position);
        // An empty icon uses INVISIBLE rather than GONE, so the image keeps its space and the
        // names stay aligned across rows.
        if (item.Icon.isEmpty()) {
            holder.ivChannel.setVisibility(View.INVISIBLE);
        } else {
            holder.ivChannel.setVisibility(View.VISIBLE);
            holder.ivChannel.setImageBitmap(ImageHelper.getBitmapFromBase64String(item.Icon));
        }
        holder.tvChannel.setText(item.Name);
        // Both branches set color and typeface, since a recycled holder may previously have been
        // the bold selected row.
        if (position == selectedChannelPosition){
            holder.tvChannel.setTextColor(ContextCompat.getColor(context, R.color.actionBarColor));
            holder.tvChannel.setTypeface(null, Typeface.BOLD);
        }else{
            holder.tvChannel.setTextColor(ContextCompat.getColor(context, android.R.color.primary_text_light));
            holder.tvChannel.setTypeface(null, Typeface.NORMAL);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivChannel;
        TextView tvChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            ivChannel = (ImageView) itemView.findViewById(R.id.ivChannel);
            tvChannel = (TextView) itemView.findViewById(R.id.tvChannel);
        }
    }
}
