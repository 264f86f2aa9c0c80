/*
 * Drives MainActivity under Robolectric through the history dialog and the help popup menu,
 * checking what each one shows or starts. Each test gets a fresh activity from launch. openHistory
 * clicks the history button and returns the dialog's list, and row reads one cell of it. clickMenu
 * picks a help-menu item by title and checks the analytics line it logged, after which nextStarted
 * takes the intent that the item started. Because clickMenu reads only the first "Answers" log
 * entry, a test that clicks twice clears the log in between.
 */
package com.weltetix.poundsandounces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The history dialog and the help menu, opened from their buttons. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndMenuTest {

    /**
     * Store listing page that both the Rate App item and the What's New dialog's negative button
     * are expected to open.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.poundsandounces";

    MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked at once.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    String row(RecyclerView list, int position, int id) {
        // Reads from a view holder the list has already bound, so the position must be laid out;
        // openHistory idles the looper first so that it is.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    RecyclerView openHistory() {
        activity.findViewById(R.id.HistoryButton).performClick();
        // Runs the queued main-thread work so that the dialog is showing and its list is laid out
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.historyRecyclerView);
    }

    @Test
    public void historyListsTheOldestStepFirstAndCloses() {
        // Steps: 2 lb 3 oz applied by "=", then 1 kg added by "+", so two history rows are
        // expected.
        activity.findViewById(R.id.T2).performClick();
        activity.findViewById(R.id.B3).performClick();
        activity.getWindow().getDecorView().findViewWithTag("=").performClick();
        activity.findViewById(R.id.BS1).performClick();
        activity.findViewById(R.id.B1).performClick();
        activity.getWindow().getDecorView().findViewWithTag("+").performClick();

        RecyclerView list = openHistory();
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is the oldest step: H1 is the input with its sign, H2 the running total in lb and
        // oz, and H3 the total in pounds, 35 oz / 16 = 2.1875, shown as 2.188.
        assertEquals("+ 2 lb 3 oz", row(list, 0, R.id.H1));
        assertEquals("2 lb 3 oz", row(list, 0, R.id.H2));
        assertEquals("2.188 lbs", row(list, 0, R.id.H3));
        // 1 kg is about 35.274 oz, so the total becomes 70.274 oz, or 70.274 / 16 ≈ 4.392 lbs.
        assertEquals("+ 1 kg", row(list, 1, R.id.H1));
        assertEquals("4.392 lbs", row(list, 1, R.id.H3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.HistClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyHistoryShowsAPlaceholderRow() {
        RecyclerView list = openHistory();
        // With no steps recorded, the adapter still reports one row, holding a placeholder message
        // in H2.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("No calculation to show", row(list, 0, R.id.H2));
    }

    /** Opens the help menu and clicks the item with the given title. */
    void clickMenu(String title) {
        activity.findViewById(R.id.HelpButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // mAnchor is a private field read by reflection, to prove that the popup hangs from the
        // help button.
        assertSame(activity.findViewById(R.id.HelpButton), ReflectionHelpers.getField(popup, "mAnchor"));
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Every item whose title matches is clicked; if none matches, nothing is clicked and
            // the log check below fails.
            if (item.getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        // The expected text is a CustomEvent named "Menu" with one attribute, "Menu Item", set to
        // the clicked title.
        assertEquals("Menu, Menu Item: " + title, ShadowLog.getLogsForTag("Answers").get(0).msg);
    }

    Intent nextStarted() {
        // Takes the next intent from the activity's queue of started activities, or null if none
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuOpensTheTutorialAndOtherApps() {
        clickMenu("Video Tutorial");
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("www.youtube.com", video.getData().getHost());
        // Clears the log so that the second clickMenu finds its own event at index 0.
        ShadowLog.clear();
        clickMenu("Other Apps");
        assertEquals("https://www.calculatorapps.example", nextStarted().getDataString());
    }

    @Test
    public void menuSharesTheApp() {
        clickMenu("Share App");
        Intent chooser = nextStarted();
        // Sharing goes through a chooser, whose EXTRA_INTENT carries the plain-text send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Pounds and Ounces Calculator", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.ShareText), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuAsksAQuestionByEmailOrNamesTheAddress() {
        clickMenu("Ask A Question");
        assertTrue(ShadowToast.showedToast("Select Email"));
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@calculatorapps.example", email.getDataString());

        // From here on, starting an activity that no installed app can handle throws
        // ActivityNotFoundException, so the activity must fall back to a toast that names the
        // address.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowLog.clear();
        clickMenu("Ask A Question");
        // Null shows that no email intent went out on the second try.
        assertNull(nextStarted());
        assertEquals("Email support@calculatorapps.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRatesTheApp() {
        clickMenu("Rate App");
        // The default passed here is true, so reading false proves the click wrote the flag.
        assertFalse(activity.getSharedPreferences("prefs", 0).getBoolean("AllowedToAskForRating", true));
        assertEquals(STORE, nextStarted().getDataString());
    }

    @Test
    public void menuShowsWhatsNew() {
        clickMenu("What's New");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What's new?", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.WhatsNew), shadowOf(dialog).getMessage().toString());
        // The positive button only closes the dialog; idling lets the dismissal finish before
        // isShowing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ShadowLog.clear();
        clickMenu("What's New");
        // The negative button opens the store listing instead of just closing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE, nextStarted().getDataString());
    }
}
