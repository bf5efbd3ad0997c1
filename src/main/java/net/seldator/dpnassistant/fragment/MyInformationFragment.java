/*
 * Profile screen that shows the logged-in user's name and avatar from the registerInfo
 * preferences. It routes menu taps after login and network checks, and handles logout and avatar
 * change. An avatar change goes from the dialog to camera or album, then crop, then decoding into
 * avatarBitmap. AvatarUploadTask then runs on a background HandlerThread, and AvatarDisplayTask
 * runs on the UI thread. The login broadcast receiver and the upload thread are created in
 * onCreateView and released in onDestroyView. Each displayed avatar is also drawn into avatarView
 * and blurred through pre-draw listeners.
 */
package net.seldator.dpnassistant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.seldator.dpnassistant.DpnApplication;
import net.seldator.dpnassistant.ImageOptions;
import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.common.ApiUrlBuilder;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.ui.ActivityNavigator;
import net.seldator.dpnassistant.util.BlurUtil;
import net.seldator.dpnassistant.util.DialogUtil;
import net.seldator.dpnassistant.util.LogUtil;
import net.seldator.dpnassistant.util.NetworkUtils;
import net.seldator.dpnassistant.util.PhoneUtils;
import net.seldator.dpnassistant.util.ResourceIdProvider;
import net.seldator.dpnassistant.util.ToastUtil;

public class MyInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so the static isLoggedIn can read it; it is assigned in onAttach.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor preferencesEditor;
    /**
     * Decoded crop result, written on the UI thread in onActivityResult and read by
     * AvatarUploadTask on the upload thread.
     */
    Bitmap avatarBitmap;
    /**
     * Static upload URL, signed in onCreateView. AvatarUploadTask posts to it with "&userid="
     * appended.
     */
    static String avatarUploadUrl;
    /**
     * Started in onCreateView and quit in onDestroyView; its looper backs uploadHandler.
     */
    HandlerThread uploadThread;
    View avatarArea;
    TextView nameText;
    ImageView avatarImage;
    TextView logoutButton;
    /**
     * Options for the second, blur-source load of the avatar. The launcher icon shows while
     * loading, on failure and for an empty URI. Results are cached in memory and on disk, and
     * decoded as RGB_565, sampled down by an integer factor.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_launcher)
            .showImageOnLoading(R.drawable.ic_launcher)
            .showImageForEmptyUri(R.drawable.ic_launcher).cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    String userId;
    String avatarUrl;
    ImageView avatarView;
    /**
     * Host activity captured in onAttach. Background tasks use it for preferences, toasts and
     * runOnUiThread.
     */
    Activity activity;
    private LoginStateReceiver loginReceiver;
    private View contentView;
    AlertDialog avatarDialog;
    private String phoneNumber;
    /**
     * Output file of the crop; set in cropImage and read back when the crop result arrives.
     */
    private Uri photoUri = null;
    private String userName;
    private String sessionId;
    private Handler uploadHandler;
    /**
     * One instance serves every upload; it reads the fragment's fields when it runs, so each post
     * uploads the current avatarBitmap.
     */
    private Runnable avatarUploadTask = new AvatarUploadTask(this);

    private ImageView newVersionBadge;

    /**
     * 上传头像到服务器
     */
    public static String uploadAvatar(String uploadUrl, Bitmap bitmap) {
        // Compresses the bitmap to JPEG at quality 100 and hex-encodes the bytes, two characters
        // per byte. It POSTs them synchronously as form field file with format=jpg and returns the
        // response body as is. Any exception is logged and yields an empty string. The call
        // blocks, so it must run off the UI thread.
        HttpUtils httpUtils = new HttpUtils();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        String file = bytesToHex(bos.toByteArray());
        RequestParams params = new RequestParams();
        params.addBodyParameter("format", "jpg");
        params.addBodyParameter("file", file);
        String result = "";
        try {
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, uploadUrl, params);
            result = responseStream.readString();
            LogUtil.logWarning("TAG", "upload response== " + result);

        } catch (Exception e) {
            LogUtil.logWarning("upload pic exception", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字节数组转十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        // Masking with 0xFF maps each byte to 0 to 255, so negative bytes don't sign-extend;
        // one-digit results get a leading zero. Example: bytes {0x0A, -1} give "0a" and "ff", so
        // the result is "0aff".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 界面模糊效果
     */
    void showBlurredBackground(Bitmap bmp, ImageView view) {
        // The image is shrunk by 25 before blurring, so the stack blur runs on few pixels.
        // Example: a 500×250 view gives a 20×10 bitmap.
        float scaleFactor = 25.0F;
        Bitmap blurredBitmap = Bitmap.createBitmap((int) (view
                .getMeasuredWidth() / scaleFactor), (int) (view
                .getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blurredBitmap);
        // Shifts by the view's left and top divided by 25, then scales by 1/25, so the source
        // point at (left, top) lands on the small bitmap's origin.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
                / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale instead of picking single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, 0, 0, paint);
        // Radius 10 applies to the 1/25-scale bitmap, so measured in view pixels the blur spans
        // about 250.
        blurredBitmap = BlurUtil.stackBlur(blurredBitmap, 10, true);
        view.setImageBitmap(blurredBitmap);
        // Callers pass avatarView itself, so the blurred copy replaces the sharp image there, and
        // the view is then shown.
        avatarView.setVisibility(View.VISIBLE);
    }

    private void cropImage(Uri uri) {
        // Asks the system crop activity for a square 96×96 JPEG written to the avatar file, with
        // the result under request code 3. When storage isn't mounted the path is empty and
        // getAvatarFilePath has already shown a toast, so no crop starts.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 96);
        intent.putExtra("outputY", 96);
        String avatarFilePath = getAvatarFilePath();
        photoUri = Uri.parse("file:///" + avatarFilePath);

        if (!avatarFilePath.equals("")) {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        }
    }

    public static boolean isLoggedIn() {
        // Needs onAttach to have run at least once, since preferences is assigned only there.
        return preferences.getBoolean("islogin", false);
    }

    final void refreshUserInfo() {
        // Fills the header from stored login data, showing the user name when present and
        // otherwise the phone number. An empty avatar URL, or one equal to the fixed default
        // address, shows default images. Any other URL is loaded twice: once into avatarImage, and
        // once through AvatarLoadListener for the blurred backdrop.
        if (isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
            userId = preferences.getString("userid", "");
            sessionId = preferences.getString("sessid", "");
            userName = preferences.getString("username", "");
            phoneNumber = preferences.getString("phoneNumber", "");
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("islogin", true).apply();
            if (!userName.equals("")) {
                PhoneUtils.setPhoneText(userName, nameText);
            } else {
                PhoneUtils.setPhoneText(phoneNumber, nameText);
            }
            avatarUrl = preferences.getString("avatar_url", "");
            if (!avatarUrl.equals("") && !avatarUrl.equals("http://7xj1nc.com2.z0.glb.qiniucdn.com/photo1.png")) {
                ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, ImageOptions.createDisplayOptions(true, true));
                ImageLoader.getInstance().loadImage(avatarUrl, displayOptions, new AvatarLoadListener(this));
            } else {
                avatarImage.setImageResource(R.drawable.ic_launcher);
                avatarView.setBackgroundResource(2130903049);
            }
            LogUtil.logDebug("TAG", "  userId==" + userId + "  userName==" + userName + "  avatar url== " + avatarUrl);
        } else {
            // Logged out: default avatar and a login prompt. Visibility of logoutButton is handled
            // by bindViews and logout, not here.
            avatarImage.setImageResource(ResourceIdProvider.getDefaultAvatarResId());
            nameText.setText(getString(R.string.toast_please_login));
        }
    }

    private void requestLogout() {
        // Sends the stored session id as request 152 through HttpManger. The response goes to
        // handler, which is inherited since this class doesn't declare it.
        HttpManger manger = new HttpManger(activity, handler, this);
        Map<String, String> params = new HashMap<>();
        params.put("sessid", sessionId);
        manger.httpRequest(152, params, false, null, false, false, false);
    }

    /**
     * Fires the server logout without waiting for its result, resets the header views at once,
     * then clears stored login data.
     */
    final void logout() {
        requestLogout();
        logoutButton.setVisibility(View.GONE);
        avatarView.setImageBitmap(null);
        avatarView.setBackgroundResource(2130903049);
        avatarImage.setImageResource(ResourceIdProvider.getDefaultAvatarResId());
        nameText.setText(getString(R.string.toast_please_login));

        // The external flag is read through a separate MODE_MULTI_PROCESS handle on registerInfo.
        // Only externally linked accounts also lose phoneNumber and the external id and source;
        // other accounts keep phoneNumber.
        SharedPreferences register = activity.getSharedPreferences("registerInfo", Context.MODE_MULTI_PROCESS);
        boolean isExternal = register.getBoolean("is_external", false);
        preferencesEditor = preferences.edit();
        if (isExternal) {
            preferencesEditor.putBoolean("is_external", false);
            preferencesEditor.remove("phoneNumber");
            preferencesEditor.remove("external_uid");
            preferencesEditor.remove("external_source");
        }
        preferencesEditor.putBoolean("islogin", false);
        preferencesEditor.remove("password");
        preferencesEditor.remove("userid");
        preferencesEditor.remove("avatar_url");
        preferencesEditor.remove("username");
        preferencesEditor.remove("user_signature");
        preferencesEditor.apply();
        // Also forgets the last connected device kept in the wifi_connect preferences.
        SharedPreferences settings = getActivity().getSharedPreferences("wifi_connect", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.remove("last_device_id");
        edit.apply();
    }

    private void showAvatarDialog() {
        // The dialog is kept in avatarDialog so the option listeners and onActivityResult can
        // close it.
        View layout = View.inflate(getActivity(), R.layout.dialog_choose_avatar_mode, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        avatarDialog = builder.show();
        View takePhoto = layout.findViewById(R.id.tv_take_photo);
        View chooseFromAlbum = layout.findViewById(R.id.tv_choose_from_album);
        View cancelBtn = layout.findViewById(R.id.tv_cancel);
        takePhoto.setOnClickListener(new CameraCaptureClickListener(this));
        chooseFromAlbum.setOnClickListener(new AlbumPickClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Returns avatar.jpg in the external storage root, the same file the camera writes to. When
     * storage isn't mounted it shows a toast and returns an empty string.
     */
    private String getAvatarFilePath() {
        String filePath = "";
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory()
                    + File.separator + "avatar" + ".jpg";
        } else {
            ToastUtil.showToast(getActivity(), "外部存储不可用，更换失败");
        }
        return filePath;
    }

    private void showLogoutDialog() {
        AlertDialog dialog = DialogUtil.showDialog(getActivity(), "注销", "是否注销当前账户？");
        DialogUtil.setButtonClickListener(new LogoutDialogListener(this, dialog));
    }

    /**
     * Must run before refreshUserInfo and logout, which use the views found here. onCreateView
     * calls it, and the later onActivityCreated then calls refreshUserInfo.
     */
    public void bindViews(View host) {
        host.findViewById(R.id.my_purchase_history).setOnClickListener(this);
        host.findViewById(R.id.tv_community).setOnClickListener(this);
        host.findViewById(R.id.activation_code_query).setOnClickListener(this);
        host.findViewById(R.id.tv_about_us).setOnClickListener(this);
        host.findViewById(R.id.feedback).setOnClickListener(this);
        logoutButton = (TextView) host.findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);
        // Hidden while logged out; refreshUserInfo shows it again once logged in.
        if (!isLoggedIn()) {
            logoutButton.setVisibility(View.GONE);
        }

        avatarArea = host.findViewById(R.id.avatar_area);
        avatarArea.setOnClickListener(this);
        nameText = (TextView) host.findViewById(R.id.tv_login_name);

        avatarImage = (ImageView) host.findViewById(R.id.avatar_image);
        newVersionBadge = (ImageView) host.findViewById(R.id.title_vip_icon);
        avatarView = (ImageView) host.findViewById(R.id.avatar_view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes: 1 is camera, 2 is album, 3 is crop.
        switch (requestCode) {

            // 如果是直接从相册获取
            case 2:
                // Album result: crop the picked image's content URI.
                if (resultCode == Activity.RESULT_OK) {
                    cropImage(data.getData());
                }
                break;

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote into the avatar file, which is also the crop's output path,
                    // so the crop reads and writes the same file.
                    Uri uri = Uri.fromFile(new File(getAvatarFilePath()));
                    cropImage(uri);
                }
                break;
            case 3:
                try {
                    // Decodes the crop output from photoUri. If the file is missing, avatarBitmap
                    // keeps whatever value it already had.
                    InputStream croppedStream = getActivity().getContentResolver()
                                    .openInputStream(photoUri);
                    avatarBitmap = BitmapFactory.decodeStream(croppedStream);
                    croppedStream.close();

                } catch (FileNotFoundException e) {
                    LogUtil.logWarning("TAG", "file not found!");
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null result intent counts as cancellation and ends handling before any upload.
                if (data == null) {
                    ToastUtil.showToast(getActivity(), "上传头像已取消");
                    break;
                }

                if (avatarBitmap != null) {
                    ToastUtil.showToast(getActivity(), "更换中......");
                    // Queued on the upload HandlerThread, so repeated crops upload one after
                    // another, never on the UI thread.
                    uploadHandler.post(avatarUploadTask);
                }
                avatarDialog.cancel();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Because the field is static, each attach rebinds it for every instance and for
        // isLoggedIn.
        preferences = activity.getSharedPreferences("registerInfo", Activity.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {

        // Purchase history, community, activation code, feedback and about-us each need login,
        // otherwise the login screen opens. They then need a network connection, otherwise a toast
        // shows, before navigating. The avatar area needs only login, and logout asks for
        // confirmation first.
        switch (v.getId()) {
            case R.id.tv_about_us:
                if (!isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        ActivityNavigator.startAboutUs(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_community:
                if (!isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        ActivityNavigator.startCommunity(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.activation_code_query:
                if (!isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        ActivityNavigator.startActivationCode(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.feedback:
                if (!isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        ActivityNavigator.startFeedBack(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            case R.id.my_purchase_history:
                if (!isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        ActivityNavigator.startPurchaseHistory(getActivity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case R.id.avatar_area:
                if (!isLoggedIn()) {
                    ActivityNavigator.startLoginActivity(getActivity());
                } else {
                    showAvatarDialog();
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view is inflated once and reused. It is detached from any previous parent
        // before it is returned, since a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_my_information, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        //动态注册登陆成功与注销广播
        //register login receiver
        loginReceiver = new LoginStateReceiver(this);
        // A new receiver is registered on every view creation and unregistered in onDestroyView,
        // so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("logout_success");
        activity.registerReceiver(loginReceiver, filter);

        // Runs each time, rebinding listeners and view fields on the reused layout.
        bindViews(contentView);

        if (DpnApplication.newVersionAvailable) {
            newVersionBadge.setVisibility(View.VISIBLE);
        }

        // Signed again on every view creation; AvatarUploadTask reads this static value when it
        // runs.
        avatarUploadUrl = ApiUrlBuilder.signUrl("https://passport.vrassist.example/api/user/userPortrait",
                null, getActivity());
        // Each view creation starts a fresh upload thread. onDestroyView quits it, which discards
        // uploads still queued and drops later posts.
        uploadThread = new HandlerThread("upload");
        uploadThread.start();
        uploadHandler = new Handler(uploadThread.getLooper());
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the receiver registration and thread start done in onCreateView.
        activity.unregisterReceiver(loginReceiver);
        uploadThread.quit();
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
