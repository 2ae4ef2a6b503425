/*
 * Installs a security manager for the duration of the call that turns any System.exit into
 * ExitCalled, runs the code, and restores the previous manager in finally even if the code throws.
 */
package com.fennotro;

/**
 * Runs app code that ends the process (System.exit, as AppUtils.logout and the language restart
 * do) and stops that exit, so the test JVM lives on. Returns whether the code asked to exit.
 */
public final class ExitGuard {
    private static final class ExitCalled extends SecurityException {
    }

    private ExitGuard() {
    }

    @SuppressWarnings("removal")
    public static boolean exits(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // This manager refuses exits from every thread, unlike the one AppTest installs.
                throw new ExitCalled();
            }
        });
        try {
            code.run();
            return false;
        } catch (RuntimeException e) {
            // The cause chain is walked because the app may wrap the exit exception in another
            // one; anything without ExitCalled in its chain is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) {
                    return true;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
