/*
 * Runs WeChat login for the caller and returns the outcome as an activity result with resultCode,
 * authCode and optional resultDes extras. With WeChat installed it sends a SendAuth request and
 * waits for the broadcast WXEntryActivity sends back. Otherwise a background thread fetches an
 * access token and SDK ticket, signs them, and starts a QR-code login whose image is shown for
 * another device to scan. Both paths end in finishWithResult, and a cancel result is set first so
 * an early exit still reports 3. Listeners reach the activity through weak references and skip
 * their work once it has been collected.
 */
package com.baidu.platformsdk.wxpay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.gamesdk.account.ResourceUtil;
import com.baidu.gamesdk.account.GameConfig;
import com.baidu.gamesdk.account.HttpUtil;
import com.baidu.gamesdk.account.SignUtil;
import com.baidu.gamesdk.account.ToastUtil;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.json.JSONObject;

public class ProxyAuthActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "WX_SCAN";
	private IWXAPI msgApi;

	private IDiffDevOAuth oauth;
	private OAuthListener oauthListener;
	
	/**
	 * Same action and extra names as WXEntryActivity, so its auth broadcast reaches
	 * receiveAuthResult.
	 */
	public static final String WX_AUTH_RESULT_ACTION = "com.dk.gamesdk.weixin_auth.action";
	public static final String WX_SHARE_RESULT_ACTION = "com.dk.gamesdk.weixin_share.action";
	public static final String WX_AUTH_RESULT_STATUS = "RESULT_STATUS";
	public static final String WX_SHARE_RESULT_STATUS = "RESULT_STATUS";
	
	public static final String WX_AUTH_CODE = "authCode";
	
	private RelativeLayout wechatScanLL;
	private ImageView wxQrIv;
    private View wxQrBackIv;
    /**
     * Non-null only while waiting for the auth broadcast; it is cleared on receipt so onDestroy
     * does not unregister it again.
     */
    private BroadcastReceiver authReceiver;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "bdp_proxy_layout"));
        // Preloads a cancel result, so backing out or any finish without a later result returns
        // status 3 with the cancel text.
        setCallbackResult(3, ResourceUtil.getStringId(this, "bdp_auth_cancel"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Created before doAuth can start the QR thread, which passes this listener to oauth.auth.
        oauthListener = new MyOauthListener(this);
        initView();
        initWXData();

		if (getIntent() == null) {
			// A missing intent ends with status 1 and the params-error text.
			finishWithResult(1, ResourceUtil.getStringId(this, "bdp_auth_params_error"));
			return;
		}
		
	 	SendAuth.Req req = new SendAuth.Req();
		// Asks for the user-info scope, with a fixed state string.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test_neng";
		doAuth(req);
	}
	
	private void doAuth(SendAuth.Req req) {
		// Without WeChat installed, isWXApiPrepare has already started the QR flow, so this path
		// just returns and waits for its callbacks.
		if (!isWXApiPrepare()) {
			return;
		}

		// sendReq returns false when the request cannot be handed to WeChat, which ends with
		// status 2.
		if (msgApi.sendReq(req)) {
			// 拉起授权结果
			receiveAuthResult();
		} else {
			finishWithResult(2, ResourceUtil.getStringId(this, "bdp_auth_fail"));
		}
	}
	
	private void receiveAuthResult() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WX_AUTH_RESULT_ACTION);
		
		// Registered only after sendReq succeeds; the receiver unregisters itself on the first
		// broadcast, so at most one result is handled.
		registerReceiver(authReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				unregisterReceiver(this);
				authReceiver = null;
				// A missing status defaults to 1; statuses 0, 2 and 3 get the success, fail and
				// cancel texts, anything else gets the fail text, and the code is passed through
				// in every case.
				int status = intent.getIntExtra(WX_AUTH_RESULT_STATUS, 1);
                String code = intent.getStringExtra(WX_AUTH_CODE);
                if (status == 0) {
                    finishWithResult(status, ResourceUtil.getStringId(ProxyAuthActivity.this, "bdp_auth_success"), code);
				} else if(status == 2) {
                    finishWithResult(status, ResourceUtil.getStringId(ProxyAuthActivity.this, "bdp_auth_fail"), code);
				} else if(status == 3) {
                    finishWithResult(status, ResourceUtil.getStringId(ProxyAuthActivity.this, "bdp_auth_cancel"), code);
				} else {
                    finishWithResult(status, ResourceUtil.getStringId(ProxyAuthActivity.this, "bdp_auth_fail"), code);
				}
			}
		}, filter);
	}
	
	/**
	 * check if wechat is prepare
	 */
	private boolean isWXApiPrepare() {
        // Returning false also starts the QR token thread, so callers must not start another flow.
        if (msgApi.isWXAppInstalled()) {
            return true;
        } else {
            getWxScanToken();
            return false;
        }
    }
	
	private void initWXData() {
		// Registers with GameConfig.wechatAppId; doAuth and the QR runnable both need msgApi and
		// oauth set here.
		msgApi = WXAPIFactory.createWXAPI(this, GameConfig.wechatAppId, true);
		msgApi.registerApp(GameConfig.wechatAppId);

		oauth = DiffDevOAuthFactory.getDiffDevOAuth();
	}

	private void initView() {
		wechatScanLL = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "ll_wechat_scan"));
		
		wxQrIv = (ImageView) findViewById(ResourceUtil.getViewId(this, "iv_login_wx_qr"));
		
		wxQrBackIv = findViewById(ResourceUtil.getViewId(this, "iv_wechat_qr_login_back"));
		
		// Only the back view gets a click handler, and onClick compares against it.
		wxQrBackIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        if (v == wxQrBackIv) {
            // Backing out reports cancel with an empty, not null, code.
            finishWithResult(3, ResourceUtil.getStringId(ProxyAuthActivity.this, "bdp_auth_cancel"), "");
		}
	}
	
	/**
	 * Runs off the UI thread, chaining two HTTP calls and a signature before calling oauth.auth;
	 * the weak reference lets a closed activity be collected meanwhile.
	 */
	static class MyRunnable implements Runnable {
		private WeakReference<ProxyAuthActivity> weakReference;

		public MyRunnable(ProxyAuthActivity reference) {
			this.weakReference = new WeakReference<>(reference);
		}

		@Override
		public void run() {
			try {
				String url_1 = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid="
						+ GameConfig.wechatAppId + "&secret=" + GameConfig.gameIdentity;
				// 不输出密钥
				Log.e(TAG, "url_1: " + url_1.substring(0, url_1.indexOf("&secret=")));

				// If the token response lacks access_token, getString throws and the catch block
				// shows the network toast and finishes.
				String data1 = HttpUtil.request(url_1, null);
                // 返回内容含access_token，只输出长度
                Log.e(TAG, "服务器返回: " + (data1 == null ? 0 : data1.length()));

				String url_2 = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token="
						+ new JSONObject(data1).getString("access_token") + "&type=2";
				// 不输出access_token
				Log.e(TAG, "url_2: " + url_2.substring(0, url_2.indexOf("?access_token=")));
                String data2 = HttpUtil.request(url_2, null);
                Log.e(TAG, "服务器返回: " + data2);
                JSONObject json2 = new JSONObject(data2);
                // A nonzero errcode in the ticket response aborts with a toast and finish; a
                // missing errcode reads as 0 and passes.
                if (json2.optInt("errcode") != 0) {
                    if (weakReference != null && weakReference.get() != null) {
                        weakReference.get().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(weakReference.get(), "网络异常");
                                    }
                                }
                        );
                        weakReference.get().finish();
                    }
                    return;
                }
				String ticket = json2.getString("ticket");

				// Builds an 8-digit decimal nonce such as "40917352"; leading zeros are kept
				// because digits are appended as text.
				String nonceStr = "";
				Random random = new Random();
				for (int i = 0; i < 8; i++) {
					nonceStr += random.nextInt(10);
				}
				long timeStamp = System.currentTimeMillis();
				String timeStampSring = Long.toString(timeStamp);
				// The first 10 digits of the millisecond clock give whole seconds while the value
				// has 13 digits, e.g. 1234567890123 becomes "1234567890".
				timeStampSring = timeStampSring.substring(0, 10);
				// 待签名字符串
				String signTmpStr = "appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s";
				// Fields go in the fixed order appid, noncestr, sdk_ticket, timestamp, and the
				// same nonce and timestamp strings go to oauth.auth below, so they match what was
				// signed.
				signTmpStr = String.format(signTmpStr, GameConfig.wechatAppId, nonceStr, ticket,
						timeStampSring);
				String signature = SignUtil.sign(signTmpStr);
				Log.e(TAG, "二维码验证方式" + signature);

				if (weakReference != null && weakReference.get() != null) {
					// The QR image and the final result arrive later through oauthListener
					// callbacks.
					weakReference.get().oauth.auth(
							GameConfig.wechatAppId,
							"snsapi_userinfo", nonceStr,
							timeStampSring, signature, weakReference.get().oauthListener);
				}

			} catch (Exception e) {
				// Any failure in the chain, such as a network error or malformed JSON, ends with
				// the same toast and finish.
				e.printStackTrace();
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().runOnUiThread(
							new Runnable() {
								@Override
								public void run() {
                                    ToastUtil.show(weakReference.get(), "网络异常");
								}
							}
						);
                    weakReference.get().finish();
                }
			}
		}
	}
	
	private void getWxScanToken() {
		// Each call starts its own thread; once the activity is collected, the weak-reference
		// checks skip its UI steps and the auth call.
		new Thread(new MyRunnable(this)).start();
	}
	
    /**
     * Static, so the listener holds no strong reference to the activity.
     */
    public static class MyOauthListener implements OAuthListener {
        private WeakReference<ProxyAuthActivity> weakReference;

        public MyOauthListener(ProxyAuthActivity reference) {
            this.weakReference = new WeakReference<>(reference);
        }

        @Override
        public void onQrcodeScanned() {

        }

        @Override
		public void onAuthGotQrcode(String s, byte[] bytes) {
			Log.e(TAG, "onAuthGotQrcode: ");
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().wxQrIv.setImageBitmap(null);
                // Decodes the image bytes into a bitmap and only afterwards makes the scan layout
                // visible.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, new BitmapFactory.Options());
                weakReference.get().wxQrIv.setImageBitmap(bitmap);
                weakReference.get().wechatScanLL.setVisibility(View.VISIBLE);
            }
		}

		@Override
		public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
            Log.e(TAG, "onAuthFinish: ");
            // Success reports oAuthErrCode.getCode() as the status rather than a fixed number,
            // with s as the auth code.
            if (oAuthErrCode == OAuthErrCode.WechatAuth_Err_OK) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().finishWithResult(oAuthErrCode.getCode(), ResourceUtil.getStringId(weakReference.get(), "bdp_auth_success"), s);
                }
            } else if(oAuthErrCode == OAuthErrCode.WechatAuth_Err_Timeout) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(weakReference.get(), "二维码已过期");
                                }
                            }
                    );
                    weakReference.get().finishWithResult(2, ResourceUtil.getStringId(weakReference.get(), "bdp_auth_fail"), s);
                }
            } else if(oAuthErrCode == OAuthErrCode.WechatAuth_Err_Cancel) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(weakReference.get(), "未授权");
                                }
                            }
                    );
                    weakReference.get().finishWithResult(2, ResourceUtil.getStringId(weakReference.get(), "bdp_auth_fail"), s);
                }
            } else if(oAuthErrCode == OAuthErrCode.WechatAuth_Err_NetworkErr) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(weakReference.get(), "网络异常");
                                }
                            }
                    );
                    weakReference.get().finishWithResult(2, ResourceUtil.getStringId(weakReference.get(), "bdp_auth_fail"), s);
                }
            }
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when the auth broadcast never arrived.
        if (authReceiver != null) {
            unregisterReceiver(authReceiver);
        }
        // Removing the listeners first keeps later OAuth callbacks from reaching this closing
        // activity.
        oauth.removeAllListeners();
        oauth.stopAuth();
    }

    private void finishWithResult(int status, int resultDes) {
        finishWithResult(status, resultDes, null);
    }
	
	/**
	 * Every exit path comes through here, so the result is set before finish.
	 */
	private void finishWithResult(int status, int resultDes, String code) {
        setCallbackResult(status, resultDes, code);
        finish();
	}
	
	private void setCallbackResult(int resultCode, int resultDes) {
        setCallbackResult(resultCode, resultDes, null);
	}

    /**
     * Each call replaces the earlier result, since setResult keeps only the latest; resultCode
     * always goes with RESULT_OK, and a resultDes of 0 or less leaves out the text extra.
     */
    private void setCallbackResult(int resultCode, int resultDes, String code) {
		// 授权码不输出到日志
		Log.i("ProxyAuthActivity", resultCode + ", " + (resultDes > 0 ? getString(resultDes) : "")
                + ", code:" + (code == null ? null : "***"));
		Intent intent = new Intent();
        intent.putExtra("resultCode", resultCode);
        intent.putExtra("authCode", code);
        if (resultDes > 0){
            intent.putExtra("resultDes", getString(resultDes));
        }

		setResult(RESULT_OK, intent);
	}
	
}
