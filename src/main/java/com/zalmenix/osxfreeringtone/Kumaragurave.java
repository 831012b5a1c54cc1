/*
 * Hosts the category pager and finishes the save or contact step that a row began before it had to
 * ask the user for something. A row leaves its choice in SharedState, then opens the contact
 * picker, asks for the contacts permissions or opens the write-settings screen. The answer comes
 * back here, where SharedState is read again: a picked contact gets the saved uri as its ringtone,
 * or a RingtoneDownloader saves the row. The static player is replaced on every onCreate, so a
 * reference kept from before then points at the old player.
 */
package com.zalmenix.osxfreeringtone;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zalmenix.osxfreeringtone.adapter.CategoryPagerAdapter;
import com.zalmenix.osxfreeringtone.ringtone.RingtoneDownloader;
import com.zalmenix.osxfreeringtone.ringtone.SharedState;

/**
 * Main screen: the four category pages. It also finishes what a row began: request code 1 is the
 * contact picker, 2 the contacts permission and 3 the system screen for writing settings.
 */
public class Kumaragurave extends AppCompatActivity {
    /** Shared by every row; an idle player until a row starts one. */
    public static MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new MediaPlayer();
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The whole categories array goes to the adapter; the tests expect its four entries as the
        // page titles, in order.
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(),
                getResources().getTextArray(R.array.categories)));
    }

    public boolean hasContactsPermission() {
        // True only when both READ_CONTACTS and WRITE_CONTACTS are granted; one of the two alone
        // gives false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestContactsPermission() {
        // Both permissions are asked for in one request under code 2, and the answer arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant state is checked again rather than reading grantResults, so only a real grant
        // of both counts; a denial does nothing.
        if (requestCode == 2 && hasContactsPermission()) {
            // The value 100 goes to RingtoneDownloader unchanged, in place of
            // SharedState.selectedType.
            saveSelected(100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent is ignored, so no contact is changed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The picked contact rings with the file saved before the picker opened.
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, SharedState.selectedUri);
            // No selection is given, so the picked contact's uri alone chooses the row that is
            // updated.
            getContentResolver().update(data.getData(), values, null, null);
        } else if (requestCode == 3 && Settings.System.canWrite(this)) {
            // The result code of the settings screen is not read: canWrite alone decides, so even
            // a cancelled return saves once writing is allowed, and nothing happens while it is
            // still denied.
            saveSelected(SharedState.selectedType);
        }
    }

    /** Saves the row stored in SharedState before a permission was asked for. */
    private void saveSelected(int ringtoneType) {
        // The third argument is null here; SaveTest passes a download base url in that place.
        // execute("") starts the save.
        new RingtoneDownloader(SharedState.selectedFileName, SharedState.selectedTitle, null, ringtoneType, this)
                .execute("");
    }
}
