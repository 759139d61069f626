/*
 * Drives the route editor list. Position 0 is a header row with the route's name and sort order,
 * and each later position shows one coordinate from the caller's list, shifted by one. The header
 * holder is created once and reused, and its two text watchers receive this adapter. A coordinate
 * row is read-only or editable depending on whether its adapter position is in editingPositions.
 * Button taps go to the CoordinateListener with the row's position; the adapter itself never
 * changes the list.
 */
package com.teltanex.gpsjoystick.ui.routes.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.Route;

import java.util.HashSet;
import java.util.List;

public class EditRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    final CoordinateListener listener;
    private final SaveButtonUpdater validationHost;
    private final List<Coordinate> coordinates;
    /**
     * Holds adapter positions (header included), not list indexes, of the rows in edit mode; the
     * set comes from the caller and is only read here.
     */
    private final HashSet<Integer> editingPositions;
    EditRouteAdapter$EditRouteViewHolder routeViewHolder;
    Route route;
    // False while the header fields are filled programmatically, so the watchers ignore those changes
    boolean textChangeEnabled;

    public EditRouteAdapter(Context context, CoordinateListener listener, SaveButtonUpdater validationHost, Route route, List<Coordinate> coordinates, HashSet<Integer> editingPositions) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.validationHost = validationHost;
        this.route = route;
        this.coordinates = coordinates;
        this.editingPositions = editingPositions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // getItemViewType returns layout ids, so viewType can be passed straight to inflate.
        if (viewType == R.layout.item_edit_route) {
            // The header holder is built only once, so its validator and watchers are attached
            // once; later header requests get the same holder back.
            if (routeViewHolder == null) {
                EditRouteAdapter$EditRouteViewHolder viewHolder = new EditRouteAdapter$EditRouteViewHolder(inflater.inflate(viewType, parent, false));
                viewHolder.validator = new FieldValidator(validationHost)
                        .required(viewHolder.name, R.string.field_required)
                        .requiredInteger(viewHolder.sortOrder, R.string.number_required);

                viewHolder.name.addTextChangedListener(new NameWatcher(this));
                viewHolder.sortOrder.addTextChangedListener(new SortOrderWatcher(this));

                routeViewHolder = viewHolder;
            }

            holder = routeViewHolder;
        } else {
            holder = new EditRouteAdapter$CoordinateViewHolder(inflater.inflate(viewType, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Coordinate rows are shifted past the header, so position 3 shows coordinates.get(2).
        if (position == 0) {
            bindRouteHeader((EditRouteAdapter$EditRouteViewHolder) holder);
        } else {
            bindCoordinate((EditRouteAdapter$CoordinateViewHolder) holder, coordinates.get(position - 1));
        }
    }

    private void bindRouteHeader(EditRouteAdapter$EditRouteViewHolder holder) {
        textChangeEnabled = false;

        holder.name.setText(route.getName());
        // Sort order is stored counting from zero but shown counting from one: a stored 0 shows as
        // "1".
        holder.sortOrder.setText(String.valueOf(route.getSortOrder() + 1));

        textChangeEnabled = true;

        // Validation runs after both fields hold the route's values, so it checks what is shown.
        holder.validator.validate();
    }

    public Route getRoute() {
        return route;
    }

    public boolean isValid() {
        // False until the header holder has been created.
        return routeViewHolder != null && routeViewHolder.validator != null && routeViewHolder.validator.isValid();
    }

    private void bindCoordinate(EditRouteAdapter$CoordinateViewHolder holder, Coordinate coordinate) {

        // Because of the header, the adapter position equals the coordinate's one-based place in
        // the list: the first coordinate shows 1.
        holder.marker_number.setText(String.valueOf(holder.getAdapterPosition()));
        holder.latitude.setText(String.valueOf(coordinate.getLatitude()));
        holder.longitude.setText(String.valueOf(coordinate.getLongitude()));
        holder.altitude.setText(coordinate.getAltitude() == null ? "" : String.valueOf(coordinate.getAltitude()));

        // Both branches set every field and button, so a recycled holder is fully reset whichever
        // mode it was in before.
        if (editingPositions.contains(holder.getAdapterPosition())) {
            holder.marker_number.setEnabled(true);
            holder.latitude.setEnabled(true);
            holder.longitude.setEnabled(true);
            holder.altitude.setEnabled(true);
            holder.editButton.setVisibility(View.GONE);
            holder.saveButton.setVisibility(View.VISIBLE);

            // This row's validator gets a lambda returning its own save button instead of the
            // adapter's validationHost; marker number must be an integer, latitude and longitude
            // decimals, and altitude may stay empty.
            new FieldValidator(() -> holder.saveButton)
                    .requiredInteger(holder.marker_number, R.string.number_required)
                    .requiredDecimal(holder.latitude, R.string.number_required)
                    .requiredDecimal(holder.longitude, R.string.number_required)
                    .optionalDecimal(holder.altitude, R.string.number_required)
                    .validate();
        } else {
            holder.marker_number.setEnabled(false);
            holder.latitude.setEnabled(false);
            holder.longitude.setEnabled(false);
            holder.altitude.setEnabled(false);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.saveButton.setVisibility(View.GONE);
        }

        // Click handlers are set again on each bind so they capture the coordinate now shown; the
        // position is read when the tap happens.
        holder.editButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onEditCoordinate(coordinate, holder.getAdapterPosition());
            }
        });
        holder.saveButton.setOnClickListener(view -> {
            if (listener != null) {
                // Builds a changed copy of the coordinate from the field texts, turning an empty
                // altitude back into null, and passes the row's position and the typed marker
                // number alongside it.
                listener.onSaveCoordinate(coordinate.toBuilder()
                                .latitude(Double.parseDouble(holder.latitude.getText().toString()))
                                .longitude(Double.parseDouble(holder.longitude.getText().toString()))
                                .altitude(holder.altitude.getText().length() == 0 ? null
                                        : Double.parseDouble(holder.altitude.getText().toString()))
                                .build(),
                        holder.getAdapterPosition(), Integer.parseInt(holder.marker_number.getText().toString()));
            }
        });
        holder.deleteButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeleteCoordinate(coordinate, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_edit_route;
        }

        return R.layout.item_coordinate;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty coordinate list still shows one row.
        return coordinates.size() + 1;
    }
}
