/*
 * Tests the two row actions that hand a saved file on: to a picked contact and to a share chooser.
 * With the contacts permissions granted, the contact action saves the file and opens the picker
 * under code 1. Without them it asks first, and after a grant the activity finishes the save
 * itself. assertPickerOpensFor then gives the picker both results: a cancelled one writes nothing,
 * and an accepted one writes SharedState.selectedUri into the contact's CUSTOM_RINGTONE.
 */
package com.zalmenix.osxfreeringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zalmenix.osxfreeringtone.ringtone.SharedState;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

public class ContactShareTest extends Screen {
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    @Test
    public void thePickedContactRingsWithTheSavedFile() {
        shadowOf(activity.getApplication()).grantPermissions(CONTACTS);
        // Row 0 of the first page is Morning Bell.
        act(0, R.id.relativeViewContact);
        assertPickerOpensFor("Morning Bell");
    }

    @Test
    public void withoutContactsPermissionItIsAskedFirst() {
        act(1, R.id.relativeViewContact);
        // Robolectric records the permission request as a started activity with this action, not
        // the picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // Both are denied, and the activity's own check still finds them denied, so nothing is
        // inserted and no picker opens.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        idle();
        assertTrue(inserts().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow's grant state is what the activity checks; the 0s that follow are
        // PERMISSION_GRANTED, but grantResults are not read.
        shadowOf(activity.getApplication()).grantPermissions(CONTACTS);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        idle();
        // The same request now saves Soft Chime, the row that asked, from what it left in
        // SharedState.
        assertPickerOpensFor("Soft Chime");
    }

    private void assertPickerOpensFor(String title) {
        // The file must have been inserted under this title, and selectedUri must be that inserted
        // row.
        assertRegistered(title, Uri.parse(SharedState.selectedUri));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // The test relies on updates showing the statement that the later accepted result adds.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(activity.getContentResolver()).getUpdateStatements();
        assertTrue(updates.isEmpty());
        // A contact uri with id 5 is enough, since the activity updates whatever uri the result
        // carries.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 5);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(contact, updates.get(0).getUri());
        assertEquals(SharedState.selectedUri, updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void shareOffersTheRegisteredFile() {
        // Share asks for no permission and starts a chooser at once.
        act(1, R.id.relativeViewShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        // The receiving app is given read access to the content uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The streamed uri must be the MediaStore row just inserted for Soft Chime.
        assertRegistered("Soft Chime", (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
