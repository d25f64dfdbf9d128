/* Stand-in for the app's /lib/control.siso, served by StubServer. */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

public final class ControlSiso {
    void register(HttpServer server) {
    }
}
