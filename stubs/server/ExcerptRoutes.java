/*
 * Paths of the replacement server (see Server) for issue 7's jobs.
 */
package server;

class ExcerptRoutes {

    static void register(Server server) {
    }
}
