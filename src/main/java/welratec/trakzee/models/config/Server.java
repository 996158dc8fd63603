package welratec.trakzee.models.config;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

/**
 * Maps the "server" XML element.
 */
@Root(name = "server")
public final class Server {
    public final ArrayList<Application2> getApplications() {
        throw null;
    }
}
