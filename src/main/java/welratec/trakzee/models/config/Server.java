/*
 * Sits at the top of the config model: a Server lists Application2 entries, each Application2
 * holds a Live, and each Live holds Stream entries.
 */
package welratec.trakzee.models.config;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps the "server" XML element: its "application" elements.
 */
@Root(name = "server")
public final class Server {
    /**
     * inline places application elements directly under server with no wrapper. required = false
     * lets a server with none be read without error.
     */
    @ElementList(entry = "application", inline = true, required = false)
    private ArrayList<Application2> applications = new ArrayList<>();

    public final ArrayList<Application2> getApplications() {
        return applications;
    }
}
