/*
 * Reports a chosen ticket type, with its quantity as text, an integer price and a currency.
 */
package com.dravano.dravano_live.callback;

public interface TicketSelectListener {
    void onTicketSelected(String ticketTypeId, String quantity, int price, String currency);
}
