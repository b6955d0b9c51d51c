/*
 * Shows the scanner's generic error dialog when ticket validation reports an error; tapping Ok
 * resumes scanning.
 */
package com.dravano.dravano_live.fragments;

class FailureRunnable implements Runnable {
    final TicketValidationCallback callback;

    FailureRunnable(TicketValidationCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.showInfoDialog("OOPS! something went's wrong");
    }
}
