/*
 * Shows the stored markers of one marker type on a Google map and lets the user add, select, move
 * and delete them, writing each change to Realm. The map loads lazily on first draw. Once it is
 * ready, it installs the click listeners and a camera-idle listener that rebuilds the visible
 * markers from a Realm query bounded by the view. markersById maps record ids to the markers
 * currently drawn, while selectedMarkerId, selectedMarker and movingMarkerId hold the selection
 * and move state that refreshMarkers, the button handlers and cancelMove all read and change.
 * markerType must be set through setMarkerType before onMapReady runs, because the icon request
 * and every query dereference it.
 */
package com.teltanex.gpsjoystick.ui.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.teltanex.gpsjoystick.R;
import com.teltanex.gpsjoystick.app.App;
import com.teltanex.gpsjoystick.database.model.MarkerRecord;
import com.teltanex.gpsjoystick.model.Coordinate;
import com.teltanex.gpsjoystick.model.MarkerType;
import com.teltanex.gpsjoystick.data.LocationProvider;
import com.teltanex.gpsjoystick.ui.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Implements OnMapReadyCallback so that getMapAsync can hand this view the map once it has loaded.
 */
public class MarkerMapView extends FrameLayout implements OnMapReadyCallback {

    @BindView(R.id.map_view)
    MapView mMapView;

    @BindView(R.id.move_marker_action_buttons)
    LinearLayout mMoveMarkerActionButtons;

    @BindView(R.id.moving_action_buttons)
    LinearLayout mMovingActionButtons;

    GoogleMap googleMap;

    /**
     * Icon given to every marker this view adds; onMapReady sets it to a scaled copy of a bundled
     * drawable only while it is still null.
     */
    BitmapDescriptor markerIcon;
    /**
     * Pending Glide load of the type's icon at marker size, kept so that release can cancel it.
     */
    private FutureTarget<Bitmap> iconRequest;

    private ClipboardManager clipboard;

    /**
     * Passed back unchanged to the listener together with markerType; it is -1 until setMarkerType
     * is called.
     */
    private int editIndex = -1;
    /**
     * Set before the try block so that startMapLoading creates the map at most once, even though
     * onDraw runs repeatedly and even if the first attempt throws.
     */
    private boolean mapInitialized;
    private Realm realm;

    private MarkerType markerType;

    /**
     * Maps a record id to the map marker drawn for it. refreshMarkers creates it, and onMapReady
     * calls refreshMarkers after wiring the listeners that later add, move or delete through this
     * map.
     */
    private HashMap<Integer, Marker> markersById;
    /**
     * -1 means nothing is selected; the id is kept across refreshes so the selection survives the
     * markers being rebuilt.
     */
    private int selectedMarkerId = -1;
    private Marker selectedMarker;
    /**
     * Position of the selected marker, captured when it is selected; cancelMove uses it to bring
     * the camera and the marker back.
     */
    private Coordinate originalCoordinate;

    /**
     * Id of the marker being dragged with the camera, or -1; refreshMarkers neither removes nor
     * reloads this marker, so it keeps its dragged position.
     */
    private int movingMarkerId = -1;

    private MarkerMapActionListener actionListener;
    private LocationProvider locationStore;

    public MarkerMapView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // Without this, a FrameLayout skips onDraw, and onDraw is what starts loading the map.
        setWillNotDraw(false);
        inflate(getContext(), R.layout.view_marker_map, this);
        ButterKnife.bind(this);

        // The Realm, location provider and clipboard come from the app singleton; release closes
        // this Realm.
        realm = App.getInstance().getRealm();
        locationStore = App.getInstance().getLocationProvider();
        clipboard = App.getInstance().getClipboardManager();
    }

    /**
     * Creates and resumes the MapView with an empty state bundle and asks for the map
     * asynchronously; onMapReady carries on the setup.
     */
    private void startMapLoading() {
        if (!mapInitialized) {
            mapInitialized = true;
            try {
                MapsInitializer.initialize(getContext());
                mMapView.onCreate(new Bundle());
                mMapView.getMapAsync(MarkerMapView.this);
                mMapView.onResume();
            } catch (Exception e) {
                Crashlytics.logException(e);
                showErrorMessage(R.string.google_play_services_unavailable);
                if (actionListener != null) {
                    actionListener.onMarkerTypeChanged(markerType, editIndex);
                }
            }
        }
    }

    /**
     * Draws nothing itself; it only serves as the hook that starts map loading the first time the
     * view is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        startMapLoading();
    }

    /**
     * Centres the camera on the last known coordinate at zoom 17, builds the icon once, wires the
     * map, marker and info-window listeners, then draws the markers in view.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationStore.getLastKnownCoordinate().getLatLng(), 17));
        if (markerIcon == null) {
            int markerSize = getResources().getDimensionPixelSize(R.dimen.marker_in_map_size);
            // The scaled bundled drawable is used as the icon straight away, while Glide fetches
            // the type's icon URL at the same pixel size with a MarkerIconLoadListener attached.
            markerIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_not_listed_location_primary), markerSize, markerSize, false));
            iconRequest = Glide.with(getContext())
                    .asBitmap()
                    .load(markerType.getIconUrl())
                    .listener(new MarkerIconLoadListener(this))
                    .submit(markerSize, markerSize);
        }

        // A tap on empty map hides the buttons, which cancels any move in progress, and stores a
        // new marker at that spot with a null altitude.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideAllActionButtons();
                addNewMarker(googleMap, Coordinate.from(latLng, null));
            }
        });

        // Toggles the info window and selects the marker; returning true stops the map's default
        // marker-click handling.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                hideAllActionButtons();
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                selectMarker(marker);
                return true;
            }
        });

        // A tap on an info window copies its snippet, the formatted latitude and longitude, to the
        // clipboard.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                hideAllActionButtons();
                if (marker.getSnippet() != null) {
                    copyToClipboard(marker.getSnippet());
                    showStatusMessage(R.string.copied_to_clipboard);
                }
                selectMarker(marker);
            }
        });

        bindCameraIdleListener();
        refreshMarkers();
    }

    /**
     * Only stores the values; markers already drawn are not reloaded until the next refresh.
     */
    public void setMarkerType(MarkerType markerType, int editIndex) {
        this.markerType = markerType;
        this.editIndex = editIndex;
    }

    private void copyToClipboard(String coordinatesText) {
        // The text serves as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(coordinatesText, coordinatesText);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Reloads the markers each time the camera stops, so panning or zooming shows the markers for
     * the new view.
     */
    private void bindCameraIdleListener() {
        if (googleMap != null) {
            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    refreshMarkers();
                }
            });
        }
    }

    /**
     * Removes every drawn marker except the one being moved and keeps that one under its id, then
     * reloads the markers for the visible bounds.
     */
    final void refreshMarkers() {
        if (markersById == null) {
            markersById = new HashMap<>();
        }

        for (Map.Entry<Integer, Marker> entry : markersById.entrySet()) {
            if (entry.getKey() != movingMarkerId) {
                entry.getValue().remove();
            }
        }
        markersById.clear();

        // The moving marker stays on the map, so it is put back under its id rather than redrawn
        // from its stored, pre-move position. This relies on the moving marker being
        // selectedMarker, which onMoveClick ensures.
        if (movingMarkerId != -1) {
            markersById.put(movingMarkerId, selectedMarker);
        }

        if (googleMap != null) {
            VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
            LatLngBounds bounds = visibleRegion.latLngBounds;

            // The corners are compared on each axis rather than assumed to be ordered. For
            // example, northeast latitude 40.02 and southwest 40.00 give a span of 0.02, which is
            // not above 0.025, so no limit applies; a span of 0.03 caps drawing at 100 markers.
            double latitudeSpan = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude);
            double minLat = bounds.northeast.latitude > bounds.southwest.latitude ? bounds.southwest.latitude : bounds.northeast.latitude;
            double maxLat = bounds.northeast.latitude > bounds.southwest.latitude ? bounds.northeast.latitude : bounds.southwest.latitude;
            double minLon = bounds.northeast.longitude > bounds.southwest.longitude ? bounds.southwest.longitude : bounds.northeast.longitude;
            double maxLon = bounds.northeast.longitude > bounds.southwest.longitude ? bounds.northeast.longitude : bounds.southwest.longitude;

            // Zoomed far out: limit how many markers are drawn.
            loadMarkersInBounds(minLat, maxLat, minLon, maxLon, latitudeSpan > 0.025? 100: -1);
        }
    }

    /**
     * Queries Realm for this type's records inside the box, draws up to maxCount of them, each
     * tagged with its record, then restores or clears the selection.
     */
    private void loadMarkersInBounds(double minLat, double maxLat, double minLon, double maxLon, int maxCount) {
        if (googleMap != null && realm != null) {
            RealmResults<MarkerRecord> markers = realm
                    .where(MarkerRecord.class)
                    .equalTo("typeId", markerType.getId())
                    .between("latitude", minLat, maxLat)
                    .between("longitude", minLon, maxLon)
                    .findAll();

            // A negative or too large maxCount means draw everything. For example, 250 results
            // with maxCount 100 draw the first 100 in result order, while 40 results draw all 40.
            if (maxCount <= -1 || maxCount >= markers.size()) {
                maxCount = markers.size();
            }

            for (int i = 0; i < maxCount; i++) {
                MarkerRecord marker = markers.get(i);

                // Skips the moving marker, because refreshMarkers already kept its live marker.
                if (marker.getId() != movingMarkerId) {
                    Marker map_marker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(marker.getLatitude(), marker.getLongitude()))
                                    .title(markerType.getName())
                                    .snippet(getResources().getString(R.string.location_format, marker.getLatitude(), marker.getLongitude()))
                                    .icon(markerIcon)
                    );
                    // The tag carries the MarkerRecord, which getMarkerId and selectMarker cast
                    // back, so every marker on this map needs one.
                    map_marker.setTag(marker);

                    markersById.put(marker.getId(), map_marker);
                }
            }

            // If the selected record is still in view, its new marker takes over the selection and
            // shows its info window; otherwise the selection is dropped and the buttons are
            // hidden.
            if (markersById.containsKey(selectedMarkerId)) {
                selectedMarker = markersById.get(selectedMarkerId);
                selectedMarker.showInfoWindow();
            } else {
                selectedMarkerId = -1;
                selectedMarker = null;
                hideAllActionButtons();
            }
        }
    }

    /**
     * Hides both button rows and cancels a move in progress.
     */
    final void hideAllActionButtons() {
        hideButtons(true);
    }

    /**
     * Only a visible moving row counts as a move in progress; when cancelMovement is true, hiding
     * that row also runs cancelMove.
     */
    private void hideButtons(boolean cancelMovement) {
        if (mMoveMarkerActionButtons.getVisibility() == View.VISIBLE) {
            mMoveMarkerActionButtons.setVisibility(View.GONE);
        }
        if (mMovingActionButtons.getVisibility() == View.VISIBLE) {
            mMovingActionButtons.setVisibility(View.GONE);
            // The row is already gone when cancelMove runs, so cancelMove's own pass back through
            // selectMarker does not cancel a second time.
            if (cancelMovement) {
                cancelMove();
            }
        }
    }

    /**
     * Marks the marker as selected, records its position and stored altitude in
     * originalCoordinate, and shows the move and delete row.
     */
    private void selectMarker(Marker marker) {
        // Make sure we have no button being shown before showing these.
        hideAllActionButtons();

        selectedMarkerId = getMarkerId(marker);
        selectedMarker = marker;
        originalCoordinate = Coordinate.from(this.selectedMarker.getPosition(), ((MarkerRecord) selectedMarker.getTag()).getAltitude());

        mMoveMarkerActionButtons.setVisibility(VISIBLE);
    }

    /**
     * Centres the camera on the marker and, while the camera moves, pins the marker to the camera
     * target, so the user moves it by panning the map.
     */
    private void startMoving(final Marker marker) {
        this.movingMarkerId = getMarkerId(marker);

        mMovingActionButtons.setVisibility(VISIBLE);

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                placeMarkerAtCenter(marker);
            }
        });
    }

    private int getMarkerId(Marker marker) {
        // Reads the id from the MarkerRecord tag set when the marker was added.
        return ((MarkerRecord) marker.getTag()).getId();
    }

    /**
     * Puts the marker at the current camera target and keeps it registered under its record id.
     */
    final void placeMarkerAtCenter(Marker marker) {
        marker.setPosition(googleMap.getCameraPosition().target);
        markersById.put(getMarkerId(marker), marker);
    }

    /**
     * Ends the move, updates the snippet to the new coordinates and reselects the marker, which
     * also moves originalCoordinate to the new spot, then writes the new latitude and longitude to
     * the stored record.
     */
    private void acceptMove(Marker marker) {
        movingMarkerId = -1;
        googleMap.setOnCameraMoveListener(null);

        markersById.put(getMarkerId(marker), marker);
        marker.setSnippet(getResources().getString(R.string.location_format, marker.getPosition().latitude, marker.getPosition().longitude));
        marker.showInfoWindow();
        selectMarker(marker);

        // Same write pattern used for delete and add: begin and commit around the change, then
        // refresh after.
        realm.beginTransaction();
        int markerId = getMarkerId(marker);
        // The record is looked up again by id inside the transaction instead of reusing the tag.
        MarkerRecord updatedMarker = realm.where(MarkerRecord.class).equalTo("id", markerId).findFirst();
        updatedMarker.setLatitude(marker.getPosition().latitude);
        updatedMarker.setLongitude(marker.getPosition().longitude);
        realm.commitTransaction();
        realm.refresh();
    }

    /**
     * Puts the camera back at originalCoordinate and snaps the selected marker to the camera
     * target, returning it to its place before the move. Nothing is written to Realm, because only
     * acceptMove stores a new position.
     */
    private void cancelMove() {
        movingMarkerId = -1;
        googleMap.setOnCameraMoveListener(null);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(originalCoordinate.getLatLng()));
        placeMarkerAtCenter(selectedMarker);
        markersById.put(getMarkerId(selectedMarker), selectedMarker);
        selectedMarker.showInfoWindow();
        selectMarker(selectedMarker);
    }

    /**
     * Deletes the stored record by id, then takes the drawn marker off the map and out of
     * markersById.
     */
    private void deleteMarker(Marker marker) {
        int markerId = getMarkerId(marker);
        realm.beginTransaction();
        MarkerRecord deletedMarker = realm.where(MarkerRecord.class).equalTo("id", markerId).findFirst();
        deletedMarker.deleteFromRealm();
        realm.commitTransaction();
        realm.refresh();

        // HashMap.remove returns the drawn marker, which is then removed from the map.
        markersById.remove(markerId).remove();
    }

    private void addNewMarker(GoogleMap map, Coordinate coordinate) {
        Number maxValue = realm.where(MarkerRecord.class).max("id");
        // The new id is one past the current maximum, raised to at least 1000000000. For example,
        // an empty table or a maximum of 5 gives 1000000000, while a maximum of 1000000004 gives
        // 1000000005.
        int markerId = maxValue == null ? 1 : maxValue.intValue() + 1;
        // Force to start from 1 billion
        if (markerId < 1000000000) {
            markerId = 1000000000;
        }

        realm.beginTransaction();
        MarkerRecord marker = realm.createObject(MarkerRecord.class);
        marker.setId(markerId);
        marker.setTypeId(markerType.getId());
        marker.setLatitude(coordinate.getLatitude());
        marker.setLongitude(coordinate.getLongitude());
        marker.setAltitude(coordinate.getAltitude());
        realm.commitTransaction();
        realm.refresh();

        // The new record is drawn at once, tagged like refreshed markers, instead of waiting for
        // the next camera-idle refresh.
        Marker map_marker = map.addMarker(new MarkerOptions()
                        .position(coordinate.getLatLng())
                        .title(markerType.getName())
                        .snippet(getResources().getString(R.string.location_format, coordinate.getLatitude(), coordinate.getLongitude()))
                        .icon(markerIcon)
        );
        map_marker.setTag(marker);

        markersById.put(markerId, map_marker);
    }

    /**
     * Counts this type's stored records, rebuilds markerType with that count cast to int, and
     * hands the new value and editIndex to the listener if one is set.
     */
    public void updateMarkerTypeCount() {
        long markerCount = realm.where(MarkerRecord.class)
                .equalTo("typeId", markerType.getId()).count();
        markerType = markerType.toBuilder().count((int) markerCount).build();

        if (actionListener != null) {
            actionListener.onMarkerTypeChanged(markerType, editIndex);
        }
    }

    /**
     * Shows a dialog through the listener's fragment manager when a listener is set, otherwise a
     * long Toast.
     */
    private void showErrorMessage(int message) {
        if (actionListener != null) {
            DialogUtils.showErrorDialog(message, actionListener.getDialogFragmentManager());
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same routing as showErrorMessage, but through the message dialog.
     */
    private void showStatusMessage(int message) {
        if (actionListener != null) {
            DialogUtils.showMessageDialog(message, actionListener.getDialogFragmentManager());
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancels the icon load, closes and drops the Realm, clears the map, then pauses and destroys
     * the MapView. Each step tolerates parts that were never set up, and a failure while tearing
     * down the map is swallowed with mMapView still nulled.
     */
    public void release() {
        if (iconRequest != null) {
            iconRequest.cancel(true);
        }

        try {
            if (realm != null) {
                realm.close();
            }
        } catch (Exception e) {
            // Ignored: the reference is dropped either way.
        } finally {
            realm = null;
        }
        try {
            if (googleMap != null) {
                googleMap.clear();
            }
            if (mMapView != null) {
                // Pause and then destroy, the reverse of the resume/create done in
                // startMapLoading. The map rejects a null callback, so it gets one that does
                // nothing.
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                    }
                });
                mMapView.onPause();
                mMapView.onDestroy();
            }
        } catch (Exception e) {
            return;
        } finally {
            mMapView = null;
        }
    }

    /**
     * Hides the move and delete row before starting the move on the selected marker.
     */
    @OnClick(R.id.move_button)
    public void onMoveClick() {
        hideAllActionButtons();
        startMoving(selectedMarker);
    }

    /**
     * selectedMarker is not cleared here; the next refresh drops the selection, because the
     * deleted id is no longer found.
     */
    @OnClick(R.id.delete_button)
    public void onDeleteClick() {
        hideAllActionButtons();
        deleteMarker(selectedMarker);
    }

    @OnClick(R.id.accept_move_marker_button)
    public void onAcceptMoveClick() {
        // Uses hideButtons(false), so hiding the moving row does not cancel the move that is about
        // to be accepted.
        hideButtons(false);
        acceptMove(selectedMarker);
    }

    /**
     * With the moving row visible, hiding all buttons runs cancelMove, which is how this button
     * undoes the move.
     */
    @OnClick(R.id.cancel_move_marker_button)
    public void onCancelMoveClick() {
        hideAllActionButtons();
    }

    /**
     * May be null; every use of actionListener checks for that first.
     */
    public void setOnActionListener(MarkerMapActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
