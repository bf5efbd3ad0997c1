/*
 * Lists the device names found by a search and forwards taps to SearchSuccessItemClickListener.
 * onCreateView reads the names from the arguments, binds them to a WifiDeviceAdapter and attaches
 * the item listener. onDestroyView clears the child fragment manager reference by reflection.
 */
package net.seldator.dpnassistant.fragment.mydevice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.WifiDeviceAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.ui.device.SearchActivity;

/**
 * 搜索设备成功
 */
public class SearchSuccessFragment extends BaseFragment {

    /**
     * Starts as an empty list, so the adapter has data even when no arguments are set.
     */
    ArrayList<String> deviceNames = new ArrayList<>();

    private ListView deviceList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_success, null);
        deviceList = (ListView) view.findViewById(R.id.lv_devices);
        // Runs before setupAdapter, so the adapter receives the search results rather than the
        // empty default.
        readArguments();
        setupAdapter();
        bindListener();

        return view;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceNames = bundle.getStringArrayList(SearchActivity.EXTRA_SEARCH_RESULT);
        }
    }

    private void bindListener() {
        deviceList.setOnItemClickListener(new SearchSuccessItemClickListener(this));
    }

    private void setupAdapter() {
        deviceList.setAdapter(new WifiDeviceAdapter(getActivity(), deviceNames));
    }

    /**
     * Arguments are attached with setArguments, so the device names are kept when the system
     * re-creates the fragment.
     */
    public static SearchSuccessFragment newInstance(Bundle args) {
        SearchSuccessFragment fragment = new SearchSuccessFragment();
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
