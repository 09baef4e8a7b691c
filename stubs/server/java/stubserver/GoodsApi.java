package stubserver;

/** The replacement server's shop goods, goods favourites, goods comments, add to cart, buy now (issue 10). */
class GoodsApi {

    static void register(StubServer s) {
    }
}
