package com.dravano.dravano_live.constants;

/**
 * Interface  For All Stream States
 */
public interface StreamStateConstants {
    /**
     * Boxed Integer constants: compare with equals(). No state uses 2.
     */
    public static final Integer STATE_IDLE = 1;//Idle
    public static final Integer STATE_LIVE = 3;//on live
    public static final Integer STATE_PAUSED = 4;// on pause
    public static final Integer STATE_ENDED = 5;// event ended
}
