/*
 * Shows a list of Command records, one item_command row each. A row holds a 1-based number, the
 * type, a colored status, the created, planned and executed times, and the new basic package for
 * one command type. Rows whose status code is 0 get a visible cancel button. During binding the
 * button's tag is set to the bound Command. The click handler, installed once in the holder
 * constructor, reads that tag and passes the command id to the OnCancelClickListener.
 */
package uz.asdgroup.uzdigitaltv.recyclerViewAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.model.Command;

public class ServiceCommandsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Command> contents;
    /**
     * Optional; the cancel click does nothing while it is null.
     */
    private OnCancelClickListener listener;

    public void setOnCancelClickEventListener(OnCancelClickListener eventListener) {
        this.listener = eventListener;
    }

    public ServiceCommandsRecyclerViewAdapter(Context context, List<Command> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View line;
        line = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_command, parent, false);
        return new ItemViewHolder(line);
    }

    public Command getItem(int position) {
        return contents.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Command command = getItem(position);
        // The created and planned times are epoch milliseconds and are always formatted. The
        // executed time may be null, and then it shows as an empty string.
        String strDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(command.getcLDate()));
        String plannedDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(command.getpLDate()));
        String execDate = "";
        if (command.geteLDate() != null) {
            execDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(command.geteLDate()));
        }
        ((ItemViewHolder) viewHolder).tvNo.setText(String.valueOf(position + 1));
        ((ItemViewHolder) viewHolder).tvCommand.setText(command.getType());
        ((ItemViewHolder) viewHolder).tvStatus.setText(command.getStatus());
        // Status codes 0, 1, 2, 100 and 255 each get a color. Any other code leaves the text color
        // this recycled view already had.
        if (command.getStatusCode() == 0) {
            ((ItemViewHolder) viewHolder).tvStatus.setTextColor(Color.RED);
        } else if (command.getStatusCode() == 1) {
            ((ItemViewHolder) viewHolder).tvStatus.setTextColor(Color.YELLOW);
        } else if (command.getStatusCode() == 2) {
            ((ItemViewHolder) viewHolder).tvStatus.setTextColor(Color.MAGENTA);
        } else if (command.getStatusCode() == 100) {
            ((ItemViewHolder) viewHolder).tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
        } else if (command.getStatusCode() == 255) {
            ((ItemViewHolder) viewHolder).tvStatus.setTextColor(Color.BLUE);
        }
        ((ItemViewHolder) viewHolder).tvCreatedDate.setText(strDate);
        ((ItemViewHolder) viewHolder).tvPlannedDate.setText(plannedDate);
        ((ItemViewHolder) viewHolder).tvExecDate.setText(execDate);
        // The package row is tvPackage's parent, which must be a LinearLayout for this cast. It is
        // shown only for this one command type and hidden otherwise, so a recycled row does not
        // keep a package from an earlier command.
        if (command.getType().equals("Смена основного пакета")) {
            ((LinearLayout) ((ItemViewHolder) viewHolder).tvPackage.getParent()).setVisibility(View.VISIBLE);
            ((ItemViewHolder) viewHolder).tvPackage.setText(command.getNewBasicPackage());
        } else {
            ((LinearLayout) ((ItemViewHolder) viewHolder).tvPackage.getParent()).setVisibility(View.GONE);
        }

        // The tag is set only when the button is shown. A row that cannot be cancelled hides the
        // button, so its stale tag cannot reach the click handler.
        if (command.getStatusCode() != 0) {
            ((ItemViewHolder) viewHolder).button.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) viewHolder).button.setTag(command);
            ((ItemViewHolder) viewHolder).button.setVisibility(View.VISIBLE);
        }
    }

    public interface OnCancelClickListener {
        /**
         * Receives the id of the Command as a string, not the Command itself.
         */
        void onCancelClick(String commandId);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNo, tvCommand, tvPackage, tvStatus, tvCreatedDate, tvPlannedDate, tvExecDate;
        Button button;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvCommand = itemView.findViewById(R.id.tvCommand);
            tvPackage = itemView.findViewById(R.id.tvPackage);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCreatedDate = itemView.findViewById(R.id.tvCreatedDate);
            tvPlannedDate = itemView.findViewById(R.id.tvPlannedDate);
            tvExecDate = itemView.findViewById(R.id.tvExecDate);
            button = itemView.findViewById(R.id.btnCancel);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the Command attached during binding, so the handler follows whichever
                    // row this holder currently shows. An untagged button does nothing.
                    Command command = (Command) button.getTag();
                    if (listener != null && command != null) {
                        listener.onCancelClick(command.getId());
                    }
                }
            });
        }
    }
}
