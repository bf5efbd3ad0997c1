// Stand-in for the Umeng push SDK's registration callback (the cloud push service can't run here).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
