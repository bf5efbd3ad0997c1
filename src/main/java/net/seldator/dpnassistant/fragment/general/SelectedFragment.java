/*
 * Builds the featured page as one RecyclerView whose rows are TypeFlagEntity entries, all filled
 * from one reply to request 109. GameListAdapter reads the shared typeFlags list, which
 * handleResult rebuilds each time in a fixed order: the banner first, then the boutique and news
 * groups.
 */
package net.seldator.dpnassistant.fragment.general;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.GameListAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.ResponseGameTabCenterInfo;
import net.seldator.dpnassistant.bean.TypeFlagEntity;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;

/**
 * 精选：首页轮播和精品游戏、最新游戏 (request 109)
 */
public class SelectedFragment extends BaseFragment {
    private View rootView;
    private GameListAdapter adapter;
    /**
     * Rows of the list: the banner (type 0), then the two game groups (type 5).
     */
    private List<TypeFlagEntity> typeFlags = new ArrayList<>();

    private void loadIndex() {
        HttpManger httpManger = new HttpManger(getActivity(), handler, this);
        httpManger.httpRequest(109, null, false, ResponseGameTabCenterInfo.class, false, false, true);
    }

    @Override
    protected void handleResult(int what, Object obj, boolean success, int retStatus, Object objs, Object dialog) {
        ResHeadAndBody response = (ResHeadAndBody) obj;
        // A null reply or any status other than 200 keeps the rows already shown.
        if (obj == null || response.getHeader().getRetStatus() != 200) {
            return;
        }
        if (what == 109) {
            ResponseGameTabCenterInfo body = (ResponseGameTabCenterInfo) response.getBody();
            // The rows are cleared and rebuilt in full, so a repeated reply does not append
            // duplicate rows.
            typeFlags.clear();
            // Order matters: the banner sits at index 0, then boutique, then news. Null lists in
            // the reply are passed on unchanged.
            typeFlags.add(new TypeFlagEntity(0, body.getIndexSlide()));
            typeFlags.add(new TypeFlagEntity(5, body.getIndexBoutique()));
            typeFlags.add(new TypeFlagEntity(5, body.getIndexNews()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_selected, container, false);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.selected_list);
            // A RecyclerView lays out nothing until it has a layout manager; a vertical
            // LinearLayoutManager stacks the rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new GameListAdapter(getActivity(), typeFlags);
            recyclerView.setAdapter(adapter);
            // The request starts after the adapter is set, so handleResult can always notify it.
            loadIndex();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
