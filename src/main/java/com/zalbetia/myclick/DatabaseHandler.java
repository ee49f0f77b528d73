/*
 * Keeps folder and setting records in an SQLite database named DATA, using the platform
 * open-helper lifecycle. onCreate builds the Folder and Setting tables and seeds one setting.
 * onUpgrade calls updDB, which adds the Folder table or any Folder columns that are absent. Each
 * public method opens its own database handle and reads or changes rows by FolderName or
 * SettingName; all but saveSetting close the handle before returning. IsDef marks the default
 * folder with 'Y', and the save and set methods reset rows with other names to 'N'.
 */
package com.zalbetia.myclick;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Both maps are rebuilt on every updDB call: requiredTables maps a table name to its CREATE
     * statement, and tab_Folder maps each expected Folder column to its SQL type.
     */
    private HashMap<String, String> requiredTables, tab_Folder;

    private static final String DATABASE_NAME = "DATA";
    private static final int DATABASE_VERSION = 1;
    /**
     * Lists user tables in name order; column 1 of each result row is the table name that updDB
     * compares against.
     */
    private static final String GET_TABLENAMES = "SELECT * FROM SQLITE_MASTER WHERE type='table' AND name<>'android_metadata' ORDER BY name";
    private static final String CREATE_FOLDER_TABLE = "CREATE TABLE IF NOT EXISTS Folder(FolderID INTEGER, FolderName TEXT, FolderPath TEXT, IsDef CHAR(5), PRIMARY KEY(FolderID));";
    private static final String CREATE_SETTING_TABLE = "CREATE TABLE IF NOT EXISTS Setting(SettingID INTEGER, SettingName TEXT, SettingVal CHAR(5), PRIMARY KEY(SettingID));";
    /**
     * Seeds askImgFN with 'N', the same value chkSetting returns when a setting row is missing.
     */
    private static final String INSERT_SETTING_TABLE = "INSERT INTO Setting(SettingName,SettingVal) VALUES('askImgFN','N')";

    private static final String TABLE_FOLDER = "Folder";
    private static final String KEY_FOLDERID = "FolderID";
    private static final String KEY_FOLDERNAME = "FolderName";
    private static final String KEY_FOLDERPATH = "FolderPath";
    private static final String KEY_ISDEF = "IsDef";

    private static final String TABLE_SETTING = "Setting";
    private static final String KEY_SETTINGID = "SettingID";
    private static final String KEY_SETTINGNAME = "SettingName";
    private static final String KEY_SETTINGVALUE = "SettingVal";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FOLDER_TABLE);
        db.execSQL(CREATE_SETTING_TABLE);
        db.execSQL(INSERT_SETTING_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs the schema repair only when the stored version is below the requested one.
        if (newVersion > oldVersion) updDB(sqLiteDatabase);
    }

    // Creates missing tables and adds missing columns to the Folder table
    public void updDB(SQLiteDatabase db) {
        requiredTables = new HashMap<String, String>();
        requiredTables.put(TABLE_FOLDER, CREATE_FOLDER_TABLE);

        tab_Folder = new HashMap<String, String>();
        tab_Folder.put(KEY_FOLDERID, "INTEGER");
        tab_Folder.put(KEY_FOLDERNAME, "TEXT");
        tab_Folder.put(KEY_FOLDERPATH, "TEXT");
        tab_Folder.put(KEY_ISDEF, "CHAR(5)");


        String key = "";
        String val = "";
        // Tables are checked only when this query returns at least one table; each required name
        // is compared case-insensitively by rewinding the cursor and scanning its rows.
        Cursor curSch = db.rawQuery(GET_TABLENAMES, null);
        int getCnt = curSch.getCount();
        boolean found;
        if (getCnt > 0) {
            for (Map.Entry<String, String> entry : requiredTables.entrySet()) {
                found = false;
                key = entry.getKey().toLowerCase().trim();
                // The rewind is needed because the previous entry's scan may have left the cursor
                // past the last row.
                curSch.moveToFirst();
                while (!curSch.isAfterLast()) {
                    String tmpSchTblNm = curSch.getString(1).toLowerCase().trim();
                    if (key.equals(tmpSchTblNm)) {
                        found = true;
                        break;
                    }
                    curSch.moveToNext();
                }
                if (!found) {
                    val = entry.getValue().trim();
                    db.execSQL(val);
                }
            }
        }
        curSch.close();

        String query = "PRAGMA table_info(" + TABLE_FOLDER + ")";
        curSch = db.rawQuery(query, null);
        getCnt = curSch.getCount();
        if (getCnt > 0) {
            for (Map.Entry<String, String> entry : tab_Folder.entrySet()) {
                key = entry.getKey().trim();
                found = false;
                curSch.moveToFirst();
                while (!curSch.isAfterLast()) {
                    String columnName = curSch.getString(1).trim();
                    if (key.equals(columnName)) {
                        found = true;
                        break;
                    }
                    curSch.moveToNext();
                }
                if (!found) {
                    val = entry.getValue().trim();
                    // Example: if FolderPath is absent, this runs ALTER TABLE Folder ADD COLUMN
                    // FolderPath TEXT; HashMap iteration order decides the order in which missing
                    // columns are added.
                    query = "ALTER TABLE " + TABLE_FOLDER + " ADD COLUMN " + key + " " + val;
                    db.execSQL(query);
                }
            }
        }
        curSch.close();
    }


    /**
     * Inserts without a FolderID, so SQLite's INTEGER PRIMARY KEY assigns the rowid, then sets
     * IsDef to 'N' on every row whose name differs.
     */
    public void saveFolderPath(MyClickBL objFolder) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FOLDERNAME, objFolder.getFolderName());
        values.put(KEY_FOLDERPATH, objFolder.getFolderPath());
        values.put(KEY_ISDEF, objFolder.getIsDef());
        db.insert(TABLE_FOLDER, null, values);


        ContentValues uppValues = new ContentValues();
        uppValues.put(KEY_ISDEF, "N");
        // Example: with rows A='Y' and B='N', adding C='Y' leaves A='N', B='N', C='Y'; rows that
        // share C's name keep their own flag.
        db.update(TABLE_FOLDER, uppValues, KEY_FOLDERNAME + "<>?", new String[]{String.valueOf(objFolder.getFolderName())});
        db.close();
    }

    /**
     * Gives the named folder the caller's IsDef and sets 'N' on all other names; the two updates
     * touch disjoint rows, so swapping their order gives the same result.
     */
    public void setDefFolder(MyClickBL objFolder) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues uppValues = new ContentValues();
        uppValues.put(KEY_ISDEF, objFolder.getIsDef());
        db.update(TABLE_FOLDER, uppValues, KEY_FOLDERNAME + "=?", new String[]{String.valueOf(objFolder.getFolderName())});

        ContentValues uppValuesOnly = new ContentValues();
        uppValuesOnly.put(KEY_ISDEF, "N");
        db.update(TABLE_FOLDER, uppValuesOnly, KEY_FOLDERNAME + "<>?", new String[]{String.valueOf(objFolder.getFolderName())});
        db.close();
    }

    public long saveSetting(MyClickBL objSetting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SETTINGVALUE, objSetting.getSettingVal());
        // Returns the number of Setting rows changed, which is 0 when no row has that SettingName.
        return db.update(TABLE_SETTING, values, KEY_SETTINGNAME + "=?", new String[]{String.valueOf(objSetting.getSettingName())});
    }

    /**
     * Only the name Folder, matched ignoring case and surrounding spaces, builds a query. The
     * result is 1 + MAX(FolderID), for example 7 gives 8, or 1 on an empty table, where MAX yields
     * NULL.
     */
    public int getAutoNo(String tableName) {
        String cmm = "";
        int no = 0;
        if (tableName.toLowerCase().trim().equals(TABLE_FOLDER.toLowerCase())) {
            cmm = "Select MAX(" + KEY_FOLDERID + ") from " + TABLE_FOLDER;
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(cmm, null);
        if (cursor.moveToFirst()) {
            String str = cursor.getString(0);
            if (str == null) {
                no = 1;
            } else no = 1 + Integer.parseInt(str);
        }
        db.close();
        cursor.close();
        return no;
    }

    /**
     * Returns the FolderPath (index 2 in CREATE order) of the first row flagged 'Y', or an empty
     * string when no row is flagged.
     */
    public String getDefFolderPath() {
        String path = "";
        String querry = "Select * from " + TABLE_FOLDER + " where " + KEY_ISDEF + "='Y'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(querry, null);
        if (cursor.getCount() > 0) if (cursor.moveToFirst()) {
            path = cursor.getString(2).trim();
        }
        cursor.close();
        db.close();
        return path;
    }

    public String chkSetting(String settingName) {
        String settingVal = "N";
        // Both sides are trimmed, so a stored ' askImgFN ' still matches; index 2 is SettingVal,
        // and 'N' is returned when no row matches.
        String querry = "Select * from " + TABLE_SETTING + " where TRIM(" + KEY_SETTINGNAME + ")=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(querry, new String[]{settingName.trim()});
        if (cursor.getCount() > 0) if (cursor.moveToFirst()) {
            settingVal = cursor.getString(2).trim();
        }
        cursor.close();
        db.close();
        return settingVal;
    }

    /**
     * Builds one map per folder row, keyed by column name and read from positions 1 and 2; an
     * empty table yields an empty list.
     */
    public ArrayList<HashMap<String, String>> getFolderlist() {
        ArrayList<HashMap<String, String>> folderList = new ArrayList<HashMap<String, String>>();
        String querry = "Select * from " + TABLE_FOLDER;
        HashMap<String, String> map = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(querry, null);
        if (cursor.getCount() > 0) if (cursor.moveToFirst()) {
            do {
                map = new HashMap<String, String>();
                map.put(KEY_FOLDERNAME, cursor.getString(1));
                map.put(KEY_FOLDERPATH, cursor.getString(2));
                folderList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return folderList;
    }

    /**
     * Collects only the FolderName of every row, in cursor order.
     */
    public ArrayList<String> getFinalFolderList() {
        ArrayList<String> folderList = new ArrayList<String>();
        String querry = "Select * from " + TABLE_FOLDER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(querry, null);
        if (cursor.getCount() > 0) if (cursor.moveToFirst()) {
            do {

                folderList.add(cursor.getString(1));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return folderList;
    }

    /**
     * Issues one delete per entry for rows whose FolderName equals the trimmed entry; a repeated
     * or absent name deletes nothing.
     */
    public void DataToRemove(ArrayList<String> dataNeedToRemoved) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < dataNeedToRemoved.size(); i++) {
            db.delete(TABLE_FOLDER, KEY_FOLDERNAME + "=?", new String[]{dataNeedToRemoved.get(i).trim()});
        }
        db.close();
    }
}
