package com.obrenor.seadroid2.config;

/**
 * String constants used as analytics event IDs
 */
public class AnalyticsEvent {
    /**
     * Event IDs are these string values, so renaming a constant keeps its ID.
     */
    public static final String FOLDER_BACKUP = "folder_backup";
    public static final String ALBUM_BACKUP = "album_backup";
    public static final String SING_OUT = "sign_out";
}
