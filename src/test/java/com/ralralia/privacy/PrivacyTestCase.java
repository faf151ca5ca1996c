/*
 * Base for tests that change the process-wide PrivacyConfigManager: restrict adds a restricted
 * config, and after each test the app is enabled again and every config is set back to
 * unrestricted.
 */
package com.ralralia.privacy;

import android.os.Process;

import com.ralralia.privacy.proxy.PrivacyConfigManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric and leaves the process-wide config as it found it: privacy on, nothing
 * restricted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PrivacyTestCase {

    protected static void restrict(String name, String value) {
        PVmConfig cfg = new PVmConfig(0, 0, name, value);
        cfg.restricted = true;
        PrivacyConfigManager.getInstance().updateConfig(cfg);
    }

    @After
    public void resetConfig() {
        PrivacyConfigManager manager = PrivacyConfigManager.getInstance();
        // Passing this uid with 1 turns privacy back on, undoing any test that sent 0.
        manager.updateApp(Process.myUid(), 1);
        for (PVmConfig cfg : manager.getConfigs()) {
            cfg.restricted = false;
        }
    }
}
