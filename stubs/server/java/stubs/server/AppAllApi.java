/* Stand-in for the AppAll offerwall API, served by StubServer. */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

public final class AppAllApi {
    void register(HttpServer server) {
    }
}
