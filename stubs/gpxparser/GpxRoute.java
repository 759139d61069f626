// Stand-in for an unavailable GPX library's route (<rte>): name, description and its <rtept> points.
package gpxparser;

import java.util.ArrayList;
import java.util.List;

public class GpxRoute {
    String name;
    String description;
    final List<GpxWaypoint> routePoints = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public List<GpxWaypoint> getRoutePoints() { return routePoints; }
}
