/*
 * Paths of the replacement server (see Server) for the older version's screens: the older shelf, collections, my comments and digests, export and share.
 */
package server;

class OldShelfRoutes {

    static void register(Server server) {
        Store store = server.store;
    }
}
