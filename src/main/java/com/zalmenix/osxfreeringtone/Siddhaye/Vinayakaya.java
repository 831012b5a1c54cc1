package com.zalmenix.osxfreeringtone.Siddhaye;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.j;
import com.onesignal.ab;
import com.onesignal.ac;
import com.onesignal.aj;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONObject;

public class Vinayakaya extends Application {
    @Override
    public void onCreate() {
        // Runs once per process, before any activity is created, so this setup precedes every
        // screen.
        super.onCreate();
        StartAppSDK.init(this.getApplicationContext(), AdIds.startAppId, AdIds.startAppSecondId);
        j.a(AdIds.facebookAppId);
        aj.b(this)
                .a(new NotificationHandler())
                .a(true)
                .a();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded when the SDKs below initialise.
        MultiDex.install(this);
    }

    private class NotificationHandler implements aj.j {
        @Override
        public void a(ac notificationResult) {
            ab.a_2 actionType = notificationResult.b.a;
            JSONObject data = notificationResult.a.d.f;
            String customKey;

            if (data != null) {
                customKey = data.optString("customkey", null);
            }

            ab.a_2 actionTaken = ab.a_2.ActionTaken;
        }
    }
}
