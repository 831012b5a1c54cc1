package com.zalmenix.osxfreeringtone.ringtone;

public class SharedState {
    /**
     * Only dataColumnName is initialised; title, selectedPath and selectedName start as null.
     */
    public static String title,selectedPath,selectedName,dataColumnName = "data";
    public static String selectedUri;
    public static int selectedType;
    public static int maxPickCount = 3;
}
