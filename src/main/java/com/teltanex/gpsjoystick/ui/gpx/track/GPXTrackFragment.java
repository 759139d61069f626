/*
 * Lists the tracks of the GPX data held by GPXImportActivity and opens a segment screen for a
 * tapped track. setupViews sets up the list first and then the adapter. The adapter gets the
 * activity's own track list and its per-track map of saved segment indexes, not copies. Because of
 * that, refreshList only has to ask for a redraw after those shared objects change.
 */
package com.teltanex.gpsjoystick.ui.gpx.track;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.base.BaseFragment;
import com.teltanex.gpsjoystick.ui.gpx.GPXImportActivity;
import com.teltanex.gpsjoystick.ui.gpx.track.segment.GPXTrackSegmentFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import divider.DividerDecorationBuilder;
import gpxparser.GpxTrack;

public class GPXTrackFragment extends BaseFragment implements GPXTrackListener {

    @BindView(R.id.tracks_list)
    RecyclerView mList;

    private GPXTrackAdapter adapter;

    private List<GpxTrack> tracks;

    private HashMap<Integer, HashSet<Integer>> savedSegments;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gpx_track;
    }

    @Override
    protected void setupViews(Bundle state) {
        setUpList();
        setUpAdapter();
    }

    /**
     * An unchecked cast, so this fragment must be hosted by GPXImportActivity.
     */
    public GPXImportActivity getImportActivity() {
        return (GPXImportActivity) getActivity();
    }

    public void refreshList() {
        // Rebinds every row, so each row reads the shared saved-segment map again.
        adapter.notifyDataSetChanged();
    }

    private void setUpList() {
        // Lets the list skip a full relayout when only row contents change.
        mList.setHasFixedSize(true);
        // Transparent dividers of card-margin height serve as gaps between the rows.
        mList.addItemDecoration(new DividerDecorationBuilder(getActivity())
                .size(R.dimen.card_view_margin)
                .color(android.R.color.transparent)
                .build());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);

    }

    private void setUpAdapter() {
        // Both come straight from the activity, so changes made there show up here after
        // refreshList.
        tracks = getImportActivity().getGpxData().getTracks();
        savedSegments = getImportActivity().getTrackSegmentIds();
        adapter = new GPXTrackAdapter(getActivity(), tracks, savedSegments);
        // Taps reach onTrackSelected in this fragment.
        adapter.setListener(this);
        mList.setAdapter(adapter);
    }

    @Override
    public void onTrackSelected(GpxTrack track, int position) {
        // The segment screen is added over this list and put on the back stack, so Back returns
        // to this list; only the track index is passed, and the track is looked up again from the
        // activity.
        getImportActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.container, GPXTrackSegmentFragment.newInstance(position),
                        GPXImportActivity.trackSegmentFragmentTag)
                .addToBackStack(null)
                .commit();
    }
}
