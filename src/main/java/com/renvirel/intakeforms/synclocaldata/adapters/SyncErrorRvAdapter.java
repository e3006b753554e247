/*
 * Shows a list of clients, each row with a name, an email and a tick, and lets the user pick one
 * at a time. updateItems replaces the backing list. A tap clears the selected flag on every item,
 * sets it on the tapped one, rebinds every row so only that row shows the tick, and then notifies
 * the registered OnAdapterItemClickListener. getSelectedAdapterItem reads the choice back from the
 * same flags, so the selection is stored in the ExistingClientsInfo objects and not in the
 * adapter.
 */
package com.renvirel.intakeforms.synclocaldata.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.modelPojo.ExistingClientsInfo;
import com.renvirel.intakeforms.synclocaldata.SyncBean;

import java.util.ArrayList;
import java.util.List;

public class SyncErrorRvAdapter extends RecyclerView.Adapter<SyncErrorRvAdapter.MyViewHolder> {

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_error_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ExistingClientsInfo existingClientsInfo = existingClientsInfoArrayList.get(position);

        holder.tvClientName.setText(existingClientsInfo.getName());
        holder.tvClientEmail.setText(existingClientsInfo.getEmail());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing every flag first leaves exactly one selected item after the tap,
                // whatever the list held before.
                for (ExistingClientsInfo clientsInfo : existingClientsInfoArrayList)
                    clientsInfo.setSelected(false);

                existingClientsInfo.setSelected(true);

                // A full rebind is needed because the previously ticked row may be anywhere in the
                // list, not just at this position.
                notifyDataSetChanged();

                // The listener is optional; without one the tap still changes the selection.
                if(onAdapterItemClickListener != null)
                    onAdapterItemClickListener.onAdapterItemClick(existingClientsInfo);
            }
        });

        // INVISIBLE keeps the tick's space in the layout, so rows do not shift when the selection
        // moves.
        holder.ivTick.setVisibility(existingClientsInfo.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return existingClientsInfoArrayList.size();
    }

    ArrayList<ExistingClientsInfo> existingClientsInfoArrayList = new ArrayList<>();

    /**
     * Replaces the contents rather than appending. Selection flags arrive with the items, so an
     * item that was already selected shows its tick at once.
     */
    public void updateItems(List<ExistingClientsInfo> items) {
        existingClientsInfoArrayList.clear();
        existingClientsInfoArrayList.addAll(items);
        notifyDataSetChanged();
    }

    private OnAdapterItemClickListener onAdapterItemClickListener;

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public interface OnAdapterItemClickListener{
        void onAdapterItemClick(ExistingClientsInfo selectedClient);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvClientName;
        private final TextView tvClientEmail;
        private final ImageView ivTick;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvClientName = itemView.findViewById(R.id.tv_client_name);
            tvClientEmail = itemView.findViewById(R.id.tv_client_email);
            ivTick = itemView.findViewById(R.id.iv_tick);
        }
    }

    /**
     * Returns the first item whose flag is set, or null when the list is empty or nothing is
     * selected. Taps leave one flag set, but items passed to updateItems may already carry
     * several.
     */
    public ExistingClientsInfo getSelectedAdapterItem(){
        for (ExistingClientsInfo clientsInfo : existingClientsInfoArrayList){
            if(clientsInfo.isSelected())
                return clientsInfo;
        }

        return null;
    }

    private OnAdapterItemsClickListener onAdapterItemsClickListener;

    public void setOnAdapterItemsClickListener(OnAdapterItemsClickListener onAdapterItemsClickListener) {
        this.onAdapterItemsClickListener = onAdapterItemsClickListener;
    }

    public interface OnAdapterItemsClickListener {
        void onSyncClick(SyncBean syncBean);
        void onDeleteClick(SyncBean syncBean);
    }
}
