/*
 * Loads an insert pop ad by trying the configured insert pop ids one after another. loadAsync
 * selects an id off the calling thread and hands it to loadEntry, which loads it through the
 * registry with a wrapping callback. The wrapper reports success as soon as one id loads, tries
 * the next id after an error while any are left, and forwards only the last error; either end
 * resets the selector.
 */
package app.ad.loader;

import app.ad.select.AdIdCallback;
import app.ad.select.AdIdSelector;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.InsertADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * 加载插屏广告的管理类
 */
public class InsertLoader extends BaseAdLoader {
    public final AdIdSelector idSource;
    public final AdParamsBuilder params;

    public InsertLoader(AdParamsBuilder adParams) {
        idSource = new AdIdSelector(InitializeManager.getInstance().getInsertPopIdsEntry());
        this.params = adParams;
    }

    public void loadAsync(AdLoaderRegistry registry, boolean switchNext, ADInsertCallback adCallback) {
        AdIdCallback callback = entry -> onEntrySelected(registry, adCallback, entry);
        idSource.dispatchSelect(switchNext, callback);
    }

    private void onEntrySelected(AdLoaderRegistry registry, ADInsertCallback adCallback, ADVendorEntry entry) {
        loadEntry(true, registry, adCallback, entry);
    }

    /**
     * entry is the id to try now; a null entry or registry ends the request with CODE_AD_NULL
     * before any load starts.
     */
    public final void loadEntry(final boolean isAsync, final AdLoaderRegistry registry, final ADInsertCallback adCallback, ADVendorEntry entry) {
        if (entry == null || registry == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idSource.reset();
            ADLog.e("load insert pop failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }

        registry.loadAd(params, entry.getVendorType(), entry.getPosId(), new InsertADCallbackImpl(params) {
            @Override
            public void onSuccess(String type) {
                if (adCallback != null) {
                    adCallback.onSuccess(type);
                }
                // Resetting restores every configured id so the next request is not limited to
                // those left untried.
                idSource.reset();
            }

            @Override
            public void onError(int code, String message) {
                if (idSource.hasMore()) {
                    if (isAsync) {
                        loadAsync(registry, true, adCallback);
                    } else {
                        // The synchronous path chooses the next id on this thread and counts the
                        // failure.
                        loadEntry(false, registry, adCallback, idSource.select(true));
                    }
                } else {
                    if (adCallback != null) {
                        adCallback.onError(code, message);
                    }
                    idSource.reset();
                }
            }

            @Override
            public void printLog(LogEntry log) {
                // The base class handles the log first; the caller's callback then sees the same
                // entry.
                super.printLog(log);
                if (adCallback != null) {
                    adCallback.printLog(log);
                }
            }
        });
    }

}
