/*
 * RecordStore has no members of its own beyond the nested RecordFilter interface.
 */
package app.ads.core;

import model.RecordInfo;

/**
 * Stored records, chosen through filters.
 */
public final class RecordStore {
    public interface RecordFilter {
        boolean accept(RecordInfo recordInfo);
    }
}
