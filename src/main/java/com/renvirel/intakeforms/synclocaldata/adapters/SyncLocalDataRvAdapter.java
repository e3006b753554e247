/*
 * Shows one client's saved form submissions. Each row has the form title, its timestamp with the
 * date reordered to month-day-year, and a status line, icon and colour taken from the stored
 * server response. At bind time the response is parsed into ReceiveDataVo. Together with whether
 * the client id is "0", it selects one of four looks and decides whether the sync and delete
 * buttons show. Taps on those buttons go to the listener set through
 * setOnAdapterItemsClickListener, which SyncLocalDataByClientRvAdapter supplies.
 */
package com.renvirel.intakeforms.synclocaldata.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.modelPojo.ReceiveDataVo;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.utils.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SyncLocalDataRvAdapter extends RecyclerView.Adapter<SyncLocalDataRvAdapter.MyViewHolder> {

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_list_item, parent, false));
    }
    /**
     * Reads the text as year-month-day and writes it as month-day-year. Both formats use the
     * English locale, so the result does not change with the device locale. Text that does not
     * parse throws ParseException.
     */
    String parsedateToUSA(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(inputDate);
        return new SimpleDateFormat("MM-dd-yyyy",Locale.ENGLISH).format(date);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        SyncBean syncBean = syncBeanArrayList.get(position);

        holder.tvFormName.setText(syncBean.getFormTitle());
        try {
            // The date is taken before the first single space and the time after the first double
            // space, so the timestamp must contain two consecutive spaces. Only a ParseException
            // from the date is caught, and in that case the text is not set.
            holder.tvUpdatedDateTime.setText(parsedateToUSA((syncBean.getTimestamp().split(" ")[0]))+ "  "+syncBean.getTimestamp().split("  ")[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("SKP", "onBindViewHolder: syncBean.getTimestamp() "+syncBean.getTimestamp());

        // A null result is treated as having no usable response yet.
        ReceiveDataVo receiveDataVo = Globals.getSpecificVo(syncBean.getResponse(), ReceiveDataVo.class);
        // Defaults kept by the branches that do not override them: pending text with the yellow
        // warning icon.
        int errorIconResourceId = R.drawable.sync_warning_yellow;
        String errorStatusString = "Sync Pending....!";
        // No default value is given; every branch below assigns one, and the compiler requires
        // that.
        int errorStatusColorId;

        // With no response, client id "0" shows "Waiting to Sync..." with the progress icon. Any
        // other id keeps the pending text. Both show the buttons in grey.
        if(receiveDataVo == null){

            if(syncBean.getClientId().equals("0")){
                holder.ivSync.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                errorStatusString = "Waiting to Sync...";
                errorIconResourceId = R.drawable.sync_progress;
                errorStatusColorId = R.color._999999;
            }else {
                holder.ivSync.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
                errorStatusColorId = R.color._999999;
            }

        }else {
            // A successful response hides both buttons. INVISIBLE keeps their space, so the row
            // layout stays the same.
            if(receiveDataVo.getStatus()){
                holder.ivSync.setVisibility(View.INVISIBLE);
                holder.ivDelete.setVisibility(View.INVISIBLE);
                errorStatusString = "Synced Successfully!";
                errorStatusColorId = R.color._6ac259;
                errorIconResourceId = R.drawable.sync_success;
            }else {
                // A failed response with client id "0" is the only red error state. A failure for
                // any other id looks the same as pending.
                if(syncBean.getClientId().equals("0")){
                    holder.ivSync.setVisibility(View.VISIBLE);
                    holder.ivDelete.setVisibility(View.VISIBLE);
                    errorStatusString = "Something went wrong!";
                    errorStatusColorId = R.color._cf1f25;
                    errorIconResourceId = R.drawable.sync_warning;
                }else {
                    holder.ivSync.setVisibility(View.VISIBLE);
                    holder.ivDelete.setVisibility(View.VISIBLE);
                    errorStatusColorId = R.color._999999;

                }
            }
        }

        holder.tvResponseError.setText(errorStatusString);
        holder.tvResponseError.setTextColor(context.getResources().getColor(errorStatusColorId));
        holder.ivErrorIcon.setImageResource(errorIconResourceId);

        // The bean is captured at bind time, so the tap reports the entry this row showed. Without
        // a listener, taps do nothing.
        holder.ivSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onAdapterItemsClickListener != null)
                    onAdapterItemsClickListener.onSyncClick(syncBean);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onAdapterItemsClickListener != null)
                    onAdapterItemsClickListener.onDeleteClick(syncBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return syncBeanArrayList.size();
    }

    ArrayList<SyncBean> syncBeanArrayList = new ArrayList<>();
    /**
     * Replaces the whole list and rebinds every row. The outer adapter calls this on each of its
     * own binds.
     */
    public void updateItems(ArrayList<SyncBean> items){
        syncBeanArrayList.clear();
        syncBeanArrayList.addAll(items);
        notifyDataSetChanged();
    }

    private OnAdapterItemsClickListener onAdapterItemsClickListener;

    public void setOnAdapterItemsClickListener(OnAdapterItemsClickListener onAdapterItemsClickListener) {
        this.onAdapterItemsClickListener = onAdapterItemsClickListener;
    }

    public interface OnAdapterItemsClickListener {
        void onSyncClick(SyncBean syncBean);
        void onDeleteClick(SyncBean syncBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvFormName;
        private final TextView tvResponseError;
        private final TextView tvUpdatedDateTime;
        private final ImageView ivSync;
        private final ImageView ivDelete;
        private final ImageView ivErrorIcon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvFormName = itemView.findViewById(R.id.tv_form_name);
            tvResponseError = itemView.findViewById(R.id.tv_response_error);
            tvUpdatedDateTime = itemView.findViewById(R.id.tv_updated_date_time);
            ivSync = itemView.findViewById(R.id.iv_sync);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            ivErrorIcon = itemView.findViewById(R.id.iv_error_icon);
        }
    }
}
