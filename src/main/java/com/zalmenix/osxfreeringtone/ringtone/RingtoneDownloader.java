/*
 * Fetches one audio file into a folder named after the app on external storage, then registers it
 * with MediaStore and applies it. doInBackground copies a bundled raw resource when no download
 * URL is given; otherwise it fetches the HTTP file at the URL plus the file name. It returns
 * Success or fail. Back on the UI thread, onPostExecute hides the shared progress dialog and
 * inserts or updates the media row. Then, by ringtoneType, it opens a contact picker or a share
 * chooser, or sets the system default for that type. targetFile is set in doInBackground and read
 * in onPostExecute.
 */
package com.zalmenix.osxfreeringtone.ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalmenix.osxfreeringtone.Kumaragurave;
import com.zalmenix.osxfreeringtone.R;
import com.zalmenix.osxfreeringtone.Siddhaye.InterstitialAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RingtoneDownloader extends AsyncTask<String, String,String> {
    /**
     * ringtoneType is a RingtoneManager type, or 100 for assigning to a contact, or 101 for
     * sharing, as onPostExecute reads it.
     */
    String fileName, title, downloadUrl;
    int ringtoneType;
    Context context;
    File targetFile;

    public RingtoneDownloader(String fileName,String title, String downloadUrl, int ringtoneType, Context context) {
        super();
        this.fileName = fileName;
        this.title = title;
        this.downloadUrl = downloadUrl;
        this.ringtoneType = ringtoneType;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; the matching hideProgress call is in
        // onPostExecute.
        ProgressHelper.showProgress(context);
    }


    @Override
    protected String doInBackground(String... f_url) {
        try {
            File rootDirectory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + context.getResources().getString(R.string.app_name));
            // The result is not checked: an existing folder is fine, and if creation fails, the
            // FileOutputStream below throws and the task returns fail.
            rootDirectory.mkdir();
            targetFile = new File(rootDirectory, fileName);
            // A file already on disk counts as success and is never fetched again or checked; a
            // failed attempt deletes its partial file below.
            if(targetFile.exists()){
                return "Success";
            }
            if(downloadUrl == null) {
                // No download URL: copy the bundled raw resource instead
                AssetFileDescriptor afd = null;
                try {
                    // The resource name is the file name without its last extension, so bell.mp3
                    // reads raw/bell. A missing resource returns fail before any file is created.
                    afd = context.getContentResolver().openAssetFileDescriptor(
                            Uri.parse("android.resource://" + context.getPackageName()
                                    + "/raw/" + fileName.substring(0, fileName.lastIndexOf('.'))), "r");
                } catch (FileNotFoundException fnfe1) {
                    return "fail";
                }
                byte[] buffer = new byte[1024];

                FileInputStream is = afd.createInputStream();

                FileOutputStream fos = new FileOutputStream(targetFile);

                while (true) {
                    int availableBytes = is.read(buffer);
                    if (availableBytes == -1) break;
                    fos.write(buffer, 0, availableBytes);
                }

                fos.close();
                is.close();
                afd.close();

                return "Success";
            } else {
                // The file name is appended to downloadUrl as is, so any separator must already
                // end downloadUrl. Spaces become %20, so my tone.mp3 is requested as
                // my%20tone.mp3.
                URL url = new URL((downloadUrl + fileName).replace(" ", "%20"));
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                // connect
                urlConnection.connect();
                FileOutputStream fileOutput = new FileOutputStream(targetFile);
                // getInputStream throws IOException for HTTP error codes such as 404. The catch
                // below then deletes the empty file already created and returns fail.
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
                inputStream.close();
                urlConnection.disconnect();
                return "Success";
            }
        } catch (IOException e) {
            targetFile.delete();
        }
        // Reached only when an IOException ended either branch, after its partial file is
        // deleted; onPostExecute then shows the download error toast.
        return "fail";
    }

    protected void updateProgress(String... progress) {

    }

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    @Override
    protected void onPostExecute(String resultString) {
        ProgressHelper.hideProgress();
        if (resultString.equals("Success")) {
            ContentResolver contentResolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            // DATA holds the file path, which the query below also matches on to find an earlier
            // row for the same file.
            values.put(MediaStore.MediaColumns.DATA, targetFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, title);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, targetFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
            // RingtoneManager types are 1, 2 and 4, so 100 and 101 fall to default. The file is
            // still marked as a ringtone there, without a toast.
            switch(ringtoneType) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    Toast.makeText(context, title+context.getString(R.string.ringi_info_setringtoast),Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    Toast.makeText(context, title+context.getString(R.string.ringi_info_setnotifitoast),Toast.LENGTH_SHORT).show();
                    break;
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    Toast.makeText(context, title+context.getString(R.string.ringi_info_setalarmtoast),Toast.LENGTH_SHORT).show();
                    break;
                default:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }

            // Picks the internal or external audio table from the path; a path on external storage
            // maps to the external one.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(targetFile.getAbsolutePath());


            Uri newUri = null;
            Cursor cursor = contentResolver
                    .query(uri, new String[]{BaseColumns._ID},
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{targetFile.getAbsolutePath()}, null);
            // An existing row for this path is updated and reused by its queried id, so repeated
            // downloads add no duplicate entries. Otherwise a new row is inserted and its URI is
            // used.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long rid = cursor.getLong(0);
                try {
                    contentResolver.update(uri, values,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{targetFile.getAbsolutePath()});
                } catch (Exception e) {

                }
                // The id comes from the query, so newUri is built whether or not the update went
                // through.
                newUri = ContentUris.withAppendedId(uri,rid);
                cursor.close();
            } else {
                if (cursor != null) cursor.close();
                newUri = contentResolver.insert(uri, values);
            }
            if (newUri != null) {
                // The URI is kept in SharedState for the contact pick result, which returns to
                // Kumaragurave with request code 1. For this case and for sharing, context must be
                // that activity.
                if(ringtoneType == 100)
                    try {
                        SharedState.selectedUri = newUri.toString();
                        ((Kumaragurave)context).startActivityForResult(new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI), 1);
                    } catch (Throwable tr) {

                    }
                else if(ringtoneType == 101) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, newUri);
                    share.setType("audio/mp3");
                    // Lets the app picked in the chooser read the MediaStore URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ((Kumaragurave)context).startActivity(Intent.createChooser(share, "Share audio File"));
                }
                else {
                    // Sets the system default for that type, then counts toward the throttled
                    // interstitial ad; in this method, only this path counts.
                    RingtoneManager.setActualDefaultRingtoneUri(context,
                            ringtoneType, newUri);
                    InterstitialAds.countAndShowAd(context);
                }
            }

        } else {
            Toast.makeText(context,context.getString(R.string.dwld_error), Toast.LENGTH_LONG).show();
        }

    }
}
