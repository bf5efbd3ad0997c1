/*
 * Sixth calibration page: inflates its layout and sends the next button to
 * AioCalibrationFinishListener instead of the click listener the first page uses.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;
import android.widget.Button;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseAIOFragment;

public class AIOCalibrationFragment6 extends BaseAIOFragment {

    private View rootView;

    @Override
    public View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_calibration_6, null);
        initViews();
        return rootView;
    }

    /**
     * Relies on createContentView having set rootView first.
     */
    public void initViews() {
        Button nextButton = (Button) rootView.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new AioCalibrationFinishListener(this));
    }


}
