package com.google.android.c2dm;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the push transport: the phone's push service together with the push server that
 * the devices send to. It is no real push service and reaches no network.
 *
 * register() hands the app a registration id (one per app package and sender id, kept while the
 * process runs) in the broadcast com.google.android.c2dm.intent.REGISTRATION with the extra
 * registration_id, or with error=INVALID_SENDER for an empty sender id. send() is what a
 * simulated device calls (see NetSDK's SimPush): it delivers the message to the app holding the
 * registration id as the broadcast com.google.android.c2dm.intent.RECEIVE with the text in the
 * extra "msg", and is false for an id that it never handed out. Both broadcasts go to the app's
 * package, with that package as category.
 */
public final class PushTransport {

    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final Map<String, String> ids = new ConcurrentHashMap<String, String>();
    private static final Map<String, Context> apps = new ConcurrentHashMap<String, Context>();

    public static void register(Context context, String senderId) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(REGISTRATION);
        if (senderId == null || senderId.isEmpty()) {
            intent.putExtra("error", "INVALID_SENDER");
        } else {
            String key = app.getPackageName() + "/" + senderId;
            // Registration always succeeds here at once with a locally made id, unlike C2DM, which
            // asks Google's servers and can answer with errors such as SERVICE_NOT_AVAILABLE.
            ids.putIfAbsent(key, "sim-" + UUID.randomUUID());
            apps.put(ids.get(key), app);
            intent.putExtra("registration_id", ids.get(key));
        }
        deliver(app, intent);
    }

    public static boolean send(String registrationId, String message) {
        Context app = registrationId == null ? null : apps.get(registrationId);
        if (app == null) {
            return false;
        }
        deliver(app, new Intent(RECEIVE).putExtra("msg", message));
        return true;
    }

    private static void deliver(Context app, Intent intent) {
        intent.setPackage(app.getPackageName());
        intent.addCategory(app.getPackageName());
        app.sendBroadcast(intent);
    }

    private PushTransport() {
    }
}
