/*
 * Shows the first screen of the app. A user who is not logged in sees a splash view with a login
 * button. The login opens for result 1102 and moves on to MainActivity once isLoggedIn() is true.
 * A logged-in user sees startPicture.png from the app's files directory with a skip button, and
 * the picture can be clicked through when a skipUrl is stored. A SplashCountDownTimer runs while
 * the screen is resumed. Without a saved picture, the screen goes straight to MainActivity.
 */
package net.seldator.dpnassistant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.widget.CircleProgress;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    View splashView;
    View loginButton;

    private Handler handler3 = new Handler();

    private ImageView splashImage;

    /**
     * Static, but reassigned on every onCreate before loadSkipUrl reads it.
     */
    private static SharedPreferences prefs;
    int startState = 1;
    /**
     * Set only when the picture file exists. onResume starts the splash timer only when this is
     * true.
     */
    private boolean hasPicture = false;
    /**
     * When this is true at resume time, the screen opens MainActivity and finishes.
     */
    boolean pendingLaunch = false;
    CircleProgress skipButton;
    String skipUrl;
    private SplashCountDownTimer countdownTimer;
    private File pictureFile;

    /**
     * An absent key gives "", and then no click listener is attached to the picture.
     */
    private void loadSkipUrl() {
        skipUrl = prefs.getString("skipUrl", "");
        if (!skipUrl.isEmpty()) {
            splashImage.setOnClickListener(new StartBannerClickListener(this));

        }
    }

    private void showStartPicture() {


        pictureFile =
                new File(this.getFilesDir(), "startPicture.png");
        // When the file is missing, MainActivity opens and this activity finishes. onCreate still
        // creates the timer afterwards, but hasPicture stays false, so onResume never starts it.
        if (pictureFile.exists()) {
            hasPicture = true;
            Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
            splashImage.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            splashImage.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();

        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1102:
                // A login that ends without a logged-in state leaves the user on this screen with
                // the splash view.
                if (isLoggedIn()) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_login_button:
                startActivityForResult(new Intent(this, LoginActivity.class), 1102);
                break;
            case R.id.start_getcode_skip_button:
                startActivity(new Intent(this, MainActivity.class));
                finish();

                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_home);
        splashView = findViewById(R.id.splash_view);
        loginButton = findViewById(R.id.start_login_button);

        splashImage = (ImageView) findViewById(R.id.start_picture);
        skipButton = (CircleProgress) findViewById(R.id.start_getcode_skip_button);


        loginButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // The preferences must be loaded here, before loadSkipUrl runs in the logged-in branch.
        prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);

        if (!isLoggedIn()) {
                splashView.setVisibility(View.VISIBLE);


        } else {


            showStartPicture();
            loadSkipUrl();
            // The timer is created with 6000L and 50L and is not started here. onResume starts it.
            countdownTimer = new SplashCountDownTimer(this, 6000L, 50L);

        }

    }


    @Override
    protected void onDestroy() {

        // Timers are cancelled on pause and destroy and started again on resume, so the splash
        // timer never runs while the screen is in the background.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (hasPicture && (countdownTimer != null)) {
            countdownTimer.start();

        }

        if (this.pendingLaunch) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        super.onResume();
    }

}
