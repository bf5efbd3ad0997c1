/*
 * Fragment that lists shared apps loaded page by page from the server. Becoming visible with no
 * games loaded resets to page 1 and sends request 158. handleResult records the page count and
 * appends each non-empty page to gameList, which the adapter displays. Pulling up advances
 * pageIndex through RemoteAppsPullUpListener until it passes the page count, and the retry button
 * re-sends the request. The root view is inflated once and reused across onCreateView calls.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.GameBriefAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.GameBriefEntity;
import net.seldator.dpnassistant.bean.ResponseDataSharingList;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.network.ResponsePager;
import net.seldator.dpnassistant.widget.MyPullUpListview;

/**
 * 云端APP
 */
public class RemoteAppsFragement extends BaseFragment {

    LinearLayout contentLayout;
    MyPullUpListview listView;
    private TextView emptyText;
    private TextView retryButton;
    private ProgressBar progressBar;
    private View emptyView;
    private ImageView emptyIcon;
    private GameBriefAdapter adapter;
    private View rootView;
    private Context context;
    /**
     * Holds the most recently received page, or an empty list. Its size decides whether a failed
     * request shows the empty view and whether becoming visible triggers a first load.
     */
    private List<GameBriefEntity> games = new ArrayList<GameBriefEntity>();
    /**
     * Total number of pages reported by the server's pager. The pull-up listener compares
     * pageIndex against it.
     */
    int pageCount;
    /**
     * Accumulated rows shared with the adapter; each received page is appended here.
     */
    List<GameBriefEntity> gameList = new ArrayList<GameBriefEntity>();
    /**
     * Static and assigned in loadUserInfo. isLogin reads it, so loadUserInfo must have run first.
     */
    private static SharedPreferences loginPrefs;
    private String userId;
    private String sessionId;
    /**
     * 1-based number of the page to request next.
     */
    int pageIndex = 1;


    /**
     * True only when "islogin" is stored as true. A missing key counts as logged out.
     */
    public static boolean isLogin(){
        if (loginPrefs.getBoolean("islogin",false) == true){
            return true;

        }
        return false;
    }


    /**
     * 获取网络数据
     */
    final void requestSharingList() {
        // Request 158 carries datatype 1, the user id, the session id and the page index, all as
        // strings. The reply arrives in handleResult with what equal to 158.
        HttpManger manger = new HttpManger(context,handler,this);
        Map<String, String> params = new HashMap<>();
        params.put("datatype","1");
        params.put("userid",userId);
        params.put("sessid",sessionId);
        params.put("pageindex",pageIndex+"");
        manger.httpRequest(158, params, false, ResponseDataSharingList.class, false, false, true);
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo(){
        // Reads the "registerInfo" preferences. When the user is not logged in, userId and
        // sessionId keep their previous values.
        loginPrefs = getActivity().getSharedPreferences("registerInfo",getActivity().MODE_PRIVATE);

        if (isLogin()){
            userId = loginPrefs.getString("userid","");
            sessionId = loginPrefs.getString("sessid","");
        }
    }

    /**
     * 解析数据
     */
    @Override
    protected void handleResult(int what, Object result,
                                boolean success, int retStatus, Object objs, Object dialog) {
        ResHeadAndBody message = (ResHeadAndBody) result;
        boolean isOK = true;
        // A null result, or any header status other than 200, is treated as a failure.
        if (result == null || message.getHeader().getRetStatus() != 200) {
            isOK = false;
        }

        if (isOK) {
            hideEmptyView();
            switch (what) {
                case 158:
                    ResponseDataSharingList sharingList = (ResponseDataSharingList) message.getBody();
                    ResponsePager page = (ResponsePager) message.getPage();
                    // Kept for the pull-up listener. For example, a pageCount of 3 lets later
                    // pull-ups load pages 2 and 3.
                    pageCount = page.getPageCount();
                    // A null server list becomes an empty list, so the checks below need no null
                    // handling.
                    games = sharingList.getList() != null ? sharingList.getList() : new ArrayList<GameBriefEntity>();
                    if (null != games && (!games.isEmpty())) {
                        hideLoading();
                        gameList.addAll(games);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page hides the list and shows the no-content state with the
                        // retry button hidden.
                        listView.setVisibility(View.GONE);
                        hideLoading();
                        emptyView.setVisibility(View.VISIBLE);
                        emptyIcon.setImageResource(2130903069);
                        retryButton.setVisibility(View.GONE);
                        emptyText.setText("暂无内容");
                    }
                    break;
            }
        } else {
            // On failure the empty view, with its retry button, appears only when the last
            // received page was empty. A failed later page therefore keeps the list on screen.
            if (games.size() < 1) {
                hideLoading();
                showEmptyView();
            }
        }
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Also turns on the activity's title-bar progress indicator while the fragment is
        // attached.
        progressBar.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(true);
        }

    }

    /**
     * 取消loading
     */
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }

    }

    /**
     * 显示空view
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空view
     */
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        //避免多次加载
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_remote_apps, container, false);
        }
        // A reused rootView may still be attached to its previous container. It is detached so the
        // caller can add it again without an IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        loadUserInfo();
        // Each new view starts paging again from page 1.
        pageIndex = 1;
        contentLayout = (LinearLayout) rootView.findViewById(R.id.main);
        listView = (MyPullUpListview) rootView.findViewById(R.id.remotelv_content);
        progressBar = (ProgressBar) rootView.findViewById(R.id.ptrlvf_progressBar);
        emptyView = rootView.findViewById(R.id.ptrlvf_emptyView);
        emptyIcon = (ImageView) rootView.findViewById(R.id.ptrlvf_icon_no_content);
        emptyText = (TextView) rootView.findViewById(R.id.view_no_content_tv_title);
        retryButton = (TextView) rootView.findViewById(R.id.ptrlvf_retry_button);
        retryButton.setOnClickListener(new RemoteAppsRetryListener(this));
        context = getActivity();
        // The adapter gets gameList itself, so appending to gameList and notifying the adapter is
        // enough to show new rows.
        adapter = new GameBriefAdapter(context, gameList);
        listView.setAdapter(adapter);
        listView.setMyPullUpListViewCallBack(new RemoteAppsPullUpListener(this));
        listView.setOnItemClickListener(new RemoteAppsItemClickListener(this));

        showLoading();

        if (games != null) {
            hideLoading();
        }

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loading happens on visibility rather than in onCreateView, and only when the last
            // received page is empty. pageIndex is reset to 1 for that request.
            if ( games.size() == 0) {
                pageIndex = 1;
                requestSharingList();
            }
        }
    }
}
