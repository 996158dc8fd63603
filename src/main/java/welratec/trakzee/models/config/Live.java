package welratec.trakzee.models.config;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

/**
 * Maps the "live" XML element.
 */
@Root(name = "live")
public final class Live {
    public final ArrayList<Stream> getStreams() {
        throw null;
    }
}
