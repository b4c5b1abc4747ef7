/*
 * Holds the owned purchases keyed by product id, in the order first added; a purchase whose id is
 * already present replaces the old one in place.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The purchases the billing service reports as owned, by product id.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new LinkedHashMap<>();

    public void add(Purchase purchase) {
        purchases.put(purchase.getProductId(), purchase);
    }

    public void addAll(Inventory other) {
        purchases.putAll(other.purchases);
    }

    public Set<String> getProductIds() {
        // A live view of the map's keys, so later adds show in it.
        return purchases.keySet();
    }

    public Purchase getPurchase(String productId) {
        return purchases.get(productId);
    }
}
