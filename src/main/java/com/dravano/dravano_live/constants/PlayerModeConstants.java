package com.dravano.dravano_live.constants;

/**
 * Interface  For All Player  Modes  Defined in this  Application
 */
public interface PlayerModeConstants {
    /**
     * Boxed Integer; compare with equals() rather than == when checking modes.
     */
    public static final Integer MODE_DEFAULT = 1;
}
