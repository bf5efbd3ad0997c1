/*
 * Login screen: LoginClickListener validates what is typed here, then showLoadingDialog and
 * requestLogin send it, and handleResult processes the type-52 reply. On a 200 status it stores
 * the session in the registerInfo preferences, broadcasts login_success and finishes the host with
 * RESULT_OK; on a 300 status it shows the server message in the error banner. The account field is
 * prefilled from the username argument or, failing that, from the last saved phone number. The
 * host activity is captured in onAttach and is used by every later method.
 */
package net.seldator.dpnassistant.fragment.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.ResponseRegister;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.DesUtil;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.widget.LineEditText;
import net.seldator.dpnassistant.widget.LoadingDialogs;

public class LoginFragment extends BaseFragment {
    EditText accountInput;
    EditText passwordInput;
    private TextView retrievePasswordLink;
    private Button loginButton;
    private RelativeLayout errorLayout;
    private TextView errorText;
    /**
     * Set by LoginClickListener or from the username argument, and read back by saveLoginInfo once
     * the reply arrives.
     */
    String phoneNumber;
    String password;
    private ProgressDialog loadingDialog;
    Activity activity;
    /**
     * Body of the last login reply; saveLoginInfo writes nothing while it is null.
     */
    ResponseRegister registerResponse = null;

    public LoginFragment() {
    }

    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the dialog once, with a 30000 ms limit and LoginDialogListener as its callback, then
     * reshows the same instance on later calls so repeated taps don't stack dialogs.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.show(activity, "登录中......", 30000L, new LoginDialogListener(this));
        } else {
            loadingDialog.show();
        }
    }

    private void initViews(View view) {
        errorLayout = (RelativeLayout) view.findViewById(R.id.register_error_layout);
        errorText = (TextView) view.findViewById(R.id.register_error_text);
        accountInput = (EditText) view.findViewById(R.id.login_account_edit);
        // The field is cast to LineEditText but kept as EditText. The no-extract flag keeps the
        // IME out of full-screen extract mode, and LoginSelectionCallback handles the
        // text-selection action mode on the password field.
        passwordInput = (LineEditText) view.findViewById(R.id.register_pwd_input);
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput.setCustomSelectionActionModeCallback(new LoginSelectionCallback(this));
        accountInput.addTextChangedListener(new LoginTextWatcher(this,accountInput));
        passwordInput.addTextChangedListener(new LoginTextWatcher(this, passwordInput));
        retrievePasswordLink = (TextView) view.findViewById(R.id.login_registeration);
        loginButton = (Button) view.findViewById(R.id.login_btn);
        //设置点击事件
        loginButton.setOnClickListener(new LoginClickListener(this));
        //忘记密码的点击事件
        retrievePasswordLink.setOnClickListener(new RetrievePasswordClickListener(this));
    }

    /**
     * Also cancels the loading dialog, so both validation errors and server errors end the
     * spinner.
     */
    void showError(String errorMsg) {
        dismissLoadingDialog();
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errorMsg);
    }

    /**
     * 发送登录请求到服务器
     *
     * @return true发送请求成功否失败
     */
    final boolean requestLogin(String mobile, String password) {
        // The password is DES-encrypted first and the ciphertext is then URL-encoded for the
        // request; the reply comes back to handleResult under the same type 52.
        HttpManger httpManger = new HttpManger(activity, handler, this);
        Map<String, String> map = new HashMap<>();
        String encryptPwd = password;
        map.put("username", mobile);
        try {
            encryptPwd = DesUtil.encrypt(encryptPwd);
            //对加密后的密码进行URL编码
            encryptPwd = URLEncoder.encode(encryptPwd, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("password", encryptPwd);
        // Returns what httpRequest reports about sending the request, not the login outcome.
        return httpManger.httpRequest(52, map, false, ResponseRegister.class, false, false, false);
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }


    final void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    final void hideError() {
        errorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 保存登录注册信息
     */
    private void saveLoginInfo() {
        // The keys written here share the registerInfo file with RegisterFragment.saveRegisterInfo
        // and with fillSavedPhone, which reads phoneNumber back.
        if (registerResponse != null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("islogin", true);
            editor.putString("userid", registerResponse.getUserid());
            editor.putString("sessid", registerResponse.getSessid());
            editor.putString("avatar_url", registerResponse.getAvatar());
            editor.putString("username", registerResponse.getNickname());
            // An empty tips value falls back to the default signature string resource.
            if (!registerResponse.getTips().equals("")) {
                editor.putString("user_signature", registerResponse.getTips());
            } else {
                editor.putString("user_signature", getString(R.string.user_signature));
            }
            editor.putString("phoneNumber", phoneNumber);
            // Stored as DES ciphertext without the URL encoding used for the request; if
            // encryption throws, no password key is written.
            try {
                //只保存加密后的密码
                editor.putString("password", DesUtil.encrypt(password));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.apply();
            LogUtil.logDebug("TAG", "nickname==" + registerResponse.getNickname() + " avatarUrl==" + registerResponse.getAvatar() + " userId== " + registerResponse.getUserid());
        }
    }

    /**
     * 当登录成功时，发送此广播
     */
    private void sendLoginBroadcast() {
        // Uses the same login_success action that RegisterFragment broadcasts after registering.
        Intent intent = new Intent("login_success");
        activity.sendBroadcast(intent);
    }

    /**
     * 当手机没有登录的时候，填充登录过的手机
     */
    private void fillSavedPhone() {
        String userName = activity.getSharedPreferences("registerInfo", Context.MODE_PRIVATE).
                getString("phoneNumber", "");
        // Only an 11-character saved value is filled in; an empty or other-length entry leaves the
        // field blank.
        if (!userName.equals("") && userName.length() == 11) {
            accountInput.setText(userName);
            accountInput.requestFocus();
        }
    }

    /**
     * 处理登录发送的请求和返回的信息
     */
    @Override
    protected void handleResult(int msgType, Object msgObj, boolean success, int statusCode,
                                Object objs, Object dialog) {
        // Only type 52 is handled here; every message, including other types and null bodies,
        // still reaches the base class afterwards.
        if (msgType == 52) {
            //如果有效
            if (msgObj != null) {
                ResHeadAndBody resHeadAndBody = (ResHeadAndBody) msgObj;
                registerResponse = (ResponseRegister) resHeadAndBody.getBody();
                String retMessage = resHeadAndBody.getHeader().getRetMessage();
                int retStatus = resHeadAndBody.getHeader().getRetStatus();
                //登录失败
                if (retStatus == 300) {
                    showError(retMessage);
                    LogUtil.logWarning("TAG", retMessage);
                } else if (retStatus == 200) {
                    // Preferences are saved before the broadcast, and the result is set before
                    // finish so the caller receives RESULT_OK.
                    if (activity != null) {
                        AppInfoUtils.initAppInfo(activity);
                    }
                    showToast(activity.getResources().getString(R.string.login_success));
                    saveLoginInfo();
                    sendLoginBroadcast();
                    dismissLoadingDialog();
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                } else {
                    // Any status other than 200 or 300 only hides the banner and does not cancel
                    // the loading dialog.
                    hideError();
                }
            }
        }
        super.handleResult(msgType, msgObj, success, statusCode, objs, dialog);
    }

    @Override
    public void onAsyncTask(AsyncTask task) {
        super.onAsyncTask(task);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for all later Context use; the fragment's methods and listeners go through this
        // field rather than getActivity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        Bundle bundle = getArguments();
        // A username argument, such as the phone that RegisterFragment passes when switching
        // modes, takes precedence over the saved number.
        if (bundle!=null){
            phoneNumber = bundle.getString("username");
        }
        // Views must exist before the account field is filled below.
        initViews(view);
        if (phoneNumber != null && !phoneNumber.equals("")) {
            accountInput.setText(phoneNumber);
        } else {
            fillSavedPhone();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
