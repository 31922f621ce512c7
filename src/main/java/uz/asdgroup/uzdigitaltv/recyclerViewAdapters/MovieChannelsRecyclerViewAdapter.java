/*
 * Adapts a list of MovieChannel objects into item_movie_channel rows, each with an icon decoded
 * from a Base64 string and the channel name. The adapter holds the caller's list object itself, so
 * setDataSource refills that same list in place. getItem and getItemCount read from it while the
 * RecyclerView binds rows.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.model.MovieChannel;

public class MovieChannelsRecyclerViewAdapter extends RecyclerView.Adapter<MovieChannelsRecyclerViewAdapter.ViewHolder> {
    private List<MovieChannel> channels;

    public MovieChannelsRecyclerViewAdapter(List<MovieChannel> list) {
        this.channels = list;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public MovieChannel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_channel, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MovieChannel item = getItem(position);
        // An empty image string hides the icon with GONE, so the row closes the gap. The string
        // must not be null, since isEmpty is called on it directly.
        if (item.getImage().isEmpty()) {
            holder.ivChannel.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because holders are recycled and may come from a row whose icon
            // was hidden.
            holder.ivChannel.setVisibility(View.VISIBLE);
            holder.ivChannel.setImageBitmap(ImageHelper.getBitmapFromBase64String(item.getImage()));
        }
        holder.tvChannel.setText(item.getName());
    }

    public void setDataSource(List<MovieChannel> list) {
        // The list is cleared and a full change announced, then each element is inserted with its
        // own notifyItemInserted so rows appear one by one. If list is the same object as
        // channels, clearing empties it and nothing gets added.
        this.channels.clear();
        notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            channels.add(i, list.get(i));
            notifyItemInserted(i);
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
