/*
 * Sends form-encoded POST reports through one shared OkHttp client and obtains a cid from the
 * server. init must run first: it reads the enable_app_cid flag, builds the client and collects
 * the keys that report strips from every request. callAppCid adds the caller's keys and the uid to
 * ParamsManager, posts the app-cid parameters, stores the returned cid and then sends an auth
 * event through submit. callAppCid and submit both stop early when isCloseAppCid is true, while
 * report itself has no such gate.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitHelper {

	/**
	 * Set only when a response yields data.cid, so a failed request or parse leaves it false and a
	 * later callAppCid tries again.
	 */
	private boolean isAppCidSucceed = false;
	private OkHttpClient mClient;
	private Context mContext;
	private static volatile SubmitHelper manager;
	/**
	 * Keys that report never sends; init appends both key arrays on each call.
	 */
	private List<String> mFilterKeys = new ArrayList<>();
	private boolean enableAppCid = true;

	private SubmitHelper() {
	}

	/**
	 * Returns null on failure, and init then leaves OkHttp's own SSL setup in place.
	 */
	private SSLSocketFactory createSSLSocketFactory() {
		SSLSocketFactory ssfFactory = null;
		try {
			// null trust managers: the platform's default trust store verifies the server
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new SecureRandom());
			ssfFactory = sc.getSocketFactory();
		} catch (Exception ignored) {
		}
		return ssfFactory;
	}

	/**
	 * Unlike createSSLSocketFactory, a failure here throws and aborts init.
	 */
	private X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static SubmitHelper getInstance() {
		if (manager == null) {
			synchronized (SubmitHelper.class) {
				if (manager == null) {
					manager = new SubmitHelper();
				}
			}
		}
		return manager;
	}

	/**
	 * True only with the flag off and isUnlock true; when isUnlock is false, nothing is blocked
	 * whatever the flag says.
	 */
	private boolean isCloseAppCid() {
		return !enableAppCid && ParamsManager.getInstance().isUnlock();
	}

	public void callAppCid(String uid, HashMap<String, String> mediateKeys) {
		if (isCloseAppCid()) {
			Log.e("STARRY-AD", "app cid already closed, please open when you need.");
			return;
		}
		if (isAppCidSucceed) {
			Log.e("STARRY-AD", "app cid already called");
			return;
		}
		HashMap<String, String> appCidParams;
		if (mediateKeys != null && !mediateKeys.isEmpty()) {
			appCidParams = new HashMap<>(mediateKeys);
		} else {
			appCidParams = new HashMap<>();
		}
		appCidParams.put("uid", uid);
		ParamsManager.getInstance().addParams(appCidParams);
		// The lambda runs on OkHttp's callback thread: with null on a network failure, with the
		// body on a successful status, and not at all on an unsuccessful status.
		SubmitHelper.getInstance().report(ParamsManager.getInstance().getAppCidParams(), result -> {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject root = new JSONObject(result);
					JSONObject data = root.getJSONObject("data");
					String cid = data.getString("cid");
					ParamsManager.getInstance().saveCid(cid);
					Log.i("STARRY-AD", "cid : " + cid);
					isAppCidSucceed = true;
				} catch (JSONException e) {
					Log.e("STARRY-AD", "cid parse error : " + e.getMessage());
				}
			}
			// Sent even when no cid was parsed, including after a network failure.
			HashMap<String, String> authParams = new HashMap<>();
			authParams.put("event", "auth");
			submit(authParams);
			AliLogManager.getInstance().addLog("auth", null, null, null);
		});
	}

	public void init(Context context) {
		// The value must be an integer string, or parseInt throws and init ends before the client
		// is built.
		String s = (String) ParamsManager.getInstance().getParams().get("enable_app_cid");
		enableAppCid = Integer.parseInt(s) == 1;
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		SSLSocketFactory sslSocketFactory = createSSLSocketFactory();
		if (sslSocketFactory != null) {
			builder.sslSocketFactory(sslSocketFactory, defaultTrustManager());
		}
		if (ParamsManager.getInstance().isUnlock() && enableAppCid) {
			LoggingInterceptor interceptor = new LoggingInterceptor();
			interceptor.setLevel(LoggingInterceptor.Level.BODY);
			builder.addInterceptor(interceptor);
		}
		// A later init keeps the first client and the settings it was built with.
		if (mClient == null) {
			mClient = builder.build();
		}
		mFilterKeys.addAll(Arrays.asList(ParamsKV.FILTER_KEYS));
		mFilterKeys.addAll(Arrays.asList(ALiLogConfig.KEYS));
	}

	public interface ResultCallback {
		void onResult(String result);
	}

	public void report(HashMap<String, String> params, final ResultCallback callback) {
		FormBody.Builder builder = new FormBody.Builder();
		for (String key : params.keySet()) {
			if (mFilterKeys.contains(key)) {
				continue;
			}
			String s = params.get(key);
			// Null or empty values are dropped; addEncoded sends them without further escaping.
			if (s != null && !TextUtils.isEmpty(s)) {
				builder.addEncoded(key, s);
			}
		}
		// mClient exists only after init, and the target URL is itself read from the params under
		// ParamsKV.URL.
		Request request = new Request.Builder()
				.url(String.valueOf(params.get(ParamsKV.URL)))
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(builder.build())
				.build();
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onResult(null);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (callback != null && response.isSuccessful()) {
					callback.onResult(response.body().string());
				}
				response.close();
			}
		});
	}

	public void submit(HashMap<String, String> params) {
		if (isCloseAppCid()) {
			Log.e("STARRY-AD", "submit task already closed, please open when you need.");
			return;
		}
		// No callback is passed, so the server's answer is ignored.
		SubmitHelper.getInstance().report(ParamsManager.getInstance().getSubmitParams(params), null);
	}
}
