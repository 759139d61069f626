// Stand-in for an unavailable GPX library's document model: the routes, tracks and waypoints of one GPX file.
package gpxparser;

import java.util.ArrayList;
import java.util.List;

public class Gpx {
    final List<GpxRoute> routes = new ArrayList<>();
    final List<GpxTrack> tracks = new ArrayList<>();
    final List<GpxWaypoint> waypoints = new ArrayList<>();

    public List<GpxRoute> getRoutes() { return routes; }
    public List<GpxTrack> getTracks() { return tracks; }
    public List<GpxWaypoint> getWaypoints() { return waypoints; }
}
