/*
 * Turns a Route and its coordinates into parcel data and back with the Parceler library. Route's
 * write and read pass their IdentityCollection on to Coordinate$$Parcelable, so the route and
 * every coordinate share one identity space in a single pass. The coordinate count is written
 * before the coordinates so read knows how many to take. A count of -1 keeps a null list apart
 * from an empty one.
 */
package com.teltanex.gpsjoystick.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import java.util.ArrayList;
import java.util.List;

public class Route$$Parcelable implements Parcelable, ParcelWrapper<Route> {
    public static final Parcelable.Creator<Route$$Parcelable> CREATOR = new RouteParcelableCreator();
    private Route route;

    public Route$$Parcelable(Route route) {
        this.route = route;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The same map reaches each coordinate's write, so a repeated coordinate is written only
        // once.
        write(this.route, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes an identity int first; a repeat of an instance in the same pass is that int alone.
     * Then id, name, sort order, the coordinate count (-1 for a null list) and each coordinate
     * through Coordinate$$Parcelable with the same identity map.
     */
    public static void write(Route route, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(route);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.put(route));
        parcel.writeInt(route.getId());
        parcel.writeString(route.getName());
        parcel.writeInt(route.getSortOrder());
        List<Coordinate> coordinates = route.getCoordinates();
        if (coordinates == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(coordinates.size());
            // For a list [a, b, a], a and b are written in full, and the third entry is only a's
            // identity int.
            for (Coordinate coordinate : coordinates) {
                Coordinate$$Parcelable.write(coordinate, parcel, flags, identityMap);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Route getParcel() {
        return this.route;
    }

    public static Route read(Parcel parcel, IdentityCollection identityMap) {
        Route route;
        int parcelIdentity = parcel.readInt();
        if (!identityMap.containsKey(parcelIdentity)) {
            int key = identityMap.reserve();
            int id = parcel.readInt();
            String name = parcel.readString();
            int sortOrder = parcel.readInt();
            // A count of -1 leaves the list null, 0 gives an empty list, and n reads n coordinates
            // next.
            int size = parcel.readInt();
            // Read back into an ArrayList, since editors change the route's list in place.
            List<Coordinate> coordinates = null;
            if (size >= 0) {
                coordinates = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Sharing the map returns the same Coordinate object for each back-reference,
                    // so [a, b, a] reads back with the first and third entries identical.
                    coordinates.add(Coordinate$$Parcelable.read(parcel, identityMap));
                }
            }
            Route created = Route.builder()
                    .id(id)
                    .name(name)
                    .sortOrder(sortOrder)
                    .coordinates(coordinates)
                    .build();
            identityMap.put(key, created);
            identityMap.put(parcelIdentity, created);
            route = created;
        } else if (!identityMap.isReserved(parcelIdentity)) {
            route = (Route) identityMap.get(parcelIdentity);
        } else {
            // Thrown when a known identity is still reserved, that is, met again before its
            // instance was built.
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return route;
    }
}
