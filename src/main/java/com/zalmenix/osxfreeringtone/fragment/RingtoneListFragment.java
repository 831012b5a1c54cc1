/*
 * Shows one category page as a vertical list of ringtone and action rows, loaded from
 * RingtoneRepository by page number. setPageIndex must be called before the view is created, since
 * onCreateView builds the adapter from pageIndex. Pausing the page pauses the shared
 * Kumaragurave.player, and resuming clears the adapter's playing file and rebinds all rows.
 */
package com.zalmenix.osxfreeringtone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmenix.osxfreeringtone.Kumaragurave;
import com.zalmenix.osxfreeringtone.R;
import com.zalmenix.osxfreeringtone.adapter.RingtoneAdapter;
import com.zalmenix.osxfreeringtone.adapter.RingtoneItem;
import com.zalmenix.osxfreeringtone.data.RingtoneRepository;
import com.zalmenix.osxfreeringtone.ringtone.DividerDecoration;

import java.util.List;

public class RingtoneListFragment extends Fragment {
    RingtoneRepository repository;
    int pageIndex = 0;
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;

    public void setPageIndex(int index) {
        // Stored one higher than the pager position, so page 0 loads repository key "1" and page 3
        // loads "4".
        this.pageIndex = index+1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.g, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);


        LinearLayoutManager layoutManager =new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);

        initAdapter();
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(new DividerDecoration(Color.LTGRAY, 1.0F));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Kumaragurave.player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh
        RingtoneAdapter.currentFile = "";
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        repository = new RingtoneRepository(getContext());
        List<RingtoneItem> items = repository.loadItems(pageIndex + "");
        adapter = new RingtoneAdapter((Kumaragurave) getActivity(), items);
    }
}
