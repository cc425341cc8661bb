package com.caldavel.server;

/** The store server stand-in's routes for one store (see StoreServer). */
final class GmStoreRoutes {

    static void register(StoreServer server) {
    }
}
