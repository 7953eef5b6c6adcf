/*
 * Pairs two parallel LinkedLists by index; the constructor keeps the given lists, so changes made
 * by the caller or through the getters show up here.
 */
package com.norrovex.adbase.model;

import java.util.LinkedList;

/**
 * The position ids of one ad type in order, with each id's jump at the same index.
 */
public class ADStratifiedEntry {

    private final LinkedList<String> ids;

    private final LinkedList<Number> jumps;

    public ADStratifiedEntry(LinkedList<String> ids, LinkedList<Number> jumps) {
        this.ids = ids;
        this.jumps = jumps;
    }

    public LinkedList<String> getIds() {
        return ids;
    }

    public LinkedList<Number> getJumps() {
        return jumps;
    }
}
