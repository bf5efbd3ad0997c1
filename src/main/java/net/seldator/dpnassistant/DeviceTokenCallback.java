/*
 * Receives the push service's registration result; on success the device token is logged through
 * LogUtil.logWarning with the label device_Token.
 */
package net.seldator.dpnassistant;

import com.umeng.message.IUmengRegisterCallback;

import net.seldator.dpnassistant.util.LogUtil;

class DeviceTokenCallback implements IUmengRegisterCallback {
    final DpnApplication app;

    DeviceTokenCallback(DpnApplication application) {
        app = application;
    }

    @Override
    public void onSuccess(String deviceToken) {
        LogUtil.logWarning("device_Token", deviceToken);
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
