/*
 * Binds the user's notifications to rows of item_news_small, one row per list entry in list order.
 * Each holder looks up its three TextViews once, and onBindViewHolder then fills them with the
 * date formatted from LDate, the title and the description.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.model.UserNews;

/**
 * The user's notifications, each in the small news layout.
 */
public class UserNewsRecyclerViewAdapter extends RecyclerView.Adapter<UserNewsRecyclerViewAdapter.ItemViewHolder> {

    /**
     * Held by reference and not copied; changes to the list appear only after the matching notify
     * call.
     */
    List<UserNews> contents;

    public UserNewsRecyclerViewAdapter(List<UserNews> contents) {
        this.contents = contents;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, or this throws as soon as the RecyclerView asks for the
        // count.
        return contents.size();
    }

    /**
     * A position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public UserNews getItem(int position) {
        return contents.get(position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_small, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
        UserNews item = getItem(i);
        // LDate must already be set, by setDate or from the database; a null Long throws a
        // NullPointerException when it is unboxed for Date. Only the day is shown in the default
        // time zone, so 86400000 gives 02.01.1970 when that zone is UTC. A new formatter is made
        // for each bind.
        viewHolder.tvDate.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(item.getLDate())));
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvDescription.setText(item.getDescription());
    }

    /**
     * The holder keeps the row's three TextViews so that binding does not search the view tree
     * each time.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvTitle, tvDescription;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }
    }
}
