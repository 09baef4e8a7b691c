package stubserver;

/** The replacement server's accounts: sign-up, log-in, password, avatar, nickname, agreement, feedback, app update, third-party sign-in (issue 8). */
class AccountApi {

    static void register(StubServer s) {
    }
}
