package com.privera.android.horque;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.b.a.dialog.PayManager;
import com.jallatro.server.OrderServer;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Starts the program as it runs (HorqueActivity, with the order server stand-in) with a China
 * Telecom SIM, and reads what reached the game and Umeng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTestBase.ShadowMobclickAgent.class)
public abstract class GameTestBase {

	/**
	 * Started once and reused, because the server binds a fixed port and a second start while it
	 * is bound would fail.
	 */
	protected static OrderServer server;
	protected ActivityController<HorqueActivity> controller;
	protected HorqueActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = OrderServer.start();
		}
	}

	@Before
	public void launch() throws Exception {
		// Clears the pay layer's static instance so that none from an earlier test is left for the
		// activity built below.
		setStatic(PayManager.class, "mPayManager", null);
		NativeBindings.messages.clear();
		ShadowMobclickAgent.events.clear();
		server.received.clear();
		Utils.setAnswer(2);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
		setImsi("460030123456789");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// setup() runs create, start, post-create, resume and visible, so every reset above has to
		// happen first.
		controller = Robolectric.buildActivity(HorqueActivity.class).setup();
		activity = controller.get();
	}

	protected static void setImsi(String imsi) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setDeviceId("860000000000001");
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// getDeclaredField searches only the named class, not its superclasses, and the null
		// receiver works only for static fields.
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The game asks for a product and then gives its name and price. */
	protected static void catalogue(String productId, String name, String price) {
		PayManager.requestPayItem(productId);
		PayManager.updateProductInfo(productId, name, price);
	}

	/** The messages that the game got under that name, each as what and arguments. */
	protected static List<Object[]> sent(String what) {
		List<Object[]> found = new ArrayList<Object[]>();
		// SendNativeMessage is static synchronized and so holds this same class lock, which keeps
		// the list from changing during the loop.
		synchronized (NativeBindings.class) {
			for (Object[] message : NativeBindings.messages) {
				if (message[0].equals(what)) {
					found.add(message);
				}
			}
		}
		return found;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread until the condition holds, for at most 10 s. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s, and the sleep lets other threads such as the
		// HTTP server move on. A timeout does not fail, so callers assert afterwards; the final
		// idle() runs work posted in the last round.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	/** Records the events that reach Umeng, and the context it was last resumed with. */
	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		public static final List<Object[]> events = new ArrayList<Object[]>();
		public static Context resumed;

		@Implementation
		protected static void onEvent(Context context, String event) {
			events.add(new Object[] { event, null });
		}

		@Implementation
		protected static void onEvent(Context context, String event, Map<String, String> map) {
			// The map is copied so that a caller reusing it cannot change what was recorded.
			events.add(new Object[] { event, new HashMap<String, String>(map) });
		}

		@Implementation
		protected static void onResume(Context context) {
			resumed = context;
		}

		@Implementation
		protected static void onPause(Context context) {
			resumed = null;
		}
	}
}
