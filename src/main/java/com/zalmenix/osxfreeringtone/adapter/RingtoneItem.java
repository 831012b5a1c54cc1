/*
 * Holds one list row: type 0 for a ringtone or 1 for its action row, plus title, path and parked
 * children.
 */
package com.zalmenix.osxfreeringtone.adapter;

import java.util.List;

public class RingtoneItem {
    public String path;
    public String title;
    public int  type;
    public List<RingtoneItem> children;
    public RingtoneItem(int type, String title, String path){
        this.type = type;
        this.title = title;
        this.path = path;
    }
}
