/*
 * Tests XiaoMiPay's purchase flow against a VerifyServer holding a shared secret: sign-in, a
 * server check, then the billing call, whose result MiCommplatform.setPayResultForTest chooses.
 * Results reach a recording PayCallback as text. startApp repeats the app's startup for each test
 * and idles so that sign-in completes. pay then polls the looper until enough results arrive. The
 * last test compares SnsSigCheck.makeSig with an HMAC-SHA1 computed here over the method, encoded
 * path and sorted encoded query.
 */
package com.drarerix.rollingsky.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.drarerix.rollingsky.PublicMethodImpt;
import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.sharepreferences.ServicePreferencesHelper;
import com.drarerix.rollingsky.sig.SnsSigCheck;
import com.drarerix.rollingsky.stub.VerifyServer;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPayTest {
    /**
     * The server gets this secret before each test; badSignatureFails gives it a different one.
     */
    private static final String SECRET = "YOUR_APP_SECRET&";
    private static VerifyServer server;
    private final List<String> results = new ArrayList<>();

    /** Unity's pay callback, recording each result into the list. */
    private static PayCallback recording(List<String> into) {
        // Only send, cancel and failure are recorded, so a list entry means the flow reached one
        // of these.
        return new PayCallback() {
            @Override
            public void onSendOrderInfo(IProduct product, int payType) {
                // Records the id the product reports; after a successful buy it equals the
                // order_id saved in preferences.
                into.add("sent " + product.getProductId());
            }

            @Override
            public void onPayCancel(IProduct product, int payType) {
                into.add("cancel");
            }

            @Override
            public void onPayFailed(IProduct product, int payType) {
                into.add("failed");
            }
        };
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // XiaoMiPay reads it once, when its class loads: the build sets it for all tests, else it is set here
        String url = System.getProperty("xiaomi.verify.url");
        server = new VerifyServer(SECRET);
        // Reuses the port of a URL the build already set, so the URL XiaoMiPay captured still
        // points at this server; otherwise 0 is passed.
        server.start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("xiaomi.verify.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startApp() {
        server.setSecret(SECRET);
        // Refusal is off by default; serverRefusalFailsAndSignsInAgainAtTheNextPay turns it on for
        // its first pay only.
        server.setRefuse(false);
        MiCommplatform.setPayResultForTest(MiCommplatform.PAY_FAILURE); // as it ships
        Context app = RuntimeEnvironment.getApplication();
        // as GameApp.onCreate and AppActivity.onCreate do
        SharePreferenceHelper.init(app, new ServicePreferencesHelper(app, SharePreferenceHelper.getPreferencesName()));
        // Wires the pay holder into PublicMethodUtil before init, in the same order as the app's
        // own startup.
        PublicMethodUtil.getInst().setiPublicMethod(new PublicMethodImpt());
        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
        PublicMethodUtil.getInst().setPayAgentHolder(holder);
        holder.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayAgentHolder.createInstance().onCreate(activity);
        shadowOf(Looper.getMainLooper()).idle(); // signed in
    }

    /** Plays Unity's part; waits until there are that many results (the server answers from another thread). */
    private void pay(String productId, int resultCount) throws InterruptedException {
        pay(productId, resultCount, results);
    }

    private void pay(String productId, int resultCount, List<String> into) throws InterruptedException {
        PayAgentHolder.createInstance().getThirdPartyPay().pay(productId, 1, recording(into));
        // Polls up to 500 times at 10 ms, about 5 seconds, then idles once more so that a post
        // arriving late is still delivered.
        for (int i = 0; i < 500 && into.size() < resultCount; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buysAfterTheServerCheck() throws Exception {
        MiCommplatform.setPayResultForTest(0);
        pay("diamond_test", 1);
        // The purchase saves its order id in preferences under order_id.
        String orderId = SharePreferenceHelper.getString("order_id", null);
        assertEquals(Arrays.asList("sent " + orderId), results);

        results.clear();
        pay("diamond_test", 1); // billing as it ships: unpaid
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void cancelledPurchase() throws Exception {
        // This result code produces a cancel, not a failure.
        MiCommplatform.setPayResultForTest(-18004);
        pay("diamond_60", 1);
        assertEquals(Arrays.asList("cancel"), results);
    }

    @Test
    public void productsOfOtherStoresAndUnknownOnesFail() throws Exception {
        MiCommplatform.setPayResultForTest(0); // would be paid
        pay("no_such_product", 1);
        // resultCount is 2 because the list already holds the first call's result.
        pay("vip_month", 2); // a product of another store only
        assertEquals(Arrays.asList("failed", "failed"), results);
    }

    @Test
    public void serverRefusalFailsAndSignsInAgainAtTheNextPay() throws Exception {
        server.setRefuse(true);
        pay("diamond_60", 1);
        server.setRefuse(false);
        List<String> next = new ArrayList<>();
        pay("diamond_60", 1, next); // not signed in any more: this purchase's callback hears the failure; signs in again
        MiCommplatform.setPayResultForTest(0);
        // Count 2 because results already holds the refusal's failure, so the success comes
        // second.
        pay("diamond_60", 2);
        assertEquals(Arrays.asList("failed"), next);
        assertEquals("failed", results.get(0));
        assertEquals("sent " + SharePreferenceHelper.getString("order_id", null), results.get(1));
    }

    @Test
    public void badSignatureFails() throws Exception {
        // The server now signs with another secret, so the pay fails even though billing would
        // pay.
        server.setSecret("ANOTHER_SECRET&");
        MiCommplatform.setPayResultForTest(0); // would be paid
        pay("diamond_60", 1);
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void signsTheSortedEncodedQuery() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // Picked so the encoding covers quotes, braces, a colon, a space as %20 and '*' as %2A,
        // while '~' stays unchanged.
        params.put("data", "{\"a\":\"b c*~\"}");
        params.put("cosMethod", "200007");
        // The uppercased method, the encoded path and the encoded query joined by '&'; keys are
        // sorted, so cosMethod comes before data.
        String source = "GET&%2Frouterjson&" + "cosMethod%3D200007%26data%3D%7B%22a%22%3A%22b%20c%2A~%22%7D";
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
        // Passing "get" against an expected "GET" shows that makeSig uppercases the method.
        assertEquals(expected, SnsSigCheck.makeSig("get", "/routerjson", params, SECRET));
    }
}
