// Stand-in for an unavailable GPX library's track (<trk>): name, description and its <trkseg> segments.
package gpxparser;

import java.util.ArrayList;
import java.util.List;

public class GpxTrack {
    String name;
    String description;
    final List<GpxTrackSegment> trackSegments = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public List<GpxTrackSegment> getTrackSegments() { return trackSegments; }
}
