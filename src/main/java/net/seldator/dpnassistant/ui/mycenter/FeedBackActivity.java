/*
 * Collects user feedback under one of three categories and posts it to the server as request 24.
 * Tab clicks set feedbackType and the input hint; the submit click trims the text and passes it to
 * submitFeedback, which shows the loading dialog and sends the version name, the stored phone
 * number as email, and the encoded content. handleResult closes the dialog and, on an OK status,
 * toasts a thanks matching the category and finishes; otherwise it shows an apology and keeps the
 * page open.
 */
package net.seldator.dpnassistant.ui.mycenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.ResponseFeedback;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.util.AppInfoUtils;
import net.seldator.dpnassistant.util.ToastUtil;
import net.seldator.dpnassistant.widget.LoadingDialog;

/**
 * 用户反馈页面 
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView suggestTab;// 功能建议
    private TextView bugTab;// Bug反馈
    private TextView otherTab;// 其他问题
    private EditText contentInput; // 用户输入的内容
    private Button submitButton;
    private LoadingDialog loadingDialog;
    /**
     * Set by handleResult to record whether the last submission was accepted.
     */
    private boolean submitSucceeded = false;
    /** 反馈类别 */
    private int feedbackType = 0;

    @Override
    protected void initViews() {

    }

    /**
     * 提交反馈到服务器
     */
    private void submitFeedback(String content) {
        // Empty input never reaches the server; onClick trims first, so text of spaces alone also
        // counts as empty.
        if (content == null || content.equals("")) {
            ToastUtil.showToast(FeedBackActivity.this, "还没有反馈内容哦");
        } else {
            loadingDialog.show();
            // Backslashes are removed, then the text is URL-encoded and each '+' that encoding
            // made from a space becomes '%20'; e.g. "a b\c" becomes "a bc", then "a+bc", then
            // "a%20bc".
            String encodedContent = content.replaceAll("\\\\", "");
            try {
                encodedContent = URLEncoder.encode(encodedContent, "UTF-8");
                encodedContent = encodedContent.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The email parameter takes the phoneNumber entry of the registerInfo preferences, or
            // an empty string when none is stored.
            String email = getSharedPreferences("registerInfo", Context.MODE_PRIVATE)
                    .getString("phoneNumber", "");
            HttpManger httpManger = new HttpManger(this, handler, this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("version", AppInfoUtils.getVersionName(this));
            params.put("email", email);
            params.put("content", encodedContent);
            httpManger.httpRequest(24, params, false,
                    ResponseFeedback.class, false, false, false);
        }
    }

    @Override
    protected void handleResult(int action, Object data, boolean success, int retStatus,
            Object pageNo, Object responseCode) {
        super.handleResult(action, data, success, retStatus, pageNo, responseCode);
        // Every action 24 reply closes the loading dialog, whether or not it carries data.
        if (action == 24) {
            loadingDialog.dismiss();
            if (data != null) {
                ResponseFeedback body = (ResponseFeedback) ((ResHeadAndBody) data).getBody();
                // Only the exact status "OK" counts as success.
                if ("OK".equals(body.getStatus())) {
                    // Types 0, 1 and 3 match the suggestion, bug and other tabs, which are the
                    // only values onClick sets, so each success shows one thanks toast.
                    if (feedbackType == 0) {
                        Toast.makeText(this, getResources().getString(R.string.thankyou_suggest),
                                Toast.LENGTH_SHORT).show();
                    } else if (feedbackType == 1) {
                        Toast.makeText(this, getResources().getString(R.string.thankyou_bug),
                                Toast.LENGTH_SHORT).show();
                    } else if (feedbackType == 3) {
                        Toast.makeText(this, getResources().getString(R.string.thankyou_other),
                                Toast.LENGTH_SHORT).show();
                    }
                    submitSucceeded = true;
                    // The page closes only on success; on failure the typed text stays for another
                    // try.
                    finish();
                } else {
                    
                    Toast.makeText(this, getResources().getString(R.string.felt_sorry),
                            Toast.LENGTH_SHORT).show();
                    submitSucceeded = false;
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.felt_sorry),
                        Toast.LENGTH_LONG).show();
                submitSucceeded = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish: // 点击退出
                finish();
                break;
            case R.id.tv_suggest: // 选中反馈tab
                suggestTab.setSelected(true);
                bugTab.setSelected(false);
                otherTab.setSelected(false);
                contentInput.setHint(getResources().getString(R.string.feeback_suggest));
                feedbackType = 0;
                break;
            case R.id.tv_bug: // 选中BUGtab
                suggestTab.setSelected(false);
                bugTab.setSelected(true);
                otherTab.setSelected(false);
                contentInput.setHint(getResources().getString(R.string.feeback_bug));
                feedbackType = 1;
                break;
            case R.id.tv_other: // 选中其他tab
                suggestTab.setSelected(false);
                bugTab.setSelected(false);
                otherTab.setSelected(true);
                contentInput.setHint(getResources().getString(R.string.feeback_other));
                // The other-questions tab uses type 3, not 2, and handleResult checks for that
                // same value.
                feedbackType = 3;
                break;
            case R.id.btn_submit: // 提交反馈
                submitFeedback(contentInput.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        findViewById(R.id.finish).setOnClickListener(this);
        suggestTab = (TextView) findViewById(R.id.tv_suggest);
        suggestTab.setOnClickListener(this);
        bugTab = (TextView) findViewById(R.id.tv_bug);
        bugTab.setOnClickListener(this);
        otherTab = (TextView) findViewById(R.id.tv_other);
        otherTab.setOnClickListener(this);
        // The suggestion tab starts selected, matching the initial feedbackType of 0.
        suggestTab.setSelected(true);
        contentInput = (EditText) findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Loading dialog with a 15000 ms limit and a progress callback; onStop dismisses it if it
        // is still showing.
        loadingDialog = LoadingDialog.create(this, 15000L, new FeedBackProgressCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }
}
