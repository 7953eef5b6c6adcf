/*
 * Hosts the game activity and adds an overlay layout that holds ad containers and buttons, plus
 * static entry points the game scripts can call to show splash, banner, rewarded video and
 * interstitial ads and to report auth, completion and feedback events. onCreate stores the live
 * activity in the static instance and builds the overlay, and every static show method depends on
 * both being set. Each show method posts its work to the UI thread through runAndroid, makes its
 * container visible and asks the ad loader to fill it. The splash and interstitial containers are
 * emptied and hidden again on both success and error. The banner reads the shared canShowAd flag,
 * so a close request made while the banner is still loading removes it once it arrives.
 */
package org.cocos2dx.javascript;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrovex.ad.helper.HelperUtils;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;

import org.cocos2d.qmfj.R;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ADActivity extends Cocos2dxActivity {

    private static final String TAG = "ADActivity";

    private static RelativeLayout parentViewGroup;
    public static ADActivity instance;
    private static ADEntry mBannerEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        canShowAd = true;
        // The key includes the version name, so the first launch of each app version skips the
        // splash; for example, version "1.0.3" gives "splash_1.0.3".
        String splashKey = "splash_" + HelperUtils.getVersionName(this);
        //init ad sdk
        new ADSDKInitialize().init(App.that, new ADSDKBuilder.Builder().withActivity(this));

        // This must run before showSplash, because showSplash looks up flSplash inside
        // parentViewGroup.
        initAdLayout();

        // Preference file "app" is opened in private mode (0). The first launch for a version
        // stores false and shows no splash, and each later launch shows one.
        SharedPreferences sp = getSharedPreferences("app", 0);
        boolean isFirst = sp.getBoolean(splashKey, true);
        if (isFirst) {
            sp.edit().putBoolean(splashKey, false).apply();
        } else {
            showSplash();
        }
    }

    private void initAdLayout() {
        // The layout is inflated without a parent and then added to the content root, so it sits
        // on top of the game view.
        parentViewGroup = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad, null);
        ViewGroup root = findViewById(android.R.id.content);
        root.addView(parentViewGroup);

        parentViewGroup.findViewById(R.id.btnSplash).setOnClickListener(v -> showSplash());
        parentViewGroup.findViewById(R.id.btnVideo).setOnClickListener(v -> showVideoAd());
        parentViewGroup.findViewById(R.id.btnBanner).setOnClickListener(v -> showBannerAd());
        parentViewGroup.findViewById(R.id.btnCloseBanner).setOnClickListener(v -> instance.closeBanner());
        parentViewGroup.findViewById(R.id.btnInteraction).setOnClickListener(v -> showInteractionAd());
    }

    /**
     * This flag is shared by the banner methods: showBannerAd sets it true, closeBannerAd sets it
     * false, and the banner's onSuccess reads it.
     */
    public static Boolean canShowAd;

    public static void showSplash() {
        runAndroid(() -> {
            // The container is made visible before loading starts; both callbacks then clear and
            // hide it, so it does not stay on screen after either outcome.
            FrameLayout flSplash = parentViewGroup.findViewById(R.id.flSplash);
            flSplash.setVisibility(View.VISIBLE);
            ADLoader.getInstance().loadADAsync(
                    AdParamsBuilder.createAdType(instance, ADType.SPLASH)
                            .setContainer(flSplash), new ADSplashCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            if (flSplash != null) {
                                flSplash.removeAllViews();
                                flSplash.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (flSplash != null) {
                                flSplash.removeAllViews();
                                flSplash.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void printLog(LogEntry logEntry) {

                        }
                    });
        });
    }

    /**
     * This static entry point for scripts clears canShowAd before closing, so a banner that is
     * still loading closes itself in onSuccess.
     */
    public static void closeBannerAd() {
        canShowAd = false;
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            instance.closeBanner();
        });
    }

    public void closeBanner() {
        // mBannerEntry is null if no banner has loaded yet. Setting it to null below means a
        // second close passes null rather than recycling the same entry again.
        ADLoader.getInstance().recycleAD(mBannerEntry);
        RelativeLayout bannerLayout = parentViewGroup.findViewById(R.id.rlBanner);
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
            bannerLayout.setVisibility(View.GONE);
        }
        mBannerEntry = null;
    }

    public static void showBannerAd() {
        canShowAd = true;
        runAndroid(() -> {
            RelativeLayout bannerLayout = parentViewGroup.findViewById(R.id.rlBanner);
            bannerLayout.setVisibility(View.VISIBLE);
            // The banner is requested at the 728x90 template size into rlBanner, which is made
            // visible before the load.
            ADLoader.getInstance().loadADAsync(
                    AdParamsBuilder.createAdType(instance, ADType.BANNER)
                            .setContainer(bannerLayout)
                            .setADSize(AdParamsBuilder.ADTemplateSize.BANNER_728_90), new ADBannerCallback() {
                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void printLog(LogEntry logEntry) {

                        }

                        @Override
                        public void onSuccess(ADEntry adEntry, int width, int height) {
                            // The entry is kept so closeBanner can recycle it. If a close came in
                            // while loading, canShowAd is false and the banner is closed at once.
                            mBannerEntry = adEntry;
                            if (!ADActivity.canShowAd) {
                                ADActivity.closeBannerAd();
                            }
                        }
                    });
        });
    }

    public static void showVideoAd() {
        runAndroid(() -> {
            ADLoader.getInstance().loadADAsync(
                    AdParamsBuilder.createAdType(instance, ADType.REWARD_VIDEO), new ADVideoCallback() {
                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void printLog(LogEntry logEntry) {

                        }

                        @Override
                        public void onSuccess(boolean rewarded) {
                            // The reward result reaches the script function adRandomAddCash as the
                            // string "true" or "false".
                            Cocos2dxJavascriptJavaBridge.RunJS("adRandomAddCash", rewarded + "");
                        }
                    });
        });
    }

    public static void showInteractionAd() {
        runAndroid(() -> {
            // Like the splash, this container is shown before the load and emptied and hidden on
            // success or error.
            RelativeLayout rlScreenAd = parentViewGroup.findViewById(R.id.rlScreenAd);
            rlScreenAd.setVisibility(View.VISIBLE);
            ADLoader.getInstance().loadADAsync(
                    AdParamsBuilder.createAdType(instance, ADType.INSERT_SCREEN)
                            .setContainer(rlScreenAd), new ADInsertCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            if (rlScreenAd != null) {
                                rlScreenAd.removeAllViews();
                                rlScreenAd.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void printLog(LogEntry logEntry) {

                        }

                        @Override
                        public void onSuccess(String result) {
                            if (rlScreenAd != null) {
                                rlScreenAd.removeAllViews();
                                rlScreenAd.setVisibility(View.GONE);
                            }
                        }
                    });
        });
    }

    /**
     * Every show method goes through this helper, which posts to the current Cocos activity's UI
     * thread and ignores a null runnable.
     */
    private static void runAndroid(Runnable runnable) {
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            if (runnable != null) {
                runnable.run();
            }
        });
    }

    //检查权限后进行应用内授权
    public static void auth(String scoreKey) {
        // A null or empty key becomes "0" before it is passed to auth.
        if (TextUtils.isEmpty(scoreKey)) {
            scoreKey = "0";
        }
        String finalScoreKey = scoreKey;
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            // HelperManager auth runs only inside the callback given to
            // PermissionUtils.checkPermission.
            PermissionUtils.checkPermission(AppActivity.instance, () -> {
                HelperManager.getInstance().auth(finalScoreKey);
            });

        });
    }

    //游戏通关事件
    public static void complete(String eventName) {
        // The completion log is sent on the calling thread, while the submit call is posted to the
        // UI thread.
        HelperManager.getInstance().starryLog("complete", eventName, null);
        Cocos2dxHelper.getActivity().runOnUiThread(() -> {
            HelperManager.getInstance().submit("event", "complete");
        });
    }

    public static void feedbackEvent(String message, String contact) {
        // The message and contact are joined with "|" separators; for example, "hello" and "123"
        // give "content|hello|contact|123".
        Cocos2dxHelper.getActivity().runOnUiThread(() -> HelperManager.getInstance().starryLog("feedback", "content|" + message + "|contact|" + contact, null));
    }

}
