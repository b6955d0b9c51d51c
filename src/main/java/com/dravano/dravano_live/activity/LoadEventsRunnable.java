package com.dravano.dravano_live.activity;

/**
 * Reloads the lists for the callback's date on the UI thread.
 */
class LoadEventsRunnable implements Runnable {
    final  EventsCallback callback;
    LoadEventsRunnable(EventsCallback callback){
        this.callback=callback;
    }

    @Override
    public void run() {

        callback.activity.loadEventsForDate(callback.date);

    }
}
