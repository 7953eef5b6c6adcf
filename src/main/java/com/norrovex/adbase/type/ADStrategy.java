/*
 * Passed to the SDK builder's setADStrategy; AdExample picks STRATIFIED_PRIORITY.
 */
package com.norrovex.adbase.type;

/**
 * Where the ad ids come from: the vendors' local ids in vendor order, or the saved stratified
 * model.
 */
public enum ADStrategy {
    LOCAL_SEQUENCE,
    STRATIFIED_PRIORITY
}
