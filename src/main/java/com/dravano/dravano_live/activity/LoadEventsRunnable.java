package com.dravano.dravano_live.activity;

import com.dravano.dravano_live.utils.ProgressUtils;

/**
 * Reloads the lists for the callback's date on the UI thread. Until a date is picked, the reply
 * also builds the calendar grid with its event days and ends the first load's spinner.
 */
class LoadEventsRunnable implements Runnable {
    final  EventsCallback callback;
    LoadEventsRunnable(EventsCallback callback){
        this.callback=callback;
    }

    @Override
    public void run() {

        callback.activity.loadEventsForDate(callback.date);
        if (callback.activity.selectedDate == null && !callback.activity.isFinishing()) {
            callback.activity.setupEventGrid();
            ProgressUtils.dismissProgress();
        }

    }
}
