/*
 * Holds one row of an event table, made of the event, its date, who it was by and a description,
 * and renders it as four table cells. getTitleItems builds the four matching headers in the same
 * order as the cells from getTableRowData. Their TitleItems carry no key, so headers and cells
 * line up only by position, and the two lists must change together. The fields are final and the
 * only constructor sets just the defaults, so real values arrive through Gson setting the fields
 * during parsing.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class EventModel implements TableRowProvider {
    public static final Companion Companion = new Companion(null);

    @SerializedName("event")
    private final String event;
    @SerializedName("event_date")
    private final String eventDate;
    @SerializedName("event_by")
    private final String eventBy;
    @SerializedName("description")
    private final String description;

    public static ArrayList<TitleItem> getTitleItems(Context context) { return Companion.getTitleItems(context); }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<TitleItem> getTitleItems(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ArrayList<TitleItem> titleItems = new ArrayList<>();
            String eventTitle = context.getString(R.string.event);
            Intrinsics.checkNotNullExpressionValue(eventTitle, "context.getString(R.string.event)");
            // Each title is a localized string, and the key argument is null in all four headers,
            // so no column selection by key applies to this table.
            titleItems.add(new TitleItem(eventTitle, 0, false, 0, null, null, false, 126, null));
            String eventDateTitle = context.getString(R.string.event_date);
            Intrinsics.checkNotNullExpressionValue(eventDateTitle, "context.getString(R.string.event_date)");
            titleItems.add(new TitleItem(eventDateTitle, 160, false, 0, null, null, false, 124, null));
            String eventByTitle = context.getString(R.string.event_by);
            Intrinsics.checkNotNullExpressionValue(eventByTitle, "context.getString(R.string.event_by)");
            titleItems.add(new TitleItem(eventByTitle, 0, false, 8388611, null, null, false, 118, null));
            String descriptionTitle = context.getString(R.string.description);
            Intrinsics.checkNotNullExpressionValue(descriptionTitle, "context.getString(R.string.description)");
            titleItems.add(new TitleItem(descriptionTitle, 0, false, 8388611, null, null, false, 118, null));
            return titleItems;
        }
    }

    /**
     * Defaults are empty strings for the event, date and author, and "--" for the description.
     */
    public EventModel() {
        this.event = "";
        this.eventDate = "";
        this.eventBy = "";
        this.description = "--";
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEvent() {
        return this.event;
    }

    public final String getEventBy() {
        return this.eventBy;
    }

    public final String getEventDate() {
        return this.eventDate;
    }

    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Only the description gets a fallback: an empty one shows as "--", while an empty event,
        // date or author shows as a blank cell. The description must not be null here, since
        // length() is called on it.
        return CollectionsKt.arrayListOf(new TableCell(this.event), new TableCell(this.eventDate), new TableCell(this.eventBy), new TableCell(this.description.length() == 0 ? "--" : this.description));
    }
}
