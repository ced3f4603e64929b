// Stand-in for the session SDK's SessionManager (not served here): getInstance().init() only marks it initialised.
package sdk.session.core.api;

public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private boolean initialized;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
