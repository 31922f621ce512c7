/*
 * Shows a list of News items in two layouts. Items whose type equals the BANNER id get the large
 * layout with a single image, and every other item gets the small layout with date, title and
 * description. getItemViewType decides the layout from the item itself. onBindViewHolder calls it
 * again to choose which holder cast and fields to fill, so the two must stay in agreement with
 * onCreateViewHolder.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.enums.NewsType;
import uz.asdgroup.uzdigitaltv.helpers.ImageHelper;
import uz.asdgroup.uzdigitaltv.model.News;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_CELL = 1;
    List<News> contents;

    public NewsRecyclerViewAdapter(List<News> contents) {
        this.contents = contents;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows each item's own type rather than its position, so a banner can
        // appear anywhere in the list.
        int type = getItem(position).getType();
        if (type == NewsType.BANNER.getId()) {
            return TYPE_HEADER;
        } else return TYPE_CELL;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View line;
        switch (viewType) {
            case TYPE_HEADER:
                line = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_big, parent, false);
                return new BannerViewHolder(line);
            case TYPE_CELL:
                line = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_small, parent, false);
                return new ItemViewHolder(line);
            default:
                // Not reached for the two values getItemViewType returns.
                return null;
        }
    }

    public News getItem(int position) {
        return contents.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        News item = getItem(i);
        switch (getItemViewType(i)) {
            // The banner photo is held as a Base64 string and is decoded into a bitmap on every
            // bind.
            case TYPE_HEADER:
                ((BannerViewHolder) viewHolder).ivBanner.setImageBitmap(ImageHelper.getBitmapFromBase64String(item.getPhoto()));
                break;
            case TYPE_CELL:
                // getLDate is treated as epoch milliseconds and formatted in the device's default
                // time zone, so a value for midday on 5 March 2020 shows as "05.03.2020".
                String strDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(item.getLDate()));
                ((ItemViewHolder) viewHolder).tvDate.setText(strDate);
                ((ItemViewHolder) viewHolder).tvTitle.setText(item.getTitle());
                ((ItemViewHolder) viewHolder).tvDescription.setText(item.getDescription());
                break;
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView ivBanner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.ivBanner);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvTitle, tvDescription;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);

        }
    }
}
