/*
 * Shows MovieSession entries in item_movie_session rows: a filled or outlined star for the
 * subscription state, the session date, start and end times, and the movie title. Start and end
 * arrive as JSON date strings and are parsed through JSONHelper.getDateFromJSON on every bind. The
 * context given to the constructor supplies the star drawables. setDataSource refills the shared
 * list in place, the same way as the channel adapter.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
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
import uz.asdgroup.uzdigitaltv.helpers.JSONHelper;
import uz.asdgroup.uzdigitaltv.model.MovieSession;

public class MovieSessionsRecyclerViewAdapter extends RecyclerView.Adapter<MovieSessionsRecyclerViewAdapter.ViewHolder> {
    private List<MovieSession> sessions;
    Context context;

    public MovieSessionsRecyclerViewAdapter(List<MovieSession> list, Context context) {
        this.sessions = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public MovieSession getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_movie_session, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A ParseException from any date field is only printed. Every step after the failing field
        // is skipped, so a recycled holder can keep the time or title text of its previous row.
        try {
            MovieSession item = getItem(position);

            // Subscribed sessions get the filled star and all others the outline. Both branches
            // set a drawable, so a recycled holder does not keep a stale star.
            holder.ivStar.setImageDrawable(item.getSubscribed() ?
                    ContextCompat.getDrawable(context, R.drawable.ic_star_black_24dp) :
                    ContextCompat.getDrawable(context, R.drawable.ic_star_border_black_24dp));

            // The pattern puts a literal suffix after the four-digit year. Day 5 of month 3
            // renders as 05.03., then the year, then the suffix.
            holder.tvDate.setText(new SimpleDateFormat("dd.MM.yyyy г.", Locale.getDefault())
                    .format(JSONHelper.getDateFromJSON(item.getStartTime())));

            // The start string is parsed a second time here. HH:mm uses the 24-hour clock, so
            // seven past five in the evening shows as 17:07.
            holder.tvStartTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(JSONHelper.getDateFromJSON(item.getStartTime())));

            holder.tvEndTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(JSONHelper.getDateFromJSON(item.getEndTime())));

            holder.tvTitle.setText(item.getMovieTitle());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pattern is the same as the channel adapter: clear, announce a full change, then insert
     * each element with its own notification. The adapter keeps its own list object and refills it
     * rather than replacing it.
     */
    public void setDataSource(List<MovieSession> list) {
        this.sessions.clear();
        notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            sessions.add(i, list.get(i));
            notifyItemInserted(i);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivStar;
        TextView tvDate, tvStartTime, tvEndTime, tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStar = (ImageView) itemView.findViewById(R.id.ivStar);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
