package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.adapters.RecyclerFrame_Adapter;
import com.raldera.mobilesafetyalarm.hair_style.notification.NotificationBroadcastReciever;
import com.raldera.mobilesafetyalarm.hair_style.utility.Constants;
import com.raldera.mobilesafetyalarm.hair_style.utility.RecyclerItemClickListener;

/**
 * The editor's start screen: a grid of the frames. A tap keeps the frame's index in
 * Current_Image_No and opens the editing screen. It also schedules the weekly reminder.
 */
public class MainActivity extends AppCompatActivity {
    public static int Current_Image_No = 0;
    RecyclerView recyclerview_frames;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_frames);
        Activity_Frames.setStatusBarGradiant(this);

        recyclerview_frames = (RecyclerView) findViewById(R.id.recyclerview_frames);
        recyclerview_frames.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerview_frames.setAdapter(new RecyclerFrame_Adapter(this, Constants.images, "mainactivity"));
        recyclerview_frames.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerview_frames, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Current_Image_No = position;
                startActivity(new Intent(MainActivity.this, TestImageCaptureActivity.class));
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same request code and intent each time, so a new schedule replaces the old one.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationBroadcastReciever.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 7,
                AlarmManager.INTERVAL_DAY * 7, reminder);
    }
}
