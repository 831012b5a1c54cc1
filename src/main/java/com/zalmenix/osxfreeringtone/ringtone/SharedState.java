package com.zalmenix.osxfreeringtone.ringtone;

public class SharedState {
    /**
     * Only dataColumnName is initialised; title, selectedTitle and selectedFileName start as null.
     */
    public static String title,selectedTitle,selectedFileName,dataColumnName = "data";
    public static String selectedUri;
    public static int selectedType;
    public static int maxPickCount = 3;
}
