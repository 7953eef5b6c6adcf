/*
 * A single-method interface, so a lambda can serve as the selection callback.
 */
package app.ad.select;

import com.norrovex.adbase.model.ADVendorEntry;

/**
 * Receives on the main thread the entry that AdIdSelector.dispatchSelect chose, or null when no id
 * is left.
 */
public interface AdIdCallback {
    void onSelected(ADVendorEntry entry);
}
