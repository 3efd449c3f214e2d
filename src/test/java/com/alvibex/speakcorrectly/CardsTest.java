/*
 * Robolectric tests that drive the card screens through real clicks on their controls. Each step
 * clicks a control, checks that the clicked screen is finishing, and builds the activity it
 * started from the captured intent, so NewActivity and PreviousActivity are followed by the same
 * code. A card counts as shown only when both its name text and the intrinsic width of its loaded
 * picture match, so a wrong file fails even under the right name. The setup writes the three
 * pictures before each test, and the tests chain small helpers into walks forward, backward, and
 * out through up or back.
 */
package com.alvibex.speakcorrectly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvibex.speakcorrectly.activity.NewActivity;
import com.alvibex.speakcorrectly.activity.PreviousActivity;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.ItemDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * The card screens, stepping, up and back: three cards whose pictures, 10, 20 and 30 pixels wide,
 * lie in the files dir.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time and
     * the setup fills it with exactly three cards.
     */
    private final ArrayList<ItemDO> items = new ArrayList<>();

    @Before
    public void putThreeCards() throws Exception {
        for (int card = 1; card <= 3; card++) {
            ItemDO item = new ItemDO();
            item.setItemId(String.valueOf(card));
            item.setItemName("Card " + card);
            item.setFileName("card" + card + ".png");
            // The picture is written where NewActivity reads it, the files dir joined with the
            // file name, so assertCard has a real bitmap to measure; card 2, for example, is 20 by
            // 10 pixels.
            ImageIO.write(new BufferedImage(10 * card, 10, BufferedImage.TYPE_INT_RGB), "png",
                    new File(RuntimeEnvironment.getApplication().getFilesDir(), item.getFileName()));
            items.add(item);
        }
    }

    /** Opens the first card as ItemHandler does. */
    private Activity firstCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class);
        intent.putExtra("itemName", items.get(0).getItemName());
        intent.putExtra("itemId", items.get(0).getItemId());
        intent.putExtra("fileName", items.get(0).getFileName());
        intent.putExtra("filePath", items.get(0).getFileName());
        // Position 1 selects items.get(0); no isNext extra is put, so the first card takes the
        // backward slide.
        intent.putExtra("listIndex", 1);
        intent.putParcelableArrayListExtra("result", items);
        // setup() takes the activity through create, start and resume, so the click listeners are
        // set and the views are filled before the test touches them.
        return Robolectric.buildActivity(NewActivity.class, intent).setup().get();
    }

    /** Clicks a control of the screen, which must close, and opens the screen it starts. */
    private Activity click(Activity screen, int control) throws Exception {
        screen.findViewById(control).performClick();
        // Checking isFinishing proves the screen closed itself rather than stacking the next card
        // on top of it.
        assertTrue(screen.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // only once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The class is looked up from the intent's component, so one helper follows a step
        // whichever card screen it leads to.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private void assertCard(Class<?> screenClass, int card, Activity screen) {
        assertEquals(screenClass, screen.getClass());
        assertEquals("Card " + card, ((TextView) screen.findViewById(R.id.useLogo)).getText().toString());
        // Example: card 3 must show a 30-pixel-wide picture, which ties the displayed image to
        // card3.png.
        assertEquals(10 * card, ((ImageView) screen.findViewById(R.id.img_result)).getDrawable().getIntrinsicWidth());
    }

    /** Clicks a control that must only show the message, in a dialog whose OK closes it. */
    private void assertMessage(String message, Activity screen, int control) {
        screen.findViewById(control).performClick();
        // The refused step must have shown an AlertDialog, and that dialog must offer a positive
        // button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // A refused step must not start any screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dismissal before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newActivityShowsTheCardAndStepsForward() throws Exception {
        Activity first = firstCard();
        assertCard(NewActivity.class, 1, first);

        assertCard(NewActivity.class, 2, click(first, R.id.notification_main_column));

        // A fresh first card is built because the earlier one already finished when it was clicked
        // forward.
        assertMessage("No previous card to show ", firstCard(), R.id.result_textview);
    }

    @Test
    public void previousActivityStepsBackAndHandsBackToTheNewestCard() throws Exception {
        // Two forward clicks take the walk from card 1 through card 2 to the newest card, 3.
        Activity third = click(click(firstCard(), R.id.notification_main_column), R.id.notification_main_column);
        assertCard(NewActivity.class, 3, third);
        assertMessage("No next card to show ", third, R.id.notification_main_column);

        // A step back from the newest card leaves NewActivity and hands over to PreviousActivity.
        Activity second = click(third, R.id.result_textview);
        assertCard(PreviousActivity.class, 2, second);
        Activity first = click(second, R.id.result_textview);
        assertCard(PreviousActivity.class, 1, first);
        assertMessage("No previous card to show ", first, R.id.result_textview);

        // Going forward from an older card stays in PreviousActivity until the newest card is
        // reached.
        Activity forward = click(first, R.id.notification_main_column);
        assertCard(PreviousActivity.class, 2, forward);
        Activity newest = click(forward, R.id.notification_main_column);
        assertCard(NewActivity.class, 3, newest);
        // The newest card's position survives the trip back and forth through PreviousActivity.
        assertEquals(3, newest.getIntent().getIntExtra("listIndex", 0));
    }

    @Test
    public void upAndBackCloseEachCardScreen() throws Exception {
        // The same walk runs twice, first closing each screen with up and then with back.
        for (boolean up : new boolean[]{true, false}) {
            Activity second = click(firstCard(), R.id.notification_main_column);
            // Each pass checks one NewActivity and one PreviousActivity, which is reached by
            // stepping back from card 2.
            for (Activity screen : new Activity[]{firstCard(), click(second, R.id.result_textview)}) {
                if (up) ((AppCompatActivity) screen).onSupportNavigateUp(); else screen.onBackPressed();
                assertTrue(screen.isFinishing());
            }
        }
    }
}
