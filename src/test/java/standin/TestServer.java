/*
 * The one backend stand-in the tests share, on the app's port. Its package is loaded outside
 * Robolectric's sandboxes (see AppTestRunner), so every test class sees the same server.
 */
package standin;

public final class TestServer {
    private static StandInServer server;

    /** A server with the seed's state, fresh for each test. */
    public static synchronized State fresh() {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(18080);
        return server.state();
    }
}
