/*
 * Carries RESULT_CODE, PACKAGE_EXIST, TAG, PHP_EXE_TIME, IP and a list of LISTBean app entries,
 * and can cross Android component boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor move only the five scalar fields, in one fixed order, so a copy rebuilt from a
 * Parcel has a null LIST until setLIST is called. Each LISTBean is a plain Serializable record of
 * one app's fields with getters, setters and a toString.
 */
package com.torletec.callme.UI.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AppDownloadedBean implements Parcelable{

    private static final long serialVersionUID = -1859643383298418266L;
    /**
     * The two int fields are 0 until set and travel as ints; the three strings may be null, which
     * writeString and readString carry through.
     */
    private int RESULT_CODE;
    private int PACKAGE_EXIST;
    private String TAG;
    private String PHP_EXE_TIME;
    private String IP;
    /**
     * LIST is left out of the Parcel, so it survives only on the object it was set on.
     */
    private List<LISTBean> LIST;

    /**
     * Reads two ints, then TAG, PHP_EXE_TIME and IP, mirroring writeToParcel; changing the order
     * in one method without the other shifts values into the wrong fields.
     */
    protected AppDownloadedBean(Parcel in) {
        RESULT_CODE = in.readInt();
        PACKAGE_EXIST = in.readInt();
        TAG = in.readString();
        PHP_EXE_TIME = in.readString();
        IP = in.readString();
    }

    /**
     * Android rebuilds instances through this public static CREATOR field, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<AppDownloadedBean> CREATOR = new Creator<AppDownloadedBean>() {
        @Override
        public AppDownloadedBean createFromParcel(Parcel in) {
            return new AppDownloadedBean(in);
        }

        @Override
        public AppDownloadedBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AppDownloadedBean[size];
        }
    };

    public int getRESULT_CODE() {
        return RESULT_CODE;
    }

    public void setRESULT_CODE(int RESULT_CODE) {
        this.RESULT_CODE = RESULT_CODE;
    }

    public int getPACKAGE_EXIST() {
        return PACKAGE_EXIST;
    }

    public void setPACKAGE_EXIST(int PACKAGE_EXIST) {
        this.PACKAGE_EXIST = PACKAGE_EXIST;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getPHP_EXE_TIME() {
        return PHP_EXE_TIME;
    }

    public void setPHP_EXE_TIME(String PHP_EXE_TIME) {
        this.PHP_EXE_TIME = PHP_EXE_TIME;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public List<LISTBean> getLIST() {
        return LIST;
    }

    public void setLIST(List<LISTBean> LIST) {
        this.LIST = LIST;
    }

    @Override
    public String toString() {
        // LIST is printed through each LISTBean's own toString, so a long list gives a long
        // string.
        return "AppDownloadedBean{" +
                "RESULT_CODE=" + RESULT_CODE +
                ", PACKAGE_EXIST=" + PACKAGE_EXIST +
                ", TAG='" + TAG + '\'' +
                ", PHP_EXE_TIME='" + PHP_EXE_TIME + '\'' +
                ", IP='" + IP + '\'' +
                ", LIST=" + LIST +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is RESULT_CODE, PACKAGE_EXIST, TAG, PHP_EXE_TIME, IP; the constructor must
        // read in this same order, and a field added to one side needs a matching read or write on
        // the other.
        dest.writeInt(RESULT_CODE);
        dest.writeInt(PACKAGE_EXIST);
        dest.writeString(TAG);
        dest.writeString(PHP_EXE_TIME);
        dest.writeString(IP);
    }

    /**
     * A static nested class, so it holds no reference to an AppDownloadedBean, and it uses Java
     * serialization rather than Parcel.
     */
    public static class LISTBean implements Serializable{

        /**
         * Changing this value makes streams written with the old value fail to deserialize.
         */
        private static final long serialVersionUID = -3502320611046629680L;
        private String APPID;
        private String NAME;
        /**
         * STAR, IS_OFFICIAL and FEE are ints, while SIZE, DOWNLOAD_COUNT, VERSION_CODE and the
         * other fields stay strings; this class parses none of them.
         */
        private int STAR;
        private String PACKAGE_NAME;
        private String ICON_URL;
        private String APK_URL;
        private String SIZE;
        private String DEVELOPER;
        private String DOWNLOAD_COUNT;
        private String VERSION_CODE;
        private String VERSION_NAME;
        private int IS_OFFICIAL;
        private String INTRO;
        private String PCATID;
        private int FEE;
        private String DESCRIBE;
        private String ID;
        /**
         * setPIC stores the list it is given and getPIC returns that same list, so changes made
         * through either are seen by both.
         */
        private List<String> PIC;

        public String getAPPID() {
            return APPID;
        }

        public void setAPPID(String APPID) {
            this.APPID = APPID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public int getSTAR() {
            return STAR;
        }

        public void setSTAR(int STAR) {
            this.STAR = STAR;
        }

        public String getPACKAGE_NAME() {
            return PACKAGE_NAME;
        }

        public void setPACKAGE_NAME(String PACKAGE_NAME) {
            this.PACKAGE_NAME = PACKAGE_NAME;
        }

        public String getICON_URL() {
            return ICON_URL;
        }

        public void setICON_URL(String ICON_URL) {
            this.ICON_URL = ICON_URL;
        }

        public String getAPK_URL() {
            return APK_URL;
        }

        public void setAPK_URL(String APK_URL) {
            this.APK_URL = APK_URL;
        }

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }

        public String getDEVELOPER() {
            return DEVELOPER;
        }

        public void setDEVELOPER(String DEVELOPER) {
            this.DEVELOPER = DEVELOPER;
        }

        public String getDOWNLOAD_COUNT() {
            return DOWNLOAD_COUNT;
        }

        public void setDOWNLOAD_COUNT(String DOWNLOAD_COUNT) {
            this.DOWNLOAD_COUNT = DOWNLOAD_COUNT;
        }

        public String getVERSION_CODE() {
            return VERSION_CODE;
        }

        public void setVERSION_CODE(String VERSION_CODE) {
            this.VERSION_CODE = VERSION_CODE;
        }

        public String getVERSION_NAME() {
            return VERSION_NAME;
        }

        public void setVERSION_NAME(String VERSION_NAME) {
            this.VERSION_NAME = VERSION_NAME;
        }

        public int getIS_OFFICIAL() {
            return IS_OFFICIAL;
        }

        public void setIS_OFFICIAL(int IS_OFFICIAL) {
            this.IS_OFFICIAL = IS_OFFICIAL;
        }

        public String getINTRO() {
            return INTRO;
        }

        public void setINTRO(String INTRO) {
            this.INTRO = INTRO;
        }

        public String getPCATID() {
            return PCATID;
        }

        public void setPCATID(String PCATID) {
            this.PCATID = PCATID;
        }

        public int getFEE() {
            return FEE;
        }

        public void setFEE(int FEE) {
            this.FEE = FEE;
        }

        public String getDESCRIBE() {
            return DESCRIBE;
        }

        public void setDESCRIBE(String DESCRIBE) {
            this.DESCRIBE = DESCRIBE;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public List<String> getPIC() {
            return PIC;
        }

        public void setPIC(List<String> PIC) {
            this.PIC = PIC;
        }

        @Override
        public String toString() {
            // Every field, PIC included, goes into the string; null strings print as null inside
            // the quotes.
            return "LISTBean{" +
                    "APPID='" + APPID + '\'' +
                    ", NAME='" + NAME + '\'' +
                    ", STAR=" + STAR +
                    ", PACKAGE_NAME='" + PACKAGE_NAME + '\'' +
                    ", ICON_URL='" + ICON_URL + '\'' +
                    ", APK_URL='" + APK_URL + '\'' +
                    ", SIZE='" + SIZE + '\'' +
                    ", DEVELOPER='" + DEVELOPER + '\'' +
                    ", DOWNLOAD_COUNT='" + DOWNLOAD_COUNT + '\'' +
                    ", VERSION_CODE='" + VERSION_CODE + '\'' +
                    ", VERSION_NAME='" + VERSION_NAME + '\'' +
                    ", IS_OFFICIAL=" + IS_OFFICIAL +
                    ", INTRO='" + INTRO + '\'' +
                    ", PCATID='" + PCATID + '\'' +
                    ", FEE=" + FEE +
                    ", DESCRIBE='" + DESCRIBE + '\'' +
                    ", ID='" + ID + '\'' +
                    ", PIC=" + PIC +
                    '}';
        }
    }
}
