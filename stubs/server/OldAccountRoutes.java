/*
 * Paths of the replacement server (see Server) for the older version's screens: the older hub, sign-in, registration, password reset, profile and settings.
 */
package server;

class OldAccountRoutes {

    static void register(Server server) {
        Store store = server.store;
    }
}
