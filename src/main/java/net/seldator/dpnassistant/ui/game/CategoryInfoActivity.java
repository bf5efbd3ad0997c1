/*
 * Shows the apps in one category. onCreate reads the title and classId from the launching intent
 * and wires up the title bar, the empty view's button and the list. It then shows the spinner and
 * calls loadCategoryInfo. The reply, tagged with request code 150, arrives in handleResult, which
 * refills appList in place. appList is the same list instance the CategoryGameAdapter was built
 * on, so notifyDataSetChanged is enough to redraw. A failed or empty reply hides the spinner and
 * shows the empty view only while appList holds nothing.
 */
package net.seldator.dpnassistant.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.CategoryGameAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.bean.ResponseCategoryInfoList;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;

public class CategoryInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never reassigned; a new
     * list would leave the adapter drawing the old one.
     */
    private List<RecommendEntity> appList = new ArrayList<RecommendEntity>();
    private ProgressBar progressBar;
    private ListView listView;
    private CategoryGameAdapter adapter;
    private View emptyView;
    /**
     * Read from the "classId" intent extra and defaults to 0 when the extra is absent; that 0 is
     * then sent as the id.
     */
    private int classId;

    /**
     * Request code 150 is what handleResult matches before it casts the body to
     * ResponseCategoryInfoList; classId goes out as a string under "id", e.g. 12 becomes "12".
     */
    final void loadCategoryInfo() {
        HttpManger httpManger = new HttpManger(CategoryInfoActivity.this, handler, this);
        Map<String, String> param = new HashMap<>();
        param.put("id", "" + classId);
        httpManger.httpRequest(150,
                               param, false, ResponseCategoryInfoList.class, false,
                               false, true);
    }

    @Override
    protected void handleResult(int code, Object result, boolean success,
                                int retStatus, Object objs, Object dialog) {
        ResHeadAndBody response = (ResHeadAndBody) result;
        // A null result or any header status other than 200 ends handling here. Items already
        // shown stay on screen, and only a still-empty list switches to the empty view.
        if (result == null || response.getHeader().getRetStatus() != 200) {
            if (appList.size() < 1) {
                hideLoading();
                showEmpty();
            }
            return;
        }

        if (code == 150) {
            ResponseCategoryInfoList body = (ResponseCategoryInfoList) response.getBody();
            // The list is cleared before the emptiness check, so a 200 reply with no apps leaves
            // it empty and shows the empty view with its retry.
            appList.clear();
            if (body.getAppList() != null && !body.getAppList().isEmpty()) {
                hideLoading();
                appList.addAll(body.getAppList());
                adapter.notifyDataSetChanged();
            } else {
                hideLoading();
                showEmpty();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initViews() {
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // Toggles the window-level indeterminate indicator together with the inline bar, so both
        // appear and hide as a pair.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_bar_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_info);
        String title = getIntent().getStringExtra("title");
        classId = getIntent().getIntExtra("classId", 0);

        TextView titleTV = (TextView) findViewById(R.id.title_bar_title);
        titleTV.setText(title);
        findViewById(R.id.title_bar_left).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.prgbar_info);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.empty_button).setOnClickListener(new CategoryRetryListener(this));

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CategoryGameAdapter(this, appList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RecommendItemClickListener(this));

        // The spinner is shown before the request so it covers the wait; handleResult hides it
        // when data arrives or when the list is left empty.
        showLoading();
        loadCategoryInfo();
    }

}
