/*
 * Shows two ranking lists, weekly and overall, both filled from one reply to request 115. This
 * fragment is the click listener for both lists. It takes the tapped row's entity from that list's
 * own adapter and opens the game detail screen with its id.
 */
package net.seldator.dpnassistant.fragment.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.RecommendDialogAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.bean.ResponseGameClassifyList;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.ActivityNavigator;

/**
 * 排行：每周排行榜和总排行榜 (request 115); a row opens the game's details.
 */
public class RankingFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * Both lists are owned here and given to their adapters, so they are cleared and refilled in
     * place.
     */
    private List<RecommendEntity> weekGames = new ArrayList<>();
    private List<RecommendEntity> allGames = new ArrayList<>();
    private RecommendDialogAdapter weekAdapter;
    private RecommendDialogAdapter allAdapter;

    private void loadRanking() {
        HttpManger httpManger = new HttpManger(getActivity(), handler, this);
        // The body is parsed as ResponseGameClassifyList, which carries both rankings.
        httpManger.httpRequest(115, null, false, ResponseGameClassifyList.class, false, false, true);
    }

    @Override
    protected void handleResult(int what, Object obj, boolean success, int retStatus, Object objs, Object dialog) {
        ResHeadAndBody response = (ResHeadAndBody) obj;
        // A null reply or any status other than 200 leaves both lists as they are.
        if (obj == null || response.getHeader().getRetStatus() != 200) {
            return;
        }
        if (what == 115) {
            ResponseGameClassifyList body = (ResponseGameClassifyList) response.getBody();
            // Both lists are cleared before either is filled, so a reply that lacks one ranking
            // empties that list instead of leaving old rows.
            weekGames.clear();
            allGames.clear();
            if (body.getGameListWeekTop() != null) {
                weekGames.addAll(body.getGameListWeekTop());
            }
            if (body.getGameList() != null) {
                allGames.addAll(body.getGameList());
            }
            // Both adapters are notified, because both lists may have changed.
            weekAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // One listener serves both ListViews, so reading the item from the clicked AdapterView's
        // adapter picks the right list.
        RecommendEntity game = (RecommendEntity) adapterView.getAdapter().getItem(position);
        ActivityNavigator.startGameInfoDetail(getActivity(), game.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and both adapters are built once, and request 115 runs only on that first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
            ListView weekList = (ListView) rootView.findViewById(R.id.listView_week_rank);
            ListView allList = (ListView) rootView.findViewById(R.id.listView_top_rank);
            weekAdapter = new RecommendDialogAdapter(getActivity(), weekGames);
            allAdapter = new RecommendDialogAdapter(getActivity(), allGames);
            weekList.setAdapter(weekAdapter);
            allList.setAdapter(allAdapter);
            weekList.setOnItemClickListener(this);
            allList.setOnItemClickListener(this);
            loadRanking();
        }
        // A kept view has to be detached from its old parent before it is returned, or adding it
        // again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
