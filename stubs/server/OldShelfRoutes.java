/*
 * Paths of the replacement server (see Server) for the older version's screens: the older shelf, collections, my comments and digests, export and share.
 */
package server;

class OldShelfRoutes {

    static void register(Server server) {
        Store store = server.store;
        // The shelf book page's export (response.ExportExportResp: share_url at the top): the
        // user's excerpts of the book in time order, kept as the program's exports are.
        server.route("/excerpt/get_excerpt_export_link", request -> BookRoutes.export(server, request, "asc"));
    }
}
