/*
 * Lets a user page through the comments on one app and post a comment after scoring it. onCreate
 * reads appid and title from the intent, builds the views and registers a receiver for the
 * autologin broadcast. It then loads the saved session from the "registerInfo" preferences and
 * calls checkScore. onResume resets to page 1 and calls loadComments, and the load-more listener
 * also pages through it. Every reply lands in handleResult, told apart by request code: 201 is a
 * comment page, 202 the score check, 151 the score submit and 137 the comment submit; a header
 * status of 202 in any of them starts AutoLoginService.
 */
package net.seldator.dpnassistant.ui.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.ImageOptions;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.CommentAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.CommentEntity;
import net.seldator.dpnassistant.bean.IsScore;
import net.seldator.dpnassistant.bean.base.ResponseCommentList;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.util.ToastUtil;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.network.ResponsePager;
import net.seldator.dpnassistant.ui.AutoLoginService;
import net.seldator.dpnassistant.widget.haorefresh.HaoRecyclerView;

public class GameCommentActivity extends BaseActivity implements View.OnClickListener {
    private String sessionId;
    boolean loggedIn;
    private TextView titleView;
    private View placeholderView;
    private ImageView emptyIcon;

    private String userId;
    private String appId;
    RatingBar ratingBar;

    private CommentAdapter commentAdapter;
    private View emptyView;
    private ProgressBar progressBar;
    private TextView sendText;
    private View inputPanel;
    private TextView emptyText;
    private View writeButton;
    HaoRecyclerView recyclerView;

    EditText commentInput;

    private CommentLoginReceiver loginReceiver;
    private static InputFilter sanitizeFilter = new TextInputFilter();
    /**
     * Public and static, so this single filter array, built around one TextInputFilter, is shared
     * by every instance; enableInput installs it on the input field.
     */
    public static InputFilter[] inputFilters = new InputFilter[] {sanitizeFilter};
    private List<CommentEntity> comments = new ArrayList<>();
    /**
     * Holds the number last passed to requestLogin: 4 for a comment page, 5 for the score submit,
     * 6 for the comment submit and 7 for the score check, depending on which reply carried status
     * 202.
     */
    int pendingAction;
    /**
     * Set true when the score check returns a non-empty score or a comment submit succeeds; while
     * it is true, enableInput keeps the input panel hidden.
     */
    boolean hasCommented = false;

    /**
     * One-based page to fetch next. It is incremented only after a non-empty page, and reset to 1
     * by onResume and after a successful comment.
     */
    int pageIndex = 1;
    /**
     * Page total taken from the ResponsePager of the last non-empty page reply.
     */
    int pageCount;
    /**
     * When true, a non-empty page reply clears comments before adding the new items; onResume and
     * a successful comment submit set it.
     */
    boolean needReload;
    /**
     * Set in onCreate to a third of the display height in pixels, e.g. 1920 px gives 640.
     */
    int keyboardThreshold = 0;
    private ImageView avatarView;

    /**
     * Restyles the field as active, clears its hint and installs the shared filters; the panel
     * itself stays hidden when hasCommented is true.
     */
    final void enableInput() {
        if (hasCommented) {
            inputPanel.setVisibility(View.GONE);
        } else {
            inputPanel.setVisibility(View.VISIBLE);
        }
        sendText.setTextColor(getResources().getColor(R.color.black));
        commentInput.setBackgroundResource(R.drawable.shape_round_black);
        commentInput.setFilters(inputFilters);
        commentInput.setHint("");
        commentInput.setCursorVisible(true);
        commentInput.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Hides the panel and greys out the send text, background, cursor and input text; filters and
     * hint are left as they are.
     */
    final void disableInput() {
        inputPanel.setVisibility(View.GONE);
        sendText.setTextColor(getResources().getColor(R.color.gray_hint));
        commentInput.setBackgroundResource(R.drawable.shape_round_gray);
        commentInput.setCursorVisible(false);
        commentInput.setTextColor(getResources().getColor(R.color.gray_hint));
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        setProgressBarIndeterminateVisibility(false);
    }

    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * pageIndex is sent as it stands. Because handleResult increments it only after a non-empty
     * page, a failed or empty reply makes the next load-more ask for the same page again.
     */
    final void loadComments() {
        HttpManger httpManger = new HttpManger(GameCommentActivity.this, handler, this);
        Map<String, String> param = new HashMap<>();
        param.put("appid", appId);
        param.put("userid", userId);
        param.put("sessid", sessionId);
        param.put("pageindex", "" + pageIndex);
        httpManger.httpRequest(201, param, false, ResponseCommentList.class,
                false, false, true);
    }

    /**
     * The action number is stored before AutoLoginService is started by explicit intent.
     */
    private void requestLogin(int action) {
        pendingAction = action;
        startService(new Intent(getApplicationContext(), AutoLoginService.class));
    }

    void submitComment(String text) {
        // Null, empty or whitespace-only text gets a toast and sends no request.
        if (text == null || text.trim().equals("")) {
            ToastUtil.showToast(this, "还没有评论内容哦");
            return;
        }

        String commentStr = "";
        //对输入进行过滤\符号，转码，替换+号
        commentStr = text.replaceAll("\\\\", "");

        try {
            // URLEncoder turns spaces into "+", which the next line rewrites as "%20"; e.g. "a b"
            // becomes "a+b", then "a%20b". If UTF-8 were unsupported, the text would go out with
            // only its backslashes removed.
            commentStr = URLEncoder.encode(commentStr, "UTF-8");
            commentStr = commentStr.replaceAll("\\+", "%20");
            commentStr = commentStr.replaceAll("\\+", "\\\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpManger httpManger = new HttpManger(GameCommentActivity.this, handler, this);
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("appid", appId);
        param.put("content", commentStr);
        param.put("sessid", sessionId);
        // No response class is given; handleResult reads only the header status for code 137.
        httpManger.httpRequest(137, param, false, null,
                false, false, true);
    }

    final void submitScore() {
        HttpManger httpManger = new HttpManger(GameCommentActivity.this, handler, this);
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("appid", appId);
        // selectedScore starts at 5 and is sent as text, e.g. "5".
        param.put("score", "" + selectedScore);
        param.put("sessid", sessionId);
        httpManger.httpRequest(151, param, false, null, false, false, true);
    }

    final void checkScore() {
        HttpManger httpManger = new HttpManger(GameCommentActivity.this, handler, this);
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("appid", appId);
        param.put("sessid", sessionId);
        // The body is parsed as IsScore, and handleResult sets hasCommented from whether its score
        // is non-empty.
        httpManger.httpRequest(202, param, false, IsScore.class, false, false, true);
    }

    final void loadLoginInfo() {
        // Missing keys fall back to false and empty strings, so a logged-out user still sends
        // requests, with an empty userid and sessid.
        SharedPreferences sp = getSharedPreferences("registerInfo", MODE_PRIVATE);
        loggedIn = sp.getBoolean("islogin", false);
        sessionId = sp.getString("sessid", "");
        userId = sp.getString("userid", "");
    }

    private void initRecyclerView() {
        recyclerView = (HaoRecyclerView) findViewById(R.id.game_cooment_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 加载更多监听
        recyclerView.setLoadMoreListener(new CommentRefreshListener(this));

        commentAdapter = new CommentAdapter(this, comments);
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    protected void handleResult(int code, Object result, boolean success,
                                int retStatus, Object objs, Object dialog) {
        ResHeadAndBody response = (ResHeadAndBody) result;
        // Called first, whatever the request code, so the load-more footer leaves its loading
        // state even after a failure.
        recyclerView.loadMoreComplete();
        // Unlike the category screen, this does not return. The code-specific branches below still
        // run, guarded by their own result != null checks, so a reply with a non-200 status is
        // still handled by code.
        if (result == null || response.getHeader().getRetStatus() != 200) {
            if (comments.size() < 1) {
                hideLoading();
                showEmpty();
            }
        }

        if (code == 201 && result != null) {
            ResponseCommentList body = (ResponseCommentList) response.getBody();
            hideLoading();

            // Status 202 starts auto-login, but the body is still processed afterwards.
            if (response.getHeader().getRetStatus() == 202) {
                requestLogin(4);
            }

            // A missing or empty list ends load-more, turns the empty view into the no-comments
            // icon and text, and hides its button.
            if (body.getList() == null || body.getList().isEmpty()) {
                recyclerView.loadMoreEnd();
                emptyView.setVisibility(View.VISIBLE);
                emptyIcon.setImageResource(R.mipmap.blankcomment);
                emptyText.setText("居然没有人评论，快抢沙发");
                writeButton.setVisibility(View.GONE);
            } else {
                // The page count comes from response.getPage(), cast to ResponsePager.
                ResponsePager pager = (ResponsePager) response.getPage();
                pageCount = pager.getPageCount();

                if (needReload) {
                    comments.clear();
                }
                comments.addAll(body.getList());
                commentAdapter.notifyDataSetChanged();
                pageIndex++;
                recyclerView.loadMoreComplete();
                emptyView.setVisibility(View.GONE);
            }
        }
        // Whatever its status, a score-submit reply triggers sending the input text as a comment,
        // so the score is submitted first and the comment second. The return skips the remaining
        // checks.
        if (code == 151 && result != null) {
            if (response.getHeader().getRetStatus() == 202) {
                requestLogin(5);
            }

            submitComment(commentInput.getText() + "");
            return;
        } else if (code == 137 && result != null) {
            if (response == null) {
                Toast.makeText(getApplicationContext(), "提交失败，请重审提交内容或检查网络状态", Toast.LENGTH_LONG).show();
            } else {
                int status = response.getHeader().getRetStatus();

                // On 200, page 1 is reloaded with needReload set, so the list is fetched fresh,
                // then hasCommented is set and the input is cleared. Status 300 shows the server's
                // message, and any other status does nothing.
                if (status == 200) {
                    Toast.makeText(this, "评论已提交审核", Toast.LENGTH_SHORT).show();
                    pageIndex = 1;
                    needReload = true;
                    hasCommented = true;
                    loadComments();
                    commentInput.setText("");
                } else if (status == 202) {
                    requestLogin(6);
                } else if (status == 300) {
                    Toast.makeText(this, response.getHeader().getRetMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
        if (code == 202 && result != null) {
            IsScore body = (IsScore) response.getBody();
            String score = body.getScore();
            if (response.getHeader().getRetStatus() == 202) {
                requestLogin(7);
            }
            // Null and "" both count as not scored, and reset hasCommented to false.
            if (score != null && !score.equals("")) {
                hasCommented = true;
            } else {
                hasCommented = false;
            }
            LogUtil.logDebug("score", score + "");
        }
    }

    /**
     * Score sent by submitScore, defaulting to five.
     */
    int selectedScore = 5;

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        case R.id.comment_title_bar_left:
            finish();
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        appId = getIntent().getStringExtra("appid");

        findViewById(R.id.comment_title_bar_left).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.comment_title_bar_title);
        titleView.setText(getIntent().getStringExtra("title"));

        progressBar = (ProgressBar) findViewById(R.id.prgbar_info);
        emptyView = findViewById(R.id.empty_view);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);
        writeButton = findViewById(R.id.empty_button);
        placeholderView = findViewById(R.id.bottom_height_placeholder);
        writeButton.setOnClickListener(new CommentRetryListener(this));

        inputPanel = findViewById(R.id.commont_input_container);
        ratingBar = (RatingBar) findViewById(R.id.comment_ratingbar);

        initRecyclerView();

        commentInput = (EditText) findViewById(R.id.comment_input);
        commentInput.setOnClickListener(new CommentLoginListener(this));

        loginReceiver = new CommentLoginReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.seldator.dpnassistant.autologin");
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver(loginReceiver, filter);

        loadLoginInfo();
        // checkScore runs right after loadLoginInfo because it sends the user id and session just
        // read; before that those fields are null.
        checkScore();

        sendText = (TextView) findViewById(R.id.send_comment_text);
        sendText.setOnClickListener(new CommentSubmitListener(this));

        avatarView = (ImageView) findViewById(R.id.avatar);

        // Integer division: 1920 px gives 640.
        keyboardThreshold = getResources().getDisplayMetrics().heightPixels / 3;
        findViewById(R.id.root_container)
                .addOnLayoutChangeListener(new KeyboardLayoutListener(this));
        // The spinner appears here, but the first page request comes from onResume, which runs
        // after onCreate.
        showLoading();
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first display and on every return, each time reloading from page 1 with
        // needReload set so the list is replaced rather than appended to.
        needReload = true;
        pageIndex = 1;
        loadComments();
        SharedPreferences preferences = getSharedPreferences("registerInfo", MODE_PRIVATE);
        String avatar = preferences.getString("avatar_url", "");
        // An empty value or this one specific stored URL falls back to the bundled default image;
        // any other value is loaded through ImageLoader.
        if (avatar.equals("") || avatar.equals("http://avatars.example/photo1.png")) {
            avatarView.setImageResource(R.mipmap.defaultuser);
        } else {
            ImageLoader.getInstance().displayImage(avatar, avatarView, ImageOptions.createDisplayOptions(true, true));
        }
    }

}
