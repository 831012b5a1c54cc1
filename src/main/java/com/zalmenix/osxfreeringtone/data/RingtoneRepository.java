/*
 * Turns the raw ringtone list into the rows of one page. Each call reads the whole resource again
 * and keeps, in file order, the lines whose first field equals the key. Each kept line becomes a
 * row built with 0 that holds one child built with 1, both with the same title and file.
 */
package com.zalmenix.osxfreeringtone.data;

import android.content.Context;

import com.zalmenix.osxfreeringtone.R;
import com.zalmenix.osxfreeringtone.adapter.RingtoneItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled ringtones from raw resource "ringtones", one "category,title,file" line each.
 */
public class RingtoneRepository {
    /**
     * It is read only to open the raw resource.
     */
    Context context;

    public RingtoneRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns the ringtone rows of category key, each collapsed: its action row, of the same title
     * and file, waits in children.
     */
    public List<RingtoneItem> loadItems(String key) {
        List<RingtoneItem> items = new ArrayList<>();
        // try-with-resources closes the reader and the raw stream, even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.ringtones), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Every comma splits the line. Fields 1 and 2 are read only on a matching line, so
                // a matching line such as "Classic,Morning Bell" throws
                // ArrayIndexOutOfBoundsException on fields[2], and the IOException catch does not
                // stop it.
                String[] fields = line.split(",");
                // The match is exact and case-sensitive; an unknown or empty key gives an empty
                // list.
                if (fields[0].equals(key)) {
                    RingtoneItem item = new RingtoneItem(0, fields[1], fields[2]);
                    // Each row gets a list of its own, so rows never share children.
                    item.children = new ArrayList<>();
                    item.children.add(new RingtoneItem(1, fields[1], fields[2]));
                    items.add(item);
                }
            }
        } catch (IOException e) {

        }
        // After a read failure the rows read so far come back, possibly none, and no error is
        // passed on.
        return items;
    }
}
