package com.caldavel.server;

/** The store server stand-in's routes for one store (see StoreServer). */
final class DiscountRoutes {

    static void register(StoreServer server) {
    }
}
