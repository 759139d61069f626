// Stand-in for an unavailable GPX library's point (<wpt>, <rtept> or <trkpt>): position, elevation, name, description.
package gpxparser;

public class GpxWaypoint {
    String name;
    String description;
    double latitude;
    double longitude;
    double elevation;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getElevation() { return elevation; }
}
