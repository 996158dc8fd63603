/*
 * Maps a "stream" XML element with a required name and an optional active element. active is typed
 * as Object, so callers must check its runtime type, and it is null when the element is missing.
 * The no-arg constructor passes mask 3, which nulls both fields. equals and hashCode depend on
 * name and active only, and both accept nulls.
 */
package welratec.trakzee.models.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "stream")
public final class Stream {
    @Element(name = "name")
    private String name;
    @Element(name = "active", required = false)
    private Object active;

    public Stream() {
        this(null, null, 3, null);
    }

    public Stream(@Element(name = "name") String name, @Element(name = "active", required = false) Object active) {
        this.name = name;
        this.active = active;
    }

    public final Object getActive() {
        return active;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Stream) {
                Stream stream = (Stream) obj;
                if (Intrinsics.areEqual(this.name, stream.name) && Intrinsics.areEqual(this.active, stream.active)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        int activeHash = 0;
        // For example, name "a" hashes to 97, so with active null the result is 97 * 31 + 0 =
        // 3007. A null name contributes 0.
        int hashCode = (name == null ? 0 : name.hashCode()) * 31;
        Object active = this.active;
        if (active != null) {
            activeHash = active.hashCode();
        }
        return hashCode + activeHash;
    }

    @Override
    public String toString() {
        return "Stream(name=" + this.name + ", active=" + this.active + ')';
    }

    // Bit 0 of mask defaults name, bit 1 defaults active
    public Stream(String name, Object active, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? null : active);
    }
}
