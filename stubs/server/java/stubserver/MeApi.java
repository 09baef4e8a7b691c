package stubserver;

/** The replacement server's personal center: follows, records, VIP, recharge, data top-up, categories and rankings (issue 9). */
class MeApi {

    static void register(StubServer s) {
    }
}
