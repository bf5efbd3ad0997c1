/*
 * Collects a nickname for a user who arrives with an external identity (externalUid, source and
 * avatarUrl from the launching intent) and registers that identity with the server.
 * SubmitNicknameClickListener validates the input and calls registerExternal, which sends request
 * 145 through HttpManger. The answer returns through handleResult. Status 200 stores the session
 * in the "registerInfo" preferences, broadcasts "login_success" and ends with RESULT_OK. Status
 * 300 shows the server's message under the field. The cancel button ends with RESULT_CANCELED.
 * Helper listeners reach the package-private views and methods declared here, so those must stay
 * visible to the package.
 */
package net.seldator.dpnassistant.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.ResponseRegister;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;

public class ResetNicknameActivity extends BaseActivity implements View.OnClickListener {

    private ImageView clearButton;
    private TextView submitButton;
    private ImageView retryView;
    private ProgressBar progressBar;
    EditText nicknameInput;
    ImageView errorIcon;
    TextView errorText;
    /**
     * externalUid, source and avatarUrl are read from intent extras in onCreate and passed
     * unchanged to registerExternal. They may be null when an extra is missing.
     */
    String externalUid;
    String source;
    String avatarUrl;
    /**
     * Set only by a status-200 reply in handleResult. saveLoginInfo reads it afterwards.
     */
    private ResponseRegister registerResponse = null;
    /**
     * One third of the screen height in pixels, filled in onCreate for the layout-change listener
     * that receives this activity.
     */
    int heightThreshold = 0;

    @Override
    protected void initViews() {

    }

    /**
     * Shows both the layout's progress bar and the window's indeterminate indicator.
     * registerExternal calls this and handleResult undoes it.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
    }

    public void hideProgress() {

        progressBar.setVisibility(View.GONE);
        setProgressBarIndeterminateVisibility(false);

    }

    public void hideRetryView() {
        retryView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_nickname_cancel_button:
                Intent intent = new Intent();
                // An empty result intent is returned, so the caller can tell a cancel from a
                // completed registration only by RESULT_CANCELED.
                setResult(RESULT_CANCELED,intent);
                finish();

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nickname);
        // The three extras must be read before the submit listener can fire, because
        // SubmitNicknameClickListener passes these fields straight to registerExternal.
        avatarUrl = this.getIntent().getStringExtra("avatarUrl");
        externalUid = this.getIntent().getStringExtra("externalUid");
        source = this.getIntent().getStringExtra("source");
        findViewById(R.id.add_nickname_cancel_button).setOnClickListener(this);

        nicknameInput = (EditText) findViewById(R.id.edit_nickname);

        submitButton = (TextView) findViewById(R.id.submit_add_nickname);
        errorIcon = (ImageView) findViewById(R.id.add_nickname_error_bottom);
        errorText = (TextView) findViewById(R.id.add_nickname_error);
        clearButton = (ImageView) findViewById(R.id.add_nickname_clear);
        clearButton.setOnClickListener(new ClearNicknameListener(this));

        progressBar = (ProgressBar) findViewById(R.id.media_del_progress);
        retryView = (ImageView) findViewById(R.id.media_del_retry);
        retryView.setOnClickListener(new ResetRetryClickListener(this));
        submitButton.setOnClickListener(new SubmitNicknameClickListener(this));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // Integer division drops the remainder: 1920 px high gives 640, and 1000 px gives 333.
        heightThreshold = height / 3;

        View rootView = findViewById(R.id.add_nickname_activity_view);
        rootView.addOnLayoutChangeListener(new KeyboardLayoutListener(this));

    }


    /**
     * Empties the field, its hint and the error text, and hides the error icon so that the next
     * submit starts without a stale message. It leaves the cursor visible and sets the text colour
     * to the red resource.
     */
    final void clearInput() {
        errorIcon.setVisibility(View.GONE);
        nicknameInput.setHint("");
        nicknameInput.setText("");
        errorText.setText("");
        nicknameInput.setCursorVisible(true);

        nicknameInput.setTextColor(getResources().getColor(R.color.red));
    }


    /**
     * Counterpart of clearInput: hides the cursor and switches the text to the hint colour.
     */
    final void setInputInactive() {
        nicknameInput.setCursorVisible(false);

        nicknameInput.setTextColor(getResources().getColor(R.color.input_hint));
    }

    /**
     * Starts the spinner, then posts the four values under the keys externaluid, source, avatar
     * and nickname as request id 145, expecting a ResponseRegister body. The reply is delivered to
     * handleResult with what == 145.
     */
    final void registerExternal(String externalUid, String source, String avatar, String nickname) {
        showProgress();
        HttpManger httpManger = new HttpManger(this, handler, this);
        Map<String, String> httpParams = new HashMap();
        httpParams.put("externaluid", externalUid);
        httpParams.put("source", source);
        httpParams.put("avatar", avatar);
        httpParams.put("nickname", nickname);
        httpManger.httpRequest(145, httpParams, false, ResponseRegister.class, false, false, false);


    }

    @Override
    protected void handleResult(int what, Object data, boolean success, int statusCode, Object objs, Object dialog) {
        // The spinner is stopped before any check, so it also goes away when data is null or the
        // request id is different.
        hideProgress();
        if (data != null) {
            if (what == 145) {
                ResHeadAndBody resHeadAndBody = (ResHeadAndBody) data;
                int retStatus = resHeadAndBody.getHeader().getRetStatus();
                String retMessage = resHeadAndBody.getHeader().getRetMessage();
                // Order matters on success: the session is saved before the broadcast, so
                // listeners of "login_success" already find it in preferences. The activity
                // finishes last. Any status other than 200 or 300 changes nothing on screen.
                if (retStatus == 200) {
                    registerResponse = (ResponseRegister) resHeadAndBody.getBody();
                    saveLoginInfo();
                    sendLoginBroadcast();
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();

                } else if (retStatus == 300) {
                    errorIcon.setVisibility(View.VISIBLE);
                    errorText.setText(retMessage);
                }

            }
        }

    }

    /**
     * Writes the whole session to the "registerInfo" file with apply, so the write finishes in the
     * background. The is_external flag and the external uid and source mark this login as coming
     * from an external identity.
     */
    private void saveLoginInfo() {
        if (registerResponse != null) {
            SharedPreferences prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("islogin", true);
            edit.putString("userid", registerResponse.getUserid());
            edit.putString("sessid", registerResponse.getSessid());
            edit.putString("avatar_url", registerResponse.getAvatar());
            edit.putString("username", registerResponse.getNickname());
            edit.putString("phoneNumber", registerResponse.getS());
            //保存服务器返回的加密密码，不解密
            edit.putString("password", registerResponse.getD());
            // When the reply's tips text is empty, the customer_signature string resource is
            // stored as the user signature. Otherwise the server's tips are stored.
            if (registerResponse.getTips().isEmpty() && registerResponse.getTips().equals("")) {
                edit.putString("user_signature", this.getString(R.string.customer_signature));
            } else {
                edit.putString("user_signature", registerResponse.getTips());
            }
            edit.putString("external_uid", externalUid);
            edit.putString("external_source", source);
            edit.putBoolean("is_external", true);
            edit.apply();
        }
    }

    private void sendLoginBroadcast() {
        Intent intent = new Intent("login_success");
        sendBroadcast(intent);

    }


}
