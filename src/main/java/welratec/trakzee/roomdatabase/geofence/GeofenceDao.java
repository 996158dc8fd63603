/*
 * Declares the operations on stored geofence detail rows: reads of all rows or only checked ones,
 * the checked flag, inserts and deletes. Methods taking a Continuation are the suspending ones and
 * deliver their result through it.
 */
package welratec.trakzee.roomdatabase.geofence;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface GeofenceDao {

    LiveData<List<GeofenceDetail>> observeAll();

    Object deleteAll(Continuation<? super Unit> continuation);

    List<GeofenceDetail> getChecked();

    void setAllChecked(boolean checked);

    Object loadChecked(Continuation<? super List<GeofenceDetail>> continuation);

    Object insertDetail(GeofenceDetail detail, Continuation<? super Unit> continuation);

    void deleteById(int id);

    void setCheckedByIds(boolean checked, List<String> ids);
}
