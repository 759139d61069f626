/*
 * Shows the routes of a parsed GPX file as a list, one row per route with its name and point
 * count. A set of saved positions, passed in by the owner, decides for each row whether to show
 * the saved mark or an add button. The owner adds to that set and asks for a rebind. Taps on an
 * add button go to the one registered listener with the route and the row's current position.
 */
package com.teltanex.gpsjoystick.ui.gpx.route;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.ui.utils.StringUtils;

import java.util.HashSet;
import java.util.List;

import gpxparser.GpxRoute;

public class GPXRouteAdapter extends RecyclerView.Adapter<GPXRouteAdapter$RouteViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Holds list positions, not route ids: position i matches routes.get(i). It is the caller's
     * set, so additions made there show up on the next rebind.
     */
    private final HashSet<Integer> savedIds;
    private final List<GpxRoute> routes;

    OnRouteClickListener listener;

    public GPXRouteAdapter(Context context, List<GpxRoute> routes, HashSet<Integer> savedIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.savedIds = savedIds;
        this.routes = routes;
    }

    @Override
    public GPXRouteAdapter$RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_gpx_route, parent, false);
        return new GPXRouteAdapter$RouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GPXRouteAdapter$RouteViewHolder holder, int position) {
        final GpxRoute route = routes.get(position);
        // An untitled route is given the default name in place on the route object, so later reads
        // of getName() see the same name.
        if (StringUtils.isEmpty(route.getName())) {
            route.setName(StringUtils.defaultIfEmpty(route.getName(), context.getString(R.string.untitled)));
        }

        holder.name.setText(route.getName());

        // The point count is passed twice, once to pick the plural form and once as the format
        // argument.
        holder.coordinates.setText(context.getResources()
                .getQuantityString(R.plurals.coordinate_count, route.getRoutePoints().size(),
                        route.getRoutePoints().size()));

        if (savedIds.contains(position)) {
            holder.savedImage.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
        } else {
            holder.savedImage.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            // The click listener is set again on each bind because holders are recycled. It reads
            // the adapter position at click time, so a moved row reports where it is now.
            holder.addButton
                    .setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onRouteClick(route, holder.getAdapterPosition());
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public void setOnRouteClickListener(OnRouteClickListener listener) {
        this.listener = listener;
    }
}
