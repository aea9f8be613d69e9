/*
 * Paths of the replacement server (see Server) for issue 6's jobs.
 */
package server;

class BookRoutes {

    static void register(Server server) {
    }
}
