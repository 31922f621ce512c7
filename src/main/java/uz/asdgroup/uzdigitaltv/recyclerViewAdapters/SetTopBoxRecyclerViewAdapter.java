/*
 * Shows a list of set-top boxes with one extra header row at adapter position 0, so every box sits
 * one position below its list index. The header shows the customer's phone and name from
 * AppPreferences. It shows a delete button when boxes exist and an add-contract layout when they
 * don't. Each item row shows the box's fields, an optional name looked up in the local database by
 * USN, and a status colour. Clicks are passed to listeners set through the two setters, and the
 * detail button's tag carries the bound SetTopBox so the click listener can read it.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.Button;
import com.rey.material.widget.ImageButton;

import java.util.List;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;
import uz.asdgroup.uzdigitaltv.helpers.CommonUtilities;
import uz.asdgroup.uzdigitaltv.helpers.FormatUtil;
import uz.asdgroup.uzdigitaltv.model.SetTopBox;

public class SetTopBoxRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and read back in onCreateViewHolder; the header
     * is type 0 and every other row is type 1.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_HEADER = 0;
    private OnClickListener onClickListener;
    private Context context;
    /**
     * Stored as passed in, so getItemCount and the bindings see changes made to this list by its
     * owner.
     */
    private List<SetTopBox> services;
    private OnDeleteClickListener onDeleteClickListener;


    /**
     * May stay unset; the header's click handler checks for null before calling it.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnClickEventListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Only the context and the list are kept.
     */
    public SetTopBoxRecyclerViewAdapter(Context context, List<SetTopBox> services,
                                        RecyclerView recyclerView) {
        this.context = context;
        this.services = services;
    }


    @Override
    public int getItemCount() {
        // One more than the list for the header row; three boxes give four rows, the header at 0
        // and the boxes at 1 to 3.
        return services.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_settopbox, parent, false);
            return new HeaderViewHolder(v1);
        } else {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_settopbox, parent, false);
            return new ItemViewHolder(v1);
        }
    }


    /**
     * Turns an adapter position into a list index by subtracting the header row, so position 1
     * gives index 0; it only fits item positions, never the header.
     */
    public SetTopBox getItem(int position) {
        return services.get(position - 1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            SetTopBox service = getItem(position);
            if (service != null) {
                ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
                // The number shown is the adapter position, which is the list index plus one, so
                // rows are numbered from 1.
                itemViewHolder.tvNo.setText(String.valueOf(position));
                itemViewHolder.tvUSN.setText(service.getUSN());
                itemViewHolder.tvPaynetId.setText(String.valueOf(service.getContractId()));
                itemViewHolder.tvDeviceType.setText(getNameFromType(service.getHardwareType()));
                itemViewHolder.tvPackage.setText(service.getPackage());
                itemViewHolder.tvStatus.setText(service.getStatus());
                itemViewHolder.tvBalance.setText(String.format("%s %s", FormatUtil.toString(
                        service.getBalance()), context.getString(R.string.currency)));
                // The listener receives only the Button, so the bound box is put in its tag for
                // the listener to read back.
                itemViewHolder.btnDetail.setTag(service);
                // Queried on every bind. The name layout is shown or hidden each time because
                // recycled holders keep whatever visibility the previous row left.
                String name = DBUtils.getServiceNameByUSN(context, service.getUSN());
                if (name != null && !name.isEmpty()) {
                    itemViewHolder.layoutName.setVisibility(View.VISIBLE);
                    itemViewHolder.tvName.setText(name);
                } else {
                    itemViewHolder.layoutName.setVisibility(View.GONE);
                }

                // Compares the status text, ignoring case, with labels that
                // CommonUtilities.getStatus returns for fixed codes, and picks green, red, yellow
                // or blue by which label matches.
                if (service.getStatus().equalsIgnoreCase(CommonUtilities
                        .getStatus(100))) {
                    itemViewHolder.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
                } else if (service.getStatus().equalsIgnoreCase(CommonUtilities
                        .getStatus(201)) ||
                        service.getStatus().equalsIgnoreCase(CommonUtilities
                                .getStatus(254)) ||
                        service.getStatus().equalsIgnoreCase(CommonUtilities
                                .getStatus(255))) {
                    itemViewHolder.tvStatus.setTextColor(Color.RED);
                } else if (service.getStatus().equalsIgnoreCase(CommonUtilities
                        .getStatus(210))) {
                    itemViewHolder.tvStatus.setTextColor(Color.YELLOW);
                } else if (service.getStatus().equalsIgnoreCase(CommonUtilities
                        .getStatus(220))) {
                    itemViewHolder.tvStatus.setTextColor(Color.BLUE);
                }
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.tvPhone.setText(AppPreferences.getPhone());
            headerViewHolder.tvName.setText(AppPreferences.getCustomerName());
            // With at least one box the header offers delete; with none it offers the add-contract
            // layout instead.
            if (services != null && services.size() > 0) {
                headerViewHolder.layoutAddContract.setVisibility(View.GONE);
                headerViewHolder.btnDelete.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.btnDelete.setVisibility(View.GONE);
                headerViewHolder.layoutAddContract.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only "cam", in any case, maps to the cam label; every other hardware type is shown as a
     * tuner.
     */
    private String getNameFromType(String hardwareType) {
        if (hardwareType.equalsIgnoreCase("cam")) {
            return context.getString(R.string.cam);
        } else {
            return context.getString(R.string.tuner);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_HEADER;
        } else {
            return VIEW_ITEM;
        }
    }

    public interface OnClickListener {
        /**
         * Receives the tapped detail button, whose tag holds the SetTopBox bound to that row.
         */
        void onClickInAdapter(Button imageButton);
    }

    public interface OnDeleteClickListener {
        void onDeleteClickInAdapter();
    }

    /**
     * Holds the views of one box row and sends taps on its detail button to the adapter's click
     * listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        LinearLayout layoutName;
        TextView tvName, tvNo, tvUSN, tvPaynetId, tvDeviceType, tvPackage, tvStatus, tvBalance;
        com.rey.material.widget.Button btnDetail;

        ItemViewHolder(View itemView) {
            super(itemView);
            layoutName = (LinearLayout) itemView.findViewById(R.id.layoutName);
            tvNo = (TextView) itemView.findViewById(R.id.tvNo);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvUSN = (TextView) itemView.findViewById(R.id.tvUSN);
            tvPaynetId = (TextView) itemView.findViewById(R.id.tvPaynetId);
            tvDeviceType = (TextView) itemView.findViewById(R.id.tvDeviceType);
            tvPackage = (TextView) itemView.findViewById(R.id.tvPackage);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvBalance = (TextView) itemView.findViewById(R.id.tvBalance);
            btnDetail = (Button) itemView.findViewById(R.id.btnDetail);

            btnDetail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read when the tap happens, so one set after the rows were bound
            // still receives the taps.
            if (onClickListener != null) {
                onClickListener.onClickInAdapter((Button) v);
            }
        }
    }

    /**
     * Holds the header's views and sends delete taps to the adapter's delete listener, if one is
     * set.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutAddContract;
        TextView tvName, tvPhone;
        ImageButton btnDelete;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            btnDelete = (ImageButton) itemView.findViewById(R.id.btnDelete);
            layoutAddContract = (LinearLayout) itemView.findViewById(R.id.layoutAddContract);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteClickListener != null) {
                        onDeleteClickListener.onDeleteClickInAdapter();
                    }
                }
            });
        }

    }

}
