/*
 * Sends payment-service requests over HTTP through one process-wide object that holds the current
 * token and session key. Each typed sendRequest overload stamps its request with a sequence
 * number, and most also add the stored token. It pairs the request with an empty response object
 * of the matching type and a service path, then hands the bundle to a NetworkTask. The task checks
 * connectivity on the UI thread, signs and posts the body in the background, parses and verifies
 * the reply, and gives the response to the callback on the UI thread. storeToken must run before
 * token-bearing requests, because they read tokenId at call time.
 */
package com.lenovo.pay.mobile.iapppaysecservice.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.lenovo.pay.mobile.protocol.request.AccountInfoRequest;
import com.lenovo.pay.mobile.protocol.request.ActivateRequest;
import com.lenovo.pay.mobile.protocol.request.BaseRequest;
import com.lenovo.pay.mobile.protocol.request.BeginSessionRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeListRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeQueryRequest;
import com.lenovo.pay.mobile.protocol.request.ConfigRequest;
import com.lenovo.pay.mobile.protocol.request.CouponClaimRequest;
import com.lenovo.pay.mobile.protocol.request.EndSessionRequest;
import com.lenovo.pay.mobile.protocol.request.InitRequest;
import com.lenovo.pay.mobile.protocol.request.OrderRequest;
import com.lenovo.pay.mobile.protocol.request.PayOrder;
import com.lenovo.pay.mobile.protocol.request.PayRequest;
import com.lenovo.pay.mobile.protocol.request.BalancePayRequest;
import com.lenovo.pay.mobile.protocol.request.PayResultRequest;
import com.lenovo.pay.mobile.protocol.request.PricingRequest;
import com.lenovo.pay.mobile.protocol.request.UserRegisterRequest;
import com.lenovo.pay.mobile.protocol.response.AccountInfoResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeQueryResponse;
import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ChargeCatalog;
import com.lenovo.pay.mobile.response.ConfigResponse;
import com.lenovo.pay.mobile.response.CouponClaimResponse;
import com.lenovo.pay.mobile.protocol.response.EndSessionResponse;
import com.lenovo.pay.mobile.response.InitResponse;
import com.lenovo.pay.mobile.response.OrderResponse;
import com.lenovo.pay.mobile.response.PayOrderCache;
import com.lenovo.pay.mobile.response.PayResponse;
import com.lenovo.pay.mobile.response.BalancePayResponse;
import com.lenovo.pay.mobile.response.PayResult;
import com.lenovo.pay.mobile.response.SessionResponse;
import com.lenovo.pay.mobile.response.UserInfoResponse;
import com.lenovo.pay.mobile.response.UserRegisterResponse;
import com.lenovo.pay.mobile.iapppaysecservice.callback.ResponseCallback;
import com.lenovo.pay.mobile.iapppaysecservice.net.HttpClient;
import com.lenovo.pay.mobile.iapppaysecservice.net.HttpResponse;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppInfoHolder;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DateUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PrefsStore;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

public class PayManager {
	private static final String TAG = PayManager.class.getSimpleName();

	/**
	 * Shared counter behind nextSequence; it starts at 1 and is reset there once it passes 10000.
	 */
	private static AtomicInteger sequence = new AtomicInteger(1);
	/**
	 * Created when the class loads and returned by getInstance; the private constructor stops any
	 * other instance from being made.
	 */
	private static PayManager instance = new PayManager();

	/**
	 * Created lazily the first time a command-1 request is signed in NetworkTask.
	 */
	private PrefsStore sessionStore = null;

	/**
	 * Replaced with a store on the "pay_tmpkeyfile" preferences of the given activity by the
	 * EndSession and Init overloads and by every NetworkTask constructor.
	 */
	private PrefsStore keyStore = null;

	/**
	 * Bundles what one NetworkTask needs: the activity as context, the path appended to the server
	 * base address, the request to encode, the response object to parse into, and the callback
	 * that receives it.
	 */
	static final class ServiceRequest {
		public ServiceRequest(Activity activity, String servicePath, BaseRequest request, BaseResponse response, ResponseCallback callback) {
			this.activity = activity;
			this.servicePath = servicePath;
			this.request = request;
			this.response = response;
			this.callback = callback;
		}

		public Activity activity;
		public String servicePath;
		public BaseRequest request;
		/**
		 * Replaced by an anonymous BaseResponse carrying only a return code when the network,
		 * signing, posting or verification fails.
		 */
		public BaseResponse response;
		public ResponseCallback callback;
		/**
		 * Milliseconds the worker thread sleeps before posting; zero or less means no wait.
		 */
		public int delay = 0;
	}

	/**
	 * Copied into outgoing requests at the moment sendRequest is called, so later changes do not
	 * affect requests already built.
	 */
	public String tokenId = "";

	/**
	 * Captured by each NetworkTask when it is constructed and used both to sign the body and to
	 * verify the reply.
	 */
	public String sessionKey = "";

	/**
	 * Expiry held as yyyyMMddHHmm text; static and volatile so isTokenValid on any thread sees the
	 * latest value written by storeToken.
	 */
	private static volatile String tokenExpiry = "";

	private PayManager() {
		sessionKey = "";
		tokenId = "";
	}

	/**
	 * An empty or null token clears the token, expiry and session key together, while a non-empty
	 * token leaves the session key as it was. Seconds are lost when the expiry is formatted to the
	 * minute. For example, a call at 14:07:45 stores an expiry ending in 1437, so the token stops
	 * counting as valid once 14:37:00 has passed.
	 */
	public final void storeToken(String token) {
		if (StringUtil.isEmpty(token)) {
			tokenExpiry = "";
			tokenId = "";
			sessionKey = "";
		} else {
			// the token expires 30 minutes from now
			Date now = new Date();
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(now);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.add(Calendar.MINUTE, 30);
			Date expiry = calendar.getTime();
			String pattern = "yyyyMMddHHmm";
			String expiryText;
			if (expiry != null && !"".equals(expiry)) {
				if (pattern.equals("")) {
					pattern = "yyyy-MM-dd";
				}
				expiryText = new SimpleDateFormat(pattern).format(expiry);
			} else {
				expiryText = null;
			}
			tokenExpiry = expiryText;
			tokenId = token;
		}
	}

	/**
	 * Only NetworkTasks created after this call pick up the new key; tasks already constructed
	 * keep the key they captured.
	 */
	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	/**
	 * Returns true only when a token is stored and its expiry text parses with the same pattern
	 * storeToken wrote and lies strictly in the future. An empty or unparsable expiry counts as
	 * invalid.
	 */
	public final boolean isTokenValid() {
		if (StringUtil.isEmpty(tokenId)) {
			return false;
		}

		String str;
		Date date;
		if (!StringUtil.isEmpty(str = PayManager.tokenExpiry) && (date = DateUtil.parse(str, "yyyyMMddHHmm")) != null && date.after(new Date())) {
			Logger.debug("dont rePreGettingData in valid time.");
			return true;
		}
		return false;
	}
	public final String getTokenId() {
		return tokenId;
	}

	public final String getSessionKey() {
		return sessionKey;
	}
	
	// sequence numbers run from 1 to 10000 and then wrap around
	private static synchronized int nextSequence() {
		// The check and increment sit under the class lock, so two callers cannot both reset or
		// skip values. A value above 10000, or one at zero or below, restarts at 1; for example, a
		// counter holding 10001 returns 1 and leaves 2.
		if (sequence.get() > 10000 || sequence.get()<=0) {
			sequence.set(1);
		}
		return sequence.getAndIncrement();
	}

	/**
	 * Returns the single instance created when the class loads.
	 */
	public static synchronized PayManager getInstance() {
		return instance;
	}
	
	/**
	 * The begin-session request carries no token; it goes to the passport path and its reply is
	 * parsed into a SessionResponse.
	 */
	public final void sendRequest(final Activity activity, BeginSessionRequest request, ResponseCallback callback) {
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "passport", request, new SessionResponse(), callback)).execute(new Void[0]);
	}

	/**
	 * The request is sent only when a token is stored, and the token, expiry and session key are
	 * then cleared at once. The token was already copied into the request, so clearing it does not
	 * change what is sent. The task captured the session key in its constructor, so the reply is
	 * still verified with the old key. With no token, nothing is sent and the callback is never
	 * called.
	 */
	public final void sendRequest(final Activity activity, EndSessionRequest request, ResponseCallback callback) {
		keyStore = new PrefsStore(activity, "pay_tmpkeyfile");
		request.sequence = nextSequence();
		request.tokenId = tokenId;
		if (request.tokenId != null && !"".equals(request.tokenId)) {
			new NetworkTask(new ServiceRequest(activity, "passport", request, new EndSessionResponse(), callback)).execute(new Void[0]);
			storeToken("");
		}
	}
	
	public final void sendRequest(final Activity activity, UserRegisterRequest request, ResponseCallback callback) {
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "passport", request, new UserRegisterResponse(), callback)).execute(new Void[0]);
	}

	public final void sendRequest(final Activity activity, ActivateRequest request, ResponseCallback callback) {
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "passport", request, new UserInfoResponse(), callback)).execute(new Void[0]);
	}

    public final void sendRequest(final Activity activity, ConfigRequest request, ResponseCallback callback) {
        request.setTokenId(tokenId);
        request.setSequence(nextSequence());
        new NetworkTask(new ServiceRequest(activity, "passport", request, new ConfigResponse(), callback)).execute(new Void[0]);
    }

    /**
     * The flag is set to "0" on every balance payment, replacing whatever the caller set.
     */
    public final void sendRequest(final Activity activity, BalancePayRequest request, ResponseCallback callback) {
        request.setTokenId(tokenId);
        request.setSequence(nextSequence());
        request.setFlag("0");
        new NetworkTask(new ServiceRequest(activity, "account", request, new BalancePayResponse(), callback)).execute(new Void[0]);

    }

    /**
     * Pricing replies are parsed into a PayOrderCache.
     */
    public final void sendRequest(final Activity activity, PricingRequest request, ResponseCallback callback) {
        request.setTokenId(tokenId);
        request.setSequence(nextSequence());
        new NetworkTask(new ServiceRequest(activity, "charge", request, new PayOrderCache(), callback)).execute(new Void[0]);
    }

    public final void sendRequest(final Activity activity, CouponClaimRequest request, ResponseCallback callback) {
        request.setTokenId(tokenId);
        request.setSequence(nextSequence());
        new NetworkTask(new ServiceRequest(activity, "account", request, new CouponClaimResponse(), callback)).execute(new Void[0]);

    }


	public final void sendRequest(final Activity activity, OrderRequest request, ResponseCallback callback) {
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "charge", request, new OrderResponse(), callback)).execute(new Void[0]);

	}

	/**
	 * Init requests carry no token; NetworkTask signs them with the request's own nonce rather
	 * than the session key.
	 */
	public final void sendRequest(final Activity activity, InitRequest request, final ResponseCallback callback) {
		keyStore = new PrefsStore(activity, "pay_tmpkeyfile");
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "passport", request, new InitResponse(), callback)).execute(new Void[0]);

	}


	/**
	 * Only whether a token is set gets logged, never its value.
	 */
	public final void sendRequest(final Activity activity, ChargeListRequest request, final ResponseCallback callback) {
		Logger.info("tokenid: " + (StringUtil.isEmpty(tokenId) ? "<empty>" : "<set>"));
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		ServiceRequest serviceRequest = new ServiceRequest(activity, "account", request, new ChargeCatalog(), callback);
		new NetworkTask(serviceRequest).execute(new Void[0]);

	}

    public final void sendRequest(final Activity activity, PayOrder request, final ResponseCallback callback) {
        request.setTokenId(tokenId);
        request.setSequence(nextSequence());
        new NetworkTask(new ServiceRequest(activity, "account", request, new PayResult(), callback)).execute(new Void[0]);

    }
	public final void sendRequest(final Activity activity, PayRequest request, final ResponseCallback callback) {
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "account", request, new PayResponse(), callback)).execute(new Void[0]);

	}
	
	public final void sendRequest(final Activity activity, PayResultRequest request, final ResponseCallback callback) {
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "account", request, new PayResultResponse(), callback)).execute(new Void[0]);
	}

	public final void sendRequest(final Activity activity, ChargeQueryRequest request, final ResponseCallback callback) {
		request.setTokenId(tokenId);
		request.setSequence(nextSequence());
		new NetworkTask(new ServiceRequest(activity, "charge", request, new ChargeQueryResponse(), callback)).execute(new Void[0]);
	}

	public final void sendRequest(final Activity activity, AccountInfoRequest request, final ResponseCallback callback) {

		// Reads the token through getInstance, which returns this same object.
		request.setTokenId(getInstance().tokenId);
		request.setSequence(nextSequence());
		ServiceRequest serviceRequest = new ServiceRequest(activity, "account", request, new AccountInfoResponse(), callback);
		new NetworkTask(serviceRequest).execute(new Void[0]);
	}

	
	/**
	 * A one-shot AsyncTask per request; as an inner class it writes the outer keyStore and
	 * sessionStore fields. onPreExecute and onPostExecute run on the thread that calls execute,
	 * and doInBackground runs on a worker.
	 */
	final class NetworkTask extends AsyncTask {
		

		/**
		 * A snapshot taken at construction, so signing and verification use the same key even if
		 * the manager's key changes while the task runs.
		 */
		private String sessionKey;
		public NetworkTask(ServiceRequest params) {
			this.params = params;

			keyStore = new PrefsStore(params.activity, "pay_tmpkeyfile");
			sessionKey = PayManager.getInstance().sessionKey;

		}
		private ServiceRequest params;
		/**
		 * Set in onPreExecute. When it is false, doInBackground does nothing and onPostExecute
		 * skips the callback, so the only notification is the -2 response sent earlier.
		 */
		private boolean connected = false;


		@Override
		protected final void onPreExecute() {
			super.onPreExecute();


			// A missing network is reported straight away through the callback with return code
			// -2.
			connected = DeviceUtil.isNetworkConnected(params.activity);
			if (!connected) {
				Logger.error("YeepayManager", "onPreExecute()", "Network invalid, return RetCode = -2");

				params.response = new BaseResponse() {};
				params.response.setRetCode(-2);
				params.callback.onResponse(params.response);

				return;
			}
			
			if (params != null && params.callback != null) {
				ResponseCallback callback = params.callback;
			
			}
		}


		@Override
		protected final Object doInBackground(final Object[] args) {


			if (connected) {
				// The optional pause happens before posting, and an interrupted sleep is ignored.
				if (this.params.delay > 0) {
					try {
						Thread.sleep(this.params.delay);
					} catch (Exception ignored) {
					}
				}
				HttpResponse response = null;
				try {
					HttpClient httpClient = new HttpClient(this.params.activity);
					String body = null;
					try {
						// If building the body throws, the error is logged and a null body goes on
						// to signing and posting.
						body = this.params.request.buildBody();
					} catch (Exception e) {
						Logger.error("YeepayManager", "doInBackground()", e.toString());
					}

					Logger.error("YeepayManager", "doInBackground()", "request CommandID = " + this.params.request.commandId + "  and this is response CommandID = " + this.params.response.getCommandId());
					Logger.info("req length="+(body == null ? 0 : body.length()));

					try {
						Hashtable headers = new Hashtable<>();
						String sign ;
						// begin session is signed with the app DES key, init with the request's own key, everything else with the session key
						if(1 == this.params.request.commandId){
							String signBody = DesProxy.digest(body);
							if (sessionStore == null) {
								sessionStore = new PrefsStore(this.params.activity);
							}
							sign = DesProxy.encrypt(signBody, AppInfoHolder.getInstance().getDesKey(), AppInfoHolder.getInstance().getDesIv());
						}else if(769 == this.params.request.commandId) {
							InitRequest initRequest = (InitRequest)this.params.request ;
							sign = DesProxy.encrypt(DesProxy.digest(body), initRequest.nonce);
						}else{

							if (keyStore == null) {
								keyStore = new PrefsStore(this.params.activity, "pay_tmpkeyfile");
							}
							// The session key is placed on both sides of the body before
							// digesting, so the same body under different keys gives different
							// signatures.
							sign = DesProxy.digest(sessionKey + body + sessionKey);

						}

						// The signature goes in the Body-Sign header, and the body is posted as
						// built.
						headers.put("Body-Sign",sign);

						// The base address comes from a system property, with a built-in default.
						// The service path is appended directly, so the base must end with a
						// slash.
						String url = System.getProperty("lenovo.pay.server", "https://pay-server.example:6488/") + this.params.servicePath ;
						response = httpClient.post(url, body,headers);
					} catch (Exception e) {
						Logger.error("YeepayManager", "doInBackground()", e.toString());
					}
					if (response != null) {
						String respBody = response.getBody();
						Logger.info("resp length="+(respBody == null ? 0 : respBody.length()));

						Logger.error("YeepayManager", "doInBackground()", "respones CommandID = " + this.params.response.getCommandId() + "  and this is request CommandID = " + this.params.request.commandId);

						// Fills the response object of the type the overload chose; its command id
						// is then copied onto the HTTP response before verification.
						this.params.response.parse(respBody);
						response.setCommandId(this.params.response.getCommandId());

						// successful responses other than command 32785 must pass the integrity check
						if (32785 != this.params.response.getCommandId() && 0 == this.params.response.getRetCode()) {
							// Verification uses the session key captured at construction. On
							// failure the parsed result is replaced by a bare response carrying
							// 996, so the callback gets no unverified data on this path.
							if(!response.verify(sessionKey)){
								this.params.response = new BaseResponse() {};
								this.params.response.setRetCode(996);
							}
						}
					} else {
						Logger.error("YeepayManager", "doInBackground()", "no response!!");

						// A null HTTP response, whether from a failed post or an exception while
						// signing, is reported as -99.
						this.params.response = new BaseResponse() {};
						this.params.response.setRetCode(-99);
					}
				} catch (Exception e) {
					// Any other exception, such as one from creating the HttpClient or from
					// parsing, is reported as -1.
					this.params.response = new BaseResponse() {};
					this.params.response.setRetCode(-1);
				}
			}
			return null;
		}


		@Override
		protected final void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// the callback only gets the response here when the network was available
			Logger.info("netConnect = "+connected);
			// Skipping the callback when not connected avoids a second call after the -2 response
			// already delivered from onPreExecute.
			if (connected) {
				if (params != null && params.callback != null) {
					params.callback.onResponse(params.response);
				}
			}
			
		}

	}

}
