/*
 * Loads a banner by walking the configured banner ids one at a time until a vendor succeeds or
 * every id is used up. loadAsync picks an id on the selector's executor and continues on its
 * handler, then loadEntry asks the registry to load that id with a wrapping callback. On failure
 * the wrapper picks another id while any remain; on the final failure or on success it forwards to
 * the caller's callback and resets the selector so the next request starts from the full list.
 */
package app.ad.loader;

import app.ad.select.AdIdCallback;
import app.ad.select.AdIdSelector;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.BannerADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * 加载横幅广告的管理类
 */
public class BannerLoader extends BaseAdLoader {
    /**
     * Shared by every request made through this loader; its removed ids and error count carry
     * between retries until reset.
     */
    public final AdIdSelector idSource;
    public final AdParamsBuilder params;

    public BannerLoader(AdParamsBuilder adParams) {
        idSource = new AdIdSelector(InitializeManager.getInstance().getBannerIdsEntry());
        this.params = adParams;
    }

    public void loadAsync(AdLoaderRegistry registry, boolean switchNext, ADBannerCallback adCallback) {
        AdIdCallback callback = entry -> onEntrySelected(registry, adCallback, entry);
        idSource.dispatchSelect(switchNext, callback);
    }

    private void onEntrySelected(AdLoaderRegistry registry, ADBannerCallback adCallback, ADVendorEntry entry) {
        loadEntry(true, registry, adCallback, entry);
    }

    /**
     * isAsync picks how a retry fetches its next id: through loadAsync, or by a synchronous select
     * on the calling thread.
     */
    public final void loadEntry(final boolean isAsync, final AdLoaderRegistry registry, final ADBannerCallback adCallback, ADVendorEntry entry) {
        if (entry == null || registry == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idSource.reset();
            ADLog.e("load banner failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }

        registry.loadAd(params, entry.getVendorType(), entry.getPosId(), new BannerADCallbackImpl(params) {
            @Override
            public void onError(int code, String message) {
                // Retries pass true so the selector counts the failed id before choosing the next.
                if (idSource.hasMore()) {
                    if (isAsync) {
                        loadAsync(registry, true, adCallback);
                    } else {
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
            public void onSuccess(ADEntry entry, int width, int height) {
                if (adCallback != null) {
                    adCallback.onSuccess(entry, width, height);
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
