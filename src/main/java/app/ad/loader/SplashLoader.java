/*
 * Loads a splash ad by trying the configured splash ids in turn, picking ids either on the calling
 * thread through loadSync or on the selector's executor through loadAsync. Both paths end in
 * loadEntry, whose wrapping callback retries through the same path it came from while ids remain.
 * The caller's callback gets success or the last error, after which the selector is reset so later
 * requests start from every id.
 */
package app.ad.loader;

import app.ad.select.AdIdCallback;
import app.ad.select.AdIdSelector;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.SplashADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * 加载开屏广告的管理类
 */
public class SplashLoader extends BaseAdLoader {
    public final AdIdSelector idSource;
    public final AdParamsBuilder params;

    public SplashLoader(AdParamsBuilder adParams) {
        idSource = new AdIdSelector(InitializeManager.getInstance().getSplashIdsEntry());
        this.params = adParams;
    }

    /**
     * switchNext false takes the next id; true counts a failure before choosing
     * the next.
     */
    public void loadSync(AdLoaderRegistry registry, boolean switchNext, ADSplashCallback adCallback) {
        // A null result from the selector, when no ids remain, reaches loadEntry and is reported
        // there as CODE_AD_NULL.
        loadEntry(false, registry, adCallback, idSource.select(switchNext));
    }

    public void loadAsync(AdLoaderRegistry registry, boolean switchNext, ADSplashCallback adCallback) {
        AdIdCallback callback = entry -> onEntrySelected(registry, adCallback, entry);
        idSource.dispatchSelect(switchNext, callback);
    }

    private void onEntrySelected(AdLoaderRegistry registry, ADSplashCallback adCallback, ADVendorEntry entry) {
        loadEntry(true, registry, adCallback, entry);
    }

    /**
     * async records which path started the request, so retries keep to that thread model.
     */
    public final void loadEntry(final boolean async, final AdLoaderRegistry registry, final ADSplashCallback adCallback, ADVendorEntry entry) {
        if (entry == null || registry == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idSource.reset();
            ADLog.e("load splash failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }

        registry.loadAd(params, entry.getVendorType(), entry.getPosId(), new SplashADCallbackImpl(params) {
            @Override
            public void onError(int code, String message) {
                // Example with ids A and B: A fails and B remains, so a retry selects B; if B also
                // fails no ids remain and its error goes to adCallback.
                if (idSource.hasMore()) {
                    if (async) {
                        loadAsync(registry, true, adCallback);
                    } else {
                        loadSync(registry, true, adCallback);
                    }
                } else {
                    if (adCallback != null) {
                        adCallback.onError(code, message);
                    }

                    idSource.reset();
                }
            }

            @Override
            public void onSuccess() {
                if (adCallback != null) {
                    adCallback.onSuccess();
                }
                idSource.reset();
            }

            @Override
            public void printLog(LogEntry log) {
                super.printLog(log);
                if (adCallback != null) {
                    adCallback.printLog(log);
                }
            }
        });
    }

}
