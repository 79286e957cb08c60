/*
 * Supplies one shared holder that offers no SMS payment and routes third-party payment to the
 * XiaoMiPay singleton.
 */
package com.drarerix.rollingsky.pay;

public class PayAgentHolder extends AbsPayAgentHolder {
	
	public static AbsPayAgentHolder createInstance() {
		return Holder.Instance;
	}

    public static boolean isSupportMobilePay() {
        return false;
    }

    public static boolean isSupportThirdPartyPay() {
        return true;
    }

    @Override
    public void generateProductInfo() {
    	super.generateProductInfo();
    }

    @Override
    public PayAgent getSMSPay() {
        return null;
    }

    @Override
    public PayAgent getThirdPartyPay() {
        return XiaoMiPay.getInstance();
    }
    
    /**
     * The nested class is initialised on the first createInstance call, which creates the single
     * holder lazily.
     */
    static final class Holder {
    	public static final AbsPayAgentHolder Instance = new PayAgentHolder();
    }
}
