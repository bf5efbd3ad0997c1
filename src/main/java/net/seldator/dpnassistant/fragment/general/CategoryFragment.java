/*
 * Shows game categories in a list. The first onCreateView builds the view and an adapter over the
 * shared categories list, then starts request 149. handleResult replaces the list with the
 * categories in the reply and refreshes the adapter. Tapping a row passes that category's name and
 * id to CategoryInfoActivity.
 */
package net.seldator.dpnassistant.fragment.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.seldator.dpnassistant.R;
import net.seldator.dpnassistant.adapter.RecommendAdapter;
import net.seldator.dpnassistant.base.BaseFragment;
import net.seldator.dpnassistant.bean.RecommendEntity;
import net.seldator.dpnassistant.bean.ResponseCategoryEntityList;
import net.seldator.dpnassistant.network.HttpManger;
import net.seldator.dpnassistant.network.ResHeadAndBody;
import net.seldator.dpnassistant.ui.game.CategoryInfoActivity;

/**
 * 分类：游戏分类 (request 149); a row opens the category's games.
 */
public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    /**
     * This list is owned by the fragment and shared with the adapter, so it is cleared and
     * refilled in place, never replaced.
     */
    private List<RecommendEntity> categories = new ArrayList<>();
    private RecommendAdapter adapter;

    private void loadCategories() {
        HttpManger httpManger = new HttpManger(getActivity(), handler, this);
        // Sends no params and uses no cache. The body is parsed as ResponseCategoryEntityList, and
        // the result returns to handler as a message whose what is 149.
        httpManger.httpRequest(149, null, false, ResponseCategoryEntityList.class, false, false, true);
    }

    @Override
    protected void handleResult(int what, Object obj, boolean success, int retStatus, Object objs, Object dialog) {
        // The cast comes before the null check; casting null is legal, so a failed reply still
        // returns at the check below.
        ResHeadAndBody response = (ResHeadAndBody) obj;
        // Any header status other than 200 leaves the current list unchanged.
        if (obj == null || response.getHeader().getRetStatus() != 200) {
            return;
        }
        if (what == 149) {
            ResponseCategoryEntityList body = (ResponseCategoryEntityList) response.getBody();
            categories.clear();
            // A reply with no gameclass leaves the list empty rather than showing old rows.
            if (body.getGameclass() != null) {
                categories.addAll(body.getGameclass());
            }
            // The adapter is created before loadCategories runs, so it already exists when the
            // reply arrives.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position maps straight onto categories, the same list the adapter was built on.
        RecommendEntity category = categories.get(position);
        Intent intent = new Intent(getActivity(), CategoryInfoActivity.class);
        intent.putExtra("title", category.getName());
        intent.putExtra("classId", category.getId());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls so the list and its data survive, and request
        // 149 runs only when the view is first built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            ListView listView = (ListView) rootView.findViewById(R.id.category_list);
            adapter = new RecommendAdapter(getActivity(), categories);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            loadCategories();
        }
        // A kept view may still be attached to the previous container, so it is detached first;
        // adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}
