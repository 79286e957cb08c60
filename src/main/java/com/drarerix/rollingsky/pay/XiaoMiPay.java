/*
 * Wraps the MiCommplatform SDK to log in, pay and exit. onCreate keeps a weak activity reference,
 * loads product info from assets and starts an SDK login. pay requires a successful login state,
 * resolves the product and posts to mhandler. mhandler runs httpGet, which checks the session with
 * a server and then calls payXiaoMi to send MiBuyInfo to miUniPay. The SDK result comes back
 * through finishPayProcess into handler, which reports success, cancel or failure to the
 * PayCallback saved by pay. Each step passes its results to the next through shared fields:
 * mStatus, login_code, mUid, mSession, mProductId, mCount, mCpOrderId and mCallback.
 */
package com.drarerix.rollingsky.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.sig.OpensnsException;
import com.drarerix.rollingsky.sig.SnsSigCheck;
import com.drarerix.rollingsky.utils.LogUtil;
import com.drarerix.rollingsky.utils.NetworkUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPay extends PayAgent implements OnLoginProcessListener, OnPayProcessListener {
	private static final String TAG = "xiaomi_pay";
	public static final String LOG_XIAOMI = "log_xiaomi";
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String TEST_PRODUCT_ID = "com.example.game.mi.diamondtest";
	/**
	 * The reference is static and weak so the activity is not held alive. getRef returns null once
	 * it is collected or before onCreate has run.
	 */
	private static WeakReference<Activity> mActRef;
	public enum LOGIN_STATUS {
		MI_XIAOMI_PAYMENT_NONE,
		MI_XIAOMI_PAYMENT_SUCCESS,
		MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED,
		MI_XIAOMI_PAYMENT_FAILURE
	};
	private Context mContext;
	/**
	 * pay continues only when this is MI_XIAOMI_PAYMENT_SUCCESS. Both login callbacks and the
	 * server check in httpGet set it.
	 */
	private LOGIN_STATUS mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_NONE;
	private String mProductId;
	private int mCount;
	private String mUid;
	private String mSession;
	private PayCallback mCallback;
	private Toast mToast;
	private static XiaoMiPay sInstance;
	/**
	 * A fresh UUID is set for each payXiaoMi attempt. handler reads it to report the result for
	 * that order.
	 */
	private String mCpOrderId = "";
	
    private static final String sURI = "/routerjson";
    /**
     * The verify endpoint can be overridden by the xiaomi.verify.url system property; otherwise a
     * fixed default is used.
     */
    private static final String sURL = System.getProperty("xiaomi.verify.url", "http://api.example/routerjson");

    private static final int SCENES_LOGIN = 1;
    private static final int SCENES_PAY = 2;
    /**
     * Set only by the listener in loginXiaoMi. It stays -1 until that callback runs, and payXiaoMi
     * refuses to pay unless it is 0.
     */
    private int login_code = -1;
    
    /**
     * Created lazily under the class lock so that concurrent first calls build one instance.
     */
    public static XiaoMiPay getInstance() {
    	if (sInstance == null) {
    		synchronized (XiaoMiPay.class) {
				if (sInstance == null) {
					sInstance = new XiaoMiPay();
				}
			}
    	}
		return sInstance;
    	
    };
    /**
     * Every message, whatever its what value, starts the server session check for the pending
     * purchase.
     */
    Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			httpGet(SCENES_LOGIN);
		};
	};
    private void loginXiaoMi() {
    	Log.d(TAG,"loginXiaoMi call");
		// On code -102 it retries by calling loginXiaoMi again. On -12 it kills the process. On 0
		// it stores the uid and session and marks success. Other codes are only logged.
		MiCommplatform.getInstance().miLogin(getRef(), new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				login_code = code;
				Log.d(TAG,"loginXiaoMi finishLoginProcess _"+code);
				switch (code) {
				case -18006:      	// 正在执行登录操作
					Log.d(TAG,"finishLoginProcess  登录进行中");
					break;
				case -102: // 登录失败
					Log.d(TAG,"finishLoginProcess  登录失败");
					loginXiaoMi();
					break;
				case -12:	// 用户取消登录
					Log.d(TAG,"finishLoginProcess  登录取消");
					android.os.Process.killProcess(android.os.Process.myPid());    
					break;
				case 0:	// 登录成功
					String uid = accountInfo.getUid();
					mUid = accountInfo.getUid();
			        mSession = accountInfo.getSessionId();
			        mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS;
					Log.d(TAG,"finishLoginProcess _ 登录成功"+"  uid:"+uid);
					break;
			    default:
			    	Log.d(TAG,"finishLoginProcess  登录失败 其它");
				break;
				}
			}
		});
	}
    
	public void payXiaoMi(String productId, int count) {
		Log.d(TAG,"payXiaoMi");
		
		// Each failed precondition below reports failure through doPayFaile and stops before any
		// SDK call.
		Activity act = getRef() ;
        if (act == null) {
        	doPayFaile();
        	return ;
        }
        
        if (TextUtils.isEmpty(productId)) {
        	doPayFaile();
        	return ;
        }
        
        PublicMethodUtil.IPublicMethod pm = PublicMethodUtil.getInst().getiPublicMethod() ;
        if (pm == null) {
        	doPayFaile();
        	return ;
        }
        // If login has not succeeded, the payment is failed and a new login is started, so the
        // user must pay again afterwards.
        if (login_code != 0) {
			doPayFaile();
			showToast("支付失败，请重新打开游戏登录账号");
			Log.d(TAG,"payXiaoMi miLogin ");
			loginXiaoMi() ;
			return;
		}
        
		//支付流程
		mCpOrderId = UUID.randomUUID().toString();
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(mCpOrderId); // cp生成的orderId
		miBuyInfo.setProductCode(productId);// 商品代码
		miBuyInfo.setCount(count);			// 购买数量
		StringBuilder str = new StringBuilder();
		
		String appid = pm.getChannelId();
		String version = pm.getVersionCode();
		String content_appid = "";
		String device_appid = "";
		// The user data needs at least three comma fields. For "g,d,c" the content id is "c" and
		// the device id is "d". For "g,d,,x" the empty third field falls back to "g".
		if (pm != null) {
			String guid = pm.getUserData() ;
			if (!TextUtils.isEmpty(guid) &&  guid.split(",").length > 2) {
				content_appid = guid.split(",")[2] ;
				if (TextUtils.isEmpty(content_appid)) {
					content_appid = guid.split(",")[0] ;
				}
				device_appid = guid.split(",")[1] ;
			} 
		}
		
		// The user info has the form device,content,channel,version. Empty ids still keep their
		// comma slots.
		str.append(device_appid).append(",").append(content_appid).append(",").append(appid).append(",").append(version);
		
		Log.d(TAG,"payXiaoMi"+ str.toString());
		miBuyInfo.setCpUserInfo(str.toString());
		// Passing this makes the SDK report the result through finishPayProcess.
		MiCommplatform.getInstance().miUniPay(act,miBuyInfo, this);
	}
	private Activity getRef() {
		if (mActRef!=null&&mActRef.get()!=null) {
			return mActRef.get();
		}
		return null;
	}
	@Override
	public void pay(String productId, int count,PayCallback callback) {
		System.out.println("====pay exec");
		this.mCallback = callback;
		if (mStatus != LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS ) {
			System.out.println("====pay not login");
			doPayFaile() ;
			loginXiaoMi();
			return;
		}
		// An unknown product id fails at once. The raw product id is what is later sent to the
		// SDK.
		ProductInfo pi = getProductInfo(productId);
		if(pi == null) {
			doPayFaile() ;
			return ;
		}
		mProductId = pi.getRawProductId();
		// A count of 0 is sent as 1; any other value, negative included, is passed through
		// unchanged.
		if (count==0) {
			mCount = 1;
		}else{
			mCount = count;
		}
		mhandler.sendEmptyMessage(0);
	}


	@Override
	public void finishPayProcess(int code) {
		// The SDK code becomes msg.what, so handler maps it to a callback on handler's own thread.
		handler.sendEmptyMessage(code);
	}

	
    /**
     * 网络请求
     * 
     * @param scenes
     */
    public void httpGet(final int scenes) {
        try {
        	HashMap<String, String> params = new HashMap<String, String>();
        	// String.valueOf turns a null uid into the text "null".
        	params.put("userId", String.valueOf(mUid));
        	params.put("sessionId", mSession);
        	Log.d(TAG,"httpGet"+"userId="+mUid);
        	
            HashMap<String, String> req = new HashMap<String, String>();
            req.put("cosMethod", "200007");

            // params等于空时data就为空, 但服务器会要求必须有此项参数
            String data = buildData(params);
            
            LogUtil.d("getNetUuid data length:" + data.length());
            req.put("data", data);

            String sign = "";
            try {
                // 加密 GET
                sign = SnsSigCheck.makeSig("GET", sURI, req, "YOUR_APP_SECRET&");
            } catch (OpensnsException e1) {
                e1.printStackTrace();
            }
            req.put("sign", sign);
            LogUtil.d("getNetUuid sign:" + sign);
            
            NetworkUtil.getInstance().getAsync(sURL, req, new NetworkUtil.ICallback() {
				
				@Override
				public void onResponse(int statusCode, String body) {
					Log.d(TAG,"httpGetonResponse=" + body);
					if (statusCode == 200 && !TextUtils.isEmpty(body)) {
		                try {
		                    JSONObject resp = new JSONObject(body);
		                    int res_code = resp.optInt("res_code", -1);
		                    // getString throws when "data" is missing, and that case falls into
		                    // the JSONException branch as a failure.
		                    String dataJson = resp.getString("data");
		                    if (res_code == 0) { //判断是否成功
		                       switch (scenes) {
								case SCENES_LOGIN:
			                       	int re = parseLoginJson(dataJson);
			                       	// Only errcode 200 in the response data counts as a valid
			                       	// session. Any other value, including -1 from a parse failure,
			                       	// fails the payment.
			                       	if (re== 200) {
			                       		mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS;
			                       		payXiaoMi(mProductId,mCount);
			                       	}else{
			                       		mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_FAILURE;
			                       		doPayFaile() ;
			                       	}
									break;
								case SCENES_PAY:
									payXiaoMi(mProductId,mCount);
									break;

								default:
									break;
								}
		                    } else {
		                        //验证失败
		                    	doPayFaile() ;
		                    	showToast("服务器验证失败");
		                    }
		                } catch (JSONException e) {
		                    e.printStackTrace();
		                    //验证失败
		                    doPayFaile();
		                    showToast("服务器验证失败");
		                }
					} else if (statusCode == 602 || statusCode == 600 || statusCode == 601) {
						doPayFaile() ;
						showToast("服务器验证失败");
					} else {
						doPayFaile() ;
						showToast("服务器验证失败");
					}
				}
			});
        } catch (Exception e) {
            Log.d(TAG, "getorderid exception.", e);
            doPayFaile();
            showToast("服务器验证失败");
        }
    }
	/**
	 * One Toast is reused, so a new message replaces the current text instead of stacking. Nothing
	 * is shown if the activity is gone.
	 */
	public void showToast(final String str) {
		final Activity activity = getRef();
        if (activity == null) {
        	return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (mToast == null) {
            	   mToast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
               }else{
                   mToast.setText(str);
               }
               mToast.show();
            }
        });
	}
    /**
     * Returns -1 when the data is not JSON or has no errcode.
     */
    private int parseLoginJson(String dataJson) {
        JSONObject jsonObject;
        int errCode = -1;
        try {
            jsonObject = new JSONObject(dataJson);
            errCode = jsonObject.optInt("errcode", -1);
        } catch (JSONException e) {
            // maybe not a JSON so skip
            e.printStackTrace();
        }
        return errCode;
    }

    private static String buildData(HashMap<String, String> params) {
        JSONObject json = new JSONObject();
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // Android's JSONObject.put with a null value removes the key, so a null session
                // leaves sessionId out of the data.
                json.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "finishPayProcess" + msg.what);
			switch (msg.what) {
			// Codes 0 and -18005 both save the order id and report it as a sent order. The order
			// id is used as the product id, and 4 is the same value that every callback in this
			// class passes.
			case 0: // 支付成功
			case -18005:
				PublicMethodUtil inst = PublicMethodUtil.getInst();
				if (inst.getiPublicMethod() != null) {
					inst.getiPublicMethod().saveOrderId(mCpOrderId);
				}
				mCallback.onSendOrderInfo(new IProduct() {
					@Override
					public String getProductId() {
						return mCpOrderId;
					}
				}, 4);
				break;
			case -18004: //取消支付
				mCallback.onPayCancel(new IProduct() {

					@Override
					public String getProductId() {
						return mCpOrderId;
					}
				}, 4);
				break;
			case -18006:
			case -18003:
			// Any other code, including -18006 and -18003, reports failure.
			default:
				doPayFaile() ;
				break;
			}
		}
	};

    private void doPayFaile() {
    	if (mCallback != null) {
			// Failure is reported with no product. It is skipped when pay has not yet stored a
			// callback.
			mCallback.onPayFailed(null, 4);
		}
    }
	@Override
	public void exitGame(final Activity activity) {
		super.exitGame(activity);
		
		// The SDK exit dialog needs the UI thread. Its listener cleans up and kills the process
		// whatever code it returns.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
			MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() { // 通知SDK游戏退出
			    @Override
			    public void onExit(int code) {
			    	Log.d(TAG,"into exitGame "+code);
			    	exitGameProcess(activity);
			        android.os.Process.killProcess(android.os.Process.myPid());
			    }
			});
				
			}
		});
	}

	
	@Override
	public void onCreate(Activity act) {
		// Must run before pay, because it sets the activity reference and the product info that
		// pay and payXiaoMi depend on. onUserAgreed is called before the login starts.
		mActRef = new WeakReference<Activity>(act);
		mContext = act.getApplication();
		AbsProductInfoGenerator infoG = new ProductInfoGenerator();
		infoG.setInfodataFromAsset(act, 8);
		setProductInfoGenerator(infoG);
		Log.d(TAG," onCreate  loginXiaoMi");
		MiCommplatform.getInstance().onUserAgreed(act);
		loginXiaoMi();
		
	}
	
	/**
	 * The remaining lifecycle hooks do no work for this agent.
	 */
	@Override
	public void onRestart(Activity act) {
		
	}
	@Override
	public void onStart(Activity act) {
		
	}
	@Override
	public void onResume(Activity act) {
		
	}
	@Override
	public void onPause(Activity act) {
		
	}
	@Override
	public void onStop(Activity act) {
		
	}
	@Override
	public void onDestroy(Activity act) {
		
	}
	@Override
	public void onNewIntent(Intent intent) {
		
		
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		Log.d(TAG,"finishLoginProcess"+code);
		switch (code) {
		case 0:
			mUid = accountInfo.getUid();
			mSession = accountInfo.getSessionId();
			mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_SUCCESS;
			break;
		case -18006:
			mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED;
			showToast("小米登陆失败");
			break;
		default:
			mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_FAILURE;
			showToast("小米登陆失败");
			break;
		}
		
	}
	public static void exitGameProcess(Activity activity) {
		try {

			Log.d(TAG, "exitGameProcess ");

			// 发通知给游戏 该用户已退出程序
			invokeStaticMethod("com.drarerix.rollingsky.util.NativeUtil", "sendGameExit");
			Log.d(TAG, "updateExit: ");

			// 程序完全退出
			ArrayList<Integer> pids = new ArrayList<Integer>();
			Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(activity);
			if (iterator != null) {
				String processName = activity.getPackageName();
				while (iterator.hasNext()) {
					ActivityManager.RunningAppProcessInfo appInfo = iterator.next();
					// Equality matches only processes named exactly after the package, not those
					// with a suffixed process name.
					if (appInfo.processName.equals(processName)) {
						pids.add(appInfo.pid);
					}
				}
			}

			if (!activity.isFinishing()) {
				activity.finish();
			}

			// 杀掉当前包名下的进程
			for (int pid : pids) {
				if (pid != 0) {
					android.os.Process.killProcess(pid);
				}
			}

			System.exit(0);

		} catch (Exception e) {

		}
	}


	
	private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> pInfo = am.getRunningAppProcesses();

		// Returns null when the system reports no processes, and the caller then skips the pid
		// scan.
		if (pInfo != null && !pInfo.isEmpty()) {
			return pInfo.iterator();
		} else {
			return null;
		}
	}
	
	public static void invokeStaticMethod(String fullClass, String methodName) {
        try {
            Class c = Class.forName(fullClass);
            Method m = c.getMethod(methodName);
            // Only a public no-argument method is found. For a static method the receiver passed
            // to invoke is ignored.
            m.invoke(c);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
