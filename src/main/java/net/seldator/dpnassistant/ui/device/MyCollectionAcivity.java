/*
 * Shows, in a grid, the favorites saved locally for the logged-in user and one device. onCreate
 * reads the device id from the intent, finds the views, attaches listeners and reads the user id
 * from the registerInfo preferences. It then starts a background CollectionLoadTask, which fills
 * favorites and posts message 513 to uiHandler. CollectionMessageHandler then shows either the
 * grid or the empty view. The package-private fields are the shared state that these helper
 * classes read and write.
 */
package net.seldator.dpnassistant.ui.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.DownloadGridAdapter;
import net.seldator.dpnassistant.base.BaseActivity;
import net.seldator.dpnassistant.database.entity.InfoEntity;
import net.seldator.dpnassistant.fragment.mydevice.DevicePersonalFragment;

public class MyCollectionAcivity extends BaseActivity  {
    /**
     * Static and assigned only in loadUserInfo, so isLoggedIn must not be called before an
     * instance has run onCreate.
     */
    private static SharedPreferences prefs;

    GridView gridView;
    View emptyView;

    String ownerId;
    /**
     * Stays null when the login flag is off, and that null is then passed to the DAO query.
     */
    String userId;

    DownloadGridAdapter adapter;
    /**
     * Starts as an empty list so the adapter has data at creation; the load task later replaces
     * this reference with the query result.
     */
    List<InfoEntity> favorites = new ArrayList<>();

    /**
     * Built during construction on the main thread, so it processes messages there, including the
     * 513 that the background task posts.
     */
    Handler uiHandler = new Handler(new CollectionMessageHandler(this));

    private ImageView backButton;
    private ImageView rightIcon;
    private TextView titleView;

    public static boolean isLoggedIn() {
        return prefs.getBoolean("islogin", false);
    }

    @Override
    protected void initViews() {

    }

    private void loadFavorites() {
        // The DAO query runs on its own thread so it does not block the UI thread.
        new Thread(new CollectionLoadTask(this)).start();
    }

    private void setupViews() {
        gridView = (GridView) findViewById(R.id.download_history_grid);
        // The adapter begins with the empty list; the handler later passes it the loaded
        // favorites.
        adapter = new DownloadGridAdapter(this, favorites);
        gridView.setAdapter(adapter);

        emptyView = findViewById(R.id.image_loading_error);
        backButton = (ImageView) findViewById(R.id.title_bar).findViewById(R.id.back_button);
        rightIcon = (ImageView) findViewById(R.id.title_bar).findViewById(R.id.right_icon);
        titleView = (TextView) findViewById(R.id.title_bar).findViewById(R.id.title_text);
        titleView.setText(R.string.my_collection);
        rightIcon.setVisibility(View.GONE);
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(new CollectionItemClickListener(this));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new CollectionBackListener(this));
    }

    private void loadUserInfo() {
        prefs = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
        if (isLoggedIn()) {
            // Falls back to an empty string if the login flag is set but no id is stored.
            userId = prefs.getString("userid", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        if (getIntent() != null) {
            ownerId = getIntent().getStringExtra(DevicePersonalFragment.deviceIdKey);
        }
        setupViews();
        bindListeners();
        // Must run before loadFavorites, because the task reads userId when it runs.
        loadUserInfo();
        loadFavorites();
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
}
