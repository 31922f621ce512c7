/*
 * Lists the user's personal news from the local database, where refreshData in SetTopBoxesFragment
 * stores the "GetInfo" results. The list is read once in onViewCreated, with no network request,
 * and tapping an item opens it in NewsActivity.
 */
package uz.asdgroup.uzdigitaltv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uz.asdgroup.uzdigitaltv.NewsActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.model.UserNews;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.UserNewsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserNewsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private UserNewsRecyclerViewAdapter mAdapter;

    public static UserNewsFragment newInstance() {
        return new UserNewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item goes to NewsActivity as the "news" extra; isNews false marks it
                // as a user news item rather than a general one.
                UserNews userNews = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("news", userNews);
                intent.putExtra("isNews", false);
                startActivity(intent);
            }
        }));

        refreshData();
    }

    /**
     * Reads the current user news from the database and installs a new adapter, so the list shows
     * only what was stored when the view was created.
     */
    private void refreshData() {
        List<UserNews> userNewsList = DBUtils.getUserNewsList(getActivity());
        mAdapter = new UserNewsRecyclerViewAdapter(userNewsList);
        mRecyclerView.setAdapter(mAdapter);
    }

}
