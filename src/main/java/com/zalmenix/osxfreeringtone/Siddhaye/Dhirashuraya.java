package com.zalmenix.osxfreeringtone.Siddhaye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.zalmenix.osxfreeringtone.Kumaragurave;
import com.zalmenix.osxfreeringtone.R;

/**
 * Splash screen that always opens Kumaragurave after a fixed delay.
 */
public class Dhirashuraya extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);
        // After 3000 ms, starts Kumaragurave and finishes this screen so Back does not return
        // here; leaving the splash first cancels this in onDestroy.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(Dhirashuraya.this, Kumaragurave.class);
                Dhirashuraya.this.startActivity(mainIntent);
                Dhirashuraya.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
