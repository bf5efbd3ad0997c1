/*
 * Base for fragments hosted by AIOCalibrationActivity; subclasses build their whole view in
 * createContentView, which onCreateView returns without using the inflater or container.
 */
package net.seldator.dpnassistant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.seldator.dpnassistant.ui.AIOCalibrationActivity;

public abstract class BaseAIOFragment extends BaseFragment {

    private AIOCalibrationActivity calibrationActivity;

    public AIOCalibrationActivity getCalibrationActivity() {
        // Casts on every call; throws ClassCastException under any other host, and gives null
        // while detached.
        calibrationActivity = (AIOCalibrationActivity) getActivity();
        return calibrationActivity;
    }

    /**
     * 创建视图
     *
     * @return the view
     */
    public abstract View createContentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView();
    }

}
