/*
 * Shows the server's message in the scanner's info dialog on the UI thread; the concatenation
 * turns a null message into "null".
 */
package com.dravano.dravano_live.fragments;

class ShowInfoDialogRunnable implements Runnable {
    final TicketValidationCallback callback;
    final String message;

    ShowInfoDialogRunnable(TicketValidationCallback callback, String message){
       this.callback = callback;
       this.message = message;
    }

    @Override
    public void run() {
        callback.fragment.showInfoDialog("" + message);
    }
}
