/*
 * Shows a chosen device and the signed-in user, then asks the server whether that device is
 * already bound. onCreateView reads the selected device string from the arguments and the login
 * data from the "registerInfo" preferences, then sends request 142 with user id, session id and
 * machine id. handleResult reads the reply: it enables the bind button as a connect button when
 * the device belongs to this user, reports failure to SearchActivity when another user holds it,
 * and enables plain binding when the status is 300. onDestroyView cancels the countdown timer
 * created in setupListeners.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.ImageOptions;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.device.SearchActivity;
import net.seldator.dpnassistant.util.PhoneUtils;
import net.seldator.dpnassistant.wifidirect.naming.AddressUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备绑定状态检查
 */

public class DeviceBindFragment extends BaseFragment {

    private View rootView;
    /**
     * Device string from SearchActivity; both the "-" split and AddressUtils.decodeAddress read
     * it.
     */
    String deviceInfo;
    TextView statusText;
    Button bindButton;
    private TextView machineNameView;
    private ImageView avatarView;
    private TextView usernameView;
    private String userId;
    private String sessionId;
    /**
     * Default to empty so the equals checks in initViews work even when no one is logged in;
     * userId, sessionId and phoneNumber stay null then.
     */
    private String avatarUrl = "";
    private String username = "";
    /**
     * Static, so isLoggedIn works only after some instance has run loadLoginInfo.
     */
    static SharedPreferences preferences;
    private String phoneNumber;
    View infoContainer;
    View statusContainer;
    /**
     * Set true on status 200 and false on status 300.
     */
    Boolean isBound = false;
    /**
     * True only when the server's userid matches the stored one.
     */
    Boolean isOwnDevice = false;
    DeviceBindCountDownTimer bindTimer;
    String machineId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: arguments and login data must be loaded before the request uses
        // machineId, userId and sessionId.
        rootView = inflater.inflate(R.layout.fragment_device_bind, null);
        readArguments();
        loadLoginInfo();
        if(deviceInfo!= null) {
            // For "abc-123" the split gives ["abc", "123"], so machineId is "123".
            String[] info = deviceInfo.split("-");
            machineId= info[1];
            requestBindStatus(machineId);
        }
        initViews();
        setupListeners();
        return rootView;
    }

    /**
     * The request code 142 is the value handleResult switches on to pick out this reply.
     */
    private void requestBindStatus(String machineId) {

        HttpManger httpManger = new HttpManger(getActivity(), handler, this);
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("sessid", sessionId);
        param.put("machineid", machineId);
        httpManger.httpRequest(142, param, false,
                null, false, false, true);
    }

    /**
     * Returns false when the "islogin" key is absent.
     */
    public static boolean isLoggedIn() {
        return preferences.getBoolean("islogin", false);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            deviceInfo = bundle.getString(SearchActivity.EXTRA_SELECTED_ENTITY);
        }
    }

    /**
     * Fields keep their defaults unless the "islogin" flag is set.
     */
    private void loadLoginInfo() {
        preferences = getActivity().getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
        if (isLoggedIn()) {  // 已登录
            userId = preferences.getString("userid", "");
            sessionId = preferences.getString("sessid", "");
            avatarUrl = preferences.getString("avatar_url", "");
            username = preferences.getString("username", "");
            phoneNumber = preferences.getString("phoneNumber", "");
        }
    }

    /**
     * The bind button starts disabled and stays so until handleResult gets a 200 or 300 reply.
     */
    private void initViews() {
        statusContainer = rootView.findViewById(R.id.status_container);
        infoContainer = rootView.findViewById(R.id.info_container);
        statusText = (TextView) rootView.findViewById(R.id.status_text);
        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        usernameView = (TextView) rootView.findViewById(R.id.username);
        // Only a non-empty avatar that differs from one fixed URL is loaded remotely; otherwise a
        // built-in image is shown.
        if (!avatarUrl.equals("") && !avatarUrl.equals("http://avatars.example/photo1.png")) {
            ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageOptions.createDisplayOptions(true, true));
        } else {
            avatarView.setImageResource(2130903047);
        }
        // Falls back to the phone number when no username is stored.
        if(!username.equals("")) {
            PhoneUtils.setPhoneText(username, usernameView);
        } else {
            PhoneUtils.setPhoneText(phoneNumber, usernameView);
        }
        bindButton = (Button) rootView.findViewById(R.id.bind_btn);
        machineNameView = (TextView) rootView.findViewById(R.id.machine_name);

        bindButton.setEnabled(false);
        bindButton.setBackgroundResource(R.drawable.button_disabled);
        bindButton.setText("检查设备绑定...");

        // The first two decoded parts are shown as "name-id".
        String[] decodeResult = AddressUtils.decodeAddress(deviceInfo);

        String name = decodeResult[0];

        String id = decodeResult[1];

        machineNameView.setText(name + "-" + id);

    }

    private void setupListeners() {
        // 35000 ms with 1000 ms ticks gives 35 ticks.
        bindTimer = new DeviceBindCountDownTimer(this, 35000L, 1000L);
        bindButton.setOnClickListener(new DeviceBindClickListener(this));
    }

    @Override
    protected void handleResult(int what, Object result, boolean success, int retStatus, Object objs, Object dialog) {
        ResHeadAndBody resHeadAndBody = (ResHeadAndBody) result;

        switch (what) {
            case 142:
                // Status 200 means the server returned a binding record whose owner is then
                // checked.
                if (result != null && resHeadAndBody.getHeader().getRetStatus() == 200) {
                    isBound = true;
                    try {
                        JSONObject jsonObject = new JSONObject(resHeadAndBody.getBody().toString());
                        String userIdInDevice = jsonObject.getString("userid");
                        // A match turns the button into an enabled connect button; a mismatch
                        // leaves it disabled and SearchActivity shows the failure.
                        if(userIdInDevice.equals(userId)) {
                            bindButton.setEnabled(true);
                            bindButton.setBackgroundResource(R.drawable.button_blue);
                            bindButton.setText("您已绑定该设备，点击连接");
                            isOwnDevice = true;
                        } else {
                            ((SearchActivity) getActivity()).onSearchFailed("该设备已经被其他用户绑定");
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged, so the button stays
                        // disabled.
                        e.printStackTrace();
                    }
                } else if(result != null && resHeadAndBody.getHeader().getRetStatus() == 300) {
                    // Status 300 enables binding; any other status or a null result leaves the
                    // button disabled.
                    bindButton.setEnabled(true);
                    bindButton.setBackgroundResource(R.drawable.button_blue);
                    bindButton.setText("绑定");
                    isBound = false;
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bindTimer is created in setupListeners, so this relies on onCreateView having run.
        bindTimer.cancel();

        try {
            // Clears Fragment's private child fragment manager by reflection; a missing field or
            // denied access is rethrown as RuntimeException.
            Field cfm = Fragment.class.getDeclaredField("mChildFragmentManager");
            cfm.setAccessible(true);
            cfm.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
