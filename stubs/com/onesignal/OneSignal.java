package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the OneSignal push SDK, whose real library needs push services and servers that
 * can't be had here. It holds only what the app calls: startInit(...).setNotificationOpenedHandler(...)
 * .init(), and idsAvailable, which answers with this install's player id and registration id. The
 * push side (the start run or a test) hands it an opened notification through notificationOpened.
 */
public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(String message);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            openedHandler = handler;
            return this;
        }

        public void init() {
            appContext = context;
            notificationOpenedHandler = openedHandler;
        }
    }

    private static Context appContext;
    private static NotificationOpenedHandler notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /**
     * Answers with the ids this install was given the first time it asked.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        // The ids are made up locally and the handler runs at once, while the real SDK gets its
        // player id from OneSignal's servers.
        handler.idsAvailable(installId("player_id"), installId("registration_id"));
    }

    /**
     * The push side: the user opened a notification that carried message.
     */
    public static void notificationOpened(String message) {
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(message);
        }
    }

    private static String installId(String key) {
        SharedPreferences prefs = appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
