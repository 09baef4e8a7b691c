package stubserver;

/** The replacement server's chapters, their macf.json and pages, danmaku (issue 7). */
class ReaderApi {

    static void register(StubServer s) {
    }
}
