/*
 * Immutable ticket record of an id, a price and a count, kept as strings.
 */
package com.dravano.dravano_live.model;

public class TicketItem {
    private final String id, price, count;

    /**
     * Arguments come in the order id, count, price, which is not the field order.
     */
    public TicketItem(String id, String count, String price) {
        this.id = id;
        this.price = price;
        this.count = count;
    }

    public String getId() { return id; }
    public String getPrice() { return price; }
    public String getCount() { return count; }
}
