/*
 * Runs the library the way an app starts it, under Robolectric as a JUnit test, then exercises
 * four features in a fixed order and prints each outcome. The setup block comes first: it sets the
 * application context, the account, the home service and the AB registry, and the AB, HTTP and
 * push steps below use that state. The HTTP step runs a local HttpServer and polls the main looper
 * until the callback writes the shared result slot. The dialog and push steps check their effects
 * through Robolectric shadows rather than on screen.
 */
package com.yy.appbase.example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sun.net.httpserver.HttpServer;
import com.yy.appbase.R;
import com.yy.appbase.abtest.ABTestManager;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.DefaultNullCall;
import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.push.ChannelType;
import com.yy.appbase.push.GroupType;
import com.yy.appbase.push.PushNotification;
import com.yy.appbase.push.PushNotificationData;
import com.yy.appbase.push.PushPriority;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.home.IHomeService;
import com.yy.appbase.service.home.IMainPageState;
import com.yy.appbase.service.home.PageType;
import com.yy.appbase.service.home.PlayTabData;
import com.yy.appbase.ui.dialog.OkDialog;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The library's example: starts it as an app would (under Robolectric, the Android host), then calls one AB test,
 * one HTTP GET, one dialog and one push notification, printing what each returned.
 */
@RunWith(RobolectricTestRunner.class)
public class AppbaseExample {

    /** The data part of the JSON reply. */
    public static class Greeting {
        /**
         * Filled from the "data" object of the JSON reply; the field name has to match the key
         * "text" that the server handler writes, because HttpUtil parses into the callback's named
         * type argument.
         */
        public String text;
    }

    @Test
    public void run() throws Exception {
        // Start the library the way the app does.
        Application app = RuntimeEnvironment.getApplication();
        RuntimeContext.sApplicationContext = app;
        // Stores uid 10086 and today's local day number in SettingFlags, so
        // AccountUtil.isTodayRegister() stays true until local midnight.
        AccountUtil.setAccount(10086L, true);
        // The stub defined at the end of this class is registered under IHomeService, so lookups
        // through the service manager get it.
        ServiceManagerProxy.getServiceManager().registerService(IHomeService.class, new HomeService());
        NewABDefine.INSTANCE.init();
        // A null callback leaves the storage's read callback unset.
        ABTestManager.getInstance().start(null);

        // 1. An AB test set and read.
        NewABDefine.IMAGE_QUALITY.setTestAndSave(NAB.B);
        // Prints the test id, the hiido label and matchB(true), read back just after group B was
        // saved.
        print("AB test " + NewABDefine.IMAGE_QUALITY.getAbTestId() + ": hiido value "
                + NewABDefine.IMAGE_QUALITY.getHiidoValue() + ", matchB " + NewABDefine.IMAGE_QUALITY.matchB(true));

        // 2. An HTTP GET to a loopback server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler echoes the raw query string of the request, so whatever HttpUtil puts in the
        // query for the "name" parameter appears after "hello, ".
        server.createContext("/hello", exchange -> {
            // The body follows the BaseResponseBean envelope: code 0, message "ok", and a data
            // object holding text.
            byte[] body = ("{\"code\":0,\"message\":\"ok\",\"data\":{\"text\":\"hello, "
                    + exchange.getRequestURI().getQuery() + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Passing the byte length, not the character count, sends a fixed-length body; the two
            // differ as soon as the text holds non-ASCII characters.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange, so the client sees the complete reply.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The server was bound to port 0, so the system picked a free port; the real port is read
        // back here to build the URL.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hello";
        // A one-element array lets the anonymous callback store its answer while the local
        // variable itself stays effectively final.
        String[] result = new String[1];
        HttpUtil.httpReq(url, Collections.singletonMap("name", "appbase"), HttpUtil.HTTP_GET,
                new INetRespCallback<Greeting>() {
                    @Override
                    public void onError(DefaultNullCall call, Exception e, int id) {
                        result[0] = "error " + e;
                    }

                    @Override
                    public void onResponse(String response, BaseResponseBean<Greeting> data, int id) {
                        // This dereferences data.data, which holds only if the reply parsed into a
                        // Greeting.
                        result[0] = "code " + data.code + ", data.text \"" + data.data.text + "\"";
                    }
                });
        // The loop polls at most 100 times with a 50 ms sleep each, about 5 seconds. Each pass
        // idles the main looper, because callbacks are delivered on the main thread and would not
        // run otherwise. It stops as soon as either callback has set the result.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        // If neither callback ran within the polling limit, the result prints as "null".
        print("HTTP GET " + url + ": " + result[0]);

        // 3. A dialog shown through the host's DialogLinkManager.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is a one-element array for the same reason as result: the OK lambda has to write to
        // it.
        boolean[] ok = new boolean[1];
        new DialogLinkManager(activity).showDialog(new OkDialog("Hello from appbase", () -> ok[0] = true));
        // The dialog is fetched back from the shadow, which assumes showDialog displayed it
        // synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        // Clicking the OK view should call the OkDialog listener; the print below then shows
        // whether the click also closed the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        print("Dialog: showing message \"" + message.getText() + "\", OK clicked -> listener called " + ok[0]
                + ", still showing " + dialog.isShowing());

        // 4. A push notification.
        PushNotification push = PushNotification.Companion.of(new PushNotificationData(ChannelType.IM_MESSAGES,
                GroupType.IM_MESSAGES, PushPriority.HIGH, "New message", "Hi there"));
        // Recent Android versions require an explicit mutability flag on PendingIntent. An empty
        // Intent is used with request code 0.
        PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // The title and text are set on the builder from the push, and show() posts the
        // notification with the pending intent.
        push.show(push.createNotificationBuilder().setContentTitle("New message").setContentText("Hi there"), intent);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The count comes from the shadow NotificationManager. The title is read back through the
        // "android.title" extra of the notification posted under the push's notify id.
        print("Push: " + shadowOf(manager).size() + " notifications posted (item and group summary), id "
                + push.getIdInfo().getNotifyId() + ", title \""
                + shadowOf(manager).getNotification(push.getIdInfo().getNotifyId()).extras.getCharSequence("android.title")
                + "\"");
    }

    /**
     * The prefix sets the example's output apart from library logs.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** The app's home service, handed in at start. */
    private static class HomeService implements IHomeService {
        /**
         * Nothing ever sets this value, so observers of currentPageState() see no value.
         */
        private final MutableLiveData<IMainPageState> state = new MutableLiveData<>();

        @Override
        public PageType getCurrentPageType() {
            // The first declared PageType constant is returned, whatever it is.
            return PageType.values()[0];
        }

        @Override
        public LiveData<IMainPageState> currentPageState() {
            return state;
        }

        @Override
        public PlayTabData getPlayData() {
            // Each call returns a new, empty PlayTabData.
            return new PlayTabData();
        }
    }
}
