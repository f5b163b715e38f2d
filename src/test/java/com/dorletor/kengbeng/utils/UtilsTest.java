/*
 * Checks how Utils sorts the subscriber id from Robolectric's shadow TelephonyManager into the
 * three carrier tests. The helper joins the name of every test that answers true, so a single name
 * means exactly one test matched and an empty string means none did.
 */
package com.dorletor.kengbeng.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private String carrier(String subscriberId) {
		Context context = RuntimeEnvironment.getApplication();
		// The shadow's id is overwritten on each call, so each assertion sees only its own id.
		shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId(subscriberId);
		// All three tests are joined rather than stopping at the first match, so an id that two
		// carriers claim would give, for example, "mobileunicom" and fail.
		return (Utils.isChinaMobile(context) ? "mobile" : "") + (Utils.isChinaUnicom(context) ? "unicom" : "")
				+ (Utils.isChinaTelecom(context) ? "telecom" : "");
	}

	@Test
	public void carrierFollowsTheSubscriberIdPrefix() {
		assertEquals("mobile", carrier("460001234567890"));
		assertEquals("mobile", carrier("460021234567890"));
		assertEquals("mobile", carrier("460071234567890"));
		assertEquals("unicom", carrier("460011234567890"));
		assertEquals("telecom", carrier("460031234567890"));
		// An id outside the listed prefixes matches nothing. A null id also matches nothing and
		// must not throw.
		assertEquals("", carrier("310260000000000"));
		assertEquals("", carrier(null));
	}
}
