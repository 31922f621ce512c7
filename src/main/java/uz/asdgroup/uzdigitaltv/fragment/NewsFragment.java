/*
 * Lists the stored operator news in a vertical RecyclerView and opens NewsActivity when a row is
 * tapped. onCreateView only inflates fragment_news, and onViewCreated then wires the list in turn:
 * layout manager, touch listener, and last the adapter built from DBUtils.getNewsList. The tap
 * handler reads mAdapter at tap time, not when it is registered, so it relies on the adapter being
 * set at the end of onViewCreated before any row can be touched.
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

import uz.asdgroup.uzdigitaltv.NewsActivity;
import uz.asdgroup.uzdigitaltv.R;
import uz.asdgroup.uzdigitaltv.database.DBUtils;
import uz.asdgroup.uzdigitaltv.model.News;
import uz.asdgroup.uzdigitaltv.recyclerViewAdapters.NewsRecyclerViewAdapter;
import uz.asdgroup.uzdigitaltv.ui.RecyclerItemClickListener;

/**
 * The operator's news stored from GetInfo, newest first; a tap opens the item.
 */
public class NewsFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private NewsRecyclerViewAdapter mAdapter;

    public static NewsFragment newInstance() {
        return new NewsFragment();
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list's own size does not depend on its content, so item changes do not force the
        // parent to measure it again.
        mRecyclerView.setHasFixedSize(true);

        // Taps are caught by a touch listener on the whole list rather than on each row view, and
        // the listener maps them to an adapter position.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the touch listener and indexes the adapter's list, so it
                // matches the row shown only while that list is unchanged.
                News news = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                intent.putExtra("news", news);
                intent.putExtra("isNews", true);
                startActivity(intent);
            }
        }));

        // The news is read from the database once, each time the view is created, and is not
        // reloaded while the view lives.
        mAdapter = new NewsRecyclerViewAdapter(DBUtils.getNewsList(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
    }
}
