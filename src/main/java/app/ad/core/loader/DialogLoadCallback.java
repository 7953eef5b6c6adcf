/*
 * Relays a dialog banner's render results to the caller's ADBannerCallback and, after each success
 * or error, calls reset on the AdIdSelector taken from the loader at construction; log entries go
 * to the inherited handling first, then to the caller.
 */
package app.ad.core.loader;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.BannerADCallbackImpl;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;

import app.ad.loader.DialogLoader;
import app.ad.select.AdIdSelector;

/**
 * Render callback of a preloaded dialog banner: passes the outcome on to the caller and resets the
 * preloaded loader's ids.
 */
public class DialogLoadCallback extends BannerADCallbackImpl {
    private final AdIdSelector idSource;
    private final ADBannerCallback adCallback;

    /**
     * Reads idSource once, here; a null loader throws NullPointerException.
     */
    public DialogLoadCallback(DialogLoader loader, AdParamsBuilder params, ADBannerCallback adCallback) {
        this(loader.idSource, params, adCallback);
    }

    /**
     * Protected so a subclass can supply the selector of another loader type.
     */
    protected DialogLoadCallback(AdIdSelector idSource, AdParamsBuilder params, ADBannerCallback adCallback) {
        super(params);
        this.idSource = idSource;
        this.adCallback = adCallback;
    }

    @Override
    public void onError(int code, String message) {
        // The caller hears first; if its onError throws, reset is skipped.
        adCallback.onError(code, message);
        idSource.reset();
    }

    @Override
    public void onSuccess(ADEntry entry, int width, int height) {
        adCallback.onSuccess(entry, width, height);
        idSource.reset();
    }

    @Override
    public void printLog(LogEntry log) {
        super.printLog(log);
        adCallback.printLog(log);
    }
}
