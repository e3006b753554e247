/*
 * Keeps offline intake-form submissions and cached form definitions in a local SQLite database
 * with two tables: SyncTable holds one row per client and form submission (request URL,
 * JSON-serialized params, server response), and FormsTable caches form JSON keyed by form, module
 * and salon ids. Inserts and updates build their ContentValues through two private helpers, which
 * stamp the current time and, for SyncTable, take staff and salon ids from the values Globals
 * reads through the context. A SyncTable row's sync state is derived by parsing its response
 * column into ReceiveDataVo: no ReceiveDataVo means in progress, status true means synced, false
 * means unsynced. Server client ids are later copied onto every row that shares a localClientId,
 * in both the clientId column and the client_id entry of params.
 */
package com.renvirel.intakeforms.synclocaldata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvirel.intakeforms.constants.SyncBeanFilter;
import com.renvirel.intakeforms.modelPojo.ClientSyncBean;
import com.renvirel.intakeforms.modelPojo.Form;
import com.renvirel.intakeforms.modelPojo.ReceiveDataVo;
import com.renvirel.intakeforms.modelPojo.StaffLoginVo;
import com.renvirel.intakeforms.utils.Globals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One helper instance opens SyncDatabase.db, and each public method opens the database itself
 * through getWritableDatabase or getReadableDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used to read the stored staff id, salon id and staff login, and to show a toast when a
     * SyncTable row is built without a client name.
     */
    private final Context context;
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and
     * with them every pending submission and cached form.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "SyncDatabase.db";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        Globals.log(this, "DATABASE_NAME : " + DATABASE_NAME);
        // These logged schema strings are literal copies of the statements in onCreate, so a
        // schema change there does not change what is logged here.
        Globals.log(this, "SyncBean.CREATE_SYNC_TABLE : CREATE TABLE SyncTable(rowId TEXT NOT NULL UNIQUE,localClientId TEXT NOT NULL,staffId TEXT NOT NULL,salonId TEXT NOT NULL,clientId TEXT NOT NULL,clientName TEXT NOT NULL,clientEmail TEXT NOT NULL,formId TEXT NOT NULL,formTitle TEXT NOT NULL,url TEXT NOT NULL,params TEXT NOT NULL,response TEXT,formDataWithAnswers TEXT NOT NULL,filePathsToBeUploadToAmazon TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY(rowId))");
        Globals.log(this, "LocalFormBean.CREATE_FORMS_TABLE : CREATE TABLE FormsTable(FORM_ID TEXT NOT NULL,MODULE_ID TEXT NOT NULL,SALON_ID TEXT NOT NULL,FORM_TYPE TEXT NOT NULL,COLUMN_FORM_JSON_OBJ TEXT,GET_INTAKE_FORM_DATA_RESPONSE TEXT,TIME_STAMP DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // rowId is text generated by Globals.generateRowId and is both UNIQUE and the primary key;
        // the timestamp default is normally replaced by the value getSyncBeanContentValues puts.
        // Because clientName, params and formDataWithAnswers are NOT NULL, an insert whose values
        // omit them is rejected and insert returns -1.
        sqLiteDatabase.execSQL("CREATE TABLE SyncTable(rowId TEXT NOT NULL UNIQUE,localClientId TEXT NOT NULL,staffId TEXT NOT NULL,salonId TEXT NOT NULL,clientId TEXT NOT NULL,clientName TEXT NOT NULL,clientEmail TEXT NOT NULL,formId TEXT NOT NULL,formTitle TEXT NOT NULL,url TEXT NOT NULL,params TEXT NOT NULL,response TEXT,formDataWithAnswers TEXT NOT NULL,filePathsToBeUploadToAmazon TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,PRIMARY KEY(rowId))");
        // FormsTable has no key or unique constraint, so the table itself allows several rows for
        // the same FORM_ID, MODULE_ID and SALON_ID; isLocalFormBeanAlreadyExists and
        // updateLocalFormBean let a caller pick update over insert.
        sqLiteDatabase.execSQL("CREATE TABLE FormsTable(FORM_ID TEXT NOT NULL,MODULE_ID TEXT NOT NULL,SALON_ID TEXT NOT NULL,FORM_TYPE TEXT NOT NULL,COLUMN_FORM_JSON_OBJ TEXT,GET_INTAKE_FORM_DATA_RESPONSE TEXT,TIME_STAMP DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SyncTable");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FormsTable");
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns the SQLite row id of the new row, or -1 when the insert fails, for example on a
     * missing NOT NULL column. The bean should carry no rowId, because the helper adds a generated
     * rowId only in that case.
     */
    public long insertSyncBean(SyncBean syncBean) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long syncId = sqLiteDatabase.insert("SyncTable", null, getSyncBeanContentValues(syncBean));
        sqLiteDatabase.close();
        return syncId;
    }

    /**
     * Inserts without checking for an existing row with the same three ids; returns the new row id
     * or -1.
     */
    public long insertLocalFormBean(LocalFormBean localFormBean) {
        SQLiteDatabase db = this.getWritableDatabase();
        long formBeanId = db.insert("FormsTable", null, getLocalFormBeanContentValues(localFormBean));
        db.close();
        return formBeanId;
    }

    public boolean isLocalFormBeanAlreadyExists(LocalFormBean localFormBean) {

        // The lookup compares trimmed, lowercased ids, so "F1 " and "f1" count as the same form
        // id.
        Cursor cursor = getLocalFormBeanCursor(localFormBean.getFormId(), localFormBean.getModuleId(), localFormBean.getSalonId());
        boolean recordExists = cursor != null && cursor.getCount() > 0;
        cursor.close();
        Globals.log(this, "recordExists : " + recordExists);
        return recordExists;
    }

    /**
     * Rewrites every column of each FormsTable row matching the bean's three ids and refreshes
     * TIME_STAMP; returns how many rows changed, 0 when none match. The where clause compares ids
     * as stored, so case and surrounding spaces matter here.
     */
    public int updateLocalFormBean(LocalFormBean localFormBean) {
        SQLiteDatabase db = this.getWritableDatabase();

        Globals.log(this, "localFormBean.toString() : " + localFormBean.toString());

        String tableName = "FormsTable";
        String updateQueryWhereClause = "FORM_ID = ? AND " +
                "MODULE_ID = ? AND " +
                "SALON_ID = ? ";
        String[] whereArgs = new String[]{
                localFormBean.getFormId(),
                localFormBean.getModuleId(),
                localFormBean.getSalonId()
        };

        Globals.log(this, "tableName : " + tableName);
        Globals.log(this, "updateQueryWhereClause : " + updateQueryWhereClause);
        Globals.log(this, "whereArgs.toString() : " + whereArgs.toString());
        Globals.log(this, "Arrays.toString(whereArgs) : " + Arrays.toString(whereArgs));

        int updatedRecordsCountFormsTable = db.update(tableName, getLocalFormBeanContentValues(localFormBean), updateQueryWhereClause, whereArgs);
        Globals.log(this, "updatedRecordsCountFormsTable : " + updatedRecordsCountFormsTable);

        return updatedRecordsCountFormsTable;
    }

    /**
     * Looks for rows of the current staff and salon with the same client email, client name and
     * form title, compared trimmed and lowercased, and returns true as soon as one of them has a
     * response yielding no ReceiveDataVo or one whose status is false. Returns false when nothing
     * matches or every match is synced; for example rows [synced, in progress] give true at the
     * second row.
     */
    public boolean isUnSyncBeanAlreadyExists(SyncBean syncBean) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?))" +
                " AND trim(lower(%s)) = trim(lower(?))"
                , "SyncTable"
                , "staffId"
                , "salonId"
                , "clientEmail"
                , "clientName"
                , "formTitle");
        // String.valueOf turns a null value into the text "null", so a null email only matches a
        // stored "null" string, never a missing value.
        String[] selectionArgs = new String[]{
                String.valueOf(Globals.getSpStaffId(context)),
                String.valueOf(Globals.getSpSalonId(context)),
                String.valueOf(syncBean.getClientEmail()),
                String.valueOf(syncBean.getClientName()),
                String.valueOf(syncBean.getFormTitle())
        };

        Globals.log(this, "isUnSyncBeanAlreadyExists() :: selectQuery : " + selectQuery);

        boolean recordExists = false;

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    String syncBeanResponse = cursor.getString(cursor.getColumnIndex("response"));
                    ReceiveDataVo receiveDataVo = Globals.getSpecificVo(syncBeanResponse, ReceiveDataVo.class);

                    // a matching bean that is not synced yet counts as existing
                    recordExists = !(receiveDataVo != null && receiveDataVo.getStatus());

                    // Stopping at the first unsynced match keeps recordExists true; without the
                    // break a later synced row would reset it to false.
                    if (recordExists) {
                        break;
                    }
                }
                while (cursor.moveToNext()
                ); // Move Cursor to the next row
            }

            cursor.close();
        }

        Globals.log(this, "recordExists : " + recordExists);
        return recordExists;
    }

    /**
     * Same match as isUnSyncBeanAlreadyExists, but any matching row counts, whatever its response
     * says.
     */
    public boolean isSyncBeanAlreadyExists(SyncBean syncBean) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?))" +
                " AND trim(lower(%s)) = trim(lower(?))"
                , "SyncTable"
                , "staffId"
                , "salonId"
                , "clientEmail"
                , "clientName"
                , "formTitle");
        String[] selectionArgs = new String[]{
                String.valueOf(Globals.getSpStaffId(context)),
                String.valueOf(Globals.getSpSalonId(context)),
                String.valueOf(syncBean.getClientEmail()),
                String.valueOf(syncBean.getClientName()),
                String.valueOf(syncBean.getFormTitle())
        };

        Globals.log(this, "isSyncBeanAlreadyExists() :: selectQuery : " + selectQuery);

        boolean recordExists = false;

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor != null && cursor.getCount() > 0) {
            recordExists = true;
        }

        cursor.close();
        Globals.log(this, "recordExists : " + recordExists);

        return recordExists;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<SyncBean> getAllSyncBeans() {

        ArrayList<SyncBean> syncBeanArrayList = new ArrayList<>();

        // Select All Query
        String selectQuery = String.format("SELECT  * FROM SyncTable WHERE %s = %s AND %s = %s " + " ORDER BY timestamp DESC", "staffId", Globals.getSpStaffId(context), "salonId", Globals.getSpSalonId(context));

        // Here the staff and salon ids are written into the SQL text rather than bound with ?, so
        // they appear as unquoted literals. ORDER BY timestamp DESC lists the newest first because
        // the stored "yyyy-MM-dd  HH:mm:ss" text has fixed-width, zero-padded fields on a 24-hour
        // clock and so sorts the same way as time.
        Globals.log(this, "selectQuery : " + selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Each bean gets rowId and response, which updateSyncBean and the sync-state checks
            // need; staffId, salonId and formDataWithAnswers are not copied onto it.
            do {
                SyncBean syncBean = new SyncBean();

                syncBean.setRowId(cursor.getString(cursor.getColumnIndex("rowId")));
                syncBean.setLocalClientId(cursor.getString(cursor.getColumnIndex("localClientId")));
                syncBean.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
                syncBean.setClientName(cursor.getString(cursor.getColumnIndex("clientName")));
                syncBean.setClientEmail(cursor.getString(cursor.getColumnIndex("clientEmail")));
                syncBean.setFormId(cursor.getString(cursor.getColumnIndex("formId")));
                syncBean.setFormTitle(cursor.getString(cursor.getColumnIndex("formTitle")));
                syncBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                // params is stored as a JSON object and parsed back into HashMap<String, String>;
                // the anonymous TypeToken subclass keeps the generic type for Gson.
                syncBean.setParams(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("params")), new TypeToken<HashMap<String, String>>() {
                }.getType()));
                syncBean.setResponse(cursor.getString(cursor.getColumnIndex("response")));
                syncBean.setFilePathsToBeUploadToAmazon(cursor.getString(cursor.getColumnIndex("filePathsToBeUploadToAmazon")));
                syncBean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                // Adding syncBean to list
                syncBeanArrayList.add(syncBean);

            } while (cursor.moveToNext()); // Move Cursor to the next row
        }

        cursor.close();
        db.close();

        return syncBeanArrayList;
    }

    /**
     * Counts every row in SyncTable, across all staff and salons, unlike getAllSyncBeans, which
     * lists only the current staff's and salon's rows.
     */
    public int getSyncBeansCount() {
        String countQuery = "SELECT  * FROM SyncTable";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(countQuery, null);

        int cnt = cursor.getCount();

        cursor.close();

        return cnt;
    }

    /**
     * Targets a single row by rowId and writes the helper's values, which also set staffId and
     * salonId to the currently stored ids and set a new timestamp. response, formDataWithAnswers
     * and the file-paths column are written only when non-empty in the bean, so an empty value
     * leaves the stored one in place. rowId itself is never rewritten because the bean already has
     * one.
     */
    public int updateSyncBean(SyncBean syncBean) {
        SQLiteDatabase db = this.getWritableDatabase();

        Log.i("MVP", "syncBean.toString() : " + syncBean.toString());

        String tableName = "SyncTable";
        String updateQueryWhereClause = "rowId = ? ";
        String[] whereArgs = new String[]{
                syncBean.getRowId()
        };

        Log.i("MVP", "tableName : " + tableName);
        Log.i("MVP", "updateQueryWhereClause : " + updateQueryWhereClause);
        Log.i("MVP", "whereArgs.toString() : " + whereArgs.toString());
        Log.i("MVP", "Arrays.toString(whereArgs) : " + Arrays.toString(whereArgs));

        int updatedRecordsCount = 0;

        try {
            // Any exception from the update is logged and the method returns 0, so callers see a
            // failure only as a zero count.
            updatedRecordsCount = db.update(tableName, getSyncBeanContentValues(syncBean), updateQueryWhereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Globals.log(this, "e.getMessage() : " + e.getMessage());
        }

        Log.i("MVP", "updatedRecordsCount : " + updatedRecordsCount);

        return updatedRecordsCount;
    }

    /**
     * Records a server reply by setting only the response column of rows whose localClientId and
     * formId equal the arguments exactly; the timestamp and all other columns stay as they were.
     * Returns the number of rows changed.
     */
    public int updateSyncBeanResponseBy(String localClientId, String formId, String response) {
        SQLiteDatabase db = this.getWritableDatabase();

        Log.i("MVP", "syncBean.toString() : " + localClientId);

        String tableName = "SyncTable";
        String updateQueryWhereClause = "localClientId = ? AND formId = ? ";
        String[] whereArgs = new String[]{
                localClientId,
                formId
        };

        Log.i("MVP", "tableName : " + tableName);
        Log.i("MVP", "updateQueryWhereClause : " + updateQueryWhereClause);
        Log.i("MVP", "whereArgs.toString() : " + whereArgs.toString());
        Log.i("MVP", "Arrays.toString(whereArgs) : " + Arrays.toString(whereArgs));

        ContentValues contentValues = new ContentValues();
        contentValues.put("response", response);

        int updatedRecordsCount = db.update(tableName, contentValues, updateQueryWhereClause, whereArgs);
        Log.i("MVP", "updateSyncBeanResponseBy() :: updatedRecordsCount : " + updatedRecordsCount);

        db.close(); // Closing database connection

        return updatedRecordsCount;
    }

    /**
     * Copies a server-assigned clientId onto every row whose localClientId matches after trimming
     * and lowercasing, across all staff and salons. Only clientId and params change. Returns the
     * total count across the per-row updates.
     */
    public int updateSyncBeanClientIdBy(String localClientId, String clientId) {

        int totalUpdatedRecordsCount = 0;

        SQLiteDatabase db = this.getWritableDatabase();

        String tableName = "SyncTable";

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?))", tableName, "localClientId");

        Log.i("MVP", "selectQuery : " + selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(localClientId)});

        Log.i("MVP", "cursor.getCount() : " + cursor.getCount());

        while (cursor.moveToNext()) {
            String updateQueryWhereClause = "rowId = ? ";
            String[] whereArgs = new String[]{
                    cursor.getString(cursor.getColumnIndex("rowId"))
            };

            Log.i("MVP", "tableName : " + tableName);
            Log.i("MVP", "updateQueryWhereClause : " + updateQueryWhereClause);
            Log.i("MVP", "whereArgs.toString() : " + whereArgs.toString());
            Log.i("MVP", "Arrays.toString(whereArgs) : " + Arrays.toString(whereArgs));

            // The stored params JSON is parsed, its client_id entry is set or replaced, and the
            // map is saved back, so other params survive. Example: {"name":"A","client_id":""}
            // with clientId "42" becomes {"name":"A","client_id":"42"}.
            HashMap<String, String> hashMap = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("params")), new TypeToken<HashMap<String, String>>() {
            }.getType());
            hashMap.put("client_id", clientId);

            ContentValues contentValues = new ContentValues();
            contentValues.put("clientId", clientId);
            contentValues.put("params", new Gson().toJson(hashMap));

            // Each update targets the row found by the select through its own rowId.
            int updatedRecordsCount = db.update(tableName, contentValues, updateQueryWhereClause, whereArgs);

            totalUpdatedRecordsCount += updatedRecordsCount;
        }

        Log.i("MVP", "updatedRecordsCountSyncTable : " + totalUpdatedRecordsCount);

        db.close(); // Closing database connection

        return totalUpdatedRecordsCount;
    }

    /**
     * Builds the SyncTable values for both insert and update. When the bean has no localClientId a
     * generated one is written into the bean itself, so the caller's object keeps it after the
     * call. With an empty client name only the optional generated rowId is returned and a toast is
     * shown.
     */
    private ContentValues getSyncBeanContentValues(SyncBean syncBean) {
        ContentValues values = new ContentValues();

        if (TextUtils.isEmpty(syncBean.getRowId())) {
            values.put("rowId", Globals.generateRowId());
        }

        if (TextUtils.isEmpty(syncBean.getLocalClientId())) {
            syncBean.setLocalClientId(Globals.generateLocalClientId());
        }

        if (!TextUtils.isEmpty(syncBean.getClientName())) {
            values.put("localClientId", syncBean.getLocalClientId());
            values.put("staffId", Globals.getSpStaffId(context));
            values.put("salonId", Globals.getSpSalonId(context));
            // The trim calls need non-null clientId, clientName, clientEmail, formId, formTitle
            // and url whenever a client name is present.
            values.put("clientId", syncBean.getClientId().trim());
            values.put("clientName", syncBean.getClientName().trim());
            values.put("clientEmail", syncBean.getClientEmail().trim());
            values.put("formId", syncBean.getFormId().trim());
            values.put("formTitle", syncBean.getFormTitle().trim());
            values.put("url", syncBean.getUrl().trim());
            values.put("params", new Gson().toJson(syncBean.getParams()));

            if (!TextUtils.isEmpty(syncBean.getResponse())) {
                values.put("response", syncBean.getResponse().trim());
            }

            if (!TextUtils.isEmpty(syncBean.getFormDataWithAnswers())) {
                values.put("formDataWithAnswers", syncBean.getFormDataWithAnswers());
            }

            if (!TextUtils.isEmpty(syncBean.getFilePathsToBeUploadToAmazon())) {
                values.put("filePathsToBeUploadToAmazon", syncBean.getFilePathsToBeUploadToAmazon());
            }

            // Note the two spaces between date and time; every SyncTable timestamp written here
            // shares this exact layout, which the DESC ordering in getAllSyncBeans relies on.
            values.put("timestamp", new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(Calendar.getInstance().getTime()));
        } else {
            Globals.showToast(context, "Client name empty");
        }

        return values;
    }

    /**
     * Maps every LocalFormBean field to a FormsTable column and adds the current time.
     */
    private ContentValues getLocalFormBeanContentValues(LocalFormBean localFormBean) {
        ContentValues values = new ContentValues();

        values.put("FORM_ID", localFormBean.getFormId());
        values.put("MODULE_ID", localFormBean.getModuleId());
        values.put("SALON_ID", localFormBean.getSalonId());
        values.put("FORM_TYPE", localFormBean.getFormType());
        values.put("COLUMN_FORM_JSON_OBJ", localFormBean.getFormJsonObj());
        values.put("GET_INTAKE_FORM_DATA_RESPONSE", localFormBean.getGetIntakeFormDataResponse());
        // This stamp uses a 12-hour clock with an AM/PM marker, so as text it does not sort by
        // time: "01:15PM" sorts before "11:30AM".
        values.put("TIME_STAMP", new SimpleDateFormat("yyyy-MM-dd  hh:mma").format(Calendar.getInstance().getTime()));
        return values;
    }

    /**
     * Deletes every SyncTable row whose client email, client name and form title equal the bean's
     * values exactly, for any staff or salon; returns the number of rows removed.
     */
    public int deleteSyncBean(SyncBean syncBean) {
        SQLiteDatabase db = this.getWritableDatabase();

        String tableName = "SyncTable";
        String deleteQueryWhereClause = "clientEmail = ? AND clientName = ? AND formTitle = ? ";
        String[] whereArgs = new String[]{
                syncBean.getClientEmail(),
                syncBean.getClientName(),
                syncBean.getFormTitle()
        };

        Globals.log(this, "tableName : " + tableName);
        Globals.log(this, "deleteQueryWhereClause : " + deleteQueryWhereClause);
        Globals.log(this, "whereArgs : " + whereArgs);

        int deletedRecordsCount = db.delete(tableName, deleteQueryWhereClause, whereArgs);

        db.close(); // Closing database connection

        Globals.log(this, "deletedRecordsCount : " + deletedRecordsCount);

        return deletedRecordsCount;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public ArrayList<SyncBean> getSyncedBeansWithFilter(SyncBeanFilter requiredSyncBeanFilter) {

        ArrayList<SyncBean> allSyncBeansArrayList = getAllSyncBeans();

        ArrayList<SyncBean> allUnSyncedBeansArrayList = new ArrayList<>();
        ArrayList<SyncBean> allInProgressSyncBeansArrayList = new ArrayList<>();
        ArrayList<SyncBean> syncedBeansArrayList = new ArrayList<>();

        for (SyncBean syncBean : allSyncBeansArrayList) {
            String syncBeanResponse = syncBean.getResponse();

            ReceiveDataVo receiveDataVo = Globals.getSpecificVo(syncBeanResponse, ReceiveDataVo.class);

            if (receiveDataVo == null) {
                allInProgressSyncBeansArrayList.add(syncBean);
            } else {
                if (receiveDataVo.getStatus()) {
                    syncedBeansArrayList.add(syncBean);
                } else {
                    allUnSyncedBeansArrayList.add(syncBean);
                }
            }
        }

        switch (requiredSyncBeanFilter) {
            case SYNCED:
                return syncedBeansArrayList;
            case UN_SYNCED:
                return allUnSyncedBeansArrayList;
            case IN_PROGRESS:
                return allInProgressSyncBeansArrayList;
            default:
                return allSyncBeansArrayList;
        }
    }

    /**
     * Groups the current rows by localClientId in the order each id is first seen. The group's
     * clientId, name and email come from its first bean, which is the newest. Example: beans for
     * L1, L2, L1 give two groups, L1 holding two beans and L2 one.
     */
    public ArrayList<ClientSyncBean> getAllClientSynBeans() {

        ArrayList<ClientSyncBean> clientSyncBeanArrayList = new ArrayList<>();

        ArrayList<SyncBean> allSyncBeansArrayList = getAllSyncBeans();

        for (SyncBean syncBean : allSyncBeansArrayList) {
            boolean localClientIdAlreadyAvailable = false;

            for (ClientSyncBean clientSyncBean : clientSyncBeanArrayList) {
                if (clientSyncBean.getLocalClientId().equals(syncBean.getLocalClientId())) {
                    localClientIdAlreadyAvailable = true;
                    clientSyncBean.getSyncBeanArrayList().add(syncBean);
                }
            }

            if (!localClientIdAlreadyAvailable) {
                ArrayList<SyncBean> syncBeanArrayList = new ArrayList<>();
                syncBeanArrayList.add(syncBean);
                clientSyncBeanArrayList.add(new ClientSyncBean(syncBean.getLocalClientId(), syncBean.getClientId(), syncBean.getClientName(), syncBean.getClientEmail(), syncBeanArrayList));
            }
        }

        return clientSyncBeanArrayList;
    }

    /**
     * Returns the first FormsTable row matching the three ids, compared trimmed and lowercased, or
     * null when none matches.
     */
    public LocalFormBean getLocalFormBean(String formId, String moduleId, String saloId) {
        LocalFormBean localFormBean = null;

        Cursor cursor = getLocalFormBeanCursor(formId, moduleId, saloId);

        if (cursor.moveToFirst()) {
            localFormBean = new LocalFormBean(
                    cursor.getString(cursor.getColumnIndex("FORM_ID")),
                    cursor.getString(cursor.getColumnIndex("MODULE_ID")),
                    cursor.getString(cursor.getColumnIndex("SALON_ID")),
                    cursor.getString(cursor.getColumnIndex("FORM_TYPE")),
                    cursor.getString(cursor.getColumnIndex("COLUMN_FORM_JSON_OBJ")),
                    cursor.getString(cursor.getColumnIndex("GET_INTAKE_FORM_DATA_RESPONSE"))
            );
        }

        return localFormBean;
    }

    /**
     * Returns an open cursor that the caller owns and has to close.
     */
    private Cursor getLocalFormBeanCursor(String formId, String moduleId, String salonId) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?)) "
                , "FormsTable"
                , "FORM_ID"
                , "MODULE_ID"
                , "SALON_ID");
        String[] selectionArgs = new String[]{
                String.valueOf(formId),
                String.valueOf(moduleId),
                String.valueOf(salonId)
        };

        Globals.log(this, "selectQuery : " + selectQuery);

        return db.rawQuery(selectQuery, selectionArgs);
    }

    /**
     * True when any SyncTable row has this localClientId and formId, compared trimmed and
     * lowercased, regardless of staff, salon or response.
     */
    public boolean isExistsInSyncBeanTable(String localClientId, String formId) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?)) " +
                " AND trim(lower(%s)) = trim(lower(?))  "
                , "SyncTable"
                , "localClientId"
                , "formId");
        String[] selectionArgs = new String[]{
                String.valueOf(localClientId),
                String.valueOf(formId)
        };

        Globals.log(this, "selectQuery : " + selectQuery);

        boolean recordExists = false;

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor != null && cursor.getCount() > 0) {
            recordExists = true;
        }

        cursor.close();
        Globals.log(this, "recordExists : " + recordExists);

        return recordExists;
    }

    /**
     * Reads every cached form and keeps those whose FORM_ID equals a salonFormId in the stored
     * staff login. Without a stored login the list is empty.
     */
    public List<LocalFormBean> getLocalFormsList() {
        List<LocalFormBean> localFormBeanList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s", "FormsTable");

        Globals.log(this, "selectQuery : " + selectQuery);

        Cursor cursor = db.rawQuery(selectQuery, null);

        StaffLoginVo staffLoginVo = Globals.getStaffLoginVoFromSp(context);

        while (cursor.moveToNext()) {
            LocalFormBean localFormBean = new LocalFormBean(
                    cursor.getString(cursor.getColumnIndex("FORM_ID")),
                    cursor.getString(cursor.getColumnIndex("MODULE_ID")),
                    cursor.getString(cursor.getColumnIndex("SALON_ID")),
                    cursor.getString(cursor.getColumnIndex("FORM_TYPE")),
                    cursor.getString(cursor.getColumnIndex("COLUMN_FORM_JSON_OBJ")),
                    cursor.getString(cursor.getColumnIndex("GET_INTAKE_FORM_DATA_RESPONSE")));

            if (staffLoginVo != null) {

                // Add only the forms whose id is available in StaffLoginVo
                for (Form form : staffLoginVo.getForms()) {
                    // The inner loop does not stop at a match, so a bean is added once for every
                    // Form entry carrying its id.
                    if (localFormBean.getFormId().equals(form.getSalonFormId())) {
                        localFormBeanList.add(localFormBean);
                    }
                }
            }
        }

        return localFormBeanList;
    }

    /**
     * Returns the first row for this localClientId and formId, compared trimmed and lowercased, or
     * null when there is none. The returned bean has no rowId or response set; callers that need
     * them must read the row another way.
     */
    public SyncBean getSyncBeanBy(String localClientId, String formId) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?)) AND trim(lower(%s)) = trim(lower(?))", "SyncTable", "localClientId", "formId");

        Globals.log(this, "selectQuery : " + selectQuery);

        SyncBean syncBean;

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(localClientId), String.valueOf(formId)});
        if (cursor.moveToFirst()) {
            syncBean = new SyncBean(
                    cursor.getString(cursor.getColumnIndex("localClientId")),
                    cursor.getString(cursor.getColumnIndex("clientId")),
                    cursor.getString(cursor.getColumnIndex("clientName")),
                    cursor.getString(cursor.getColumnIndex("clientEmail")),
                    cursor.getString(cursor.getColumnIndex("formId")),
                    cursor.getString(cursor.getColumnIndex("formTitle")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    new Gson().fromJson(
                            cursor.getString(cursor.getColumnIndex("params")),
                            new TypeToken<HashMap<String, String>>() {
                            }.getType()
                    ),
                    cursor.getString(cursor.getColumnIndex("formDataWithAnswers")), cursor.getString(cursor.getColumnIndex("filePathsToBeUploadToAmazon")));

            syncBean.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
            return syncBean;
        }

        db.close();
        return null;


    }

    /**
     * Loads every row with the bean's localClientId, sets clientId and the params client_id entry
     * on each, and saves each through updateSyncBean. Unlike updateSyncBeanClientIdBy, this
     * rewrites whole rows, so staffId, salonId and timestamp also change to current values.
     * Returns the sum of the updated counts.
     */
    public int updateAllClientIdsOfMathingLocalClientId(SyncBean syncBean, String clientId) {

        Log.i("MVP", "updateAllClientIdsOfMathingLocalClientId().");

        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = String.format("SELECT * FROM %s WHERE trim(lower(%s)) = trim(lower(?))", "SyncTable", "localClientId");

        Log.i("MVP", "selectQuery : " + selectQuery);

        SyncBean matchedSyncBean;

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(syncBean.getLocalClientId())});

        ArrayList<SyncBean> matchedSyncBeansAL = new ArrayList<>();

        while (cursor.moveToNext()) {
            matchedSyncBean = new SyncBean(
                    cursor.getString(cursor.getColumnIndex("localClientId")),
                    cursor.getString(cursor.getColumnIndex("clientId")),
                    cursor.getString(cursor.getColumnIndex("clientName")),
                    cursor.getString(cursor.getColumnIndex("clientEmail")),
                    cursor.getString(cursor.getColumnIndex("formId")),
                    cursor.getString(cursor.getColumnIndex("formTitle")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    new Gson().fromJson(cursor.getString(cursor.getColumnIndex("params")), new TypeToken<HashMap<String, String>>() {
                    }.getType()),
                    cursor.getString(cursor.getColumnIndex("formDataWithAnswers")),
                    cursor.getString(cursor.getColumnIndex("filePathsToBeUploadToAmazon")));
            // rowId and response are read so that updateSyncBean can target the row and write back
            // the stored response rather than leave it out.
            matchedSyncBean.setRowId(cursor.getString(cursor.getColumnIndex("rowId")));
            matchedSyncBean.setResponse(cursor.getString(cursor.getColumnIndex("response")));
            matchedSyncBeansAL.add(matchedSyncBean);
        }

        Log.i("MVP", "clientId : " + clientId);

        int updatedSyncBeansCount = 0;

        for (SyncBean matchedSyncBean1 : matchedSyncBeansAL) {
            matchedSyncBean1.setClientId(clientId);

            HashMap<String, String> hashMap = matchedSyncBean1.getParams();
            hashMap.put("client_id", clientId);
            matchedSyncBean1.setParams(hashMap);

            Log.i("MVP", "matchedSyncBean : " + matchedSyncBean1);

            // Each call goes through updateSyncBean, so a row whose update throws adds 0 to the
            // total instead of stopping the loop.
            updatedSyncBeansCount += updateSyncBean(matchedSyncBean1);
        }

        Log.i("MVP", "matchedSyncBeansAL.size() : " + matchedSyncBeansAL.size());
        Log.i("MVP", "updatedSyncBeansCount : " + updatedSyncBeansCount);

        db.close();

        return updatedSyncBeansCount;
    }
}
