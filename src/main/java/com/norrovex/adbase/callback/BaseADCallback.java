/*
 * Every ad callback type extends this, so all of them receive log entries.
 */
package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.LogEntry;

/**
 * @描述: 所有广告回调的基础，接收广告事件日志
 */
public interface BaseADCallback {
    void printLog(LogEntry logEntry);
}
