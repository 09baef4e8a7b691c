package stubserver;

/** The replacement server's cart, addresses, checkout and payment (issue 11). */
class CartApi {

    static void register(StubServer s) {
    }
}
