/*
 * Paths of the replacement server (see Server) for issue 5's jobs.
 */
package server;

class DiscoverRoutes {

    static void register(Server server) {
    }
}
