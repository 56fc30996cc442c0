// Part of the backend stand-in (see BackendServer).
package backend;

/**
 * The shop's categories and products, for the platform's own backend and the API2Cart one.
 */
final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
