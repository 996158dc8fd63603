package welratec.trakzee.models.config;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps the "live" XML element: its "stream" elements, none when the application streams nothing.
 */
@Root(name = "live")
public final class Live {
    @ElementList(entry = "stream", inline = true, required = false)
    private ArrayList<Stream> streams;

    public final ArrayList<Stream> getStreams() {
        return streams;
    }
}
