/*
 * Picks the first screen. A stored signed-in flag plus readable stored user info skips straight to
 * MainActivity. Otherwise it shows two buttons, one opening LoginActivity and one opening
 * RegisterAsDemoActivity.
 */
package com.zentaza.zentaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher. A stored, signed-in user goes straight to MainActivity; anyone else chooses
 * between signing in and opening a demo account.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks are needed: the flag alone does not let the app go on when the stored User
        // cannot be read back.
        if (Helper.isUserLoggedIn(this) && Helper.getUserInformation(this) != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // return skips setContentView, so the splash layout is never inflated for a signed-in
            // user.
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.buttonGiris).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash is not finished here, so Back from sign-in returns to it.
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
        });
        findViewById(R.id.buttonDemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, RegisterAsDemoActivity.class));
            }
        });
    }
}
