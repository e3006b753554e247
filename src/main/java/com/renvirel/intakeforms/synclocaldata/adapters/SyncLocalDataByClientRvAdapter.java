/*
 * Lists locally saved form submissions grouped by client. Each outer row shows a client's name and
 * email and hosts a nested SyncLocalDataRvAdapter with that client's entries. updateItems puts
 * clients with any unsynced or failed entry first. Sync and delete taps from the nested lists are
 * handled here. A sync tap checks connectivity and the form type, then hands the request to the
 * hosting FormsList or CategoryFormsList activity. A delete tap removes the entry from the
 * database, reloads every client and refreshes the empty-state view. The outer RecyclerView and
 * the no-data TextView are taken in the constructor so these handlers can pass them on.
 */
package com.renvirel.intakeforms.synclocaldata.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirel.intakeforms.CategoryFormsList;
import com.renvirel.intakeforms.FormsList;
import com.renvirel.intakeforms.MyApplication;
import com.renvirel.intakeforms.R;
import com.renvirel.intakeforms.customViews.CustomDialog;
import com.renvirel.intakeforms.modelPojo.ClientSyncBean;
import com.renvirel.intakeforms.modelPojo.ReceiveDataVo;
import com.renvirel.intakeforms.synclocaldata.DatabaseHelper;
import com.renvirel.intakeforms.synclocaldata.LocalFormBean;
import com.renvirel.intakeforms.synclocaldata.SyncBean;
import com.renvirel.intakeforms.utils.Globals;

import java.util.ArrayList;

public class SyncLocalDataByClientRvAdapter extends RecyclerView.Adapter<SyncLocalDataByClientRvAdapter.MyViewHolder> {

    private Activity activity;
    private final RecyclerView rvSyncData;
    private final TextView tvNoDataFound;
    DatabaseHelper databaseHelper;

    public SyncLocalDataByClientRvAdapter(Activity activity, RecyclerView rvSyncData, TextView tvNoDataFound) {
        this.activity = activity;
        this.rvSyncData = rvSyncData;
        this.tvNoDataFound = tvNoDataFound;
        // The activity's Application must be a MyApplication, or this cast throws while the
        // adapter is being built.
        databaseHelper = ((MyApplication)activity.getApplication()).getDatabaseHelper();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_list_item_by_client, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ClientSyncBean clientSyncBean = clientSyncBeanArrayList.get(position);

        holder.tvClientName.setText(clientSyncBean.getClientName());
        holder.tvClientEmail.setText(clientSyncBean.getClientEmail());

        // Each bind creates a fresh layout manager and child adapter, so the nested list is
        // rebuilt from scratch every time a row is recycled.
        holder.rvSyncBeans.setLayoutManager(new LinearLayoutManager(context));
        holder.rvSyncBeans.setAdapter(new SyncLocalDataRvAdapter());

        ArrayList<SyncBean> arrangedSyncBeanArrayList = new ArrayList<>();

        // Orders the client's entries by the database's local form list. For each local form, in
        // that list's order, every entry of this client with a matching form id is collected.
        // Entries whose form id matches no local form are not shown.
        for (LocalFormBean formBean : databaseHelper.getLocalFormsList()){
            for (SyncBean syncBean : clientSyncBean.getSyncBeanArrayList()){
                if(formBean.getFormId().equals(syncBean.getFormId()))
                    arrangedSyncBeanArrayList.add(syncBean);
            }
        }

        ((SyncLocalDataRvAdapter)holder.rvSyncBeans.getAdapter()).updateItems(arrangedSyncBeanArrayList);
        ((SyncLocalDataRvAdapter)holder.rvSyncBeans.getAdapter()).setOnAdapterItemsClickListener(new SyncLocalDataRvAdapter.OnAdapterItemsClickListener() {
            @Override
            public void onSyncClick(SyncBean syncBean) {
                Globals.log(this, "onSyncClick() :: syncBean : " + syncBean);

                // No request is attempted without connectivity; the user gets the connection alert
                // instead.
                if(Globals.haveInternet(activity)){

                    // A missing form_type_id cannot be checked below, so a generic error dialog is
                    // shown.
                    if(syncBean.getParams().get("form_type_id") != null){
                        // Let A mean that form_type_id equals "1". The test is !(!A && (A ||
                        // client_id equals "0")). When A holds, the result is true. Otherwise it
                        // reduces to client_id not being "0". So type "1" is always sent, and
                        // other types are sent only once their client_id is no longer "0".
                        if(!((syncBean.getParams().get("form_type_id").equals("1") == false) && (syncBean.getParams().get("form_type_id").equals("1") || syncBean.getParams().get("client_id").equals("0")))){
                            // If activity is not a FormsList, the cast throws and the catch sends
                            // the same call through CategoryFormsList. Both pass the outer
                            // adapter, the list and the empty-state view along with the bean.
                            try {
                                ((FormsList)activity).callWs(activity, syncBean.getUrl(), syncBean.getParams(), syncBean, (SyncLocalDataByClientRvAdapter) rvSyncData.getAdapter(), rvSyncData, tvNoDataFound);

                            }catch (Exception e){
                                e.printStackTrace();
                                ((CategoryFormsList)activity).callWs(activity, syncBean.getUrl(), syncBean.getParams(), syncBean, (SyncLocalDataByClientRvAdapter) rvSyncData.getAdapter(), rvSyncData, tvNoDataFound);
                            }

                        }else {
                            new CustomDialog(activity).message("Please sync Primary Forms first!").positiveButton("OK", null).show();
                        }

                    }else {
                        new CustomDialog(activity).message("Something went wrong!").positiveButton("OK", null).show();
                    }

                }else {
                    Globals.showInternetConnectionErrorAlert(activity);
                }
            }

            @Override
            public void onDeleteClick(SyncBean syncBean) {

                new CustomDialog(activity).message("Are you sure! Do you want to Delete ?")
                        .positiveButton("Delete", new CustomDialog.OnPositiveButtonClick() {
                            @Override
                            public void positiveButtonClick(CustomDialog customDialog) {
                                // A count above zero from deleteSyncBean counts as a successful
                                // delete. The outer list is then rebuilt from
                                // getAllClientSynBeans, so nested lists are recreated on rebind
                                // instead of being edited in place.
                                if(databaseHelper.deleteSyncBean(syncBean) > 0){
                                    ((SyncLocalDataByClientRvAdapter)rvSyncData.getAdapter()).updateItems(((MyApplication) activity.getApplicationContext()).getDatabaseHelper().getAllClientSynBeans());
                                    // The empty-state refresh goes by the activity's actual type.
                                    // Any activity that is not a CategoryFormsList is cast to
                                    // FormsList.
                                    if (activity instanceof CategoryFormsList) {
                                        ((CategoryFormsList)activity).updateNoDataFoundUI(rvSyncData.getAdapter(), rvSyncData, tvNoDataFound);
                                    } else {
                                        ((FormsList)activity).updateNoDataFoundUI(rvSyncData.getAdapter(), rvSyncData, tvNoDataFound);
                                    }
                                    new CustomDialog(activity).message("Deleted Successfully").positiveButton("OK", null).show();
                                }else {
                                    new CustomDialog(activity).message("Sorry! Unable to Delete").positiveButton("OK", null).show();
                                }
                            }
                        })
                        .negativeButton("Cancel", null).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return clientSyncBeanArrayList.size();
    }

    ArrayList<ClientSyncBean> clientSyncBeanArrayList = new ArrayList<>();
    /**
     * Rebuilds the list in two groups and keeps input order within each. The first group holds
     * clients with at least one entry whose stored response yields no ReceiveDataVo or reports
     * status false. The second holds the rest. For example, [A all synced, B one pending, C all
     * synced] becomes [B, A, C]. A client with no entries has nothing to flag and joins the second
     * group.
     */
    public void updateItems(ArrayList<ClientSyncBean> items){

        clientSyncBeanArrayList.clear();


        ArrayList<ClientSyncBean> newOnes = new ArrayList<>();
        ArrayList<ClientSyncBean> oldOnes = new ArrayList<>();

        for (ClientSyncBean clientSyncBean : items){
            boolean addedStatus = false;

            for (SyncBean syncBean : clientSyncBean.getSyncBeanArrayList()){
                ReceiveDataVo receiveDataVo = Globals.getSpecificVo(syncBean.getResponse(), ReceiveDataVo.class);

                // One failing or unparsed entry is enough to flag the client, so the scan stops
                // there.
                if(receiveDataVo == null || receiveDataVo.getStatus() == false) {
                    addedStatus = true;
                    break;
                }
            }

            // The add to newOnes or oldOnes runs inside this log expression. Removing or rewriting
            // the log call would drop every client from the list.
            Globals.log(this, "addedStatus : " + (addedStatus ?  newOnes.add(clientSyncBean) : oldOnes.add(clientSyncBean)));

        }

        if(newOnes.size() > 0)
            clientSyncBeanArrayList.addAll(newOnes);

        if(oldOnes.size() > 0)
            clientSyncBeanArrayList.addAll(oldOnes);

        // Runs even when items is empty, so an emptied list clears the screen.
        notifyDataSetChanged();
    }

    private SyncLocalDataByClientRvAdapter.OnAdapterItemsClickListener onAdapterItemsClickListener;

    public void setOnAdapterItemsClickListener(SyncLocalDataByClientRvAdapter.OnAdapterItemsClickListener onAdapterItemsClickListener) {
        this.onAdapterItemsClickListener = onAdapterItemsClickListener;
    }

    public interface OnAdapterItemsClickListener {
        void onSyncClick(SyncBean syncBean);
        void onDeleteClick(SyncBean syncBean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvClientName;
        private final TextView tvClientEmail;
        private final RecyclerView rvSyncBeans;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvClientName = itemView.findViewById(R.id.tv_client_name);
            tvClientEmail = itemView.findViewById(R.id.tv_client_email);
            // Nested list that holds this client's entries through its own SyncLocalDataRvAdapter.
            rvSyncBeans = itemView.findViewById(R.id.rv_sync_beans);
        }
    }
}
