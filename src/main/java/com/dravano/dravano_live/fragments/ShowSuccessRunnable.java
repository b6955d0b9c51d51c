/*
 * Runs on the UI thread after a valid ticket. It toasts the server message and records the token
 * as lastTicket, so a repeat scan asks for confirmation. It then resumes scanning and logs the
 * token.
 */
package com.dravano.dravano_live.fragments;

import android.widget.Toast;

class ShowSuccessRunnable implements Runnable {
    final TicketValidationCallback callback;
    final String message;

    ShowSuccessRunnable(TicketValidationCallback callback, String message){
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(callback.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        callback.fragment.lastTicket = callback.ticketToken;
        callback.fragment.scannerView.resumeCameraPreview(callback.fragment.resultHandler);
        callback.fragment.logScan(callback.ticketToken);
    }
}
