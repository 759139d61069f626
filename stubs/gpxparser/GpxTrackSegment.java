// Stand-in for an unavailable GPX library's track segment (<trkseg>): its <trkpt> points.
package gpxparser;

import java.util.ArrayList;
import java.util.List;

public class GpxTrackSegment {
    final List<GpxWaypoint> waypoints = new ArrayList<>();

    public List<GpxWaypoint> getWaypoints() { return waypoints; }
}
