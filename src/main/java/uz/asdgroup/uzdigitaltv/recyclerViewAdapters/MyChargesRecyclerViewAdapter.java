/*
 * Shows a list of Charge records under a header where the user picks start and end dates and asks
 * for a reload. Position 0 is the header and charges fill positions 1..size, so getItemCount adds
 * one and getItem subtracts one. The header keeps the chosen dates as epoch-millisecond Long tags
 * on its two buttons. It re-reads the displayed dd.MM.yyyy text to seed the date picker. Changes
 * go out through OnDateChangedEventListener: onDateChanged after each pick and onReload when the
 * show button is pressed.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.material.app.DatePickerDialog;
import com.rey.material.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.FormatUtil;
import uz.asdgroup.uzdigitaltv.model.Charge;

public class MyChargesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Charge> charges;
    Activity activity;

    /**
     * Initial period bounds in epoch milliseconds, read only when a header holder is constructed.
     */
    long dateOfStart, dateOfEnd;
    String usn;

    /**
     * Set after construction through setDateChangedEventListener. While it is null, header actions
     * still update the buttons but notify no one.
     */
    OnDateChangedEventListener mListener;

    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;

    public void setDateChangedEventListener(OnDateChangedEventListener listener) {
        mListener = listener;
    }

    public MyChargesRecyclerViewAdapter(List<Charge> charges, Activity activity,
                                        long dateOfStart, long dateOfEnd, String usn) {
        this.activity = activity;
        this.charges = charges;
        this.dateOfStart = dateOfStart;
        this.dateOfEnd = dateOfEnd;
        this.usn = usn;
    }

    @Override
    public int getItemCount() {
        // Always at least 1, so the header shows even when there are no charges.
        return charges.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_payments, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_ITEM:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_charges, parent, false);
                return new ItemViewHolder(itemView);
        }
        // Not reached with the two types getItemViewType returns.
        return new ItemViewHolder(null);
    }

    // Position 0 is the header, so charges are shifted by one
    private Charge getItem(int position) {
        return charges.get(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Charge item;
        // The header holder binds nothing here. Its dates and usn text are set once, in its
        // constructor.
        if (holder instanceof ItemViewHolder) {
            item = getItem(position);

            String date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(item.getDate());

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The row number is the adapter position, which is the charge's index plus one, so the
            // first charge is numbered 1.
            viewHolder.tvNo.setText(String.valueOf(position));
            viewHolder.tvDate.setText(date);
            viewHolder.tvDesc.setText(item.getName());
            // The amount is formatted by FormatUtil and joined with the currency string through
            // the payment format resource.
            viewHolder.tvAmount.setText(activity.getString(R.string.payment,
                    FormatUtil.toString(item.getAmount()), activity.getString(R.string.currency)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo, tvDate, tvDesc, tvAmount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvNo = (TextView) itemView.findViewById(R.id.tvNo);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvAmount = (TextView) itemView.findViewById(R.id.tvAmount);
        }
    }

    /**
     * One click handler serves all three header buttons and dispatches on the view id.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button btnStart, btnEnd, btnShow;
        TextView tvUSN;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            btnStart = (Button) itemView.findViewById(R.id.btnStart);
            btnEnd = (Button) itemView.findViewById(R.id.btnEnd);
            btnShow = (Button) itemView.findViewById(R.id.btnShow);
            tvUSN = (TextView) itemView.findViewById(R.id.tvUSN);

            // Text and tags are filled from the adapter fields when the holder is built. The tags
            // hold the raw millisecond values that onReload and onDateChanged pass on.
            String sDateOfStart = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    .format(new Date(dateOfStart));
            String sDateOfEnd = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    .format(new Date(dateOfEnd));
            btnStart.setText(sDateOfStart);
            btnStart.setTag(dateOfStart);
            btnEnd.setText(sDateOfEnd);
            btnEnd.setTag(dateOfEnd);
            tvUSN.setText(activity.getString(R.string.period, usn));

            btnStart.setOnClickListener(this);
            btnEnd.setOnClickListener(this);
            btnShow.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The show button sends the current tags: the constructor dates, or whatever was
            // picked since.
            if (view.getId() == R.id.btnShow) {
                if (mListener != null)
                    mListener.onReload((Long) btnStart.getTag(), (Long) btnEnd.getTag());
                return;
            }
            // Clicks from any other view id are ignored.
            if (view.getId() != R.id.btnStart && view.getId() != R.id.btnEnd)
                return;

            String sDate;
            if (view.getId() == R.id.btnStart)
                sDate = btnStart.getText().toString();
            else
                sDate = btnEnd.getText().toString();
            // The button text is split on dots to seed the picker, so it relies on the dd.MM.yyyy
            // text set in the constructor and in the positive handler. For example, 07.03 gives
            // day 7 and month 3, and the third part gives the year.
            String[] sArray = sDate.split("[.]");

            int mDay = Integer.valueOf(sArray[0]);
            int mMonth = Integer.valueOf(sArray[1]);
            int mYear = Integer.valueOf(sArray[2]);

            final DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
            datePickerDialog.positiveAction(R.string.ok).negativeAction(R.string.cancel)
                    .cancelable(true)
                    .negativeActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePickerDialog.dismiss();
                        }
                    })
                    .positiveActionClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            // view is the clicked button captured as final, so one dialog handler
                            // updates whichever button opened it.
                            if (view.getId() == R.id.btnStart) {
                                btnStart.setText(sdf.format(new Date(datePickerDialog.getDate())));
                                btnStart.setTag(datePickerDialog.getDate());
                            } else {
                                btnEnd.setText(sdf.format(new Date(datePickerDialog.getDate())));
                                btnEnd.setTag(datePickerDialog.getDate());
                            }

                            // Both current bounds are passed on, whichever one changed, with start
                            // first and end second.
                            if (mListener != null)
                                mListener.onDateChanged((Long) btnStart.getTag(), (Long) btnEnd.getTag());
                            datePickerDialog.dismiss();
                        }
                    });

            // Dates can be picked from 1 January of the founding year up to today.
            datePickerDialog.dateRange(1, Calendar.JANUARY, AppPreferences.getDateOfFounding(),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.YEAR));
            // The month is moved to zero-based Calendar numbering, matching Calendar.JANUARY in
            // the range above, so text month 3 becomes 2.
            datePickerDialog.date(mDay, mMonth - 1, mYear);
            datePickerDialog.setOwnerActivity(activity);
            datePickerDialog.show();
        }
    }

    /**
     * date1 carries the start button's tag and date2 the end button's tag, both in epoch
     * milliseconds.
     */
    public interface OnDateChangedEventListener {
        void onDateChanged(long date1, long date2);

        void onReload(long date1, long date2);
    }
}
