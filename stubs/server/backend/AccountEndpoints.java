// Part of the backend stand-in (see BackendServer).
package backend;

/**
 * Sign-up, password reminder and the account area.
 */
final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
