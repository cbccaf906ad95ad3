package com.privera.android.horque;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.b.a.dialog.PayManager;
import com.privera.android.horque.thirdparty.AndroidUmeng;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's activity: sets the pay layer and analytics going, hands its stages on to them and
 * the game's messages to the registered MRB handlers.
 */
public class HorqueActivity extends Activity {

	/**
	 * Set on create and again on resume, so it is the activity last brought forward.
	 */
	private static HorqueActivity sActivity = null;
	/**
	 * Static: the handlers are shared by every instance of the activity.
	 */
	private static final List<MRBInterface> sHandlers = new ArrayList<MRBInterface>();

	public static Activity GetActivity() {
		return sActivity;
	}

	public void RegisterForMRBMessages(MRBInterface handler) {
		// Registering twice has no effect, so a handler is handed each message once.
		if (!sHandlers.contains(handler)) {
			sHandlers.add(handler);
		}
	}

	public void UnregisterForMRBMessages(MRBInterface handler) {
		sHandlers.remove(handler);
	}

	/**
	 * Hands a message on the UI thread, as a Bundle with "what" and "arg0", "arg1", ..., to each
	 * handler until one answers true.
	 */
	public static void SendMessage(String what, int delayMillis, Object... args) {
		final Bundle bundle = new Bundle();
		bundle.putString("what", what);
		for (int i = 0; i < args.length; i++) {
			// Every argument goes in as text; a null argument becomes "null".
			bundle.putString("arg" + i, String.valueOf(args[i]));
		}
		// A new main-looper Handler each time, so calls from any thread are handed on, on the UI
		// thread, after delayMillis.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			for (MRBInterface handler : handlers()) {
				if (handler.RespondToMessage(bundle)) {
					break;
				}
			}
		}, delayMillis);
	}

	/** A copy, so that a handler may leave while the others are handed the same stage. */
	private static List<MRBInterface> handlers() {
		return new ArrayList<MRBInterface>(sHandlers);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the pay layer starts, since it reaches the activity through GetActivity.
		sActivity = this;
		PayManager.getInstance(this);
		PayManager.onCreate();
		AndroidUmeng.getInstance().OnCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PayManager.onStart();
		for (MRBInterface handler : handlers()) {
			handler.OnStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PayManager.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again before the pay layer's resume, whose stats read it through SdkHelper.
		sActivity = this;
		PayManager.onResume();
		for (MRBInterface handler : handlers()) {
			handler.OnResume();
		}
	}

	@Override
	protected void onPause() {
		// On the way down the pay layer and handlers go before super, the reverse of the way up.
		PayManager.onPause();
		for (MRBInterface handler : handlers()) {
			handler.OnPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		PayManager.onStop();
		for (MRBInterface handler : handlers()) {
			handler.OnStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		PayManager.onDestroy();
		for (MRBInterface handler : handlers()) {
			handler.OnDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		PayManager.onSave();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity on its own.
		PayManager.onBackKey(this);
	}
}
