/*
 * Calibration page that only inflates fragment_calibration_5 as its content; initViews is empty,
 * so the page sets no listeners of its own.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseAIOFragment;

public class AIOCalibrationFragment5 extends BaseAIOFragment {

    private View rootView;

    @Override
    public View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_calibration_5, null);
        initViews();
        return rootView;
    }

    public void initViews() {

    }


}
