// Part of the backend stand-in (see BackendServer).
package backend;

/**
 * Tests, plain texts, test answers and e-mails of the player's interactivities.
 */
final class PlayerEndpoints {

    private PlayerEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
