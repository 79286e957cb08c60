package com.drarerix.rollingsky;

import com.drarerix.rollingsky.pay.AbsPayAgentHolder;

/** What the pay side needs from the app: its ids and where the order ids go; and the app's pay holder. */
public class PublicMethodUtil {
    private static final PublicMethodUtil sInst = new PublicMethodUtil();
    private IPublicMethod miPublicMethod;
    private AbsPayAgentHolder mPayAgentHolder;

    public interface IPublicMethod {
        String getChannelId();

        String getVersionCode();

        /** "install id,device id,install id" */
        String getUserData();

        void saveOrderId(String orderId);
    }

    public static PublicMethodUtil getInst() {
        return sInst;
    }

    public IPublicMethod getiPublicMethod() {
        return miPublicMethod;
    }

    public void setiPublicMethod(IPublicMethod iPublicMethod) {
        miPublicMethod = iPublicMethod;
    }

    public void setPayAgentHolder(AbsPayAgentHolder holder) {
        mPayAgentHolder = holder;
    }
}
