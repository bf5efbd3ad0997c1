/*
 * Shows one game's details, screenshots, a preview of up to three comments and an obtain/price
 * button, and handles sharing and obtaining the game. onCreate resolves the game id and sends the
 * paid-status (164), detail (114) and comment (136) requests with the stored userid and sessid;
 * replies are handled in handleResult by action code. A 164 reply always chains the owned check
 * (161), which may chain an obtain request (159). Status 202 on 164, 161 or 159 records a code in
 * pendingRequest and runs StartAutoLoginRunnable on a new thread, while StateChangeReceiver
 * listens for the autologin broadcast until onDestroy.
 */
package net.seldator.dpnassistant.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.ImageOptions;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.GameImageAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.CommentEntity;
import net.seldator.dpnassistant.bean.GameDetailEntity;
import net.seldator.dpnassistant.bean.ResponseGameDetailList;
import net.seldator.dpnassistant.bean.base.ResponseCommentList;
import net.seldator.dpnassistant.common.StatKeys;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.network.ResponsePager;
import net.seldator.dpnassistant.util.DialogUtil;
import net.seldator.dpnassistant.util.InputValidator;
import net.seldator.dpnassistant.util.PhoneUtils;
import net.seldator.dpnassistant.util.TimeUtil;
import net.seldator.dpnassistant.widget.CommentPopupWindow;

/**
 * 游戏详情页面
 */
public class GameInfoDetailActivity extends BaseActivity implements View.OnClickListener {

  private List<GameDetailEntity> gameDetailList = new ArrayList<>();
  private int gameId;
  private List<CommentEntity> comments = new ArrayList<>();
  private ProgressBar loadingBar;
  /**
   * Static, so all instances share one reference; each onCreate reassigns it before any read.
   */
  private static SharedPreferences prefs;
  private String userId;
  private String sessionId;
  private RatingBar commentRating;
  private TextView moreCommentsText;

  /**
   * Set once the game is obtained, by a 200 status on 164, 161 or 159; a 300 on 164 clears it.
   */
  private Boolean purchased = false;
  /**
   * Reflects the last 161 reply: 200 sets it, 300 clears it.
   */
  private Boolean owned = false;
  /**
   * True once any 164 reply arrives; bindGameDetail writes the price label only after that.
   */
  private Boolean detailLoaded = false;
  /**
   * Set true by the free-game tap in onClick and cleared before the owned-check purchase; a 159
   * success shows the purchase dialog only while it is true.
   */
  Boolean buyRequested = false;

  private TextView headTag, singleTag, twoTag;
  private TextView priceText;
  private TextView titleText;
  private RatingBar scoreBar;
  private TextView scoreTotalText;
  private ImageView coverImage;
  private TextView contentText;
  private TextView sourceText;
  private TextView classText;
  private TextView versionText;
  private TextView sizeText;
  private View sourceRow;
  private RecyclerView screenshotList;

  private GameImageAdapter screenshotAdapter;
  private CommentPopupWindow popupWindow;
  private UMImage shareImage;
  private String shareTitle;
  UMShareListener shareListener = new ShareResultListener(this);
  /**
   * Registered in onCreate for the autologin action and unregistered in onDestroy.
   */
  private StateChangeReceiver loginReceiver;

  LinearLayout contentLayout;
  private LinearLayout commentContainer;
  private LinearLayout commentLayout;
  private View errorView;

  private View.OnClickListener popupClickListener = new ShareClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_info_detail);
    // The ids must be read before requestPaidStatus below, which sends them.
    prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
    userId = prefs.getString("userid", "");
    sessionId = prefs.getString("sessid", "");

    // A non-empty string extra "id" wins and must be numeric, since parseInt throws otherwise,
    // e.g. "42" gives 42; else the int extra "gameId" is used, defaulting to 0.
    if (getIntent().getStringExtra("id") != null
        && !getIntent().getStringExtra("id").equals("")) {
      gameId = Integer.parseInt(getIntent().getStringExtra("id"));
      requestPaidStatus();
    } else {
      gameId = getIntent().getIntExtra("gameId", 0);
      requestPaidStatus();
    }
    findViewById(R.id.details_back).setOnClickListener(this);
    findViewById(R.id.details_share).setOnClickListener(this);
    commentContainer = (LinearLayout) findViewById(R.id.comment_container);
    commentLayout = (LinearLayout) findViewById(R.id.comment_all_layout);
    moreCommentsText = (TextView) findViewById(R.id.comment_all);
    commentLayout.setOnClickListener(this);
    contentLayout = (LinearLayout) findViewById(R.id.details_content_layout);
    loadingBar = (ProgressBar) findViewById(R.id.details_loading);
    errorView = findViewById(R.id.details_error_layout);
    findViewById(R.id.button_refresh).setOnClickListener(
        new GameDetailRetryListener(this));

    coverImage = (ImageView) findViewById(R.id.details_img);
    titleText = (TextView) findViewById(R.id.details_title_text);
    scoreBar = (RatingBar) findViewById(R.id.scoreBar_details);
    scoreTotalText = (TextView) findViewById(R.id.details_score_text);
    contentText = (TextView) findViewById(R.id.details_describe);
    headTag = (TextView) findViewById(R.id.details_head_tag);
    singleTag = (TextView) findViewById(R.id.details_single_tag);
    twoTag = (TextView) findViewById(R.id.details_two_tag);
    priceText = (TextView) findViewById(R.id.details_price_button);
    sourceRow = findViewById(R.id.details_source_layout);
    sourceText = (TextView) findViewById(R.id.details_source_text);
    classText = (TextView) findViewById(R.id.details_classname_text);
    versionText = (TextView) findViewById(R.id.details_version_text);
    sizeText = (TextView) findViewById(R.id.details_size_text);
    priceText.setOnClickListener(this);

    // The detail and comment requests follow the paid-status request sent above; the loading bar
    // stays until a detail or comment reply hides it.
    showLoading();
    sendRequest(114, ResponseGameDetailList.class);
    requestComments();

    loginReceiver = new StateChangeReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.seldator.dpnassistant.autologin");
    registerReceiver(loginReceiver, filter);
    loadUserInfo();
  }

  @Override
  protected void onDestroy() {
    if (loginReceiver != null) {
      unregisterReceiver(loginReceiver);
    }
    super.onDestroy();
  }

  /**
   * Returns true if any network the ConnectivityManager reports is CONNECTED, and false when the
   * service is missing or no network is connected.
   */
  public boolean isNetworkAvailable(Activity activity) {
    Context context = activity.getApplicationContext();
    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    } else {
      // 获取网络连接管理的对象
      NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
      if (info != null) {
        for (int i = 0; i < info.length; i++) {
          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Shares the game title, cover image and a link built from gameId to the chosen platform, with
   * results going to shareListener; offline it only toasts. The popup is dismissed either way, so
   * this must only run after the share button has created popupWindow.
   */
  void shareTo(SHARE_MEDIA share_media) {
    if (isNetworkAvailable(this)) {
      ShareAction shareAction = new ShareAction(this)
          .setPlatform(share_media)
          .setCallback(shareListener)
          .withTitle(shareTitle)
          .withText("下载星河VR，带你走进VR游戏的世界！")
          .withTargetUrl("http://share.example/common/game?id=" + gameId)
          .withMedia(shareImage);
      shareAction.share();
    } else {
      Toast.makeText(GameInfoDetailActivity.this, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
    }
    popupWindow.dismiss();
  }

  /**
   * Sends a request for the given action carrying id, userid and sessid; responseClass is passed
   * to HttpManger as the body type and the reply is handled in handleResult under the same action.
   */
  final void sendRequest(int action, Class responseClass) {
    HttpManger httpManger = new HttpManger(this, handler, this);
    Map<String, String> params = new HashMap<>();
    params.put("id", "" + this.gameId);
    params.put("userid", userId);
    params.put("sessid", sessionId);

    httpManger.httpRequest(action,
        params,
        false,
        responseClass,
        false,
        false,
        true);
  }

  /**
   * 加载用户Id以及sessionId
   */
  final void loadUserInfo() {
    // Requests built after this call use the refreshed values; requests already sent are not
    // affected.
    userId = prefs.getString("userid", "");
    sessionId = prefs.getString("sessid", "");
  }

  /**
   * 检测是否已购买；
   * 更新按钮UI
   */
  final void requestPaidStatus() {
    HttpManger httpManger = new HttpManger(this, handler, this);
    Map<String, String> params = new HashMap<>();
    params.put("appid", "" + gameId);
    params.put("userid", userId);
    params.put("sessid", sessionId);

    // No response class is given, as handleResult reads only the header status of a 164 reply.
    httpManger.httpRequest(164,
        params,
        false,
        null,
        false,
        false,
        true);
  }

  /**
   * 检测是否已经拥有
   */
  final void requestOwnedStatus() {
    HttpManger httpManger = new HttpManger(this, handler, this);
    Map<String, String> params = new HashMap<>();
    params.put("appid", "" + gameId);
    params.put("userid", userId);
    params.put("sessid", sessionId);

    // As with 164, only the header status of the 161 reply is used.
    httpManger.httpRequest(161,
        params,
        false,
        null,
        false,
        false,
        true);
  }

  /**
   * Fetches comments for the preview; handleResult shows at most three of them plus the total
   * count.
   */
  final void requestComments() {
    HttpManger httpManger = new HttpManger(this, handler, this);
    Map<String, String> params = new HashMap<>();
    params.put("appid", "" + gameId);
    params.put("userid", userId);
    params.put("sessid", sessionId);

    httpManger.httpRequest(136,
        params,
        false,
        ResponseCommentList.class,
        false,
        false,
        true);
  }

  /**
   * Sends the obtain request (159); on 200 handleResult marks the game obtained, and on 202 it
   * starts the background task with code 5.
   */
  final void requestPurchase() {
    HttpManger httpManger = new HttpManger(this, handler, this);
    Map<String, String> params = new HashMap<>();
    params.put("appid", "" + gameId);
    params.put("userid", userId);
    params.put("sessid", sessionId);

    httpManger.httpRequest(159,
        params,
        false,
        null,
        false,
        false,
        true);
  }

  /**
   * 后台任务要处理的请求码
   */
  int pendingRequest;

  /**
   * The request code is stored before the thread starts so StartAutoLoginRunnable can read it. 164 stores 4,
   * 159 stores 5, 161 stores 6.
   */
  private void startBackgroundTask(int request) {
    pendingRequest = request;
    new Thread(new StartAutoLoginRunnable(this)).start();
  }

  /**
   * Null until a 114 reply with a body arrives; the 164, 159 and share paths check for null before
   * using it.
   */
  GameDetailEntity gameDetail;

  /**
   * 处理返回结果
   */
  @Override
  protected void handleResult(int action, Object object, boolean needCache, int
      status, Object mHeader, Object mPage) {
    // Casting null yields null, so resp is null exactly when object is; every branch checks object
    // before reading resp.
    final ResHeadAndBody resp = (ResHeadAndBody) object;
    if (action == 164) {
      // detailLoaded is set and the owned check sent for every 164 reply, whatever its status.
      detailLoaded = true;
      requestOwnedStatus();
      // 200: already obtained, so the button is disabled and labelled as obtained.
      if (object != null && resp.getHeader().getRetStatus() == 200) {
        priceText.setVisibility(View.VISIBLE);
        purchased = true;
        priceText.setText("已获取");
        priceText.setEnabled(false);
        priceText.setVisibility(View.VISIBLE);
      } else if (object != null && resp.getHeader().getRetStatus() == 300) {
        // 300: not obtained; the label reads free when ispaid is "0" and shows the price
        // otherwise, or is left to bindGameDetail if the detail has not arrived yet.
        purchased = false;
        priceText.setEnabled(true);
        if (gameDetail != null) {
          if (gameDetail.getIspaid().equals("0")) {
            priceText.setText("免费");
            priceText.setVisibility(View.VISIBLE);
          } else {
            priceText.setText("¥" + gameDetail.getPrice());
            priceText.setVisibility(View.VISIBLE);
          }
        }
      } else if (object != null && resp.getHeader().getRetStatus() == 202) {
        startBackgroundTask(4);
      }
    }

    if (action == 161) {
      // If the owned check returns 200 but the game is not yet marked purchased, an obtain request
      // is sent with buyRequested cleared, so its 200 reply updates the button without the success
      // dialog.
      if (object != null && resp.getHeader().getRetStatus() == 200) {
        priceText.setVisibility(View.VISIBLE);
        owned = true;
        if (!purchased) {
          purchased = true;
          buyRequested = false;
          requestPurchase();
        }
      } else if (object != null && resp.getHeader().getRetStatus() == 300) {
        owned = false;
      } else if (object != null && resp.getHeader().getRetStatus() == 202) {
        startBackgroundTask(6);
      }
    }

    if (action == 114) {
      // On failure the error view replaces the loading bar only while gameDetailList is empty.
      if (object == null || resp.getHeader().getRetStatus() != 200) {
        if (gameDetailList.size() < 1) {
          hideLoading();
          showError();
        }
        return;
      }

      ResponseGameDetailList body = (ResponseGameDetailList) (resp.getBody());
      // The content layout is shown even when the body is null.
      hideLoading();
      contentLayout.setVisibility(View.VISIBLE);
      if (body == null) {
        return;
      }
      gameDetail = body.getGameDetail();

      bindGameDetail(gameDetail);
      showScreenshots(gameDetail.getImages());
      // showContent runs 200 ms later, which also hides an error view left by an earlier failed
      // attempt.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          showContent();
        }
      }, 200);
    }
    if (action == 136) {
      if (object == null) {
        return;
      }

      ResponseCommentList body = (ResponseCommentList) resp.getBody();
      hideLoading();
      ResponsePager pager = (ResponsePager) resp.getPage();
      // The count label is updated whenever a pager is present, even if the list is empty.
      if (pager != null) {
        int count = pager.getCount();
        moreCommentsText.setText("更多评论" + count + "条");
      }
      // An empty or missing list keeps the rows already shown; otherwise the rows are rebuilt from
      // the first three entries, e.g. five comments give three rows.
      if (body.getList() != null && !body.getList().isEmpty()) {
        comments.clear();
        commentContainer.removeAllViews();
        if (body.getList().size() > 3) {
          comments.addAll(body.getList().subList(0, 3));
        } else {
          comments.addAll(body.getList());
        }
        for (int i = 0; i < comments.size(); i++) {
          View view = LayoutInflater.from(this).inflate(R
              .layout.view_list_comment_item, null);
          ImageView headImg = (ImageView) view.findViewById(R.id.comment_username_img);
          TextView name = (TextView) view.findViewById(R.id.comment_username_text);
          TextView comment = (TextView) view.findViewById(R.id.comment_content);
          TextView time = (TextView) view.findViewById(R.id.comment_time);
          // commentRating is reassigned for each row and ends up pointing at the last row's bar.
          commentRating = (RatingBar) view.findViewById(R.id.comment_score_bar);

          PhoneUtils.setPhoneText(comments.get(i).getNickname(), name);

          comment.setText(InputValidator.formatContent(comments.get(i).getContent()));
          time.setText(TimeUtil.getTimeAgo(comments.get(i).getAddtime()));
          // An empty score leaves the bar at its layout default.
          if (!InputValidator.isEmpty(comments.get(i).getScore())) {
            commentRating.setRating(Float.parseFloat(comments.get(i).getScore()));
          }

          String photoUrl = comments.get(i).getAvatar();
          // An empty avatar or the fixed default avatar URL uses the bundled default head image
          // instead of loading it.
          if (photoUrl.equals("") || photoUrl.equals("http://avatar.example/photo1.png")) {
            headImg.setImageResource(R.drawable.default_head_image);
          } else {
            ImageLoader.getInstance().displayImage(photoUrl, headImg, ImageOptions.createDisplayOptions(true, true));
          }

          commentContainer.addView(view);
        }
      }
    }
    if (action == 159) {
      if (object == null) {
        return;
      }

      // 202: record code 5 and start the background task; nothing else changes.
      if (resp.getHeader().getRetStatus() == 202) {
        startBackgroundTask(5);
        return;
      }

      if (resp.getHeader().getRetStatus() == 200) {
        // buyRequested is set by the free-game tap and cleared before the owned-check purchase, so
        // the dialog follows a user-requested obtain.
        if (buyRequested) {
          showPurchaseDialog();
        }
        purchased = true;
        priceText.setEnabled(false);
        priceText.setText("已获取");
        // The detail may have failed to load while the owned check obtained the game.
        if (gameDetail != null) {
          StatService.onEvent(this, StatKeys.keyGameObtainNumber, gameDetail.getTitle());
        }
      }
    }
  }

  /**
   * Left empty; all view lookup is done in onCreate.
   */
  @Override
  protected void initViews() {
  }

  private void showScreenshots(List<GameDetailEntity.Img> imgList) {
    // A null or empty list leaves the screenshot list as the layout defines it.
    if (imgList != null && !imgList.isEmpty()) {
      screenshotList = (RecyclerView) findViewById(R.id.screenshot_list);
      screenshotList.setVisibility(View.VISIBLE);
      LinearLayoutManager manager = new LinearLayoutManager(this);
      manager.setOrientation(LinearLayoutManager.HORIZONTAL);
      screenshotList.setLayoutManager(manager);

      screenshotAdapter = new GameImageAdapter(this, imgList);
      screenshotList.setAdapter(screenshotAdapter);
    }
  }

  private void bindGameDetail(GameDetailEntity detail) {
    // Null until the detail arrives; onResume calls this right after onCreate, so the guard is hit
    // then.
    if (detail == null) {
      return;
    }
    // Flags are strings and only "1" counts as set.
    if (detail.getHead() != null && detail.getHead().equals("1")) {
      headTag.setVisibility(View.VISIBLE);
    } else {
      headTag.setVisibility(View.GONE);
    }
    // When hand is "1", single and two are only turned on here, never hidden; otherwise both are
    // hidden.
    if (detail.getHand() != null && detail.getHand().equals("1")) {
      if (detail.getSingle() != null && detail.getSingle().equals("1")) {
        singleTag.setVisibility(View.VISIBLE);
      }
      if (detail.getTwo() != null && detail.getTwo().equals("1")) {
        twoTag.setVisibility(View.VISIBLE);
      }
    } else {
      singleTag.setVisibility(View.GONE);
      twoTag.setVisibility(View.GONE);
    }
    ImageLoader.getInstance().displayImage(detail.getPic(), coverImage,
        ImageOptions.createPlainOptions(true, false));
    titleText.setText(detail.getTitle());
    if (detail.getScore() != null) {
      scoreBar.setRating(Float.parseFloat(detail.getScore()));
    }
    scoreTotalText.setText("(" + detail.getScoretotal() + ")");
    // The source row is hidden when the source is null, "无" or "unknown".
    if (detail.getSource() != null && !detail.getSource().equals("无")
        && !detail.getSource().equals("unknown")) {
      sourceText.setText(detail.getSource());
    } else {
      sourceRow.setVisibility(View.GONE);
    }
    sizeText.setText(detail.getSize());
    versionText.setText(detail.getVersion());
    classText.setText(detail.getClassname());
    contentText.setText(detail.getContent(), TextView.BufferType.NORMAL);
    // Runs once any 164 reply has arrived and the game is not marked purchased; e.g. a 300 reply
    // that came before the detail leaves the label to this step. It reads the gameDetail field,
    // not detail.
    if (detailLoaded && !purchased) {
      if (gameDetail.getIspaid().equals("0")) {
        priceText.setText("免费");
        priceText.setVisibility(View.VISIBLE);
      } else {
        priceText.setText("¥" + gameDetail.getPrice());
        priceText.setVisibility(View.VISIBLE);
      }
    }
  }

  AlertDialog dialog;

  public void showPurchaseDialog() {
    // A new dialog is created on each call; its window content is set after show() because
    // AlertDialog installs its own layout when first shown.
    dialog = new AlertDialog.Builder(this).create();
    if (!dialog.isShowing()) {
      dialog.show();
    }
    dialog.getWindow().setContentView(R.layout.dialog_buy_success);
    dialog.getWindow().findViewById(R.id.buy_success_confirm)
        .setOnClickListener(new DismissClickListener(this));
  }

  /**
   * Needs gameDetail for the title; PayClickListener is given both the activity and the dialog.
   */
  public void showBuyConfirm() {
    AlertDialog dialog = DialogUtil.showDialog(this, "是否购买 " + gameDetail.getTitle(), "前去付款？");
    DialogUtil.setButtonClickListener(new PayClickListener(this, dialog));
  }

  public void showLoading() {
    loadingBar.setVisibility(ProgressBar.VISIBLE);
    setProgressBarIndeterminateVisibility(true);
  }

  public void hideLoading() {
    loadingBar.setVisibility(ProgressBar.GONE);
    setProgressBarIndeterminateVisibility(false);
  }

  public void showError() {
    // INVISIBLE keeps the content's space in the layout while the error view shows.
    contentLayout.setVisibility(LinearLayout.INVISIBLE);
    errorView.setVisibility(View.VISIBLE);
  }

  public void showContent() {
    contentLayout.setVisibility(LinearLayout.VISIBLE);
    errorView.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1101 is the comment screen started from onClick, and the preview is refreshed whatever
    // resultCode it returns; 1102 re-queries the paid status.
    switch (requestCode) {
      case 1101:
        requestComments();
        break;
      case 1102:
        requestPaidStatus();
        break;
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.details_back:
        finish();
        break;
      case R.id.details_share:
        popupWindow = new CommentPopupWindow(GameInfoDetailActivity.this, popupClickListener);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup sits at the bottom and the window is dimmed to 0.8 alpha; AlphaRestoreListener
        // is attached for when the popup is dismissed.
        popupWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.8f;
        getWindow().setAttributes(wl);
        popupWindow.setOnDismissListener(new AlphaRestoreListener(this));

        // Title and image come from the loaded detail; if it is still null they keep their
        // previous values, which shareTo sends.
        if (gameDetail != null) {
          if (gameDetail.getPic() != null) {
            shareImage = new UMImage(this, gameDetail.getPic());
          }
          shareTitle = gameDetail.getTitle();
        }

        break;
      case R.id.details_price_button:
        if (isNetworkAvailable(this)) {
          // A free game ("0") is requested directly with buyRequested set, so its 159 success
          // shows the dialog; a paid one asks for confirmation first.
          if (gameDetail.getIspaid().equals("0")) {
            buyRequested = true;
            requestPurchase();
          } else {
            showBuyConfirm();
          }
        } else {
          Toast.makeText(GameInfoDetailActivity.this, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.comment_all_layout:
        if (isNetworkAvailable(this)) {
          // Opens the full comment list for result code 1101, passing appid, userid and title from
          // the loaded detail.
          intent = new Intent(getApplicationContext(), GameCommentActivity.class);
          intent.putExtra("appid", "" + gameDetail.getId());
          intent.putExtra("userid", userId);
          intent.putExtra("title", gameDetail.getTitle());
          startActivityForResult(intent, 1101);
        } else {
          Toast.makeText(GameInfoDetailActivity.this, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        break;
      default:
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebinding refreshes the views and price label on each return to the screen; it returns early
    // while gameDetail is null.
    bindGameDetail(gameDetail);
    StatService.onResume(this);
  }
}
