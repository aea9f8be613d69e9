/*
 * Paths of the replacement server (see Server) for the older version's screens: the older book comments, notices, other readers and follows.
 */
package server;

class OldCommentRoutes {

    static void register(Server server) {
        Store store = server.store;
    }
}
