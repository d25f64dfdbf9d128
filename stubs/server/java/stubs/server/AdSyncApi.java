/* Stand-in for the AdSync API, served by StubServer. */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

public final class AdSyncApi {
    void register(HttpServer server) {
    }
}
