/*
 * Paths of the replacement server (see Server) for issue 8's jobs.
 */
package server;

class ReviewRoutes {

    static void register(Server server) {
    }
}
