/*
 * Bridges the game's pay interface to the Xiaomi game-center SDK. payInit starts an SDK login, and
 * its success callback stores the user ID. The five-argument payOfProductID converts the amount
 * and passes it to reCharge, which builds a buy order and reports the SDK result through
 * paySuccess and pushPayReward, or through payFail. userID is shared state read by reCharge, so if
 * payment starts before login succeeds, the order ID contains the text null. Both SDK calls take
 * their activity from GzPay.aca.
 */
package com.brinotix.pay;

import com.brinotix.GzAndroid;
import com.brinotix.GzFixLogin;
import com.brinotix.GzPay;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

//小米支付
public class XiaomiPayNew extends PayInterface
{

	private String userID, orderId ;

	@Override
	public void payInit() {

		Log("login start");
		MiCommplatform.getInstance().miLogin(GzPay.aca, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {

				GzAndroid.Log("payInit Code = " + code);

				// Only code 0 records the user. Codes -12 and -18006 are ignored, while -102 and
				// every other code show the no-network tip.
				switch (code) {

					case 0:
						Log("login is success");

						userID = accountInfo.getUid();

						accountInfo.getSessionId();

						break;

					// 以下返回码不做处理
					case -12:
						break;

					case -18006:
						break;

					case -102://网络问题

					{
						Log("login is fail:-102");
						GzFixLogin.TipsShowNoNet(GzPay.aca);
					}
					break;
					default: {
						GzFixLogin.TipsShowNoNet(GzPay.aca);
					}
					break;
				}
			}
		});

	}

	//发起支付
	@Override
	public void payOfProductID(String productID, String productID_RMB, int nSum, String name, String description) {
		Log("pay is start");
		// Integer division truncates to whole yuan: nSum 650 becomes 6, and any nSum below 100
		// becomes 0.
		reCharge(productID, nSum / 100, description);//小米支付、整数、单位为：元
	}

	/**
	 * This overload does nothing, so a payment only starts through the five-argument form.
	 */
	@Override
	public void payOfProductID(String productID, String productID_RMB, int nSum, String name) {
	}

	//充值(小米)
	private void reCharge(final String productID, final int RealPay, final String description) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();

		// The order ID is "rs", then the user ID, then the current millisecond count; user 42
		// gives "rs42" followed by the millis.
		orderId = "rs" + userID + System.currentTimeMillis();

		miBuyInfo.setCpOrderId(orderId);

		miBuyInfo.setCpUserInfo("cpUserInfo");
		miBuyInfo.setAmount(RealPay);//支付金额
		Log("xiaomi pay notify");

		MiCommplatform.getInstance().miUniPay(GzPay.aca, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				Log("pay code is " + code);
				// Code 0 reports success and then pushes the reward. -18003 and any unlisted code
				// report failure, while -18004 and -18006 trigger neither callback.
				switch (code) {
					case 0:
						//支付成功回调

						Log("pay success");
						paySuccess();
						pushPayReward();
						break;
					case -18004:
						break;
					case -18003:

						Log("pay fail");
						payFail();
						break;
					case -18006:
						break;
					default:
						payFail();
						break;
				}
			}
		});
	}

	/**
	 * Output goes to standard output with a fixed prefix, not to the Android log.
	 */
	public static void Log(String msg)
	{
		System.out.println("====xiaomi msg: "  + msg);
	}

	@Override
	public boolean isClientSubscribeLogic() {
		return false;
	}
}
