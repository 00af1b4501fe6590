/*
 * Robolectric tests for the floating ball and its menus, driving touches and taps on the windows
 * the SDK adds. A ball shown by FloatManager docks at the nearer screen side on release, starts an
 * animation after a pause, opens a web menu on a tap and follows a replacement activity. The menu
 * page sends JSON actions through its JavaScript bridge to log out, close, hide or open links.
 * FloatViewImpl's ball has a native item menu and a launcher target that removes it when dropped
 * on. Window lookup, page, openMenu and the account helpers come from the base class.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norralia.gamesdk.floats.FloatManager;
import com.norralia.gamesdk.floats.FloatViewImpl;
import com.norralia.gamesdk.view.LogoutDialog;
import com.raldenor.txsdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FloatsTest extends SdkTestBase {

    /** A touch at a screen point; the point inside the view is given apart. */
    private static void touch(View view, int action, float rawX, float rawY, float x, float y) {
        // obtain puts raw and view coordinates at the screen point; offsetLocation moves only the
        // view ones, e.g. raw 200 with x 10 shifts by -190, leaving getRawX 200 and getX 10.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        view.dispatchTouchEvent(event);
        // Runs queued main-thread work, so whatever the handler posted is done before the next
        // event.
        idle();
    }

    /** A drag with the finger on the ball, whose window follows it. */
    private static void drag(View view, float toX, float toY) {
        // Only the screen point changes; the point inside the ball stays at 10,10.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY, 10, 10);
        touch(view, MotionEvent.ACTION_UP, toX, toY, 10, 10);
    }

    @Test
    public void ballShowsDocksTucksAwayAndIsRemoved() {
        FloatManager.getInstance(game).showFloatView();
        View ball = window(R.id.iv_float);
        ImageView icon = ball.findViewById(R.id.iv_float);
        assertEquals(View.VISIBLE, icon.getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        drag(icon, width - 40, 200);
        // Released near the right edge, the ball docks at x = width - 30; on a 480 px screen that
        // is 450.
        assertEquals(width - 30, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertTrue(FloatManager.isRight);
        // No animation right after docking; after six idle seconds one is set.
        assertNull(icon.getAnimation());
        assertFalse(menuShown());
        assertNotNull(window(R.id.iv_float));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(icon.getAnimation());

        FloatManager.getInstance(game).removeFloatView();
        assertNull(window(R.id.iv_float));
    }

    @Test
    public void ballsMoveToTheActivityThatReplacesADestroyedOne() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        FloatManager.getInstance(first.get()).showFloatView();
        FloatViewImpl.getInstance(first.get());
        // The first activity is destroyed while both balls belong to it; showing again on the
        // second must move both windows there.
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        FloatManager.getInstance(second).showFloatView();
        FloatViewImpl.getInstance(second);
        // FloatManager's window has the ball but no item layout; FloatViewImpl's has the item
        // layout.
        assertTrue(windows().stream().anyMatch(w -> w.findViewById(R.id.iv_float) != null && w.findViewById(R.id.ppgame_item_lay) == null && w.getContext() == second));
        assertTrue(windows().stream().anyMatch(w -> w.findViewById(R.id.ppgame_item_lay) != null && w.getContext() == second));
    }

    @Test
    public void releaseDocksAtTheNearerSide() {
        FloatManager.getInstance(game).showFloatView();
        View ball = window(R.id.iv_float);
        ImageView icon = ball.findViewById(R.id.iv_float);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Released 20 px right of the middle docks right; 20 px left of it docks left at x = -30,
        // mirroring width - 30.
        drag(icon, width / 2 + 20, 200);
        assertEquals(width - 30, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertTrue(FloatManager.isRight);
        drag(icon, width / 2 - 20, 200);
        assertEquals(-30, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertFalse(FloatManager.isRight);
        assertFalse(menuShown());

        // A down and up at one point with no move counts as a tap and opens the menu; the drags
        // above did not.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 200, 10, 10);
        assertTrue(menuShown());
    }

    private void player() {
        server.addAccount("alice", "secret1").phone = "13800001111";
        logIn("alice", "secret1");
    }

    /**
     * The web menu is a DialogFragment added under this tag.
     */
    private boolean menuShown() {
        return game.getFragmentManager().findFragmentByTag("floatDialog") != null;
    }

    @Test
    public void webMenuLogsOutThroughTheLoginListener() throws Exception {
        player();
        Object bridge = openMenu();
        // Action 1 logs out through the listener, closes the menu and removes the ball.
        page(bridge, "{\"data\":{\"action\":1}}");
        assertTrue(listener.loggedOut);
        assertFalse(menuShown());
        assertNull(window(R.id.iv_float));
    }

    @Test
    public void webMenuActionsCloseHideOrOpenLinks() throws Exception {
        player();
        // Action 2 also logs out; action 3 closes menu and ball without logging out.
        page(openMenu(), "{\"data\":{\"action\":2}}");
        assertTrue(listener.loggedOut);
        listener.loggedOut = false;

        page(openMenu(), "{\"data\":{\"action\":3}}");
        assertFalse(menuShown());
        assertNull(window(R.id.iv_float));
        assertFalse(listener.loggedOut);

        String site = server.url() + "/";
        // Registers a browser for the site so a view intent resolves; with way browser the menu
        // starts a chooser around that intent, closes itself and keeps the ball.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(site)), browser);
        page(openMenu(), "{\"data\":{\"action\":4,\"url\":\"" + site + "\",\"way\":\"browser\"}}");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(site, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertFalse(menuShown());
        assertNotNull(window(R.id.iv_float));

        Object bridge = openMenu();
        page(bridge, "{\"data\":{\"action\":4,\"url\":\"https://www.facebook.com/game\",\"way\":\"app\"}}");
        assertEquals("请先安装Facebook", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebook);
        page(openMenu(), "{\"data\":{\"action\":4,\"url\":\"https://www.facebook.com/game\",\"way\":\"app\"}}");
        assertEquals("fb://facewebmodal/f?href=https%3A%2F%2Fwww.facebook.com%2Fgame",
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingTheMenuBringsTheBallBackAndOtherPagesAreIgnored() throws Exception {
        player();
        openMenu();
        DialogFragment menu = (DialogFragment) game.getFragmentManager().findFragmentByTag("floatDialog");
        WebView web = menu.getView().findViewById(R.id.wv_content);
        // Reporting that another page started makes the bridge ignore later messages: action 1
        // neither logs out nor closes the menu.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.com/floatWindow/index", null);
        page(shadowOf(web).getJavascriptInterface("FloatData"), "{\"data\":{\"action\":1}}");
        assertFalse(listener.loggedOut);
        assertTrue(menuShown());

        // Dismissing the menu puts the ball back on screen.
        menu.dismiss();
        idle();
        assertNotNull(window(R.id.iv_float));
    }

    @Test
    public void nativeMenuOpensItsItemsAndTheAccountItemOffersLogout() {
        FloatViewImpl.getInstance(game);
        View ball = window(R.id.ppgame_item_lay);
        // A drag leaves the item row hidden; a tap shows it, and tapping an item hides it again.
        drag(ball.findViewById(R.id.iv_float), 200, 200);
        assertEquals(View.GONE, ball.findViewById(R.id.ppgame_item_lay).getVisibility());
        ball.findViewById(R.id.iv_float).performClick();
        assertEquals(View.VISIBLE, ball.findViewById(R.id.ppgame_item_lay).getVisibility());
        ball.findViewById(R.id.ppgame_float_item_id).performClick();
        assertEquals(View.GONE, ball.findViewById(R.id.ppgame_item_lay).getVisibility());

        // The account item opens the logout dialog.
        ball.findViewById(R.id.ppgame_float_item_user_lay).performClick();
        assertTrue(shown(LogoutDialog.class).isShowing());

        for (int item : new int[] {R.id.ppgame_float_item_gift_lay, R.id.ppgame_float_item_server_lay, R.id.ppgame_float_item_close_lay}) {
            // Each pass makes the ball visible again, since every one of these items hides it.
            FloatViewImpl.ShowFloat();
            assertEquals(View.VISIBLE, ball.getVisibility());
            ball.findViewById(item).performClick();
            assertEquals(View.GONE, ball.getVisibility());
        }
    }

    @Test
    public void draggingOntoTheLauncherFiresAndRemovesTheBall() {
        FloatViewImpl.getInstance(game);
        View icon = window(R.id.ppgame_item_lay).findViewById(R.id.iv_float);
        int width = game.getResources().getDisplayMetrics().widthPixels;
        int height = game.getResources().getDisplayMetrics().heightPixels;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10, 10, 10);
        // The view point lies far outside the ball, so only the screen point places the drag; near
        // the top right corner the launcher shows its hold image.
        touch(icon, MotionEvent.ACTION_MOVE, width - 5, 60, -500, -500);
        View launcher = window(R.id.launcher_img);
        ImageView image = launcher.findViewById(R.id.launcher_img);
        assertEquals(R.drawable.yxf_launcher_bg_hold, shadowOf(image.getDrawable()).getCreatedFromResId());

        // At the bottom middle the launcher turns to its fire image, and releasing there removes
        // both the ball and the launcher.
        touch(icon, MotionEvent.ACTION_MOVE, width / 2, height - 20, -500, -500);
        assertEquals(R.drawable.yxf_launcher_bg_fire, shadowOf(image.getDrawable()).getCreatedFromResId());
        touch(icon, MotionEvent.ACTION_UP, width / 2, height - 20, -500, -500);
        assertNull(window(R.id.ppgame_item_lay));
        assertNull(window(R.id.launcher_img));
    }
}
