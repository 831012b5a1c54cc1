/*
 * Tests saving a row's file and making it a system default. A save copies the bundled raw file, or
 * a file fetched from a base url, into the Free Ringtone folder on external storage. It registers
 * the file in MediaStore with the matching IS_ flag, sets it as the default for its type and shows
 * a toast. Further tests cover a file already registered, which is updated in place; the
 * write-settings dialog and the return under request code 3; and failures, which end in the
 * dwld_error toast with nothing inserted.
 */
package com.zalmenix.osxfreeringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.zalmenix.osxfreeringtone.ringtone.RingtoneDownloader;
import com.zalmenix.osxfreeringtone.ringtone.SharedState;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

public class SaveTest extends Screen {
    /**
     * Every saved file is expected here; aFailedSaveClosesTheDialogAndSaysSo blocks it by making a
     * plain file of this name.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Free Ringtone");

    @Test
    public void eachActionSetsItsSystemDefault() throws Exception {
        // On the first page row 0 is Morning Bell and row 1 is Soft Chime.
        act(0, R.id.relativeViewRingtone);
        assertSetAs(RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "Morning Bell", "morning_bell.mp3", " is set as ringtone");
        act(1, R.id.relativeViewNotification);
        assertSetAs(RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, "Soft Chime", "soft_chime.mp3", " is set as notification sound");
        act(0, R.id.relativeViewAlaram);
        assertSetAs(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, "Morning Bell", "morning_bell.mp3", " is set as alarm sound");
    }

    private void assertSetAs(int type, String flag, String title, String file, String toast) throws Exception {
        File saved = new File(folder, file);
        // The copy must match the raw resource in the source tree byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw", file)), Files.readAllBytes(saved.toPath()));
        // The type's default uri must point at the row just inserted.
        ContentValues values = assertRegistered(title, RingtoneManager.getActualDefaultRingtoneUri(activity, type)).getContentValues();
        // DATA holds the saved file's absolute path.
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(flag));
        // For example, "Morning Bell" plus " is set as alarm sound".
        assertEquals(title + toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredFileIsUpdatedNotAddedAgain() {
        // This is the MediaStore table for a file at this path, and the fake cursor answers
        // queries on it.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(new File(folder, "soft_chime.mp3").getAbsolutePath());
        // It reports one row and gives 7 for any column, so the save finds the file already
        // registered as row 7.
        shadowOf(activity.getContentResolver()).setCursor(table, new BaseCursor() {
            public int getCount() { return 1; }
            public boolean moveToFirst() { return true; }
            public long getLong(int column) { return 7; }
            public void close() { }
        });
        act(1, R.id.relativeViewRingtone);
        // Nothing is inserted; the existing row is updated with the title instead.
        assertTrue(inserts().isEmpty());
        ContentValues values = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0).getContentValues();
        assertEquals("Soft Chime", values.getAsString(MediaStore.MediaColumns.TITLE));
        // The default points at row 7 of that table.
        assertEquals(ContentUris.withAppendedId(table, 7), RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void withoutWriteSettingsTheDialogAsksFirst() throws Exception {
        // MODE_ERRORED makes canWrite false, so the save has to ask first.
        allowWriteSettings(AppOpsManager.MODE_ERRORED);
        // The reset shows below that the type is stored only when the user agrees.
        SharedState.selectedType = 0;
        tap(0, R.id.relativeFull);
        tap(1, R.id.relativeViewAlaram);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button nothing starts, and the type stays 0.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, SharedState.selectedType);

        tap(1, R.id.relativeViewAlaram);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the write-settings screen under request code 3.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, asked.requestCode);
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", asked.intent.getAction());
        // A return while writing is still not allowed saves nothing.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(inserts().isEmpty());

        allowWriteSettings(AppOpsManager.MODE_ALLOWED);
        // Once writing is allowed, even a cancelled return saves the stored row, Morning Bell from
        // row 0, as the alarm sound.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertSetAs(RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, "Morning Bell", "morning_bell.mp3", " is set as alarm sound");
    }

    private void allowWriteSettings(int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void aFailedSaveClosesTheDialogAndSaysSo() throws Exception {
        // A plain file in the folder's place makes the save fail.
        assertTrue(folder.createNewFile());
        act(0, R.id.relativeViewRingtone);
        // The latest dialog is no longer showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        assertTrue(inserts().isEmpty());

        assertTrue(folder.delete());
        ShadowToast.reset();
        // With the folder free again, a file name that has no raw resource fails the same way.
        new RingtoneDownloader("missing.mp3", "Missing", null, RingtoneManager.TYPE_RINGTONE, activity).execute("");
        idle();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadUrlIsFetchedWithTheFileNameAndAFailedOneIsNotKept() throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/tones/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes("UTF-8");
            // The body is the request path; the first request gets 404 and every later one 200.
            exchange.sendResponseHeaders(requests.getAndIncrement() == 0 ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String tones = "http://localhost:" + server.getAddress().getPort() + "/tones/";
        try {
            new RingtoneDownloader("far bell.mp3", "Far Bell", tones, RingtoneManager.TYPE_NOTIFICATION, activity).execute("");
            idle();
            // The 404 ends in the error toast.
            assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
            new RingtoneDownloader("far bell.mp3", "Far Bell", tones, RingtoneManager.TYPE_NOTIFICATION, activity).execute("");
            idle();
        } finally {
            // The server stops even when an assertion inside failed.
            server.stop(0);
        }
        // getPath gives the decoded path, so the body is the base path plus the file name with its
        // space as sent.
        assertEquals("/tones/far bell.mp3", new String(Files.readAllBytes(new File(folder, "far bell.mp3").toPath()), "UTF-8"));
        assertEquals("Far Bell is set as notification sound", ShadowToast.getTextOfLatestToast());
    }
}
