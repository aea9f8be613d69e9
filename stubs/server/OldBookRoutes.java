/*
 * Paths of the replacement server (see Server) for the older version's screens: the older discovery lists, search, book page and catalogs.
 */
package server;

class OldBookRoutes {

    static void register(Server server) {
        Store store = server.store;
    }
}
