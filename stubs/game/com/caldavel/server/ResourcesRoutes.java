package com.caldavel.server;

/** The store server stand-in's routes for one store (see StoreServer). */
final class ResourcesRoutes {

    static void register(StoreServer server) {
    }
}
