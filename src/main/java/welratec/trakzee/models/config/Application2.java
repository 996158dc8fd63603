/*
 * Maps an "application" XML element for the Simple XML framework: a required name element and a
 * live element that holds streams. Simple can build instances through the two-argument
 * constructor, matching its annotated parameters to the element names. The no-arg constructor goes
 * through the mask constructor with mask 3, which leaves both fields null. equals and hashCode use
 * name and live only. Intrinsics.areEqual treats two nulls as equal.
 */
package welratec.trakzee.models.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "application")
public final class Application2 {
    @Element(name = "name")
    private String name;
    @Element(name = "live")
    private Live live;

    public Application2() {
        this(null, null, 3, null);
    }

    public Application2(@Element(name = "name") String name, @Element(name = "live") Live live) {
        this.name = name;
        this.live = live;
    }

    public final Live getLive() {
        return live;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Application2) {
                Application2 application2 = (Application2) obj;
                // Live keeps Object's equals, so live compares by reference. Two applications with
                // the same content, parsed separately, are not equal here.
                if (Intrinsics.areEqual(this.name, application2.name) && Intrinsics.areEqual(this.live, application2.live)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int nameHash;
        String name = this.name;
        int liveHash = 0;
        if (name == null) {
            nameHash = 0;
        } else {
            nameHash = name.hashCode();
        }
        Live live = this.live;
        if (live != null) {
            liveHash = live.hashCode();
        }
        // For example, name null and live null give 0 * 31 + 0 = 0. Objects that are equal under
        // equals share name and the same live instance, so they get the same hash.
        return (nameHash * 31) + liveHash;
    }

    @Override
    public String toString() {
        return "Application(name=" + this.name + ", live=" + this.live + ')';
    }

    // Bit 0 of mask defaults name, bit 1 defaults live
    public Application2(String name, Live live, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : live);
    }
}
