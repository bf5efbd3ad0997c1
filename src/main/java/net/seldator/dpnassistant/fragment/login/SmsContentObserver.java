package net.seldator.dpnassistant.fragment.login;

import android.database.ContentObserver;
import android.os.Handler;

class SmsContentObserver extends ContentObserver
{

    public SmsContentObserver(RegisterFragment fragment,Handler handler)
    {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        // selfChange is ignored, so every content change triggers a fresh code read.
        fragment.readSmsCode();
    }

    final RegisterFragment fragment;
}
