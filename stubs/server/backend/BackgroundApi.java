// Stand-in for the app's backend server: the background endpoints (the app's foreground and background reports).
package backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class BackgroundApi {
    /** Key of this area's state in Backend.areas. */
    static final String AREA = "background";

    private final Backend backend;

    BackgroundApi(Backend backend) {
        this.backend = backend;
    }

    /** The background area's state: where each customer's app is now, and every report in order. */
    public static final class State {
        /** Customer id to "foreground" or "background", as the app last reported. */
        public final Map<String, String> appState = new LinkedHashMap<>();
        /** One "customer id: state at date" line per report. */
        public final List<String> reports = new ArrayList<>();
    }

    void register(Map<String, Backend.Endpoint> endpoints) {
        endpoints.put("appForegroundUrl", request -> report(request, "foreground"));
        endpoints.put("appBackgroundUrl", request -> report(request, "background"));
    }

    /** This area's state in the backend, made on first use after a reset. */
    public static State state(Backend backend) {
        synchronized (backend) {
            return (State) backend.areas.computeIfAbsent(AREA, name -> new State());
        }
    }

    /**
     * Records where the signed-in customer's app is. Replies 1 (the code the app's Application
     * compares with), or -5 without a valid session.
     */
    private String report(JSONObject request, String where) {
        Backend.User user = backend.session(request);
        if (user == null) {
            return "-5";
        }
        State state = state(backend);
        state.appState.put(user.customerId, where);
        state.reports.add(user.customerId + ": " + where + " at " + Backend.date(new Date()));
        return "1";
    }
}
