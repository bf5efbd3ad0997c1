/*
 * Registration screen with a two-step flow. A get-code tap on a valid phone first asks whether the
 * number exists (type 55); a 200 reply locks the button, and anything else starts a 120-second
 * countdown and requests an SMS code (type 50). The same tap registers an SMS observer so that
 * readSmsCode can fill in the code. The register button validates every field, then sends the
 * code, encrypted password and phone (type 51); success saves registerInfo, broadcasts
 * login_success and finishes LoginActivity. The countingDown and phoneChecked flags gate
 * re-enabling and submission.
 */
package net.seldator.dpnassistant.fragment.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.ResponseRegister;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.LoginActivity;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.CallbackCountDownTimer;
import net.seldator.dpnassistant.util.DesUtil;
import net.seldator.dpnassistant.util.InputValidator;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.util.NetworkUtils;
import net.seldator.dpnassistant.widget.LoadingDialogs;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    EditText phoneInput;
    private EditText passwordInput;
    private EditText repeatInput;
    private EditText codeInput;
    private TextView loginSwitch;
    private TextView agreementLink;
    /**
     * Agreement checkbox state, starting as accepted; the agreement image toggles it, and it is
     * checked before submitting.
     */
    private Boolean agreed = true;
    private ImageView agreementToggle;
    private ProgressDialog loadingDialog;
    /**
     * Created lazily by startCountdown and reused across resends.
     */
    private CallbackCountDownTimer countdownTimer;
    TextView getCodeButton;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private View codeHintLayout;
    /**
     * Set in onAttach by casting the host, so this fragment only works inside LoginActivity; all
     * context, content-resolver and mode-switch calls go through it.
     */
    LoginActivity loginActivity;

    /**
     * At most one observer is kept registered; onClick unregisters the previous one before
     * replacing it.
     */
    private SmsContentObserver smsObserver;
    private static String SMS_URI = "content://sms";
    /**
     * Sent as the type parameter of every SMS code request; nothing here changes it from 1.
     */
    private int codeType = 1;
    /**
     * Body of the last registration reply, read by saveRegisterInfo.
     */
    private ResponseRegister registerResponse = null;

    public RegisterFragment() {

    }

    /**
     * 从短信中获取验证码的正则表达式
     *
     * @param str 短信内容
     * @return 验证码
     */
    public static String extractCode(String str) {
        // Scans every run of digits and dots and keeps the last run that is exactly six characters
        // long. For example, "code 123456, valid 5 min" gives runs 123456 and 5 and returns
        // 123456; a message with no such run returns the empty string.
        String code = "";
        // 6位数字验证码
        Pattern regex = Pattern.compile("[0-9\\.]+");
        Matcher matcher = regex.matcher(str);
        while (matcher.find()) {
            if (matcher.group().length() == 6) {
                code = matcher.group();
            }
        }
        return code;
    }

    /**
     * 获取实例，并且将所需要的数据传过来
     *
     * @param args 所需要传递的数据
     * @return 返回RegisterFragment
     */
    public static RegisterFragment newInstance(Bundle args) {
        RegisterFragment fragment = new RegisterFragment();
        // A null bundle is skipped, which leaves getArguments null.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 初始化注册控件
     *
     * @param view 视图
     */
    private void initViews(View view) {
        codeHintLayout = view.findViewById(R.id.no_account_hint_layout);
        loginSwitch = (TextView) view.findViewById(R.id.login_from_register);
        loginSwitch.setOnClickListener(this);
        agreementToggle = (ImageView) view.findViewById(R.id.agreement_pwhide_btn);
        agreementToggle.setOnClickListener(this);
        errorLayout = (RelativeLayout) view.findViewById(R.id.register_error_layout);
        errorText = (TextView) view.findViewById(R.id.register_error_text);
        phoneInput = (EditText) view.findViewById(R.id.register_phone_edit);
        passwordInput = (EditText) view.findViewById(R.id.register_pwd_input);
        repeatInput = (EditText) view.findViewById(R.id.register_repeat_pwd_input);
        codeInput = (EditText) view.findViewById(R.id.register_auth_code_edit);
        // Each field gets its own watcher, so RegisterTextWatcher can branch on the view id.
        phoneInput.addTextChangedListener(new RegisterTextWatcher(this, phoneInput));
        passwordInput.addTextChangedListener(new RegisterTextWatcher(this, passwordInput));
        repeatInput.addTextChangedListener(new RegisterTextWatcher(this, repeatInput));
        codeInput.addTextChangedListener(new RegisterTextWatcher(this, codeInput));
        // Keeps the IME out of full-screen extract mode for both password fields.
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        repeatInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput.setCustomSelectionActionModeCallback(new RegisterSelectionCallback(this));
        getCodeButton = (TextView) view.findViewById(R.id.reigster_get_code_btn);
        agreementLink = (TextView) view.findViewById(R.id.register_agreement_link);
        Button registerButton = (Button) view.findViewById(R.id.register_auth_btn);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementLink.setOnClickListener(new AgreementClickListener(this));
    }

    /**
     * 根据输入的手机号让获取验证码是否可以点击
     *
     * @param valid （点击为真，不点击为否）
     */
    void setGetCodeEnabled(boolean valid) {
        // A running countdown always wins: setGetCodeEnabled(true) while countingDown is true
        // still leaves the button disabled.
        valid = valid && !countingDown;
        getCodeButton.setEnabled(valid);
        getCodeButton.setClickable(valid);
    }

    /**
     * 获取短信验证码的请求
     *
     * @param mobile 手机号
     * @param type 注册类型
     * @return true or false
     */
    private boolean requestSmsCode(String mobile, int type) {
        // The reply arrives in handleResult as type 50, where a 300 status stops the countdown.
        HttpManger httpManger = new HttpManger(loginActivity, handler, this);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "" + type);
        return httpManger.httpRequest(50, map, false, null, false, false, false);
    }

    /**
     * 注册时的请求发送
     *
     * @param authCode    验证码
     * @param password    密码
     * @param phoneNumber 手机号
     * @return ture or false
     */
    private boolean requestRegister(String authCode, String password, String phoneNumber) {
        // The password is DES-encrypted and then URL-encoded, the same scheme that
        // LoginFragment.requestLogin uses; the reply is handled as type 51.
        HttpManger httpManger = new HttpManger(loginActivity, handler, this);
        Map<String, String> map = new HashMap<>();
        map.put("code", authCode);
        String encryptPwd = password;
        try {
            encryptPwd = DesUtil.encrypt(encryptPwd);
            //对加密后的密码进行URL编码
            encryptPwd = URLEncoder.encode(encryptPwd, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("password", encryptPwd);
        map.put("mobile", phoneNumber);
        return httpManger.httpRequest(51, map, false, ResponseRegister.class, false, false, false);
    }

    /**
     * 对输入框的输入内容进行判断，处理
     *
     * @param phoneNumber    手机号
     * @param password       密码
     * @param repeatPassword 重复密码
     * @param authCode       验证码
     * @return 是否继续（真），还是停止（假）
     */
    private boolean validateInput(String phoneNumber, String password, String repeatPassword, String authCode) {

        // Checks run in a fixed order and only the first failure is reported; for example, an
        // empty phone with an empty code shows only the account hint. Returns true only when every
        // check passes.
        boolean result = false;
        if (!NetworkUtils.isNetworkConnected(loginActivity)) {
            showToast(getResources().getString(R.string.net_work_not_opened));
            // showToast doesn't cancel the loading dialog that onClick already opened, so it is
            // cancelled here; the showError branches cancel it themselves.
            dismissLoadingDialog();
        } else if (phoneChecked) {
            showError(getResources().getString(R.string.code_error));
        } else if (TextUtils.isEmpty(phoneNumber)) {
            showError(getResources().getString(R.string.hint_account));
        } else if (!InputValidator.isValidPhone(phoneNumber)) {
            showError(getResources().getString(R.string.invalid_phone));
            resetCountdown();
        } else if (TextUtils.isEmpty(authCode)) {
            showError(getResources().getString(R.string.auth_code_empty));
        } else if (TextUtils.isEmpty(password)) {
            showError(getResources().getString(R.string.password_empty));
        } else if (!InputValidator.isValidPassword(password)) {
            showError(getResources().getString(R.string.invalid_password));
        } else if (!password.equals(repeatPassword)) {
            showError(getResources().getString(R.string.password_mismatch));
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 隐藏错误图标
     */
    final void hideError() {
        errorLayout.setVisibility(View.INVISIBLE);
    }

    private void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            // Created once with a 30000 ms limit and RegisterDialogListener; later calls reshow
            // the same dialog and ignore the new message.
            loadingDialog = LoadingDialogs.show(loginActivity, msg, 30000L, new RegisterDialogListener(this));
        } else {
            loadingDialog.show();
        }
    }

    /**
     * 重身验证其计时
     */
    final void resetCountdown() {
        // Does nothing while countingDown is true, which is why handleResult clears that flag
        // before calling it; it is also a no-op before any timer has been created.
        if (countdownTimer != null && !countingDown) {
            countdownTimer.cancel();
            getCodeButton.setText(loginActivity.getResources().getString(R.string.get_auth_code));
            setGetCodeEnabled(true);
        }
    }

    /**
     * @param errorText 错误提示图标开启，错误Sn内容更新
     */
    final void showError(String errorText) {
        errorLayout.setVisibility(View.VISIBLE);
        this.errorText.setText(errorText);
        // Cancels the loading dialog too, so every validation or server error ends the spinner.
        dismissLoadingDialog();
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            // 120000 ms in total, with a tick every 1000 ms delivered to CountdownListener.
            countdownTimer = new CallbackCountDownTimer(120000L, 1000L);
            countdownTimer.setCallback(new CountdownListener(this));
        }
        countdownTimer.start();
        // The button is disabled before the flag is set; onFinish clears the flag first and then
        // re-enables the button.
        setGetCodeEnabled(false);
        countingDown = true;
    }

    /**
     * 检查手机号是否已经注册
     *
     * @param phoneNumber 输入的手机号
     */
    private boolean checkPhoneRegistered(String phoneNumber) {
        // Answered in handleResult as type 55, which decides whether the countdown and the SMS
        // request start.
        HttpManger httpManger = new HttpManger(loginActivity, handler, this);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneNumber);
        return httpManger.httpRequest(55, map, false, null, false, false, false);
    }


    /**
     * 保存注册登录信息
     */
    private void saveRegisterInfo() {
        // Phone and password are read again from the inputs rather than taken from the submitted
        // values. The password is stored only as DES ciphertext, and a failed encryption skips the
        // password key.
        if (registerResponse != null) {
            SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("islogin", true);
            editor.putString("userid", registerResponse.getUserid());
            editor.putString("sessid", registerResponse.getSessid());
            editor.putString("phoneNumber", phoneInput.getText().toString().trim());
            try {
                //只保存加密后的密码
                editor.putString("password", DesUtil.encrypt(passwordInput.getText().toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.apply();
        }
    }



    /**
     * 调用Toast提示
     *
     * @param text 显示的文字
     */
    private void showToast(String text) {
        // Silently skipped when the fragment isn't attached.
        if (loginActivity != null) {
            Toast.makeText(loginActivity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交注册内容
     */
    private void submitRegister() {
        String phoneNumber = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String repeatPassword = repeatInput.getText().toString().trim();
        String authCode = codeInput.getText().toString().trim();

        // 对输入框数据校验
        if (!validateInput(phoneNumber, password, repeatPassword, authCode)) {
            return;
        }
        AppInfoUtils.initAppInfo(loginActivity);

        requestRegister(authCode, password, phoneNumber);
    }

    /**
     * 读取收到的短信验证码
     */
    final void readSmsCode() {
        // Reads the newest SMS received in the last 30000 ms. If its body carries the fixed
        // bracketed marker, the extracted six-character code is put into the code field.
        ContentResolver cr = loginActivity.getContentResolver();
        String[] projection = new String[]{"body", "address"};
        //查询时间的限制
        String where = "date >" + (System.currentTimeMillis() - 30000);
        Cursor cursor = cr.query(Uri.parse(SMS_URI), projection, where, null, "date desc");
        if (null == cursor) {
            return;
        }
        // Only the first, newest row is examined; older messages in the window are ignored.
        if (cursor.moveToNext()) {
            String body = cursor.getString(cursor.getColumnIndex("body"));
            String number = cursor.getString(cursor.getColumnIndex("address"));
            // A message without the marker leaves the field unchanged; a matching message without
            // a six-character run sets the field to empty.
            if (body.contains("【示例公司】")) {
                String smsCode = extractCode(body);
                codeInput.setText(smsCode);
            }
        }
        cursor.close();
    }



    private void showCodeHint() {
        codeHintLayout.setVisibility(View.VISIBLE);
    }

    final void hideCodeHint() {
        codeHintLayout.setVisibility(View.GONE);
    }

    /**
     * Shared with CountdownListener, which clears it when the countdown ends; while it is true,
     * get-code must stay disabled.
     */
    boolean countingDown = false;
    /**
     * Read by onClick and RegisterTextWatcher; while it is true, typing cannot enable get-code and
     * a tap sends no check.
     */
    boolean phoneRegistered = false;

    @Override
    protected void handleResult(int requestMsgType, Object obj, boolean success,
                                int statusCode, Object objs,
                                Object dialog) {
        // Nothing runs for a null reply, not even the base class.
        if (obj != null) {
            if (requestMsgType == 50) {
                if (obj != null) {
                    ResHeadAndBody resHeadAndBody = (ResHeadAndBody) obj;
                    String retMessage = resHeadAndBody.getHeader().getRetMessage();
                    //获取失败
                    if (resHeadAndBody.getHeader().getRetStatus() == 300) {
                        LogUtil.logWarning("TAG", retMessage);
                        // Cleared first so that resetCountdown actually cancels the timer and
                        // restores the get-code label.
                        countingDown = false;
                        resetCountdown();
                    }
                }
            }
            if (requestMsgType == 51) {
                if (obj != null) {
                    // 得到服务器返回的注册数据
                    ResHeadAndBody resHeadAndBody = (ResHeadAndBody) obj;
                    registerResponse = (ResponseRegister) resHeadAndBody.getBody();
                    String retMessage = resHeadAndBody.getHeader().getRetMessage();
                    int retStatus = resHeadAndBody.getHeader().getRetStatus();
                    if (retStatus == 300) {
                        showError(retMessage);
                        // On the server's already-registered message, the code hint is shown and
                        // get-code is locked.
                        if (retMessage.equals("该手机已经注册了")) {
                            showCodeHint();
                            getCodeButton.setBackgroundResource(R.drawable.shape_get_code_disable_btn);
                            getCodeButton.setEnabled(false);
                        }
                        countingDown = false;
                        resetCountdown();
                    } else if (retStatus == 200) {
                        showToast(getResources().getString(R.string.register_success));
                        saveRegisterInfo();
                        dismissLoadingDialog();
                        getCodeButton.setBackgroundResource(R.drawable.shape_get_code_disable_btn);
                        getCodeButton.setEnabled(false);
                        // Same action that LoginFragment broadcasts after logging in.
                        loginActivity.sendBroadcast(new Intent("login_success"));
                        loginActivity.finish();
                    } else {
                        showToast(getResources().getString(R.string.register_fail));
                        countingDown = false;
                        resetCountdown();
                        dismissLoadingDialog();
                    }
                }
            }
            if (requestMsgType == 55) {
                if (obj != null) {
                    final ResHeadAndBody resHeadAndBody = (ResHeadAndBody) obj;
                    final int status = resHeadAndBody.getHeader().getRetStatus();
                    // A 200 here means the number exists. Get-code is locked, the hint is shown
                    // and phoneChecked is set, which makes validateInput refuse to register.
                    if (status == 200) {
                        getCodeButton.setBackgroundResource(R.drawable.shape_get_code_disable_btn);
                        getCodeButton.setEnabled(false);
                        showCodeHint();
                        phoneChecked = true;
                        resetCountdown();
                    } else {
                        // Any other status treats the number as free; the countdown starts before
                        // the SMS code is requested, so the button is disabled immediately.
                        phoneChecked = false;
                        showToast(getResources().getString(R.string.checked_phone_before));
                        startCountdown();
                        requestSmsCode(phoneInput.getText().toString().trim(), codeType);
                        hideCodeHint();
                    }
                }

            }
            super.handleResult(requestMsgType, obj, success, statusCode, objs, dialog);

        }

    }

    @Override
    public void onAsyncTask(AsyncTask task) {
        super.onAsyncTask(task);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loginActivity = (LoginActivity) activity;
    }

    /**
     * True after the type-55 check reports the number as registered; validateInput then blocks
     * submission.
     */
    private boolean phoneChecked = false; // check手机是否已经注册过

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Get code: an offline tap only shows a toast and resets the countdown, and the SMS
            // observer below is replaced either way.
            case R.id.reigster_get_code_btn: // 点击获取验证码
                // 判断当前是否有网络存在
                if (!NetworkUtils.isNetworkConnected(loginActivity)) {
                    showToast(getResources().getString(R.string.net_work_not_opened));
                    resetCountdown();
                } else {
                    // Without braces only the check call is conditional; an invalid or
                    // already-flagged number sends nothing.
                    if (!phoneRegistered && InputValidator.isValidPhone(phoneInput.getText().toString().trim()))
                        checkPhoneRegistered(phoneInput.getText().toString().trim());
                }
                // Unregistering the old observer first keeps repeated taps from stacking duplicate
                // observers.
                if (smsObserver != null) {
                    loginActivity.getContentResolver().unregisterContentObserver(smsObserver);
                }
                smsObserver = new SmsContentObserver(this, handler);
                ContentResolver contentResolver = loginActivity.getContentResolver();
                // From Android M the READ_SMS runtime permission must already be granted;
                // otherwise no observer is registered and the code must be typed by hand.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission("android.permission.READ_SMS") ==
                            PackageManager.PERMISSION_GRANTED) {
                        contentResolver.registerContentObserver(Uri.parse(SMS_URI), true, smsObserver);
                    }
                } else {
                    contentResolver.registerContentObserver(Uri.parse(SMS_URI), true, smsObserver);
                }
                break;
            case R.id.register_auth_btn: // 注册
                // The loading dialog opens before validation, and validateInput cancels it again
                // when a check fails.
                if (agreed) {
                    showLoadingDialog("注册中......");
                    submitRegister();
                } else {
                    showError("请同意用户协议");
                }
                break;
            case R.id.agreement_pwhide_btn:
                // Flips the flag and swaps the checkbox image: okex for unchecked, okey for
                // checked.
                if (agreed) {
                    agreementToggle.setImageResource(R.mipmap.okex);
                    agreed = false;
                } else {
                    agreementToggle.setImageResource(R.mipmap.okey);
                    agreed = true;
                }
                break;
            case R.id.login_from_register:
                // The trimmed phone is passed under username, the key that
                // LoginFragment.onCreateView reads to prefill its account field.
                Bundle bundle = new Bundle();
                bundle.putString("username", phoneInput.getText().toString().trim());
                loginActivity.switchMode(bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS observer and cancels the timer so neither calls back into this
        // fragment after it is destroyed; both steps run only when an observer exists.
        if (smsObserver != null) {
            loginActivity.getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
            // 取消计时器
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }
}
