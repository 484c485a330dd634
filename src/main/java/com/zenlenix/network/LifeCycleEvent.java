/*
 * Lists four lifecycle stages: create, start, stop and destroy.
 */
package com.zenlenix.network;

public enum LifeCycleEvent {
    CREATE,
    START,
    STOP,
    DESTROY
}
