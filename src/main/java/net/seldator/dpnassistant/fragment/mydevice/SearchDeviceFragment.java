/*
 * Shows the searching animation: two images spin in opposite directions for as long as the view
 * exists. onCreateView inflates the view and starts the animation. onDestroyView cancels the
 * animation set and, by reflection, clears the child fragment manager reference.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.lang.reflect.Field;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;

/**
 * 搜索设备
 */
public class SearchDeviceFragment extends BaseFragment {

    private View rootView;
    private ImageView topImage;
    private ImageView bottomImage;
    private AnimatorSet animatorSet;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout parameters for the layout's
        // root.
        rootView = inflater.inflate(R.layout.fragment_search_device, null);
        findViews();
        startRotation();
        return rootView;
    }

    private void findViews() {
        topImage = (ImageView) rootView.findViewById(R.id.iv_search_top);
        bottomImage = (ImageView) rootView.findViewById(R.id.iv_search_bottom);
    }

    private void startRotation() {
        //旋转相反的角度
        ObjectAnimator anticlockwise = ObjectAnimator.ofFloat(topImage, "rotation", 360, 0);
        ObjectAnimator clockwise = ObjectAnimator.ofFloat(bottomImage, "rotation", 0, 360);
        //重复
        anticlockwise.setRepeatMode(ValueAnimator.RESTART);
        // INFINITE repeat keeps both animators running until the set is cancelled in
        // onDestroyView.
        anticlockwise.setRepeatCount(ValueAnimator.INFINITE);
        clockwise.setRepeatMode(ValueAnimator.RESTART);
        clockwise.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(anticlockwise, clockwise);
        // One full turn takes 1200 ms for both images. The linear interpolator keeps the speed
        // constant, so each restart shows no slowdown.
        animatorSet.setDuration(1200);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Arguments are attached with setArguments, so they are kept when the system re-creates the
     * fragment.
     */
    public static SearchDeviceFragment newInstance(Bundle args) {
        SearchDeviceFragment fragment = new SearchDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the infinite animators, which still reference the image views.
        animatorSet.cancel();
        //清除子FragmentManager的引用
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. If the field is missing or inaccessible, the error is rethrown as a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
