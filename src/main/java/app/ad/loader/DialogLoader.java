/*
 * Loads a dialog ad through the same id-by-id rotation as the banner loader, but keeps the entry
 * being tried in the currentEntry field instead of passing it as an argument. loadAsync selects on
 * the selector's executor, stores the result and calls loadEntry; a failed load retries with
 * another id while any remain. Success or the last failure goes to the caller's callback, followed
 * by a selector reset.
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
 * 对话框广告管理类
 */
public class DialogLoader extends BaseAdLoader {
    public final AdIdSelector idSource;
    public AdParamsBuilder params;
    /**
     * Written before each loadEntry call and read by it, so a second request started on this
     * instance overwrites the entry of the first.
     */
    public ADVendorEntry currentEntry;

    public DialogLoader(AdParamsBuilder adParams) {
        idSource = new AdIdSelector(InitializeManager.getInstance().getDialogIdsEntry());
        this.params = adParams;
    }

    public void loadAsync(AdLoaderRegistry registry, boolean switchNext, ADBannerCallback adCallback) {
        AdIdCallback callback = entry -> onEntrySelected(registry, adCallback, entry);
        idSource.dispatchSelect(switchNext, callback);
    }

    private void onEntrySelected(AdLoaderRegistry registry, ADBannerCallback adCallback, ADVendorEntry entry) {
        this.currentEntry = entry;
        loadEntry(true, registry, adCallback);
    }

    /**
     * Callers must set currentEntry first; a null entry is reported as CODE_AD_NULL and the
     * selector is reset.
     */
    public final void loadEntry(final boolean async, final AdLoaderRegistry registry, final ADBannerCallback adCallback) {
        if (currentEntry == null || registry == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idSource.reset();
            ADLog.e("load dialog failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }

        registry.loadAd(params, currentEntry.getVendorType(), currentEntry.getPosId(), new BannerADCallbackImpl(params) {
            @Override
            public void onError(int code, String message) {
                if (idSource.hasMore()) {
                    if (async) {
                        loadAsync(registry, true, adCallback);
                    } else {
                        // The entry must be replaced before recursing, because loadEntry takes no
                        // entry argument and would otherwise retry the failed id.
                        currentEntry = idSource.select(true);
                        loadEntry(false, registry, adCallback);
                    }
                } else {
                    if (adCallback != null) {
                        adCallback.onError(code, message);
                    }

                    idSource.reset();
                }
            }

            // adCallback is told of the success before the rotation is reset.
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
