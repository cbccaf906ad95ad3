/*
 * STAND-IN for the native game, which is not here. It logs every message that the Java side sends
 * to the game (what and arguments) and keeps them in messages, so that a run can read what
 * the game would receive. The getters answer the game state that a run sets in the fields below.
 */
package com.privera.android.horque;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeBindings {

	/** Each message sent to the game: what, then its arguments. */
	public static final List<Object[]> messages = new ArrayList<Object[]>();

	public static String privateCode = "";
	public static String scene = "";
	public static String lastMission = "";

	private NativeBindings() {
	}

	public static synchronized void SendNativeMessage(String what, Object... args) {
		Object[] message = new Object[args.length + 1];
		message[0] = what;
		System.arraycopy(args, 0, message, 1, args.length);
		messages.add(message);
		System.out.println("game <- " + Arrays.toString(message));
	}

	public static String GetPrivateCode() {
		return privateCode;
	}

	public static String GetScene() {
		return scene;
	}

	public static String GetLastMission() {
		return lastMission;
	}
}
