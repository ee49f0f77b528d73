/*
 * Carries one folder record or one setting record to DatabaseHandler, whose save and update
 * methods read the folder name, path and IsDef flag, or the setting name and value. Fields are set
 * one at a time through setters, or in a group through folderInfo or settingInfo.
 */
package com.zalbetia.myclick;

public class MyClickBL {

    private int FolderID;
    private String FolderName;
    private String FolderPath;
    /**
     * DatabaseHandler treats 'Y' here as the default-folder flag and writes 'N' to rows with other
     * names.
     */
    private String IsDef;

    private int SettingID;
    private String SettingName;
    private String SettingVal;

    public int getFolderID() {
        return FolderID;
    }

    public String getFolderName() {
        return FolderName;
    }

    public String getIsDef() {
        return IsDef;
    }

    public String getFolderPath() {
        return FolderPath;
    }

    public void setFolderID(int folderID) {
        this.FolderID = folderID;
    }

    public void setFolderName(String folderName) {
        this.FolderName = folderName;
    }

    public void setFolderPath(String folderPath) {
        this.FolderPath = folderPath;
    }

    public void setIsDef(String isDef) {
        this.IsDef = isDef;
    }

    /**
     * Sets all four folder fields in one call and leaves the setting fields unchanged.
     */
    public void folderInfo(int folderID, String folderName, String folderPath, String isDef) {
        this.FolderID = folderID;
        this.FolderName = folderName;
        this.FolderPath = folderPath;
        this.IsDef = isDef;
    }

    public int getSettingID() {
        return SettingID;
    }

    public String getSettingName() {
        return SettingName;
    }

    public String getSettingVal() {
        return SettingVal;
    }

    public void setSettingID(int settingID) {
        this.SettingID = settingID;
    }

    public void setSettingName(String settingName) {
        this.SettingName = settingName;
    }

    public void setSettingVal(String settingVal) {
        this.SettingVal = settingVal;
    }

    /**
     * Sets all three setting fields in one call and leaves the folder fields unchanged.
     */
    public void settingInfo(int settingID, String settingName, String settingVal) {
        this.SettingID = settingID;
        this.SettingName = settingName;
        this.SettingVal = settingVal;

    }

}
