/*
 * The start: runs the app as a phone would, under Robolectric (the app's host here), with the
 * stand-in server on 127.0.0.1. It launches the manifest's launcher activity, follows the app's own
 * screens as they start each other, and prints what is shown: the screen, the page its WebView
 * loaded, dialogs, toasts, notifications and the intents that leave the app. Steps given in
 * -Dsteps (separated by ';' outside double quotes) play the part of the user, the web page and the push service:
 *   js METHOD ARG...   the page calls the HybridApp / AppAllOfferwall bridge method
 *   page URL           the WebView starts and finishes loading URL
 *   link URL           the page navigates to URL (shouldOverrideUrlLoading)
 *   type ID TEXT       types TEXT into the view with id ID;   tap ID   clicks it
 *   ok                 presses the positive button of the dialog shown last
 *   row N              clicks row N of the screen's list;   look   prints the text the screen shows
 *   back               the back key;   wait SECONDS   lets time pass
 *   push KEY=VALUE...  a push message with that data reaches MyFirebaseMessagingService
 *   share TEXT         another app shares TEXT (ACTION_SEND text/plain) to the app
 *   open CLASS KEY=VALUE...  another app opens the screen CLASS with these String extras
 * -Dserver.version=X sets the latest app version the stand-in server answers; -Dappall.ad.KEY=URL
 * gives the AppAll stand-in an open ad KEY whose join answers URL.
 * Run: mvn -q test -Dtest=AppStart -Dsteps='js memInfo 7; js sendInfo Adsync_1'
 */
package stubs.server;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.igaworks.adpopcorn.Adpopcorn;
import com.nextapps.naswall.NASWall;
import com.squareup.picasso.PicassoProvider;
import com.tnkfactory.ad.TnkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.cyvolor.ossion.firebase.MyFirebaseMessagingService;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, Intent> launchIntents = new HashMap<>();
    private final Set<Activity> openedByOthers = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Notification> notifications = Collections.newSetFromMap(new IdentityHashMap<>());
    private int toasts, dialogs;
    private String offerwalls;
    private final Map<WebView, String> pages = new HashMap<>();

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        StubServer server = StubServer.start();
        server.control.version = System.getProperty("server.version", server.control.version);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("appall.ad.")) {
                server.appAll.addAd(name.substring("appall.ad.".length()), System.getProperty(name), true);
            }
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4068");
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            Activity splash = screens.get(0);
            for (int i = 0; i < 40 && screens.contains(splash) && !splash.isFinishing() && dialogs == 0; i++) {
                settle(250);   // the splash shows, then the version check answers
                show();
            }
            for (String step : System.getProperty("steps", "").split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("> " + step.trim());
                    try {
                        run(words(step.trim()));
                    } catch (Exception e) {
                        System.out.println("  step failed: " + (e.getCause() != null ? e.getCause() : e));
                    }
                    settle(0);
                    show();
                }
            }
        } finally {
            server.stop();
        }
    }

    private void run(List<String> w) throws Exception {
        Activity top = screens.get(screens.size() - 1);
        String arg = w.size() > 1 ? w.get(1) : "";
        switch (w.get(0)) {
            case "js":
                call(bridge(top), arg, w.subList(2, w.size()));
                break;
            case "page": {
                WebView webView = webView(top.getWindow().getDecorView());
                webView.loadUrl(arg);
                // Robolectric's shadow WebView only records what loadUrl was given and does not
                // call the WebViewClient itself. So this step calls onPageStarted and
                // onPageFinished directly, back to back and with a null favicon, where a real
                // WebView calls them as loading begins and ends.
                shadowOf(webView).getWebViewClient().onPageStarted(webView, arg, null);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, arg);
                break;
            }
            case "link": {
                WebView webView = webView(top.getWindow().getDecorView());
                if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(arg))) {
                    webView.loadUrl(arg);
                }
                break;
            }
            case "type":
                ((TextView) view(top, arg)).setText(w.get(2));
                break;
            case "tap":
                view(top, arg).performClick();
                break;
            case "ok":
                if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
                    System.out.println("  no dialog is shown");
                } else {
                    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
                }
                break;
            case "row": {
                RecyclerView list = (RecyclerView) find(top.getWindow().getDecorView(), RecyclerView.class);
                list.scrollToPosition(Integer.parseInt(arg));
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(Integer.parseInt(arg)).itemView.performClick();
                break;
            }
            case "look":
                System.out.println("  shows: " + text(top.getWindow().getDecorView()));
                break;
            case "back":
                top.onBackPressed();
                break;
            case "wait":
                settle((long) (Double.parseDouble(arg) * 1000));
                break;
            case "push": {
                Map<String, String> data = new HashMap<>();
                for (String pair : w.subList(1, w.size())) {
                    data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
                break;
            }
            case "open": {
                Intent intent = new Intent().setClassName(app, arg);
                for (String pair : w.subList(2, w.size())) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                Activity below = screens.get(screens.size() - 1);
                open(intent);
                if (screens.get(screens.size() - 1) != below) {
                    openedByOthers.add(screens.get(screens.size() - 1));
                }
                break;
            }
            case "share":
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, arg);
                top.getClass().getMethod("onNewIntent", Intent.class).invoke(top, share);
                break;
            default:
                System.out.println("  unknown step: " + w.get(0));
        }
    }

    /** Lets posted work and the app's background threads run; ms is how much time passes. */
    private void settle(long ms) throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ms / 12, TimeUnit.MILLISECONDS);
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows the screens the app opens and prints what is shown. */
    private void show() {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                allow(screens.get(screens.size() - 1));
            } else if (next.getComponent() != null || resolvesHere(next)) {
                open(next);
            } else {
                System.out.println("  leaves the app: " + describe(next));
            }
        }
        while (!screens.isEmpty() && screens.get(screens.size() - 1).isFinishing()) {
            Activity done = screens.remove(screens.size() - 1);
            System.out.println("  closed " + done.getClass().getSimpleName() + " (result " + shadowOf(done).getResultCode() + ")");
            if (screens.isEmpty()) {
                System.out.println("  the app is closed");
                return;
            }
            Activity back = screens.get(screens.size() - 1);
            if (!openedByOthers.contains(done)) {   // another app's screen gives its result to nobody
                shadowOf(back).receiveResult(launchIntents.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("screen: " + back.getClass().getSimpleName());
            show();
            return;
        }
        WebView webView = screens.isEmpty() ? null : webView(screens.get(screens.size() - 1).getWindow().getDecorView());
        String loaded = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        if (loaded != null && !loaded.equals(pages.get(webView))) {
            System.out.println((loaded.startsWith("javascript:") ? "  runs on the page: " : "  page: ") + loaded);
            pages.put(webView, loaded);
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            Dialog dialog = shownDialogs.get(dialogs);
            String shown = text(dialog.getWindow().getDecorView());
            System.out.println("  dialog: " + (shown.isEmpty() && dialog instanceof android.app.AlertDialog
                    ? shadowOf((android.app.AlertDialog) dialog).getMessage() : shown));
        }
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!notifications.add(n)) {
                continue;
            }
            System.out.println("  notification [" + n.getChannelId() + "]: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> " + describe(shadowOf(n.contentIntent).getSavedIntent()));
        }
        String shownWalls = "TNK list " + (TnkSession.opened ? "'" + TnkSession.title + "' " + Arrays.toString(TnkSession.listTypes) : "not shown")
                + " (user " + TnkSession.userName + "), NAS wall " + (NASWall.opened ? "shown" : "not shown") + " (user " + NASWall.userId
                + "), Adpopcorn offerwall " + (Adpopcorn.opened ? "shown" : "not shown") + " (user " + Adpopcorn.userId + ")";
        if (offerwalls != null && !shownWalls.equals(offerwalls)) {
            System.out.println("  offerwall stand-ins: " + shownWalls);
        }
        offerwalls = shownWalls;
    }

    /** The user allows what the screen asks for. */
    private void allow(Activity top) {
        ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
        System.out.println("  asks for " + String.join(", ", asked.requestedPermissions) + ": allowed");
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission asked for comes back granted. On a device, the system shows its own prompt
        // and the user may refuse.
        int[] granted = new int[asked.requestedPermissions.length];
        top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) {
        try {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            Class<? extends Activity> screen = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info.activityInfo.name).asSubclass(Activity.class);
            screens.removeIf(Activity::isFinishing);   // a screen that finished as it opened this one
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            launchIntents.put(activity, intent);
            screens.add(activity);
            System.out.println("screen: " + screen.getSimpleName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        } catch (Exception e) {
            System.out.println("  cannot open " + describe(intent) + ": " + e);
        }
    }

    private boolean resolvesHere(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info != null && app.getPackageName().equals(info.activityInfo.packageName) && !Intent.ACTION_SEND.equals(intent.getAction());
    }

    private static String describe(Intent intent) {
        if (intent == null) {
            return "nothing";
        }
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return "chooser " + intent.getStringExtra(Intent.EXTRA_TITLE) + " for " + describe(intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        return intent.toUri(0) + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }

    private static Object bridge(Activity top) {
        WebView webView = webView(top.getWindow().getDecorView());
        for (String name : new String[]{"HybridApp", "AppAllOfferwall"}) {
            Object bridge = shadowOf(webView).getJavascriptInterface(name);
            if (bridge != null) {
                return bridge;
            }
        }
        throw new IllegalStateException("no page bridge on " + top.getClass().getSimpleName());
    }

    private static void call(Object bridge, String name, List<String> args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                method.invoke(bridge, args.toArray());
                return;
            }
        }
        System.out.println("  no bridge method " + name + " with " + args.size() + " arguments");
    }

    private static WebView webView(View view) {
        return (WebView) find(view, WebView.class);
    }

    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View view(Activity top, String idName) {
        return top.findViewById(top.getResources().getIdentifier(idName, "id", top.getPackageName()));
    }

    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A main-frame GET to url, as shouldOverrideUrlLoading receives it (the tests use it too). */
    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static List<String> words(String step) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(step);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }
}
