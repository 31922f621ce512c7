/*
 * Lists payments beneath a header row that holds the selected period and the controls for changing
 * it. Position 0 is always the header, so getItemCount adds one and getItem subtracts one, and an
 * empty payment list still shows the header. The header keeps the chosen start and end dates both
 * as button text in dd.MM.yyyy form and as millisecond tags. The start and end buttons open a date
 * picker seeded from that text; a confirmed pick updates text and tag and reports both tags
 * through onDateChanged. The show button reports the current pair through onReload and leaves the
 * reloading to the listener.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.app.Activity;
import android.support.annotation.NonNull;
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
import uz.asdgroup.uzdigitaltv.model.Payment;

public class PaymentsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_CELL = 1;
    List<Payment> payments;
    Activity activity;
    String usn;
    /**
     * Epoch milliseconds used only to fill the header when it is created. Later picks change the
     * header's button tags, not these fields.
     */
    long dateOfStart, dateOfEnd;
    /**
     * Optional; each call site checks it for null before use.
     */
    OnDateChangedEventListener mListener;

    public PaymentsRecyclerViewAdapter(List<Payment> payments, Activity activity, long dateOfStart, long dateOfEnd, String usn) {
        this.payments = payments;
        this.activity = activity;
        this.dateOfStart = dateOfStart;
        this.dateOfEnd = dateOfEnd;
        this.usn = usn;
    }

    public void setDateChangedEventListener(OnDateChangedEventListener eventListener) {
        this.mListener = eventListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With three payments, positions 0 to 3 map to the header and then to payments 0, 1 and 2.
        return position == 0 ? TYPE_HEADER : TYPE_CELL;
    }

    @Override
    public int getItemCount() {
        return payments.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View line;
        switch (viewType) {
            case TYPE_HEADER:
                line = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_payments, parent, false);
                return new HeaderViewHolder(line);
            case TYPE_CELL:
                line = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payments, parent, false);
                return new ItemViewHolder(line);
            default:
                return null;
        }
    }

    // Position 0 is the header, so payments are shifted by one
    private Payment getItem(int position) {
        return this.payments.get(position - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The header needs no binding, because its views are filled in HeaderViewHolder's
        // constructor.
        if (viewHolder instanceof ItemViewHolder) {
            Payment payment = getItem(position);

            // The position, already shifted by the header, doubles as the 1-based row number
            // written to tvNo below.
            String strDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(payment.getDate());

            ((ItemViewHolder) viewHolder).tvNo.setText(String.valueOf(position));
            ((ItemViewHolder) viewHolder).tvDate.setText(strDate);
            ((ItemViewHolder) viewHolder).tvAmount.setText(String.valueOf(payment.getAmount()));
            ((ItemViewHolder) viewHolder).tvOperator.setText(payment.getOperator());
            ((ItemViewHolder) viewHolder).tvAmount.setText(activity.getString(R.string.payment, FormatUtil.toString(payment.getAmount()), activity.getString(R.string.currency)));
            ((ItemViewHolder) viewHolder).tvStatus.setText(payment.getStatus());
        }
    }

    /**
     * onDateChanged fires after each confirmed pick and onReload when the show button is pressed.
     * Both receive start and end as epoch milliseconds.
     */
    public interface OnDateChangedEventListener {
        void onDateChanged(long dateStart, long dateEnd);

        void onReload(long dateStart, long dateEnd);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo, tvDate, tvAmount, tvOperator, tvStatus;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvOperator = itemView.findViewById(R.id.tvOperator);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button btnStart, btnEnd, btnShow;
        TextView tvUSN;

        HeaderViewHolder(View itemView) {
            super(itemView);
            btnStart = itemView.findViewById(R.id.btnStart);
            btnEnd = itemView.findViewById(R.id.btnEnd);
            btnShow = itemView.findViewById(R.id.btnShow);
            tvUSN = itemView.findViewById(R.id.tvUSN);

            // Runs once per header holder, so the initial text and tags come from the adapter
            // fields as they are at creation time.
            String strDateStart = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(dateOfStart));
            String strDateEnd = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(new Date(dateOfEnd));

            btnStart.setText(strDateStart);
            // The tag holds a boxed Long, which the (long) casts in onClick unbox.
            btnStart.setTag(dateOfStart);
            btnEnd.setText(strDateEnd);
            btnEnd.setTag(dateOfEnd);

            tvUSN.setText(activity.getString(R.string.period, usn));

            btnStart.setOnClickListener(this);
            btnEnd.setOnClickListener(this);
            btnShow.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.btnStart:
                case R.id.btnEnd:
                    String parts[];
                    // The split pattern is the regex [.] because a bare dot would match every
                    // character. For example, "05.03.2020" yields "05", "03" and "2020".
                    if (view.getId() == R.id.btnStart) {
                        parts = btnStart.getText().toString().split("[.]");
                    } else {
                        parts = btnEnd.getText().toString().split("[.]");
                    }
                    // Integer.valueOf ignores leading zeros, so "05" becomes 5.
                    int day = Integer.valueOf(parts[0]);
                    int month = Integer.valueOf(parts[1]);
                    int year = Integer.valueOf(parts[2]);
                    // The listeners below read view.getId() to know which button opened this
                    // dialog, which is why view is declared final.
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
                    datePickerDialog.positiveAction(R.string.ok)
                            .negativeAction(R.string.cancel)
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
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                                    if (view.getId() == R.id.btnStart) {
                                        btnStart.setText(sdf.format(new Date(datePickerDialog.getDate())));
                                        // The picked date is stored as epoch milliseconds, the
                                        // same form as the tags set in the constructor.
                                        btnStart.setTag(datePickerDialog.getDate());
                                    } else {
                                        btnEnd.setText(sdf.format(new Date(datePickerDialog.getDate())));
                                        btnEnd.setTag(datePickerDialog.getDate());
                                    }
                                    if (mListener != null) {
                                        // Both tags are sent even though only one changed, so the
                                        // listener always receives the full period.
                                        mListener.onDateChanged((long) btnStart.getTag(), (long) btnEnd.getTag());
                                    }
                                    datePickerDialog.dismiss();
                                }
                            });
                    // Earliest selectable date is 1 January of the founding year. Latest is today.
                    datePickerDialog.dateRange(1, Calendar.JANUARY, AppPreferences.getDateOfFounding(), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.YEAR));
                    // The picker takes a 0-based month, as Calendar does, so March parsed as 3 is
                    // passed as 2.
                    datePickerDialog.date(day, month - 1, year);
                    datePickerDialog.setOwnerActivity(activity);
                    datePickerDialog.show();
                    break;
                case R.id.btnShow:
                    if (mListener != null) {
                        // Reports the period currently held in the button tags; no data is fetched
                        // here.
                        mListener.onReload((long) btnStart.getTag(), (long) btnEnd.getTag());
                    }
                    break;
            }
        }
    }
}
