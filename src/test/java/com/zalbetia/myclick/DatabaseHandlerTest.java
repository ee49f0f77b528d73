/*
 * Robolectric tests that run DatabaseHandler against SQLite in the test application context. They
 * cover a first-use database, an upgrade from an older version-1 database through updDB, and the
 * rules for the single default folder. They also cover folder id numbering, folder listing, bulk
 * removal by trimmed name, and settings. The tests assume that each one starts with no "DATA"
 * database, and they build records through the helpers below.
 */
package com.zalbetia.myclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own handler over the
     * same database name.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHandler handler = new DatabaseHandler(context);

    /**
     * Passes id 0 and leaves id numbering to the handler, which getAutoNoIsMaxPlusOne checks.
     */
    private void save(String name, String path, String isDef) {
        MyClickBL folder = new MyClickBL();
        folder.folderInfo(0, name, path, isDef);
        handler.saveFolderPath(folder);
    }

    private static MyClickBL setting(String name, String val) {
        MyClickBL setting = new MyClickBL();
        setting.settingInfo(0, name, val);
        return setting;
    }

    /** A database "DATA" of an older version 1, before the handler first opens it. */
    private SQLiteDatabase oldDatabase(String... sql) {
        // The old schema is written directly through the context, so the handler has not yet
        // created or seeded anything.
        SQLiteDatabase db = context.openOrCreateDatabase("DATA", Context.MODE_PRIVATE, null);
        for (String statement : sql) db.execSQL(statement);
        // Marking the file as version 1 makes the handler find an older database when it opens it.
        db.setVersion(1);
        // Closes this connection before the handler opens the file with its own.
        db.close();
        return handler.getWritableDatabase();
    }

    @Test
    public void firstUseCreatesEmptyFolderTableAndSeededSetting() {
        assertEquals("N", handler.chkSetting("askImgFN"));
        assertTrue(handler.getFolderlist().isEmpty());
        assertTrue(handler.getFinalFolderList().isEmpty());
        assertEquals(1, handler.getAutoNo("Folder"));
        assertEquals("", handler.getDefFolderPath());
    }

    @Test
    public void updDBAddsMissingIsDefColumnAndKeepsRows() {
        // The old Folder table has no IsDef column, yet the existing row must survive and a
        // default must be storable afterwards.
        handler.updDB(oldDatabase(
                "CREATE TABLE Folder(FolderID INTEGER, FolderName TEXT, FolderPath TEXT, PRIMARY KEY(FolderID))",
                "INSERT INTO Folder(FolderName, FolderPath) VALUES('Old', '/old')"));
        save("New", "/new", "Y");
        assertEquals("/new", handler.getDefFolderPath());
        assertEquals(Arrays.asList("Old", "New"), handler.getFinalFolderList());
    }

    @Test
    public void updDBRecreatesMissingFolderTable() {
        // Only Setting exists here, so updDB must create Folder from scratch.
        handler.updDB(oldDatabase(
                "CREATE TABLE Setting(SettingID INTEGER, SettingName TEXT, SettingVal CHAR(5), PRIMARY KEY(SettingID))"));
        save("A", "/a", "Y");
        assertEquals("/a", handler.getDefFolderPath());
    }

    @Test
    public void saveFolderPathLeavesOnlyTheNewFolderDefault() {
        save("A", "/a", "Y");
        save("B", "/b", "Y");
        assertEquals("/b", handler.getDefFolderPath());
        // Saving with "N" still leaves no default, so each save resets every other row's flag
        // first.
        save("C", "/c", "N");
        assertEquals("", handler.getDefFolderPath());
    }

    @Test
    public void setDefFolderMovesTheDefault() {
        save("A", "/a", "N");
        save("B", "/b ", "N");
        MyClickBL folder = new MyClickBL();
        // Path is null because setDefFolder is expected to find the folder by name alone.
        folder.folderInfo(0, "A", null, "Y");
        handler.setDefFolder(folder);
        assertEquals("/a", handler.getDefFolderPath());
        folder.folderInfo(0, "B", null, "Y");
        handler.setDefFolder(folder);
        assertEquals("/b", handler.getDefFolderPath());
    }

    @Test
    public void getAutoNoIsMaxPlusOne() {
        save("A", "/a", "N");
        save("B", "/b", "N");
        assertEquals(3, handler.getAutoNo("Folder"));
    }

    @Test
    public void listsGiveEveryFolder() {
        save("A", "/a", "N");
        save("B", "/b", "Y");
        ArrayList<HashMap<String, String>> folders = handler.getFolderlist();
        assertEquals(2, folders.size());
        assertEquals("A", folders.get(0).get("FolderName"));
        assertEquals("/a", folders.get(0).get("FolderPath"));
        assertEquals("/b", folders.get(1).get("FolderPath"));
        assertEquals(Arrays.asList("A", "B"), handler.getFinalFolderList());
    }

    @Test
    public void dataToRemoveDeletesEveryRowOfTheTrimmedNames() {
        save("A", "/a", "N");
        save("B", "/b", "N");
        save("A", "/a2", "N");
        save("C", "/c", "N");
        // Both rows named "A" go, even though the name is passed as " A " with spaces.
        handler.DataToRemove(new ArrayList<>(Arrays.asList(" A ", "C")));
        assertEquals(Arrays.asList("B"), handler.getFinalFolderList());
    }

    @Test
    public void saveSettingChangesOnlyKnownSettings() {
        // The result is the count of rows changed: 1 for the seeded setting and 0 for a name with
        // no row.
        assertEquals(1, handler.saveSetting(setting("askImgFN", "Y")));
        assertEquals("Y", handler.chkSetting(" askImgFN "));
        assertEquals(0, handler.saveSetting(setting("unknown", "Y")));
        // An unknown name reads as "N", the same as the seeded default.
        assertEquals("N", handler.chkSetting("unknown"));
    }
}
