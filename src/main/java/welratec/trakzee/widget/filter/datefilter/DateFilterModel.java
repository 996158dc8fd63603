/*
 * Value holder for a date filter option: a display name, a tag and a position index. Equality and
 * hashing use only the name and the tag, so two models with different indices compare equal and
 * share a hash.
 */
package welratec.trakzee.widget.filter.datefilter;

import kotlin.jvm.internal.Intrinsics;

public final class DateFilterModel {
    private int index;
    private String dateName;
    private String dateTag;

    public DateFilterModel(String dateName, String dateTag) {
        Intrinsics.checkNotNullParameter(dateName, "dateName");
        Intrinsics.checkNotNullParameter(dateTag, "dateTag");
        this.dateName = dateName;
        this.dateTag = dateTag;
    }

    /**
     * The index stays 0 when the two-argument constructor is used.
     */
    public DateFilterModel(String dateName, String dateTag, int index) {
        this(dateName, dateTag);
        Intrinsics.checkNotNullParameter(dateName, "dateName");
        Intrinsics.checkNotNullParameter(dateTag, "dateTag");
        this.index = index;
    }

    public final String getDateName() {
        return this.dateName;
    }

    public final String getDateTag() {
        return this.dateTag;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DateFilterModel)) {
            return false;
        }
        DateFilterModel reportDateFilterModel = (DateFilterModel) other;
        if (Intrinsics.areEqual(this.dateName, reportDateFilterModel.dateName) && Intrinsics.areEqual(this.dateTag, reportDateFilterModel.dateTag)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.dateName;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.dateTag;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "ReportDateFilterModel(dateName=" + this.dateName + ", dateTag=" + this.dateTag + ")";
    }
}
