/*
 * Gives the offer wall loader's AdIdSelector to DialogLoadCallback, so an offer wall render relays
 * its outcome and then resets that selector in the same order as a dialog render.
 */
package app.ad.core.loader;

import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.model.AdParamsBuilder;

import app.ad.loader.OfferWallAdLoader;

/**
 * Render callback of a preloaded offer wall banner: the same as DialogLoadCallback, for the
 * preloaded offer wall loader.
 */
public class OfferWallLoadCallback extends DialogLoadCallback {

    public OfferWallLoadCallback(OfferWallAdLoader loader, AdParamsBuilder params, ADBannerCallback adCallback) {
        super(loader.idSource, params, adCallback);
    }
}
