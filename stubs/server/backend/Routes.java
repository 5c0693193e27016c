package backend;

/** Registers the routes of every area with Backend. */
class Routes {
    static void registerAll() {
        DealerRoutes.register();
        GuideRoutes.register();
        PromoRoutes.register();
        MemberRoutes.register();
        ContentRoutes.register();
        PlacesRoutes.register();
    }
}
