/*
 * Lets the user choose the alarm sound and an alarm timer, saves both to shared preferences and
 * returns to Home. Tapping the sound label opens a three-way picker: the default tune, a track
 * from the device's MediaStore audio, or a file in a "Recorded Audio" folder on external storage.
 * In that folder the user can also record new clips, play them back, and then keep or discard
 * them. Picking a track or a recording stores its path straight away. Save later stores the source
 * kind and the timer, guarded by the pos and picked_list fields that the dialogs set. Storage and
 * microphone access are requested at runtime on Android M and later, and the grant callback
 * resumes the step that asked for it.
 */
package com.raldera.mobilesafetyalarm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raldera.mobilesafetyalarm.util.ConnectionDetector;
import com.raldera.mobilesafetyalarm.util.ItemData;
import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity whose fields carry state between the picker, the list dialogs and the recorder dialog,
 * so handlers in one dialog read views and paths set by another.
 */
public class Sound extends NEWAppCompactActivity {
    String TAG = "Sound Selection Page";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    LinearLayout no_data, done_layout;
    private static final int REQUEST_RECORD_AUDIO = 112;
    AdView mAdView;
    Button play, stop, record, pause, save, ok_btn, cancel_btn;
    TextView t_dialog;
    private static final int RESULT_LOAD = 1;
    MaterialSpinner spinner;
    int pos = -1;
    /**
     * Row checked when the picker reopens; -1 leaves every row unchecked, as on the first open.
     */
    int dia_pos = -1;
    Dialog audio_dialog;
    MediaRecorder myAudioRecorder;
    /**
     * Full path of the clip being recorded, built when Record is pressed and reused by Stop,
     * Cancel and recording_failed.
     */
    String outputFile = "";
    MediaPlayer m_player;
    /**
     * Recording folder path, set each time audio_selection runs; the list and recorder handlers
     * build file paths by appending '/' and a bare file name to it.
     */
    String path_recording = "";
    File recording_folder;
    Dialog record_dialog;
    ListView listView;
    ArrayAdapter<String> adapter, audio_adapter;
    EditText audio_name;
    /**
     * itemdata and lis are filled in step, so one row position in the ringtone list indexes both.
     */
    ArrayList<ItemData> itemdata = new ArrayList<ItemData>();
    ArrayList<String> lis = new ArrayList<String>();
    /**
     * Bare file names of the recordings, in the order listFiles returned them, matching the rows
     * of listView.
     */
    ArrayList<String> audio_list = new ArrayList<String>();
    /**
     * Timer choices shown in the spinner; the selected text is stored as the sound timer
     * preference.
     */
    String[] ITEMS = {"5 Min.", "10 Min.", "20 Min.", "30 Min.", "Never"};
    TextView txt_msg, no_list;
    AlertDialog delete_alert;
    String file_name;
    /**
     * spinner_selection starts as Never, so a Save before any spinner callback stores Never as the
     * timer.
     */
    String spinner_selection = "Never", sound_path_display;
    /**
     * Set once the spinner reports a selection; it lets Save store the timer even when no sound
     * was picked.
     */
    Boolean _is_update = false;
    Dialog ringtone_dialog;
    int picked_list;
    InterstitialAd iad;
    int pending_list;
    private static final int STORAGE_PERMISSION_CODE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound);
        // Enables the up arrow, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Views must be bound before the ad and control setup below touches mAdView, t_dialog and
        // save.
        BindControl();
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once here; the banner and every interstitial reload rely on this
        // single value for the life of the activity.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            mAdView.setVisibility(View.VISIBLE);
            setad(mAdView);
            // Each callback in this listener only defers to the base AdListener.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
        // The interstitial is created whether or not the device is online; only its loading
        // depends on isInternetPresent.
        InterstitialAd_config();
        ControlMethods();
    }

    private void ControlMethods() {

        // The label shows only the file name of a stored user path, the text after the last '/'.
        // For example, a stored path ending in 'Music/song.mp3' shows 'song.mp3'. With no '/',
        // lastIndexOf gives -1 and the whole string is shown.
        if (sharedpreference.getSoundcode(this).equals("user_defined_music")) {
            sound_path_display = sharedpreference.getSound(this);
            t_dialog.setText(sound_path_display.substring(sound_path_display.lastIndexOf("/") + 1, sound_path_display.length()));
        } else if (sharedpreference.getSoundcode(this).equals("user_defined_audio")) {
            sound_path_display = sharedpreference.getSound(this);
            t_dialog.setText(sound_path_display.substring(sound_path_display.lastIndexOf("/") + 1, sound_path_display.length()));
        } else {
            // Any other sound code, including one never set, shows the default tune.
            t_dialog.setText("Default tune");
        }

        adapter = new ArrayAdapter<String>(Sound.this, android.R.layout.simple_spinner_item, ITEMS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        // Restores the saved timer by matching its text against ITEMS and selecting position i +
        // 1. For example, a stored '10 Min.' at ITEMS index 1 selects spinner position 2. No match
        // leaves the spinner unselected.
        for (int i = 0; i < ITEMS.length; i++) {
            if (sharedpreference.getSoundtimer(this).equals(ITEMS[i])) {
                spinner.setSelection(i + 1);
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The chosen text is trimmed and kept for Save, which writes it to the timer
                // preference.
                spinner_selection = spinner.getSelectedItem().toString().trim();
                _is_update = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Tapping the sound label opens the source picker.
        t_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_picker();
            }
        });

        // Save never writes the sound path itself, because the list taps already stored it. Each
        // branch records only the source kind and the timer, then opens Home with show_ad set to
        // "yes" and finishes.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos holds the picker row last chosen: 0 is default, 1 is music, 2 is recorded
                // audio, and -1 means the picker was never used. picked_list records that a row
                // was actually tapped inside the matching list (1 for music, 2 for audio). It is
                // reset to 0 whenever a list opens, so for pos 1 and 2 Save needs a fresh pick.
                if (pos == 0) {
                    sharedpreference.setSoundcode(Sound.this, "default");
                    Toast.makeText(Sound.this, "Default tune set successfully", Toast.LENGTH_SHORT).show();
                    sharedpreference.setSoundtimer(Sound.this, spinner_selection);
                    Intent i = new Intent(Sound.this, Home.class);
                    i.putExtra("show_ad", "yes");
                    startActivity(i);
                    finish();
                } else if (pos == 1) {
                    if (picked_list != 1) {
                        Toast.makeText(Sound.this, "Please select ringtone", Toast.LENGTH_SHORT).show();
                    } else {
                        sharedpreference.setSoundcode(Sound.this, "user_defined_music");
                        Toast.makeText(Sound.this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();
                        sharedpreference.setSoundtimer(Sound.this, spinner_selection);
                        Intent i = new Intent(Sound.this, Home.class);
                        i.putExtra("show_ad", "yes");
                        startActivity(i);
                        finish();
                    }
                } else if (pos == 2) {
                    if (picked_list != 2) {
                        Toast.makeText(Sound.this, "Please select audio or record new audio", Toast.LENGTH_SHORT).show();
                    } else {
                        sharedpreference.setSoundcode(Sound.this, "user_defined_audio");
                        Toast.makeText(Sound.this, "Audio set successfully", Toast.LENGTH_SHORT).show();
                        sharedpreference.setSoundtimer(Sound.this, spinner_selection);
                        Intent i = new Intent(Sound.this, Home.class);
                        i.putExtra("show_ad", "yes");
                        startActivity(i);
                        finish();
                    }
                } else {
                    // With no picker use, Save acts only if the spinner reported a choice;
                    // otherwise the tap is ignored and the activity stays open.
                    if (_is_update) {
                        sharedpreference.setSoundtimer(Sound.this, spinner_selection);
                        Intent i = new Intent(Sound.this, Home.class);
                        i.putExtra("show_ad", "yes");
                        startActivity(i);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * Shows the three source choices as a single-choice list with dia_pos checked. The default row
     * takes effect at once. The other two rows open their list dialog, asking for storage access
     * first where needed.
     */
    public void dialog_picker() {
        final String[] item;
        item = new String[]{"Default tune", "Select from music gallery", "Recorded audio"};
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setSingleChoiceItems(item, dia_pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The default tune needs no file, so pos and dia_pos are set here; the other rows
                // get them from ringtone_selection or audio_selection.
                if (position == 0) {
                    dia_pos = 0;
                    pos = 0;
                    t_dialog.setText(item[position]);
                    dialog.dismiss();
                }
                if (position == 1) {
                    // Runtime permission checks apply only on Android M and later; older versions
                    // grant at install time, so the list opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isReadStorageAllowed()) {
                            dialog.dismiss();
                            ringtone_selection();
                        } else {
                            // pending_list remembers which list to open once
                            // READ_EXTERNAL_STORAGE is granted. onRequestPermissionsResult reads
                            // it under STORAGE_PERMISSION_CODE.
                            pending_list = 1;
                            requestStoragePermission();
                        }
                    } else {
                        dialog.dismiss();
                        ringtone_selection();
                    }

                }
                if (position == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isReadStorageAllowed()) {
                            dialog.dismiss();
                            audio_selection();
                        } else {
                            pending_list = 2;
                            requestStoragePermission();
                        }
                    } else {
                        dialog.dismiss();
                        audio_selection();
                    }
                }
                // Closes the picker in every case, including while a permission request is
                // pending; the list then appears from the grant callback.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isReadStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        }
        // The answer arrives in onRequestPermissionsResult under STORAGE_PERMISSION_CODE; the
        // rationale check above does not change this flow.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Opens a dialog listing the files in the Recorded Audio folder. A tap picks a file, a long
     * press deletes one, and a button opens the recorder. Each call builds a new dialog and
     * rebinds listView, txt_msg and no_list, which the recorder's OK handler later refreshes.
     */
    public void audio_selection() {
        dia_pos = 2;
        pos = 2;
        t_dialog.setText("Audio");
        // picked_list is reset so Save rejects "Recorded audio" until a row in this list is tapped.
        picked_list = 0;
        lis.clear();
        audio_list.clear();
        audio_dialog = new Dialog(this);
        audio_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        audio_dialog.setContentView(R.layout.dialog_record_audio);
        // These views belong to this dialog instance; the delete and OK handlers update them
        // later.
        listView = (ListView) audio_dialog.findViewById(R.id.listview);
        LinearLayout new_audio = (LinearLayout) audio_dialog.findViewById(R.id.new_audio);
        txt_msg = (TextView) audio_dialog.findViewById(R.id.txt_msg);
        no_list = (TextView) audio_dialog.findViewById(R.id.no_list);
        // The folder sits at the top of external storage; every path in this flow is this prefix
        // plus '/' and a bare file name.
        path_recording = Environment.getExternalStorageDirectory() + "/Recorded Audio";
        recording_folder = new File(path_recording);
        if (recording_folder.exists()) {
            File files[] = recording_folder.listFiles();
            // A folder that exists but holds no files shows the empty message instead of the list.
            if (files.length == 0) {
                listView.setVisibility(View.GONE);
                no_list.setVisibility(View.VISIBLE);
                txt_msg.setText("No recorded audio found");
            } else {
                no_list.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                txt_msg.setText("List of Recorded Audio");
                for (File file : files) {
                    // Keeps only the text after the last '/', so '.../Recorded Audio/help_3.3gp'
                    // becomes 'help_3.3gp'.
                    file_name = file.getPath().substring(file.getPath().lastIndexOf('/') + 1, file.getPath().length());
                    audio_list.add(file_name);
                }
                audio_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, audio_list);
                listView.setAdapter(audio_adapter);
            }
        } else {
            // A missing folder is created so the recorder has somewhere to write; the list starts
            // empty.
            recording_folder.mkdir();
            listView.setVisibility(View.GONE);
            no_list.setVisibility(View.VISIBLE);
            txt_msg.setText("No recorded audio found");
        }

        // A long press asks for confirmation; setCancelable(false) below means only the Yes or No
        // button closes the prompt.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Sound.this);
                builder.setMessage("Are you sure want to delete this audio?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // delete_alert holds the prompt built below, which is why it is kept in a
                        // field.
                        delete_alert.dismiss();
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Rebuilds the full path from the row's name to delete the file. It then
                        // re-reads the folder so that audio_list, the list and the messages match
                        // what is left on disk.
                        File file = new File(path_recording + "/" + audio_list.get(position));
                        file.delete();
                        audio_list.clear();
                        File files[] = recording_folder.listFiles();
                        for (File file1 : files) {
                            file_name = file1.getPath().substring(file1.getPath().lastIndexOf('/') + 1, file1.getPath().length());
                            audio_list.add(file_name);
                        }
                        audio_adapter = new ArrayAdapter<String>(Sound.this, android.R.layout.simple_list_item_1, audio_list);
                        listView.setAdapter(audio_adapter);
                        // Chooses between the list and the empty message using the folder count
                        // after the delete; deleting the last file shows the empty message.
                        if (files.length == 0) {
                            listView.setVisibility(View.GONE);
                            no_list.setVisibility(View.VISIBLE);
                            txt_msg.setText("No recorded audio found");
                        } else {
                            no_list.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            txt_msg.setText("List of Recorded Audio");
                        }
                        Toast.makeText(Sound.this, "Audio deleted successfully", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setCancelable(false);
                delete_alert = builder.create();
                delete_alert.show();
                // Consumed, so the press does not also select the row as the sound.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the audio list as picked for Save and stores the full file path right
                // away, so Save only has to set the source code.
                picked_list = 2;
                t_dialog.setText(audio_list.get(position));
                audio_dialog.dismiss();
                sharedpreference.setSound(Sound.this, path_recording + "/" + audio_list.get(position));
            }
        });

        new_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // This checks RECORD_AUDIO. If it is missing, the request uses
                    // REQUEST_RECORD_AUDIO, and onRequestPermissionsResult then opens the
                    // recorder dialog.
                    if (isRecordAudioAllowed()) {
                        audio_method();
                    } else {
                        requestRecordAudioPermission();
                    }
                } else {
                    audio_method();
                }
            }
        });

        audio_dialog.show();
    }

    /**
     * Lists every audio item that MediaStore reports on external storage and stores the chosen
     * item's path. Passing a null projection, selection and sort order asks for all columns and
     * all rows, in the provider's default order.
     */
    public void ringtone_selection() {
        dia_pos = 1;
        pos = 1;
        picked_list = 0;
        lis.clear();
        itemdata.clear();
        t_dialog.setText("Ringtone");
        ringtone_dialog = new Dialog(Sound.this);
        ringtone_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ringtone_dialog.setContentView(R.layout.dialog_ringtone);
        ListView list = (ListView) ringtone_dialog.findViewById(R.id.list);
        no_data = (LinearLayout) ringtone_dialog.findViewById(R.id.no_data);
        ContentResolver cr = Sound.this.getContentResolver();
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, sortOrder);
        // A null cursor, or one with no rows, leaves both lists empty, and the empty view set
        // below then shows no_data.
        if (null != cursor && cursor.moveToFirst()) {
            // Column indexes are looked up once, outside the row loop.
            int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int albumKeyColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY);
            do {
                long thisMediaId = cursor.getLong(idColumn);
                String thisTitle = cursor.getString(titleColumn);
                String thisArtist = cursor.getString(artistColumn);
                long thisAlbumId = cursor.getLong(albumIdColumn);
                String thisdata = cursor.getString(dataColumn);
                String thisalbum_cover = cursor.getString(albumKeyColumn);
                // Each row adds one ItemData and one title, keeping the two lists aligned by
                // position.
                itemdata.add(new ItemData(thisMediaId, thisTitle, thisArtist, thisAlbumId, thisdata, thisalbum_cover));
                lis.add(thisTitle);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            // The cursor is closed after all its rows have been read into itemdata and lis.
            cursor.close();
        }
        ArrayAdapter adapter = new ArrayAdapter(Sound.this, android.R.layout.simple_list_item_1, lis);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked_list = 1;
                // Stores the DATA column value, the item's file path, as the sound.
                sharedpreference.setSound(Sound.this, itemdata.get(position).getThisdata());
                t_dialog.setText(itemdata.get(position).getThisTitle());
                ringtone_dialog.dismiss();
            }
        });
        list.setEmptyView(ringtone_dialog.findViewById(R.id.no_data));
        ringtone_dialog.show();
    }

    /**
     * Releases a recorder that failed, removes its file and puts the dialog back to Record.
     */
    private void recording_failed() {
        myAudioRecorder.release();
        myAudioRecorder = null;
        // The file may be partial or empty, so it is removed.
        new File(outputFile).delete();
        // The dialog becomes cancelable again and Record reappears, so the user can retry or
        // leave.
        record_dialog.setCancelable(true);
        record.setVisibility(View.VISIBLE);
        stop.setVisibility(View.GONE);
        audio_name.setFocusableInTouchMode(true);
        Toast.makeText(getApplicationContext(), "Recording failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the recorder dialog, showing only Record at first. Record swaps to Stop, and a
     * successful Stop shows Play, Pause and the OK/Cancel row. The dialog reads path_recording and
     * the list views, so audio_selection must have run first.
     */
    public void audio_method() {
        record_dialog = new Dialog(this);
        record_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        record_dialog.setContentView(R.layout.record_dialog);
        play = (Button) record_dialog.findViewById(R.id.play);
        stop = (Button) record_dialog.findViewById(R.id.stop);
        record = (Button) record_dialog.findViewById(R.id.record);
        pause = (Button) record_dialog.findViewById(R.id.pause);
        ok_btn = (Button) record_dialog.findViewById(R.id.ok_btn);
        cancel_btn = (Button) record_dialog.findViewById(R.id.cancel_btn);
        done_layout = (LinearLayout) record_dialog.findViewById(R.id.done_layout);
        audio_name = (EditText) record_dialog.findViewById(R.id.audio_name);
        stop.setVisibility(View.GONE);
        play.setVisibility(View.GONE);
        pause.setVisibility(View.GONE);
        done_layout.setVisibility(View.GONE);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name blocks recording with a shake and an error on the field.
                if (audio_name.getText().toString().equals("")) {
                    Animation shake = AnimationUtils.loadAnimation(Sound.this, R.anim.shake);
                    audio_name.startAnimation(shake);
                    audio_name.setError("Mandatory field");
                } else {
                    // While recording, the dialog cannot be cancelled or closed by a touch outside
                    // it, so the user leaves through Stop.
                    record_dialog.setCancelable(false);
                    record_dialog.setCanceledOnTouchOutside(false);
                    record.setVisibility(View.GONE);
                    stop.setVisibility(View.VISIBLE);
                    audio_name.setFocusable(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The name, the recording counter and the extension form the file name; name
                    // 'help' with counter '4' gives 'help_4.3gp' in the Recorded Audio folder.
                    outputFile = path_recording + "/" + audio_name.getText().toString() + "_" + sharedpreference.getRecordingcode(Sound.this) + ".3gp";
                    myAudioRecorder = new MediaRecorder();
                    // MediaRecorder needs the source before the output format, and the format
                    // before the encoder and output file; prepare and then start must come last.
                    myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    myAudioRecorder.setOutputFile(outputFile);

                    try {
                        myAudioRecorder.prepare();
                        myAudioRecorder.start();
                    } catch (IOException | RuntimeException e) {
                        // The recorder did not start, for example the folder is not writable or
                        // the microphone is busy.
                        e.printStackTrace();
                        recording_failed();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_LONG).show();
                }
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // stop finalises the file; release follows so the microphone is freed before
                    // the preview player opens the same file.
                    myAudioRecorder.stop();
                } catch (RuntimeException e) {
                    // No audio was received, for example Stop came right after Record.
                    e.printStackTrace();
                    recording_failed();
                    return;
                }
                myAudioRecorder.release();
                myAudioRecorder = null;
                stop.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                pause.setVisibility(View.VISIBLE);
                done_layout.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Audio recorded successfully", Toast.LENGTH_LONG).show();
                // A new player is prepared on the finished file so Play can start at once;
                // failures to open or prepare it are only logged.
                m_player = new MediaPlayer();
                try {
                    m_player.setDataSource(outputFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    m_player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter advances only when a recording is kept, for example from '4' to '5',
                // so the next recording gets a new suffix; Cancel leaves it unchanged.
                int i = Integer.parseInt(sharedpreference.getRecordingcode(Sound.this)) + 1;
                sharedpreference.setRecordingcode(Sound.this, String.valueOf(i));
                audio_list.clear();
                // recording_folder, listView and no_list are the ones set by audio_selection,
                // which opened this dialog.
                File files[] = recording_folder.listFiles();
                // Re-reads the folder so the kept file appears; the list is then shown without
                // checking the count, since the kept file is in the folder.
                for (File file : files) {
                    file_name = file.getPath().substring(file.getPath().lastIndexOf('/') + 1, file.getPath().length());
                    audio_list.add(file_name);
                }
                audio_adapter = new ArrayAdapter<String>(Sound.this, android.R.layout.simple_list_item_1, audio_list);
                listView.setAdapter(audio_adapter);
                no_list.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                txt_msg.setText("List of Recorded Audio");
                Toast.makeText(getApplicationContext(), "Audio saved successfully", Toast.LENGTH_SHORT).show();
                // Releases the preview player before closing. The kept file is not picked here, so
                // picked_list stays as it was and a row tap is still needed before Save.
                m_player.release();
                record_dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel removes the file just recorded and releases the preview player.
                File file = new File(outputFile);
                file.delete();
                m_player.release();
                record_dialog.dismiss();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) throws IllegalArgumentException, SecurityException, IllegalStateException {
                // Starts the player prepared in the Stop handler.
                m_player.start();
                Toast.makeText(getApplicationContext(), "Playing audio", Toast.LENGTH_SHORT).show();
            }
        });

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses only while playing; otherwise tells the user that playback has ended.
                if (m_player.isPlaying()) {
                    m_player.pause();
                    Toast.makeText(getApplicationContext(), "Pause", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Audio is over play it again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        record_dialog.show();
    }

    /**
     * Same check as isReadStorageAllowed, but for RECORD_AUDIO.
     */
    private boolean isRecordAudioAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestRecordAudioPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            //If the user has denied the permission previously your code will come to this block
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == REQUEST_RECORD_AUDIO) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                audio_method();
                // The grant resumes the New audio step that asked for it by opening the recorder
                // dialog before the toast.
                Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // pending_list chooses which list opens after the storage grant; any other value
                // opens neither.
                if (pending_list == 1) {
                    ringtone_selection();
                } else if (pending_list == 2) {
                    audio_selection();
                }
                //Displaying a toast
                Toast.makeText(this, "Permission granted", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "You have to first give permission to access storage.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binds the activity's own views and empties the list buffers; it must run before any code
     * that uses mAdView, save or t_dialog.
     */
    private void BindControl() {
        mAdView = (AdView) findViewById(R.id.ad_view);
        save = (Button) findViewById(R.id.save);
        t_dialog = (TextView) findViewById(R.id.showspinner);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        lis.clear();
        audio_list.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back opens Home without the show_ad extra that Save passes, then finishes this activity.
        startActivity(new Intent(Sound.this, Home.class));
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Resumes the banner when it has been bound.
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    /**
     * Creates the interstitial with the unit id from resources. A load is requested now only when
     * online, and again after each close so another ad can be ready.
     */
    private void InterstitialAd_config() {
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        if (isInternetPresent) {
            requestNewInterstitial();
        }
        iad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (isInternetPresent) {
                    requestNewInterstitial();
                }
            }
        });
    }

    private void requestNewInterstitial() {
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id passed to the ad request is the ANDROID_ID run through md5 and uppercased.
        String deviceId = md5(android_id).toUpperCase();
        // The adtype resource chooses the request. TEST registers this device's id and a second
        // fixed id as test devices, ON builds a plain request, and any other value loads nothing.
        if (getString(R.string.adtype).equals("TEST")) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            iad.loadAd(adRequest);
        } else if (getString(R.string.adtype).equals("ON")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            iad.loadAd(adRequest);

        }
    }

    /**
     * Shows the interstitial only once a load has finished; otherwise the call does nothing.
     */
    public void show_interstitial_ad() {
        if (iad.isLoaded()) {
            iad.show();
        }
    }
}
