/*
 * Loads an offer wall ad through an AdLoaderRegistry and reports the result through an
 * ADBannerCallback, taking entries from the offer wall id configuration and moving to another one
 * after each failure. requestVendors gets entries through dispatchSelect and loads them
 * asynchronously, while a direct loadVendor call with isAsync false retries through select(true).
 * Unlike OfferWallAdLoader, the entry travels as a method argument, so no entry is stored between
 * calls. The listener gets only the final success, the last error, or CODE_AD_NULL for a missing
 * entry or registry, and each of these is followed by idSource.reset().
 */
package app.ad.loader;

import app.ad.select.AdIdSelector;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.OfferWallADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * 按积分墙广告位配置加载广告并回调结果，失败时依次尝试下一个可用的广告位
 */
public class OfferWallDialogAdLoader extends BaseAdLoader {
    /**
     * Reused for every loadAd call and every OfferWallADCallbackImpl in a retry chain.
     */
    public final AdParamsBuilder adParams;
    /**
     * This uses the same offer wall id configuration as OfferWallAdLoader, but each instance holds
     * its own selector, so the two do not share progress.
     */
    public final AdIdSelector idSource;

    public OfferWallDialogAdLoader(AdParamsBuilder adParams) {
        this.adParams = adParams;
        this.idSource = new AdIdSelector(InitializeManager.getInstance().getOfferWallIdsEntry());
    }

    /**
     * Entries delivered by dispatchSelect are always loaded with isAsync true. A failure
     * reached this way therefore goes back through dispatchSelect, not select(true).
     */
    public void requestVendors(AdLoaderRegistry vendorLoader, boolean switchNext, final ADBannerCallback listener) {
        idSource.dispatchSelect(switchNext, vendorEntry -> loadFromEntry(vendorLoader, listener, vendorEntry));
    }

    private void loadFromEntry(AdLoaderRegistry vendorLoader, ADBannerCallback listener, ADVendorEntry vendorEntry) {
        loadVendor(true, vendorLoader, listener, vendorEntry);
    }

    public final void loadVendor(final boolean isAsync, final AdLoaderRegistry vendorLoader,
                                 final ADBannerCallback listener, ADVendorEntry vendorEntry) {
        // Missing input ends the chain at once with CODE_AD_NULL, without calling loadAd.
        if (vendorEntry == null || vendorLoader == null) {
            listener.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idSource.reset();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
        } else {
            vendorLoader.loadAd(adParams, vendorEntry.getVendorType(), vendorEntry.getPosId(), new OfferWallADCallbackImpl(adParams) {
                @Override
                public void onError(int code, String message) {
                    // Example: with hasMore() true after the first failure and false after the
                    // second, two loads are made and only the second error reaches the listener.
                    if (idSource.hasMore()) {
                        if (isAsync) {
                            requestVendors(vendorLoader, true, listener);
                        } else {
                            // The synchronous retry passes the entry from select(true) as an
                            // argument and keeps isAsync false for the rest of the chain.
                            loadVendor(false, vendorLoader, listener, idSource.select(true));
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                        idSource.reset();
                    }
                }

                @Override
                public void onSuccess(ADEntry entry, int width, int height) {
                    if (listener != null) {
                        // Width and height from the served ad are forwarded unchanged with the
                        // entry.
                        listener.onSuccess(entry, width, height);
                    }
                    idSource.reset();
                }

                @Override
                public void printLog(LogEntry logEntry) {
                    super.printLog(logEntry);
                    if (listener != null) {
                        listener.printLog(logEntry);
                    }
                }
            });
        }
    }
}
