/*
 * Loads a rewarded video by trying the configured video ids one at a time, on the calling thread
 * through loadSync or on the selector's executor through loadAsync. loadEntry loads the current id
 * through the registry; its wrapping callback retries with another id after an error unless no ids
 * are left or the code is CODE_ABORT. Success or the reported error is forwarded to the caller's
 * callback, and the selector is then reset for the next request.
 */
package app.ad.loader;

import app.ad.select.AdIdCallback;
import app.ad.select.AdIdSelector;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.callback.VideoADCallbackImpl;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.util.ADLog;

/**
 * 加载激励视频的管理类
 */
public class VideoLoader extends BaseAdLoader {
    public final AdIdSelector idSource;
    public final AdParamsBuilder params;

    public VideoLoader(AdParamsBuilder adParams) {
        idSource = new AdIdSelector(InitializeManager.getInstance().getVideoIdsEntry());
        this.params = adParams;
    }

    /**
     * switchNext true counts a failure before choosing the next.
     */
    public void loadSync(AdLoaderRegistry registry, boolean switchNext, ADVideoCallback adCallback) {
        // A null entry from an exhausted selector is turned into a CODE_AD_NULL error by
        // loadEntry.
        loadEntry(false, registry, adCallback, idSource.select(switchNext));
    }

    public void loadAsync(AdLoaderRegistry registry, boolean switchNext, ADVideoCallback adCallback) {
        AdIdCallback callback = entry -> onEntrySelected(registry, adCallback, entry);
        idSource.dispatchSelect(switchNext, callback);
    }

    private void onEntrySelected(AdLoaderRegistry registry, ADVideoCallback adCallback, ADVendorEntry entry) {
        loadEntry(true, registry, adCallback, entry);
    }

    public final void loadEntry(final boolean async, final AdLoaderRegistry registry, final ADVideoCallback adCallback, ADVendorEntry entry) {
        if (entry == null || registry == null) {
            adCallback.onError(ErrorCode.CODE_AD_NULL, "fetched ad ids entry is null");
            idSource.reset();
            ADLog.e("load video failed, cause ADVendorEntry is null, maybe has not ids configuration");
            return;
        }

        registry.loadAd(params, entry.getVendorType(), entry.getPosId(), new VideoADCallbackImpl(params) {
            @Override
            public void onSuccess(boolean success) {
                // The base implementation runs before the caller hears of the result.
                super.onSuccess(success);
                if (adCallback != null) {
                    adCallback.onSuccess(success);
                }
                idSource.reset();
            }

            @Override
            public void onError(int code, String message) {
                // CODE_ABORT stops the rotation even when ids remain, so an aborted load is not
                // retried with another id.
                if (!idSource.hasMore() || code == ErrorCode.CODE_ABORT) {
                    // 广告位全部失败或加载被中止，回调错误信息
                    if (adCallback != null) {
                        adCallback.onError(code, message);
                    }
                    idSource.reset();

                } else {
                    if (async) {
                        loadAsync(registry, true, adCallback);
                    } else {
                        // Retrying with switchNext true counts the failed id in the selector's
                        // error count.
                        loadSync(registry, true, adCallback);
                    }
                }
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
