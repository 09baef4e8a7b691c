package stubserver;

/** The replacement server's orders, order detail, cancel, shipment tracking, after-sales, reviews (issue 12). */
class OrderApi {

    static void register(StubServer s) {
    }
}
