package com.talvotro.cnaeventi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvotro.util.Costanti;
import com.talvotro.util.SessionManager;
import com.talvotro.util.UiUtil;

/**
 * Shows the splash layout for about a second, then sends the user to the main activity if a
 * session exists, or to login if not.
 */
public class SplashActivity extends Activity {
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        session = new SessionManager(getApplicationContext());
        /* Background thread that closes this Splash-Screen after a short wait
         * and starts the next activity.*/
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waitTime = 1000;
                    // Splash-Screen duration time:
                    sleep(waitTime);
                } catch (Exception e) {

                }
                // Close activity:
                finish();
                // Start activity:
                Intent intent = new Intent();

                if (session.isLoggedIn()) {
                    // User is already logged in. Take him to main activity
                    Costanti.admin = session.getAdmin();
                    intent.setClass(SplashActivity.this, UiUtil.getMainActivityClass(getApplicationContext()));
                }
                else
                    intent.setClass(SplashActivity.this, LoginActivity.class);

                startActivity(intent);
            }
        };
        splashThread.start();
    }
}
