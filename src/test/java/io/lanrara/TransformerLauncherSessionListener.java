package io.lanrara;

import io.lanrara.common.transformer.PlatformClassTransformHelper;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Installs the template transformer before any test class, and so any entity, is loaded, as
 * MicroPaymentApplication.main does.
 */
public class TransformerLauncherSessionListener implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Runs once per launcher session, ahead of test class loading, so no entity class is
        // loaded before the transformer is in place.
        PlatformClassTransformHelper.initializeDefaultTransformedClasses();
    }
}
