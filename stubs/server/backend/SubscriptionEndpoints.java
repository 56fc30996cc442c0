// Part of the backend stand-in (see BackendServer).
package backend;

/**
 * Subscription plans and their payment.
 */
final class SubscriptionEndpoints {

    private SubscriptionEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
