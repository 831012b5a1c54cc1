/*
 * Binds a flat list of ringtone rows (type 0) and action rows (type 1), where action rows sit
 * directly after their ringtone, and handles playback and applying sounds. Tapping a ringtone row
 * moves its action rows between the list and the item's children list, collapsing any other open
 * row first, while the expanded array tracks which positions are open. The play button drives the
 * shared static Kumaragurave.player, and on every rebind the static currentFile plus isPlaying
 * decide which row renders as playing. Action rows pass the item's path and title to
 * RingtoneDownloader, after write-settings or contacts permission checks.
 */
package com.zalmenix.osxfreeringtone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmenix.osxfreeringtone.Kumaragurave;
import com.zalmenix.osxfreeringtone.R;
import com.zalmenix.osxfreeringtone.Siddhaye.InterstitialAds;
import com.zalmenix.osxfreeringtone.data.RingtoneRepository;
import com.zalmenix.osxfreeringtone.ringtone.RingtoneDownloader;
import com.zalmenix.osxfreeringtone.ringtone.SharedState;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by list position and sized once from the initial list; true marks a ringtone row
     * whose action rows a click has inserted after it.
     */
    boolean[] expanded;
    boolean[] selectedFlags;
    Context context;
    AudioManager audioManager;
    Kumaragurave activity;
    /**
     * Static, so it is shared by every adapter and by RingtoneListFragment; holds the path last
     * started, or null after a stop.
     */
    public static String currentFile;
    AudioAttributes audioAttributes;
    AudioFocusRequest focusRequest;
    RingtoneRepository repository;
    private List<RingtoneItem> items;

    public RingtoneAdapter(Kumaragurave activity, List<RingtoneItem> items) {
        this.context = activity;
        this.items = items;
        this.expanded = new boolean[items.size()];
        this.selectedFlags = new boolean[items.size()];
        this.repository = new RingtoneRepository(this.context);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Type 0 gets the ringtone holder from layout d and type 1 gets the action holder from
        // layout e; any other type returns null.
        switch (viewType) {
            case 0:
                view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.d, parent, false);
                holder = new RingtoneViewHolder(view);
                break;
            case 1:
                view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.e, parent, false);
                holder = new ActionViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RingtoneItem item = this.items.get(position);
        switch (item.type) {
            case 0:
                RingtoneViewHolder ringtoneHolder=(RingtoneViewHolder) holder;
                ringtoneHolder.item = item;
                ringtoneHolder.titleView.setText(item.title);
                // Holders are recycled, so the row is first reset to its idle look and only
                // switched to the playing look when the shared player is playing this item's path.
                ringtoneHolder.equalizerView.stopBars();
                ringtoneHolder.equalizerView.setVisibility(View.GONE);
                ringtoneHolder.playButton.setImageResource(R.drawable.ic_play);
                ringtoneHolder.moreButton.setVisibility(View.VISIBLE);
                if (Kumaragurave.player.isPlaying() && currentFile.equals(item.path)) {
                    //<editor-fold desc="Equalizer animator">
                    ringtoneHolder.equalizerView.animateBars();
                    ringtoneHolder.equalizerView.setVisibility(View.VISIBLE);
                    ringtoneHolder.playButton.setImageResource(R.drawable.ic_pause);
                    ringtoneHolder.moreButton.setVisibility(View.GONE);
                    //</editor-fold>
                }

                ringtoneHolder.fullLayout.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        // A null children list means the action rows are in the main list, so this
                        // tap collapses: the type 1 rows that follow are moved into children.
                        if (item.children == null) {
                            item.children = new ArrayList<>();
                            // The position comes from the holder's item rather than the bound
                            // position, because rows above may have been inserted or removed since
                            // binding.
                            int p = items.indexOf(ringtoneHolder.item);
                            int i = p;
                            int removed = 0;
                            while (items.size() > i + 1 && items.get(i + 1).type == 1) {
                                item.children.add(items.remove(i + 1));
                                removed++;
                            }
                            // Removal is announced for the range just after the ringtone row; with
                            // rows [R, A], clicking R removes one row at position 1.
                            notifyItemRangeRemoved(i + 1, removed);
                            expanded[p] = false;
                        } else {

                            // Before expanding, each row flagged as expanded has the action rows
                            // that follow it moved back into its children list, and its flag is
                            // cleared.
                            for (int row = 0; row < expanded.length; row++) {
                                RingtoneItem single = items.get(row);

                                if (expanded[row]) {
                                    single.children = new ArrayList<RingtoneItem>();
                                    int i = row;

                                    int removed = 0;
                                    while (items.size() > i + 1 && items.get(i + 1).type == 1) {
                                        single.children.add(items.remove(i + 1));
                                        removed++;
                                    }

                                    notifyItemRangeRemoved(i + 1, removed);
                                    expanded[row] = false;
                                }
                            }
                            // The position is read after the collapse loop because removals above
                            // this row shift it.
                            int p = items.indexOf(ringtoneHolder.item);
                            int i = p;


                            // Children are reinserted one after another below the row; for [R0,
                            // R1] with R1 holding one child, the child lands at 2, i ends at 2 and
                            // the inserted range is (2, 1).
                            Iterator<RingtoneItem> itemIterator = item.children.iterator();
                            while (itemIterator.hasNext()) {
                                RingtoneItem child = itemIterator.next();
                                items.add(i + 1, child);
                                i++;
                            }

                            notifyItemRangeInserted(p + 1, i - p);
                            // Clearing children marks the row as open, so the next tap takes the
                            // collapse branch.
                            item.children = null;
                            expanded[p] = true;
                        }


                    }
                });


                ringtoneHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Tapping the row that is playing stops playback and clears currentFile;
                        // the full rebind then restores the play icon on this row.
                        if (Kumaragurave.player.isPlaying() && currentFile.equals(item.path)) {
                            currentFile = null;
                            ringtoneHolder.equalizerView.stopBars();
                            ringtoneHolder.equalizerView.setVisibility(View.GONE);
                            ringtoneHolder.playButton.setVisibility(View.VISIBLE);
                            ringtoneHolder.moreButton.setVisibility(View.VISIBLE);
                            ((ImageView) view).setImageResource(R.drawable.ic_play);
                            Kumaragurave.player.stop();
                            notifyDataSetChanged();
                        } else {
                            currentFile = item.path;

                            // The path minus its extension names a raw resource, so "bell.mp3"
                            // looks up the raw resource "bell" in this package.
                            int audioResId = context.getResources().getIdentifier(currentFile.substring(0, currentFile.lastIndexOf('.')), "raw", context.getPackageName());
                            audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                            // Any earlier player is stopped and released before it is replaced,
                            // because the field is shared across all rows.
                            if (Kumaragurave.player != null) {
                                Kumaragurave.player.stop();
                                Kumaragurave.player.reset();
                                Kumaragurave.player.release();
                            }
                            Kumaragurave.player = MediaPlayer.create(context, audioResId);
                            // Focus is requested for media playback just before starting.
                            requestAudioFocus();


                            Kumaragurave.player.start();
                            // Rebinding every row moves the pause icon and equalizer to this item
                            // and resets any row that was playing before.
                            notifyDataSetChanged();

                            // InterstitialAds.countAndShowAd is called with the context each time
                            // playback starts.
                            InterstitialAds.countAndShowAd(context);


                            // When the clip ends isPlaying turns false, so the rebind returns this
                            // row to its idle look.
                            Kumaragurave.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                    notifyDataSetChanged();
                                }
                            });

                        }
                    }
                });


                break;
            case 1:
                // Action rows are bound with the item they belong to; each button captures that
                // item's path and title.
                final ActionViewHolder actionHolder = (ActionViewHolder)holder;
                actionHolder.item = item;
                actionHolder.titleView.setText(items.get(position).title);

                actionHolder.alarmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The alarm, notification and ringtone buttons differ only in the
                        // RingtoneManager type passed to applyRingtone.
                        applyRingtone(item.path, item.title, RingtoneManager.TYPE_ALARM, context, position -1);
                    }
                });
                actionHolder.notificationLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyRingtone(item.path, item.title, RingtoneManager.TYPE_NOTIFICATION, context, position -1);
                    }
                });
                actionHolder.ringtoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyRingtone(item.path, item.title, RingtoneManager.TYPE_RINGTONE, context, position - 1);
                    }
                });
                actionHolder.contactLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selection is saved in SharedState before the permission check, so it
                        // is stored even when the permission request path is taken instead of the
                        // download.
                        SharedState.selectedFileName = item.path;
                        SharedState.selectedTitle = item.title;
                        SharedState.title = null;
                        if (activity.hasContactsPermission()) {
                            // The fourth argument is 100 here, 101 for sharing and a
                            // RingtoneManager type in applyRingtone; that value is what sets the
                            // calls apart.
                            RingtoneDownloader ringtoneDownloader = new RingtoneDownloader(item.path, item.title, null, 100, context);
                            ringtoneDownloader.execute("");
                        } else {
                            activity.requestContactsPermission();
                        }
                    }
                });
                actionHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing runs without a permission check here.
                        RingtoneDownloader ringtoneDownloader = new RingtoneDownloader(item.path, item.title, null, 101, context);
                        ringtoneDownloader.execute("");
                    }
                });
                break;
        }
    }

    /**
     * The stored type doubles as the view type, so onCreateViewHolder picks the holder class from
     * it.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the views of an action row: its title and the five clickable layouts for notification,
     * alarm, ringtone, contact and share.
     */
    private static class ActionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RelativeLayout notificationLayout;
        public RelativeLayout alarmLayout;
        public RelativeLayout ringtoneLayout;
        public RelativeLayout contactLayout;
        public RelativeLayout shareLayout;
        public RingtoneItem item;

        public ActionViewHolder(View view){
            super(view);
            this.titleView = view.findViewById(R.id.txt);
            this.notificationLayout = view.findViewById(R.id.relativeViewNotification);
            this.alarmLayout = view.findViewById(R.id.relativeViewAlaram);
            this.ringtoneLayout = view.findViewById(R.id.relativeViewRingtone);
            this.contactLayout = view.findViewById(R.id.relativeViewContact);
            this.shareLayout = view.findViewById(R.id.relativeViewShare);
        }


    }

    /**
     * Holds the views of a ringtone row: the title, the whole-row tap area, the play and more
     * icons, and the equalizer animation shown while playing.
     */
    private static class RingtoneViewHolder extends RecyclerView.ViewHolder{
        public TextView titleView;
        public RelativeLayout fullLayout;
        public ImageView playButton;
        public ImageView moreButton;
        public RingtoneItem item;
        EqualizerView equalizerView;
        public RingtoneViewHolder(View view){
            super(view);
            this.titleView = view.findViewById(R.id.header_title);
            this.fullLayout = view.findViewById(R.id.relativeFull);
            this.playButton = view.findViewById(R.id.btn_play);
            this.equalizerView =  view.findViewById(R.id.equalizer_view);
            this.moreButton = view.findViewById(R.id.moreImg);
        }
    }


    /**
     * Runs RingtoneDownloader with the given type right away when system settings may be written;
     * otherwise it asks the user to grant that access.
     */
    public void applyRingtone(final String fileName, final String title, final int type, final Context context, final int position) {
        // Below Android M, writing system settings needs no runtime grant, so only newer versions
        // check canWrite.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            RingtoneDownloader ringtoneDownloader = new RingtoneDownloader(fileName, title, null, type, context);
            ringtoneDownloader.execute("");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.sys_permission));
        builder.setMessage(context.getString(R.string.permission_msg));
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The pending file, title and type go into SharedState before the app leaves for
                // the settings screen, which is opened for this package with request code 3.
                SharedState.selectedFileName = fileName;
                SharedState.selectedTitle = title;
                SharedState.selectedType = type;
                SharedState.title = null;
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                RingtoneAdapter.this.activity.startActivityForResult(intent, 3);
            }
        });
        // Cancel only closes the dialog; nothing is applied.
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }


    /**
     * Returns true only when focus is granted; the result from either API is compared against
     * AUDIOFOCUS_REQUEST_GRANTED.
     */
    private boolean requestAudioFocus() {
        audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
        int result;
        // Request audio focus for playback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the request is built as an AudioFocusRequest for media music playback
            // that also accepts a delayed grant; older versions use the stream-based call on
            // STREAM_MUSIC.
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();


            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {

                        }
                    }, new Handler())
                    .build();
            result = audioManager.requestAudioFocus(focusRequest);
        }else{
        // Request audio focus for playback
            result = audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            },
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        }

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
