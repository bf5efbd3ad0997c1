/*
 * Shows a failed device search with its error text and a retry button. onCreateView reads the
 * message from the arguments before findViews copies it into the text view. Retry clicks go to
 * SearchFailureClickListener. onDestroyView clears the child fragment manager reference by
 * reflection.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.ui.device.SearchActivity;

/**
 * 搜索设备失败
 */
public class SearchFailureFragment extends BaseFragment {

    private View rootView;
    private TextView retryView;
    private TextView messageView;

    /**
     * Error text taken from the EXTRA_SEARCH_ERROR argument.
     */
    String message;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_failure, null);
        readArguments();
        findViews();
        bindListeners();
        return rootView;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without arguments, message stays null and the layout's default text is kept.
        if (bundle != null) {
            message = bundle.getString(SearchActivity.EXTRA_SEARCH_ERROR);
        }
    }

    private void bindListeners() {
        retryView.setOnClickListener(new SearchFailureClickListener(this));
    }

    private void findViews() {
        retryView = (TextView) rootView.findViewById(R.id.tv_retry);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        if (message != null) {
            messageView.setText(message);
        }
    }

    /**
     * Arguments are attached with setArguments, so the error text is kept when the system
     * re-creates the fragment.
     */
    public static SearchFailureFragment newInstance(Bundle args) {
        SearchFailureFragment fragment = new SearchFailureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清除子FragmentManager的引用
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. A missing or inaccessible field is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
