/*
 * Common header fields; each subclass sets msgType and adds its payload.
 */
package com.lenovo.stats;

/** What every message to the stats server carries: its type and the terminal it comes from. */
public abstract class BaseMessage {
    public int msgType;
    public String terminalId;
}
