package com.privera.android.horque;

import android.os.Bundle;

/**
 * A handler of the game's messages and of HorqueActivity's stages.
 */
public interface MRBInterface {
	/** Returns true when the message was handled, which ends its handing on. */
	boolean RespondToMessage(Bundle msgBundle);

	/**
	 * Called after HorqueActivity's super on start and resume, before it on pause, stop and
	 * destroy.
	 */
	void OnStart();

	void OnStop();

	void OnPause();

	void OnResume();

	void OnDestroy();
}
