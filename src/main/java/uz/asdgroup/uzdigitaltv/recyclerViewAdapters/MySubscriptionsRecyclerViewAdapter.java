/*
 * Binds a list of Subscription objects to rows of the item_my_subscription layout, showing the
 * session date, start and end times, movie title, rounded price and a colored state label. Each
 * ViewHolder installs one unsubscribe click handler when it is created. onBindViewHolder stores
 * the bound Subscription as the icon's tag, so that handler always acts on whatever row the
 * recycled holder currently shows. A click asks for confirmation and, on the positive button,
 * hands the Subscription to the listener set through setOnUnsubscribeClickListener. setDataSource
 * replaces the whole list contents.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.Subscription;

public class MySubscriptionsRecyclerViewAdapter extends RecyclerView.Adapter<MySubscriptionsRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept by reference, so setDataSource clears and refills the same list object the caller
     * passed to the constructor.
     */
    private List<Subscription> subscriptions;
    private Context context;
    /**
     * May be null. The click handler checks it at click time, so it can be set after rows have
     * been created.
     */
    OnUnsubscribeClickListener onUnsubscribeClickListener;

    public MySubscriptionsRecyclerViewAdapter(List<Subscription> subscriptions, Context context) {
        this.subscriptions = subscriptions;
        this.context = context;
    }

    public void setOnUnsubscribeClickListener(OnUnsubscribeClickListener listener) {
        this.onUnsubscribeClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @NonNull
    public Subscription getItem(int position) {
        return subscriptions.get(position);
    }

    public interface OnUnsubscribeClickListener {
        void onUnsubscribeClick(Subscription subscription);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_subscription,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // JSONHelper.getDateFromJSON can throw ParseException. When it does, the stack trace is
        // printed and every field after the failing call keeps what this recycled view showed
        // before.
        try {

            Subscription item = getItem(i);

            holder.ivUnsubscribe.setTag(item);

            // Non-ASCII letters are literal in a SimpleDateFormat pattern, so a session on 5 March
            // 2020 renders as "05.03.2020 г.".
            holder.tvDate.setText(new SimpleDateFormat("dd.MM.yyyy г.",
                    Locale.getDefault()).format(JSONHelper.getDateFromJSON(item.getSessionStartTime())));
            holder.tvStartTime.setText(new SimpleDateFormat("HH:mm",
                    Locale.getDefault()).format(JSONHelper.getDateFromJSON(item.getSessionStartTime())));
            holder.tvEndTime.setText(new SimpleDateFormat("HH:mm",
                    Locale.getDefault()).format(JSONHelper.getDateFromJSON(item.getSessionEndTime())));
            holder.tvTitle.setText(item.getMovieTitle());
            // Math.round on a float returns an int, so a price of 1500.6 is shown as 1501 with no
            // decimals.
            holder.tvPrice.setText(String.format("Цена: %s сум", Math.round(item.getMoviePrice().floatValue())));
            holder.tvState.setText(CommonUtilities.getSubscrState(item.getState()));

            // Only states 0, 1, 100 and 255 get a color here. Any other value leaves the text
            // color this view already had.
            if (item.getState() == 1) {
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.green));
            } else if (item.getState() == 0) {
                holder.tvState.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_light));
            } else if (item.getState() == 100) {
                holder.tvState.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
            } else if (item.getState() == 255) {
                holder.tvState.setTextColor(Color.RED);
            }

            // Only subscriptions still in state 0 can be cancelled
            if (item.getState() != 0) {
                holder.ivUnsubscribe.setVisibility(View.GONE);
            } else {
                holder.ivUnsubscribe.setVisibility(View.VISIBLE);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list and signals a full change first. It then copies the new items one at a time
     * with one insert notification per position, so three items produce inserts at 0, 1 and 2.
     */
    public void setDataSource(List<Subscription> subscriptionList) {
        this.subscriptions.clear();
        notifyDataSetChanged();
        for (int i = 0; i < subscriptionList.size(); i++) {
            this.subscriptions.add(i, subscriptionList.get(i));
            notifyItemInserted(i);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivUnsubscribe;
        TextView tvDate, tvStartTime, tvEndTime, tvTitle, tvPrice, tvState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivUnsubscribe = itemView.findViewById(R.id.ivUnsubscribe);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvState = itemView.findViewById(R.id.tvState);

            // Registered once per holder. The Subscription comes from the tag set in
            // onBindViewHolder, and a null tag or a missing listener makes the click do nothing.
            ivUnsubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onUnsubscribeClickListener != null && v.getTag() != null) {
                        CommonUtilities.showMessageOKCancel(context, context.getString(R.string.confirm_unsubscribe), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the positive button forwards the tagged subscription. Any
                                // other button does nothing in this callback.
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    onUnsubscribeClickListener.onUnsubscribeClick((Subscription) v.getTag());
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
