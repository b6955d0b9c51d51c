/*
 * Shows the scanner's generic error dialog when the validation response is not valid JSON; Ok
 * resumes scanning.
 */
package com.dravano.dravano_live.fragments;

class JsonErrorRunnable implements  Runnable {
    final TicketValidationCallback callback;

    JsonErrorRunnable(TicketValidationCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.showInfoDialog("OOPS! something went's wrong");
    }
}
