/*
 * Plain holder for a drawer entry's screen id and tag, plus a group id, section size and section
 * title that are set afterwards through setters. The tag is checked for null in the constructor
 * and setter; the screen id is not.
 */
package welratec.trakzee.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DrawerItem {

    /**
     * groupId and sectionSize start at 0 and sectionTitle at null until set. screenId may also be
     * null because no check is made on it.
     */
    private String screenId = "";
    private String tag = "";
    private int groupId = 0;
    private int sectionSize = 0;
    private String sectionTitle;

    public DrawerItem(String screenId, String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.screenId = screenId;
        this.tag = tag;
    }

    // Default-argument constructor: bit 2 of the mask means the tag was omitted.
    public DrawerItem(String screenId, String tag, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 with a null tag yields an empty tag and passes the check, while mask 0
        // passes the tag through, so a null tag throws.
        this(screenId, (mask & 2) != 0 ? "" : tag);
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final String getScreenId() {
        return this.screenId;
    }

    public final int getSectionSize() {
        return this.sectionSize;
    }

    public final String getSectionTitle() {
        return this.sectionTitle;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public final void setSectionSize(int sectionSize) {
        this.sectionSize = sectionSize;
    }

    public final void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public final void setTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "<set-?>");
        this.tag = tag;
    }
}
