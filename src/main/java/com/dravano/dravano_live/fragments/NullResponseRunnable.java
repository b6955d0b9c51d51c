/*
 * Shows the scanner's generic error dialog when the validation response is null; tapping Ok
 * resumes scanning.
 */
package com.dravano.dravano_live.fragments;

class NullResponseRunnable implements Runnable {
    final TicketValidationCallback callback;

    NullResponseRunnable(TicketValidationCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.showInfoDialog("OOPS! something went's wrong");
    }
}
