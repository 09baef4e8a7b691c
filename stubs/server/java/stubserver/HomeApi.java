package stubserver;

/** The replacement server's home tab, "more" lists, brand/author/uploader pages, original works (issue 5). */
class HomeApi {

    static void register(StubServer s) {
    }
}
