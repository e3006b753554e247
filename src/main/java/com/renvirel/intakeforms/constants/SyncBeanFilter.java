/*
 * Lists four filters over sync state: all, unsynced, in progress and synced.
 */
package com.renvirel.intakeforms.constants;

public enum SyncBeanFilter {

    ALL,

    UN_SYNCED,

    IN_PROGRESS,

    SYNCED;
}
