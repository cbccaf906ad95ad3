/*
 * Timer task that closes the manager's notice dialog when it fires and then cancels itself.
 */
package com.b.a.dialog;

import java.util.TimerTask;

final class NoticeDismissTask extends TimerTask {

    final PayManager manager;

    NoticeDismissTask(PayManager manager) {
        super();
        this.manager = manager;
    }

    public final void run() {
    	manager.mNoticeDialog.dismiss();
        this.cancel();
    }
}
