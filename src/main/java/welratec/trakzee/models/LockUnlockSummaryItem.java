/*
 * Holds one vehicle's lock and unlock values and durations, filled from JSON through Gson names,
 * and turns them into a report table row. A single static title list, shared by all instances,
 * decides which columns appear and in what order. getTitleItems fills that list from the chosen
 * headers, and getTableRowData reads it to filter and order cells, so getTitleItems must run
 * first. Column keys do not always equal the JSON names: the vehicle uses key "object", and lock
 * and unlock are merged into one column.
 */
package welratec.trakzee.models;

import android.content.Context;
import android.view.Gravity;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class LockUnlockSummaryItem implements Serializable, TableRowProvider {
    /**
     * Filled from vehicle_name but shown under the column key "object" (VEHICLE).
     */
    @SerializedName("vehicle_name")
    private String vehicle = "";
    /**
     * Kept and exposed through its accessors, but never turned into a table cell.
     */
    @SerializedName("vehicle_id")
    private String vehicleId = "";
    @SerializedName("lock")
    private String lock = "";
    @SerializedName("unlock")
    private String unlock = "";
    @SerializedName("lock_duration")
    private String lockDuration = "";
    /**
     * Defaults to a single space rather than empty text, so a row built before this is set shows
     * one space in that cell.
     */
    @SerializedName("unlock_duration")
    private String unlockDuration = " ";

    /**
     * Column keys, matched against header names and TitleItem keys. LOCK and UNLOCK have no
     * catalogue entry, so headers with those names add no column.
     */
    public static final String VEHICLE = "object";
    public static final String LOCK = "lock";
    public static final String UNLOCK = "unlock";
    public static final String LOCKDURATION = "lock_duration";
    public static final String UNLOCKDURATION = "unlock_duration";
    public static final String LOCKUNLOCK = "no_of_lock_unlock";
    /**
     * Shared by every instance. getTitleItems clears and refills this same object in place.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();
    public static final Companion Companion = new Companion(null);

    public final String getVehicle() {
        return this.vehicle;
    }

    public final void setVehicle(String vehicle) {
        Intrinsics.checkNotNullParameter(vehicle, "<set-?>");
        this.vehicle = vehicle;
    }

    public final String getVehicleId() {
        return this.vehicleId;
    }

    public final void setVehicleId(String vehicleId) {
        Intrinsics.checkNotNullParameter(vehicleId, "<set-?>");
        this.vehicleId = vehicleId;
    }

    public final String getLock() {
        return this.lock;
    }

    public final void setLock(String lock) {
        Intrinsics.checkNotNullParameter(lock, "<set-?>");
        this.lock = lock;
    }

    public final String getUnlock() {
        return this.unlock;
    }

    public final void setUnlock(String unlock) {
        Intrinsics.checkNotNullParameter(unlock, "<set-?>");
        this.unlock = unlock;
    }

    public final String getLockDuration() {
        return this.lockDuration;
    }

    public final void setLockDuration(String lockDuration) {
        Intrinsics.checkNotNullParameter(lockDuration, "<set-?>");
        this.lockDuration = lockDuration;
    }

    public final String getUnlockDuration() {
        return this.unlockDuration;
    }

    public final void setUnlockDuration(String unlockDuration) {
        Intrinsics.checkNotNullParameter(unlockDuration, "<set-?>");
        this.unlockDuration = unlockDuration;
    }

    /**
     * Full cell set before filtering. lock and unlock are joined with one space into a single
     * cell, e.g. lock "4" and unlock "3" give "4 3".
     */
    private ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.vehicle, null, VEHICLE, 2, null),
                new TableCell(this.lockDuration, null,
                        LOCKDURATION, 2, null),
                new TableCell(this.unlockDuration, null,
                        UNLOCKDURATION, 2, null),
                new TableCell(this.lock + " " + this.unlock, null, LOCKUNLOCK, 2, null));
    }

    @Override // com.welratec.report.overview.provider.TableRowProvider
    public ArrayList<TableCell> getTableRowData() {
        ArrayList<TableCell> tableRowData = new ArrayList<>();
        ArrayList<String> tableTitles = new ArrayList<>();
        Iterator<TitleItem> titleItemIterator = alTitleItem.iterator();
        while (titleItemIterator.hasNext()) {
            tableTitles.add(titleItemIterator.next().getKey());
        }
        ArrayList<TableCell> rowData = createTableRowData();
        ArrayList<String> rowTitles = new ArrayList<>();
        Iterator<TableCell> cellIterator = rowData.iterator();
        while (cellIterator.hasNext()) {
            rowTitles.add(cellIterator.next().getKey());
        }
        Iterator<String> titleIterator = tableTitles.iterator();
        while (titleIterator.hasNext()) {
            String tableColTitle = titleIterator.next();
            // indexOf returns the first match, and keys are unique within createTableRowData, so
            // that is the only match.
            if (rowTitles.contains(tableColTitle)) {
                tableRowData.add(rowData.get(rowTitles.indexOf(tableColTitle)));
            }
        }
        return tableRowData;
    }

    /**
     * Static shortcuts that go through Companion to the same shared list.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Replaces the shared list object itself. getTableRowData reads the field directly, so
         * rows follow the new list on their next build.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> titleItems) {
            Intrinsics.checkNotNullParameter(titleItems, "<set-?>");
            alTitleItem = titleItems;
        }

        /**
         * Rebuilds the shared list in place. The vehicle column always comes first, then every
         * header whose name matches a catalogue key, in header order. Example: headers
         * [lock_duration, object, lock] give object, then lock_duration, because object is already
         * placed and lock has no entry.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Cleared first so that repeated calls do not stack columns from earlier calls.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItems = getAlTitleItem();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            // Built here, separately from the catalogue's vehicle entry and with different
            // arguments, so the fixed first column does not use the catalogue's settings.
            alTitleItems.add(new TitleItem(objectTitle, 0, false, 0, LockUnlockSummaryItem.VEHICLE, null, true, 46, null));
            ArrayList<String> alCustomizedReportTitle = new ArrayList<>();
            for (Header header : alCustomizedReportItem) {
                alCustomizedReportTitle.add(header.getName());
            }
            // Drops the "object" header so the vehicle column is not added twice. Only the first
            // occurrence is removed, so a repeated "object" header still adds the catalogue entry.
            alCustomizedReportTitle.remove(LockUnlockSummaryItem.VEHICLE);
            ArrayList<TitleItem> alAllTitleItems = createTitleItem(context);
            ArrayList<String> alTitles = new ArrayList<>();
            for (TitleItem titleItem : alAllTitleItems) {
                alTitles.add(titleItem.getKey());
            }
            Iterator<String> titleIterator = alCustomizedReportTitle.iterator();
            while (titleIterator.hasNext()) {
                String title = titleIterator.next();
                if (alTitles.contains(title)) {
                    // Appends the catalogue entry with the matching key. A header name given twice
                    // adds that entry twice.
                    LockUnlockSummaryItem.Companion.getAlTitleItem().add(alAllTitleItems.get(alTitles.indexOf(title)));
                }
            }
            return getAlTitleItem();
        }

        /**
         * Catalogue of every column this row type can show, built fresh on each call from
         * localized strings. getTitleItems picks from it by key.
         */
        private final ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> alTitleItem = new ArrayList<>();
            String objectTitle = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(objectTitle, "context.getString(R.string.master_object)");
            alTitleItem.add(new TitleItem(objectTitle, 0, false, 0, LockUnlockSummaryItem.VEHICLE, null, false, 110, null));
            String lockDurationTitle = context.getString(R.string.lock_duration);
            Intrinsics.checkNotNullExpressionValue(lockDurationTitle, "context.getString(R.string.lock_duration)");
            alTitleItem.add(new TitleItem(lockDurationTitle, 80, false, 0, LockUnlockSummaryItem.LOCKDURATION, ColumnType.DOUBLE, false, 76, null));
            String unlockDurationTitle = context.getString(R.string.unlock_duration);
            Intrinsics.checkNotNullExpressionValue(unlockDurationTitle, "context.getString(R.string.unlock_duration)");
            alTitleItem.add(new TitleItem(unlockDurationTitle, 0, false, 0, LockUnlockSummaryItem.UNLOCKDURATION, null, false, 110, null));
            String lockUnlockTitle = context.getString(R.string.lock_unlock);
            Intrinsics.checkNotNullExpressionValue(lockUnlockTitle, "context.getString(R.string.lock_unlock)");
            // Gravity.END is passed only for the combined lock/unlock column. The other catalogue
            // entries pass 0 in that position.
            alTitleItem.add(new TitleItem(lockUnlockTitle, 0, false, Gravity.END, LockUnlockSummaryItem.LOCKUNLOCK, null, false, 102, null));
            return alTitleItem;
        }
    }
}
