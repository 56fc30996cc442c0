// Part of the backend stand-in (see BackendServer).
package backend;

/**
 * Cart, checkout summary, cards, purchases and orders of both shop backends.
 */
final class CartEndpoints {

    private CartEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
