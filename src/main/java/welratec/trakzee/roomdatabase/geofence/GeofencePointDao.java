/*
 * Declares a lookup of the points that belong to one geofence id, plus suspending bulk insert and
 * delete-all of points.
 */
package welratec.trakzee.roomdatabase.geofence;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface GeofencePointDao {

    List<GeofencePoint> getPoints(int geoId);

    Object insertPoints(ArrayList<GeofencePoint> points, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}
