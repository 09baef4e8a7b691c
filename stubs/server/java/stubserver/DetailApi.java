package stubserver;

/** The replacement server's search, shake, comic detail, follows, favourites, chapter purchase, comments, tips (issue 6). */
class DetailApi {

    static void register(StubServer s) {
    }
}
