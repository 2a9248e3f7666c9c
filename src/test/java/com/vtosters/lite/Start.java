package com.vtosters.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vk.api.base.ApiConfig;
import com.vk.contacts.ContactsStandIn;
import com.vk.mediastore.MediaStoreStandIn;
import com.vtosters.lite.auth.VKAccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/**
 * The start: boots the app in Robolectric from its launcher activity, with the server stand-in on
 * 127.0.0.1, carries out the script of user steps named by -Dscript and prints each screen.
 * Steps, one a line ("//" starts a comment):
 *   tap TEXT | tap #id     click the view showing TEXT, or with that id (or a web page's link TEXT); TEXT #N: the
 *                          Nth view showing TEXT
 *   type [#id] TEXT        type TEXT into that field, or into the first visible field
 *   back                   press back
 *   wait [MS]              let the app work for MS milliseconds (default 1000)
 *   print                  print the screen
 *   shot FILE              save the screen as a PNG (its frame 400 ms after a first one: pictures fade in)
 *   media FILE             list the picture or video (.mp4) FILE in the device's media store
 *   contact NAME PHONE     add NAME with the number PHONE to the device's address book
 *   scroll                 scroll the screen's list down by most of a screen
 *   notification [TITLE]   print the app's newest notification and its buttons; with TITLE, press that button
 *   drag FROM to TO        press the view FROM (text or #id), move the finger onto the view TO, lift it
 *                          (FROM@F or TO@F: the point at F of the view's width, 0 to 1, not its middle)
 * -Daccount=UID:TOKEN starts with that account stored, as on a device already signed in.
 * -Dsaved=UID:TOKEN[,...] starts with those accounts saved for a quick sign-in, as signed in here before.
 * -Dfacebook=USER_ID:TOKEN: the device has Facebook's app, signed in with that token.
 * Not a test class by name: run it with `mvn -o -q test -Dtest=Start -Dscript=FILE`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The API host setting that the app's API client reads; the start points it at the stand-in.
     */
    private static final String API_HOST = "api.host";
    /**
     * The server stand-in's main class (settable with -Dstandin=CLASS); its main is given the port.
     */
    private static final String STAND_IN = "standin.server.ApiServer";

    /**
     * The stack of open screens, newest on top: open pushes, settle pops a finishing one, and run
     * empties it at the end. Most methods call top() or root(), which need it to be non-empty, so
     * every step loop checks it first.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** The intent that each opened screen was started with, as its caller sent it (its result is matched by it). */
    private final java.util.Map<Activity, Intent> sentIntents = new java.util.WeakHashMap<>();
    /**
     * Every line passed to say, in order. run returns it, so a caller gets the same text that went
     * to standard output.
     */
    private final StringBuilder out = new StringBuilder();
    /**
     * The toast that print last saw, compared by identity rather than text, so each toast is
     * reported once however many steps follow it.
     */
    private android.widget.Toast lastToast;
    /** The outside address that each web view last failed to load. */
    private final java.util.Map<android.webkit.WebView, String> unreached = new java.util.WeakHashMap<>();
    /** The manifest's services, each created once, by class name. */
    private static final java.util.Map<String, android.app.Service> SERVICES = new java.util.HashMap<>();

    /**
     * Before the Application is created, so that the app reads the stand-in's address.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        if (System.getProperty(API_HOST) == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String standIn = System.getProperty("standin", STAND_IN);
            try {
                Method main = Class.forName(standIn).getMethod("main", String[].class);
                // The cast to Object passes the array as main's single argument instead of
                // spreading it as varargs. main is static, so the target is null.
                main.invoke(null, (Object) new String[] {String.valueOf(port)});
                System.setProperty(API_HOST, "http://127.0.0.1:" + port);
                // The stand-in also serves the sticker panel's GIF service.
                System.setProperty("gfycat.host", "http://127.0.0.1:" + port);
            } catch (ClassNotFoundException e) {
                System.out.println("(no server stand-in \"" + standIn + "\" in this build)");
            }
        }
        // Other tests in the same JVM point the app at servers of their own.
        ApiConfig.setApiHost(System.getProperty(API_HOST));
    }

    /**
     * The only test method. Account setup comes before run so that run's applyCredentials picks up
     * the stored token.
     */
    @Test
    public void start() throws Exception {
        String script = System.getProperty("script");
        String account = System.getProperty("account");
        if (account != null) {
            // Splits at the first colon only, so a token may hold colons: "42:ab:cd" gives uid 42
            // and token "ab:cd". A value with no colon leaves user[1] missing and throws.
            String[] user = account.split(":", 2);
            VKAccountManager.edit().setUser(Integer.parseInt(user[0]), user[1], null).commit();
        }
        // With no -Dsaved the default "" splits to one empty entry. That entry has length 1 after
        // its own split, so it is skipped by the check below.
        for (String saved : System.getProperty("saved", "").split(",")) {
            // An account signed in on the device before (UID:TOKEN), saved as the app saves one after its sign-in.
            String[] user = saved.split(":", 2);
            if (user.length == 2) {
                com.vk.auth.api.models.ExchangeLoginData data = new com.vk.auth.api.commands.GetExchangeLoginDataCommand(user[1], "").execute(ApiConfig.getManager());
                com.vk.auth.internal.AuthLibBridge.INSTANCE.getUsersStore().saveUser(org.robolectric.RuntimeEnvironment.getApplication(),
                        Integer.parseInt(user[0]), data.getName(), data.getAvatar(), data.getExchangeToken());
            }
        }
        if (System.getProperty("facebook") != null) {
            // The device has Facebook's app (signed in as USER_ID:TOKEN), which takes the SDK's login.
            android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
            facebook.packageName = "com.facebook.katana";
            android.content.pm.ResolveInfo login = new android.content.pm.ResolveInfo();
            login.activityInfo = new android.content.pm.ActivityInfo();
            login.activityInfo.packageName = facebook.packageName;
            login.activityInfo.name = com.vk.auth.FacebookAppStandIn.class.getName();
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            // Installing the package and a resolver for its ProxyAuth activity lets settle's
            // package manager lookup send the SDK's login intent to FacebookAppStandIn.
            shadowOf(app.getPackageManager()).installPackage(facebook);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent().setClassName(facebook.packageName, "com.facebook.katana.ProxyAuth"), login);
            // It is an emulator ("generic") running the app's debug build, where the SDK takes a Facebook app of any signature.
            org.robolectric.shadows.ShadowBuild.setBrand("generic");
            app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        }
        // With no script, run still opens the launcher screen and prints it as "start", then
        // closes the app.
        run(script == null ? Collections.emptyList() : Files.readAllLines(Paths.get(script)));
    }

    /**
     * The app's services run in its own process here: binding one of the manifest's services
     * reaches the service, created once; media files play as three-minute tracks.
     */
    public static void bindServices() throws Exception {
        // Public and static so other tests can prepare the same services for their own
        // application.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The app's player that an earlier test in this JVM made belongs to that test's application.
        com.vk.audioipc.core.ApplicationPlayerHelper.setPlayer(null);
        // Every media source reports 180,000 ms (three minutes) and no preparation delay, so
        // playback can start in any test.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180_000, 0));
        // Cleared so that services created for an earlier test's application are not handed to
        // this one.
        SERVICES.clear();
        android.content.pm.ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services;
        // A manifest with no services yields null here, and the empty array stands in for it.
        for (android.content.pm.ServiceInfo info : services == null ? new android.content.pm.ServiceInfo[0] : services) {
            Class<? extends android.app.Service> type = Class.forName(info.name).asSubclass(android.app.Service.class);
            // setupService creates the service, so each one exists once per bindServices call and
            // is shared by binding and by settle's started-service loop.
            android.app.Service service = Robolectric.setupService(type);
            SERVICES.put(info.name, service);
            android.os.IBinder binder = service.onBind(new Intent(app, type));
            // A service whose onBind returns null is not registered, so binding to it reaches
            // nothing.
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, type), binder);
            }
        }
    }

    /**
     * The user allows what the app asks for: each permission that the manifest requests.
     */
    private static void grantPermissions() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String[] requested = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        // A manifest that requests no permissions gives null, and then nothing is granted.
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
    }

    /**
     * Runs the steps and returns what was printed.
     */
    String run(List<String> steps) throws Exception {
        // Calling it again is harmless once the host is set: it only re-applies the host to
        // ApiConfig, which may have been changed by another test in the same JVM.
        startStandIn();
        // The manager for the host is made anew: it gets the stored account's token again.
        VKAccountManager.applyCredentials();
        // A run is a new process: no tap of an earlier run (whose clock started alike) guards this one's.
        java.lang.reflect.Field lastTap = Class.forName("com.vk.extensions.ViewExtKt").getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // -1000 ms sets the last tap well in the past relative to a fresh clock, so the first tap
        // of this run is never treated as too soon after an earlier one.
        lastTap.setLong(null, -1000L);
        // and its toggles are read again from what is stored (an earlier test may have flipped one in memory).
        com.vk.toggle.FeatureManager.prepare();
        // Services, permissions, the camera resolver and the file provider must all be in place
        // before MainActivity opens, because the app may use any of them while it starts.
        bindServices();
        grantPermissions();
        // The device's camera app takes the app's photo capture intents.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = com.vk.camera.CameraAppStandIn.class.getName();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // and reads the photo back through the app's files provider, as the camera app hands it.
        android.content.pm.ProviderInfo files = new android.content.pm.ProviderInfo();
        // The authority is the package name plus ".files". Camera capture URIs that the app builds
        // under that authority resolve through this provider.
        files.authority = org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + ".files";
        files.grantUriPermissions = true;
        Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(files);
        // Opening settles the main thread, so the first print shows the screen after the app's
        // start-up work has run.
        open(Robolectric.buildActivity(MainActivity.class));
        print("start");
        for (String line : steps) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("//")) {
                continue;
            }
            // When the last screen has closed, the remaining steps are skipped and the loop ends
            // without error.
            if (screens.isEmpty()) {
                break;
            }
            // Only the first run of whitespace divides the word from its argument: "tap Sign in"
            // gives "tap" and "Sign in".
            String[] parts = step.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "tap": tap(arg); break;
                case "type": type(arg); break;
                case "back": back(); break;
                // wait with no number lets 1000 ms pass. A non-numeric argument throws
                // NumberFormatException.
                case "wait": pass(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
                // Needs no action of its own, because every step is followed by settle and print
                // below.
                case "print": break;
                case "shot": shot(arg); break;
                case "media": MediaStoreStandIn.add(new java.io.File(arg).getAbsolutePath(), arg.endsWith(".mp4")); break;
                // Name and phone are divided at the last space: "Ann Lee 555" gives "Ann Lee" and
                // "555". An argument with no space makes substring(0, -1) throw.
                case "contact": ContactsStandIn.add(arg.substring(0, arg.lastIndexOf(' ')), arg.substring(arg.lastIndexOf(' ') + 1)); break;
                case "hold": hold(arg); break;
                case "location": locate(arg); break;
                case "scroll": scroll(); break;
                case "notification": notification(arg); break;
                case "drag": drag(arg); break;
                default: throw new IllegalArgumentException("Unknown step: " + step);
            }
            // Each step's work on the main thread, and any screens it opens or closes, are
            // finished before the screen is printed.
            settle();
            print(step);
        }
        // The run ends as its process would: its screens close, leaving no frame of theirs to a later run.
        for (boolean top = true; !screens.isEmpty(); top = false) {
            ActivityController<? extends Activity> screen = screens.pop();
            (top ? screen.pause() : screen).stop().destroy();
        }
        return out.toString();
    }

    private void open(ActivityController<? extends Activity> controller) {
        // The screen being covered is paused first, as it would be on a device, before the new one
        // is created.
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(controller);
        // setup takes the new activity through create, start and resume and makes it visible.
        // settle then handles anything it started or finished while doing so.
        controller.setup();
        settle();
    }

    private Activity top() {
        // Needs a non-empty stack: on an empty one peek returns null and this throws.
        return screens.peek().get();
    }

    /**
     * Runs the main thread's work, opens the activities that were started and closes the finished
     * ones, handing their results back.
     */
    private void settle() {
        // Runs all main-thread work that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        // A service of the manifest that was started gets its intent, as on a device.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Drains the queue of started services. Only components found in SERVICES get
        // onStartCommand, with flags 0 and start id 1; others are consumed and dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            android.app.Service service = started.getComponent() == null ? null : SERVICES.get(started.getComponent().getClassName());
            if (service != null) {
                service.onStartCommand(started, 0, 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (!screens.isEmpty()) {
            // Checked on each settle, so a web view that loads a new outside address after a step
            // gets its error then.
            unreachable(root());
        }
        // Each pass handles one started activity or one finishing screen, then looks again,
        // because handling one can start or finish another. It returns once neither is pending.
        while (!screens.isEmpty()) {
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null && Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) {
                // The device's picker: it hands back the newest file of the kind that the media step listed.
                String file = MediaStoreStandIn.newest(String.valueOf(started.intent.getType()).startsWith("video"));
                shadowOf(top()).receiveResult(started.intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                        file == null ? null : new Intent().setData(android.net.Uri.fromFile(new java.io.File(file))));
                shadowOf(Looper.getMainLooper()).idle();
            } else if (started != null) {
                try {
                    Intent intent = started.intent;
                    if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(top().getPackageName())) {
                        // An intent for another app (the device's camera, Facebook's) goes to the app that takes it.
                        intent = new Intent(intent).setClassName(top(), top().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
                    }
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent);
                    // A requestCode below zero marks a plain start. Only a start for a result is
                    // recorded in sentIntents, which later decides whether the caller receives
                    // onActivityResult.
                    if (started.requestCode >= 0) {
                        // Started for a result, it knows its caller (Facebook's login checks it) and hands it its result.
                        sentIntents.put(next.get(), started.intent);
                        shadowOf(next.get()).setCallingActivity(top().getComponentName());
                    }
                    open(next);
                } catch (ClassNotFoundException | NullPointerException e) {
                    // The intent hides its address's path: the address is said whole.
                    String address = started.intent.getDataString();
                    // Reached when no registered activity resolves the intent (a null from
                    // resolveActivity) or its class is not on the classpath. The start is then
                    // reported and dropped, and the caller stays on top.
                    say("(cannot open " + started.intent + (address != null ? ": " + address : "") + ")");
                }
            } else if (top().isFinishing()) {
                // A finishing screen is popped before it is destroyed, so top() now returns its
                // caller. The result is delivered with the exact intent the caller sent, which is
                // how the caller's result matching finds it.
                ActivityController<? extends Activity> done = screens.pop();
                ShadowActivity shadow = shadowOf(done.get());
                if (shadow.getResultIntent() != null && shadow.getResultIntent().getExtras() != null) {
                    // What a picker hands back, as its caller gets it.
                    say("(result: " + shadow.getResultIntent().getExtras() + ")");
                }
                done.pause().stop().destroy();
                if (!screens.isEmpty()) {
                    if (sentIntents.containsKey(done.get())) {
                        // Only one started for a result hands it back: after a plain start the caller hears no onActivityResult.
                        shadowOf(top()).receiveResult(sentIntents.get(done.get()), shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // The caller is resumed only after it has received the result, matching the
                    // order on a device.
                    screens.peek().resume();
                }
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // Nothing was started and the top screen is not finishing, so the screens are
                // settled.
                return;
            }
        }
    }

    /**
     * The device reaches no host but this machine: a web view of the screen (one still hidden while its
     * page loads too) that has loaded an outside address hears from its client, once, that the host can't be looked up.
     */
    private void unreachable(View root) {
        // Web views are searched in the whole view tree, including hidden ones, unlike collect,
        // because a page that is still loading may keep its view hidden.
        List<android.webkit.WebView> webs = new ArrayList<>();
        webViews(root, webs);
        for (android.webkit.WebView web : webs) {
            String url = shadowOf(web).getLastLoadedUrl();
            String host = url == null ? null : android.net.Uri.parse(url).getHost();
            // The API host prefix defaults to "-" when unset, which no URL starts with.
            // unreached.put stores the URL and returns the previous one, so a view hears the error
            // once per new address; loading the same address again stays silent.
            if (host != null && !url.startsWith(System.getProperty(API_HOST, "-")) && !host.equals("127.0.0.1") && !host.equals("localhost")
                    && shadowOf(web).getWebViewClient() != null && !url.equals(unreached.put(web, url))) {
                // The overload that the Facebook SDK's dialog takes (a device's newer one hands its main page's error to it).
                shadowOf(web).getWebViewClient().onReceivedError(web, android.webkit.WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
            }
        }
    }

    /**
     * Depth-first collection of every WebView under the view, in tree order.
     */
    private static void webViews(View view, List<android.webkit.WebView> webs) {
        if (view instanceof android.webkit.WebView) {
            webs.add((android.webkit.WebView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            webViews(((ViewGroup) view).getChildAt(i), webs);
        }
    }

    /** Time passes as on a device: a screen that finishes meanwhile closes then, handing back its result. */
    private void pass(long millis) throws InterruptedException {
        // Proceeds in 50 ms slices of both real time and main-looper time, so background threads
        // can answer and the main thread handles what they post. wait 1000 makes 20 slices; wait
        // 30 still makes one. It stops early if the app closes.
        for (long t = 0; t < millis && !screens.isEmpty(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** Back goes to a dialog that shows, as on a device, and else to the screen on top. */
    private void back() {
        // Only a dialog that topDialog counts as showing gets the back press; a dialog left over a
        // finishing activity is passed by.
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /**
     * Decides which window every lookup searches: a showing popup first, then the top dialog, then
     * the top activity.
     */
    private View root() {
        // A popup menu shown over the screen takes the taps, as on a device.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView();
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /**
     * The newest dialog that shows: one closed over another of the same activity leaves that one on
     * top, as on a device.
     */
    private Dialog topDialog() {
        // The latest dialog is used when it still shows. Otherwise the shown dialogs are scanned
        // from newest to oldest for one that belongs to the top screen.
        Dialog latest = ShadowDialog.getLatestDialog();
        if (shown(latest)) {
            return latest;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (shown(dialog) && activityOf(dialog) == top()) {
                return dialog;
            }
        }
        return null;
    }

    /** A dialog shows while its activity does: one over a finished activity went with it, as on a device. */
    private static boolean shown(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        Activity activity = activityOf(dialog);
        // A dialog with no activity in its context chain counts as showing for as long as it is
        // showing.
        return activity == null || !activity.isFinishing();
    }

    private static Activity activityOf(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        // Unwraps nested context wrappers, such as a theme wrapper around the activity, until an
        // activity or a plain context is reached.
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void tap(String target) throws java.io.IOException {
        // Views are looked up first; a web page's link is tried only when no view matches, so a
        // native view showing the same text wins.
        View view = find(root(), target, false);
        if (view == null && followLink(target)) {
            return;
        }
        if (view == null) {
            throw new IllegalStateException("Nothing to tap: " + target);
        }
        // A link inside a text (a clickable span showing TEXT) is tapped by itself.
        if (view instanceof TextView && ((TextView) view).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) view).getText();
            for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equalsIgnoreCase(target)) {
                    link.onClick(view);
                    return;
                }
            }
            // The app's own links (a LinkedTextView's) are tapped through their span too.
            for (com.vk.core.view.links.ClickableLinkSpan link : text.getSpans(0, text.length(), com.vk.core.view.links.ClickableLinkSpan.class)) {
                if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equalsIgnoreCase(target)) {
                    link.onClick(view.getContext());
                    return;
                }
            }
        }
        // Climbs from the matched view to the nearest clickable ancestor, so tapping a label
        // clicks its button or row. If nothing above is clickable, the topmost view reached is
        // clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            // A row of a list or grid is tapped through its list (a spinner's shown choice opens the spinner).
            if (view.getParent() instanceof android.widget.AdapterView && !(view.getParent() instanceof android.widget.Spinner)) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                // The list reports the row's position and id to its item listener, as a real tap
                // on a row does.
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // A disabled control takes no tap, as on a device.
        if (view.isEnabled()) {
            // The click is silently skipped when disabled: the step does not fail, and the printed
            // screen shows that nothing changed.
            view.performClick();
        }
    }

    /**
     * The stand-in's page that a shown web view has loaded (Robolectric's web view loads none), or
     * null: its HTML, read from the stand-in.
     */
    private static String page(android.webkit.WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null || !url.startsWith(System.getProperty(API_HOST, "-"))) {
            return null;
        }
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * Follows the link showing TEXT on a shown web view's page, as the web view does: its client may
     * take the address (and each one that a redirect names) instead of loading it.
     */
    private boolean followLink(String text) throws java.io.IOException {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View view : views) {
            String html = view instanceof android.webkit.WebView ? page((android.webkit.WebView) view) : null;
            // The pattern finds only anchors whose href is in double quotes and whose text has no
            // inner tags. The text is trimmed and compared ignoring case.
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(html == null ? "" : html);
            while (link.find()) {
                if (link.group(2).trim().equalsIgnoreCase(text)) {
                    android.webkit.WebView web = (android.webkit.WebView) view;
                    java.net.URL url = new java.net.URL(new java.net.URL(shadowOf(web).getLastLoadedUrl()), link.group(1));
                    // The client is asked about each address in turn. If it takes one, following
                    // stops there. Otherwise a non-redirect response is loaded into the view, and
                    // a 3xx response's Location, resolved against the current address, is asked
                    // about next.
                    while (shadowOf(web).getWebViewClient() == null
                            || !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.toString())) {
                        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
                        connection.setInstanceFollowRedirects(false);
                        if (connection.getResponseCode() / 100 != 3) {
                            web.loadUrl(url.toString());
                            break;
                        }
                        url = new java.net.URL(url, connection.getHeaderField("Location"));
                    }
                    // True whenever the link was found, whether the client took the address or the
                    // view loaded it.
                    return true;
                }
            }
        }
        return false;
    }

    /** A long press on the view showing the text, or on the first of its parents that takes one. */
    private void hold(String target) {
        // Matching follows tap's rules, but there is no web-link fallback and no list-row special
        // case.
        View view = find(root(), target, false);
        if (view == null) {
            throw new IllegalStateException("Nothing to hold: " + target);
        }
        // Climbs to the nearest ancestor that takes long presses. If none does, the topmost view
        // reached gets performLongClick anyway.
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    private void type(String arg) {
        String target = null;
        String text = arg;
        if (arg.startsWith("#")) {
            String[] parts = arg.split("\\s+", 2);
            target = parts[0];
            text = parts.length > 1 ? parts[1] : "";
        }
        View view = find(root(), target, true);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException("No field to type into: " + arg);
        }
        // Focus comes first, so any focus listener runs before the text changes, as when a user
        // taps into a field.
        view.requestFocus();
        ((EditText) view).setText(text);
        // The cursor stands after the typed text, as after typing.
        ((EditText) view).setSelection(((EditText) view).length());
    }

    /**
     * The first shown view with the id "#name", or showing the text (whole text first, then a
     * part of it); fields only when asked, and then the first field when no target is given.
     */
    private View find(View root, String target, boolean field) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        // "TEXT #N": the Nth view that TEXT finds (a tab and the cells under it may show the same word).
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+) #(\\d+)").matcher(target == null ? "" : target);
        int index = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        target = nth.matches() ? nth.group(1) : target;
        // Pass 0 compares whole text and pass 1 looks for it inside the text. The count restarts
        // for each pass, so "#2" means the second whole match, or failing that the second partial
        // match.
        for (int pass = 0; pass < 2; pass++) {
            int found = 0;
            for (View view : views) {
                if (field && !(view instanceof EditText)) {
                    continue;
                }
                if ((target == null || matches(view, target, pass == 1)) && ++found == index) {
                    return view;
                }
            }
        }
        return null;
    }

    private boolean matches(View view, String target, boolean part) {
        if (target.startsWith("#")) {
            int id = view.getId();
            // Ids at or below zero are skipped, and an id whose name can't be looked up yields
            // null and never matches.
            return id != View.NO_ID && id > 0 && target.substring(1).equals(resourceName(view, id));
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        if (shown == null || shown.length() == 0) {
            // An icon (a toolbar's action too) is known by its description.
            shown = view.getContentDescription();
        }
        if (shown == null) {
            return false;
        }
        String text = shown.toString().trim();
        // Both comparisons ignore case. In the partial pass, "sign" matches "Sign in" and
        // "Design".
        return part ? text.toLowerCase().contains(target.toLowerCase()) : text.equalsIgnoreCase(target);
    }

    private static String resourceName(View view, int id) {
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Collects in depth-first order, parent before children. A view that is not shown is skipped
     * together with all its children.
     */
    private static void collect(View view, List<View> views) {
        if (!view.isShown()) {
            return;
        }
        // A pager's pages beside its current one lie off the screen, out of a user's sight (the pager scrolls to
        // its current page as it draws, which it does not here). A page is known by the pager's own record of its
        // position: pages lie inside its padding, placed from where its first current page stood.
        if (view.getParent() instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) view.getParent();
            try {
                java.lang.reflect.Method infoForChild = androidx.viewpager.widget.ViewPager.class.getDeclaredMethod("infoForChild", View.class);
                infoForChild.setAccessible(true);
                Object info = infoForChild.invoke(pager, view);
                java.lang.reflect.Field position = info == null ? null : info.getClass().getDeclaredField("position");
                if (position != null) {
                    position.setAccessible(true);
                }
                // A child the pager has no record of (null info) is kept, and so is its current
                // page.
                if (position != null && position.getInt(info) != pager.getCurrentItem()) {
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    private void say(String line) {
        // Printed to standard output as well, so progress is visible while the run is going.
        out.append(line).append('\n');
        System.out.println(line);
    }

    private void print(String step) {
        // Each new toast, also one with the same words as the last.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Compared by identity, so a new toast with the same words as the last is still reported.
        if (toast != null && toast != lastToast) {
            say("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        lastToast = toast;
        if (screens.isEmpty()) {
            say("== " + step + " -> the app has closed");
            return;
        }
        // Each screen starts with the step, the top activity's class name and its title, followed
        // by the text of its views in tree order.
        say("== " + step + " -> " + top().getClass().getSimpleName() + ": " + top().getTitle());
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View view : views) {
            String html = view instanceof android.webkit.WebView ? page((android.webkit.WebView) view) : null;
            // Splitting on tags leaves the text between them: "<p>Hi <b>you</b></p>" prints "Hi"
            // and "you" on separate lines.
            for (String line : html == null ? new String[0] : html.split("<[^>]+>")) {
                if (!line.trim().isEmpty()) {
                    say("  " + line.trim());
                }
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().toString().trim();
                if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) {
                    // An empty field prints its hint in brackets, so "[Phone]" marks an empty
                    // field and not text that was typed.
                    shown = "[" + text.getHint() + "]";
                }
                if (text instanceof android.widget.CompoundButton) {
                    // A switch or check box shows its state, with its text if it has one.
                    shown = (shown + (((android.widget.CompoundButton) text).isChecked() ? " [on]" : " [off]")).trim();
                }
                if (!shown.isEmpty()) {
                    // Line breaks are flattened so each view's text stays on one output line.
                    say("  " + shown.replace('\n', ' '));
                }
            }
        }
    }

    /** Scrolls the first shown view that can go further down (a list, a scroll view) by most of its height. */
    private void scroll() {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View view : views) {
            // The first candidate in tree order wins, so an outer scroll view comes before a list
            // inside it.
            if (view.canScrollVertically(1)) {
                // Moves by three quarters of the view's height: an 800 px list moves 600 px,
                // leaving part of the old screen visible.
                view.scrollBy(0, view.getHeight() * 3 / 4);
                return;
            }
        }
        throw new IllegalStateException("Nothing to scroll");
    }

    /** Prints the app's newest notification with its buttons; with a title, presses that button. */
    private void notification(String button) throws Exception {
        List<android.app.Notification> posted = shadowOf((android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        if (posted.isEmpty()) {
            throw new IllegalStateException("No notification");
        }
        // The last notification in the list is treated as the newest.
        android.app.Notification shown = posted.get(posted.size() - 1);
        StringBuilder line = new StringBuilder("(notification: " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                + " - " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        android.app.Notification.Action pressed = null;
        for (android.app.Notification.Action action : shown.actions == null ? new android.app.Notification.Action[0] : shown.actions) {
            line.append(" [").append(action.title).append(']');
            // With no title given, the empty string matches no non-empty title, so only the
            // printed line comes out.
            if (action.title.toString().equalsIgnoreCase(button)) {
                pressed = action;
            }
        }
        say(line + ")");
        if (!button.isEmpty()) {
            if (pressed == null) {
                throw new IllegalStateException("No button in the notification: " + button);
            }
            // Sends the button's pending intent. Any activity or service it starts is handled by
            // the settle that follows the step.
            pressed.actionIntent.send();
        }
    }

    /** A finger pressed on the view FROM moves onto the view TO in small steps and lifts (reordering a list's row by its handle). */
    private void drag(String arg) {
        // "Title to Other" gives FROM "Title" and TO "Other". An argument without " to " leaves
        // ends[1] missing and throws.
        String[] ends = arg.split("\\s+to\\s+", 2);
        View root = root();
        float[] from = center(root, ends[0]);
        float[] to = center(root, ends[1]);
        // The @F suffix is removed before the lookup, so the view itself is found. center has
        // already used F to choose the point.
        View fromView = find(root, ends[0].replaceFirst("@[01](\\.\\d+)?$", ""), false);
        View toView = find(root, ends[1].replaceFirst("@[01](\\.\\d+)?$", ""), false);
        // Only when both ends sit inside a RecyclerView row is the end point moved. Otherwise the
        // finger goes straight from FROM's point to TO's.
        if (row(fromView) != fromView && row(toView) != toView) {
            // In a list the finger carries FROM's row onto TO's, a quarter of a row past its middle, as a
            // hand does: a dragged row takes a row's place once it passes that row's far edge
            // (ItemTouchHelper), not when it just covers it.
            float[] fromRow = middle(row(fromView));
            float[] toRow = middle(row(toView));
            for (int i = 0; i < 2; i++) {
                float d = toRow[i] - fromRow[i];
                // Rows 80 px high whose middles are 200 px apart: the finger moves 200 + 20 px
                // down from its start. A zero distance adds nothing, because signum is 0.
                to[i] = from[i] + d + Math.signum(d) * (i == 0 ? row(toView).getWidth() : row(toView).getHeight()) / 4f;
            }
        }
        long down = android.os.SystemClock.uptimeMillis();
        // Twelve events 20 ms apart: a down at FROM, ten moves reaching TO by the tenth, and an up
        // at TO. The looper advances 20 ms after each one, so timed drag handling sees them spread
        // out.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float part = Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20L, action,
                    from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The row of a list that holds VIEW, or VIEW itself outside a list. */
    private static View row(View view) {
        // Walks up from the view and returns the child placed directly in the nearest
        // RecyclerView.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                return v;
            }
        }
        return view;
    }

    private static float[] middle(View view) {
        int[] place = new int[2];
        view.getLocationInWindow(place);
        // The middle in window coordinates, the same space that center uses for the touch points.
        return new float[] {place[0] + view.getWidth() / 2f, place[1] + view.getHeight() / 2f};
    }

    /** The middle of the view TARGET, or with TARGET@F the point at F of its width (0 its left edge, 1 its right). */
    private float[] center(View root, String target) {
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("(.+)@([01](\\.\\d+)?)").matcher(target);
        boolean placed = at.matches();
        // F is limited by the pattern to 0, 1 or a decimal starting with 0 or 1. Without a suffix,
        // the middle (0.5) is used.
        float across = placed ? Float.parseFloat(at.group(2)) : 0.5f;
        View view = find(root, placed ? at.group(1) : target, false);
        if (view == null) {
            throw new IllegalStateException("Nothing to drag: " + target);
        }
        int[] place = new int[2];
        view.getLocationInWindow(place);
        // Capped one pixel inside the right edge: with width 100, @1 gives x = left + 99 and @0.9
        // gives left + 90.
        return new float[] {place[0] + Math.min(view.getWidth() - 1, view.getWidth() * across), place[1] + view.getHeight() / 2f};
    }

    /** The device's location provider reports a fix at "LATITUDE LONGITUDE". */
    private static void locate(String arg) {
        // Both numbers are required: a single value leaves at[1] missing and throws.
        String[] at = arg.split("\\s+");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0]));
        fix.setLongitude(Double.parseDouble(at[1]));
        // Stamped with the current time, so a check for how recent the fix is sees it as fresh.
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private void shot(String file) throws Exception {
        View view = root();
        // A view that has not been laid out gets a 1 by 1 bitmap, because a zero size can't be
        // created.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Nothing draws frames here but the shot, and a loaded picture fades in from the first frame that draws it
        // (Fresco's 300 ms): a first frame starts the fades, and the shot is the frame 400 ms later.
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Clearing to transparent first means nothing drawn in the first frame shows through where
        // the second frame draws nothing.
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            // Lossless PNG; the quality value of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        say("(saved " + file + ")");
    }
}
