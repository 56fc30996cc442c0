// Part of the backend stand-in (see BackendServer).
package backend;

/**
 * Interactivities, TV links, listen statistics and push registrations.
 */
final class InteractivityEndpoints {

    private InteractivityEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
