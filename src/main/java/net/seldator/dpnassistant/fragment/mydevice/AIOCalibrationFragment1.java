/*
 * First page of the calibration pager: inflates its layout, wires the next button to
 * AioCalibrationClickListener and adds a CalibrationPageChangeListener to the calibration
 * activity's shared view pager.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.view.View;
import android.widget.Button;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseAIOFragment;
import net.seldator.dpnassistant.ui.CalibrationPageChangeListener;

public class AIOCalibrationFragment1 extends BaseAIOFragment {

    private View rootView;

    @Override
    public View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_calibration_1, null);
        // Must follow the inflate, because initViews looks the button up inside rootView.
        initViews();
        return rootView;
    }

    public void initViews() {
        Button nextButton = (Button) rootView.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new AioCalibrationClickListener(this));
        // Hooks the calibration activity's dot listener to its shared pager.
        getCalibrationActivity().getViewPager().addOnPageChangeListener(new CalibrationPageChangeListener(getCalibrationActivity()));
    }
}
