/*
 * Robolectric tests for the category screen, run against DynamoDB tables through an
 * AmazonDynamoDBClient built with fixed test credentials. Each test seeds both tables, builds
 * CategoriesActivity, and polls until the scans, which answer off the main thread, have filled the
 * RecyclerView or shown a dialog. Rows are found by their label and names are compared as sets, so
 * no test depends on the order a scan returns rows in. The failure tests delete a table and create
 * it again, empty, in a finally block, so later tests still find it. Tick state is checked both on
 * the check boxes and in the shared MyApp category list.
 */
package com.alvibex.speakcorrectly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvibex.speakcorrectly.activity.CategoriesActivity;
import com.alvibex.speakcorrectly.activity.NewActivity;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.CategoryDO;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.ItemDO;
import com.alvibex.speakcorrectly.appdata.MyApp;
import com.alvibex.speakcorrectly.model.Category;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.CreateTableRequest;
import com.amazonaws.services.dynamodbv2.model.ProvisionedThroughput;
import com.amazonaws.services.dynamodbv2.model.TableDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Start, picking categories and loading their items, and their load failures, against the DynamoDB
 * stand-in of stubs/dynamodb.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    /** Runs the main looper until the condition holds: the scans answer on worker threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The wait is limited to 20 seconds from the first call.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // When the time runs out the test fails with the message "timed out" rather than
            // hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main looper, such as results posted back by the
            // worker threads; the sleep then gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Empties both tables, then puts these categories and items, each item as "name:category". */
    static void putRows(List<String> categories, String... items) {
        DynamoDBMapper mapper = new DynamoDBMapper(client());
        // Copying the scan result into an ArrayList reads every row before the delete starts, so
        // both tables end up empty.
        mapper.batchDelete(new ArrayList<>(mapper.scan(CategoryDO.class, new DynamoDBScanExpression())));
        mapper.batchDelete(new ArrayList<>(mapper.scan(ItemDO.class, new DynamoDBScanExpression())));
        List<Object> rows = new ArrayList<>();
        for (String name : categories) {
            CategoryDO category = new CategoryDO();
            // Categories are added first, so their ids are 0, 1, 2 in the order given.
            category.setCategoryId((double) rows.size());
            category.setName(name);
            rows.add(category);
        }
        for (String nameAndCategory : items) {
            String[] parts = nameAndCategory.split(":");
            ItemDO item = new ItemDO();
            // Item ids continue the same count; with three categories, the first item gets id "3".
            item.setItemId(String.valueOf(rows.size()));
            // An item whose category is not among those given gets categoryId "-1"; for example,
            // "Red:Colours" gets "-1" when only Animals and Vehicles are seeded.
            item.setCategoryId(String.valueOf(categories.indexOf(parts[1])));
            item.setCategoryName(parts[1]);
            item.setItemName(parts[0]);
            // Example: "Apple" is given the file name "apple.png".
            item.setFileName(parts[0].toLowerCase() + ".png");
            rows.add(item);
        }
        // One batchSave writes both row classes together.
        mapper.batchSave(rows);
    }

    /** Deletes the table of this row class; the request given back creates it again, empty. */
    static CreateTableRequest dropTable(Class<?> rowClass) {
        // The table name comes from the row class's DynamoDBTable annotation.
        String table = rowClass.getAnnotation(DynamoDBTable.class).tableName();
        // The table is described before it is deleted, so its key schema and attribute definitions
        // can be reused to rebuild it.
        TableDescription description = client().describeTable(table).getTable();
        client().deleteTable(table);
        // The key schema and attributes are copied from the description, but the throughput is
        // always set to 5 reads and 5 writes.
        return new CreateTableRequest(table, description.getKeySchema())
                .withAttributeDefinitions(description.getAttributeDefinitions())
                .withProvisionedThroughput(new ProvisionedThroughput(5L, 5L));
    }

    private static AmazonDynamoDBClient client() {
        // A new client is built on each call, always with the same fixed credentials.
        return new AmazonDynamoDBClient(new BasicAWSCredentials("test", "test"));
    }

    /** The message of the latest dialog shown, or null before any. */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text "null" rather than throwing.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private CategoriesActivity start(String... categories) throws InterruptedException {
        // The same four items are seeded every time, so for any category not named here the
        // matching item is left with categoryId "-1".
        putRows(Arrays.asList(categories), "Cat:Animals", "Dog:Animals", "Apple:Fruits", "Red:Colours");
        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        waitForRows(activity);
        return activity;
    }

    private void waitForRows(CategoriesActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.screen);
        // Ready means the adapter is set and every one of its rows is laid out as a child, which
        // holds only while all rows fit on the screen.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
    }

    private List<CheckBox> boxes(CategoriesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.screen);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            boxes.add(list.getChildAt(i).findViewById(R.id.checkbox1));
        }
        return boxes;
    }

    private CheckBox box(CategoriesActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.screen);
        // The loop has no bound: a name that matches no row runs past the last child, getChildAt
        // returns null, and the lookup throws NullPointerException.
        for (int i = 0; ; i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.up)).getText().toString().equals(name)) {
                return list.getChildAt(i).findViewById(R.id.checkbox1);
            }
        }
    }

    private List<Category> shared(CategoriesActivity activity) {
        return ((MyApp) activity.getApplicationContext()).myGlobalCategoryArray;
    }

    @Test
    public void launcherListsEveryCategoryAndDismissesTheWaitDialog() throws Exception {
        CategoriesActivity activity = start("Animals", "Fruits", "Colours");

        RecyclerView list = activity.findViewById(R.id.screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.up)).getText().toString());
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox1)).isChecked());
        }
        assertEquals(new HashSet<>(Arrays.asList("Animals", "Fruits", "Colours")), new HashSet<>(names));
        assertEquals(3, names.size());
        // The wait dialog is read straight from the activity's progressDialog field.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void categoryScanFailureDismissesTheWaitDialogAndSaysSo() throws Exception {
        // The category table is deleted before the screen is built, so the first scan fails.
        CreateTableRequest restore = dropTable(CategoryDO.class);
        try {
            CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            waitFor(() -> !activity.progressDialog.isShowing());
            assertEquals("Could not load the categories. Please try again.", message());
        } finally {
            // The table is created again, empty, even if the assertions fail.
            client().createTable(restore);
        }
    }

    @Test
    public void allBoxTicksThenUnticksEveryRow() throws Exception {
        CategoriesActivity activity = start("Animals", "Fruits");
        CheckBox all = activity.findViewById(R.id.showTitle);

        // The screen rebinds its rows after the all box is clicked, so the test waits before
        // reading the boxes.
        all.performClick();
        waitForRows(activity);
        for (CheckBox box : boxes(activity)) assertTrue(box.isChecked());
        for (Category category : shared(activity)) assertTrue(category.isChecked());

        all.performClick();
        waitForRows(activity);
        for (CheckBox box : boxes(activity)) assertFalse(box.isChecked());
        for (Category category : shared(activity)) assertFalse(category.isChecked());
    }

    @Test
    public void tickingARowRecordsItsPositionAndRebindingWritesNothingBack() throws Exception {
        CategoriesActivity activity = start("Animals", "Fruits");
        RecyclerView list = activity.findViewById(R.id.screen);

        // Clicking the box of the row at position 0 must tick only entry 0 of the shared list.
        boxes(activity).get(0).performClick();
        assertTrue(shared(activity).get(0).isChecked());
        assertFalse(shared(activity).get(1).isChecked());

        // A recycled holder of row 0 bound to row 1 takes row 1's state without writing it to row 0.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        // After the rebind, row 0's box shows row 1's unticked state, while the shared entry 0
        // stays ticked.
        assertFalse(boxes(activity).get(0).isChecked());
        assertTrue(shared(activity).get(0).isChecked());
    }

    @Test
    public void menuWithNothingTickedAsksForACategory() throws Exception {
        CategoriesActivity activity = start("Animals", "Fruits");

        // The R.id.scroll menu item is the action that loads the items of the ticked categories.
        shadowOf(activity).clickMenuItem(R.id.scroll);

        assertEquals("Please select category ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void twoTickedCategoriesOpenTheFirstCardWithTheItemsOfBoth() throws Exception {
        CategoriesActivity activity = start("Animals", "Fruits", "Colours");
        box(activity, "Animals").performClick();
        box(activity, "Fruits").performClick();

        shadowOf(activity).clickMenuItem(R.id.scroll);
        // Items load on a worker thread, so the test waits for the start intent to appear.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(3, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("listIndex", 0));
        List<ItemDO> result = intent.getParcelableArrayListExtra("result");
        List<String> names = new ArrayList<>();
        for (ItemDO item : result) names.add(item.getItemName());
        // Red is left out because Colours is not ticked, so only Cat, Dog and Apple remain.
        assertEquals(new HashSet<>(Arrays.asList("Cat", "Dog", "Apple")), new HashSet<>(names));
        assertEquals(3, names.size());
        // The name and file extras must describe the first card of the result list.
        assertEquals(result.get(0).getItemName(), intent.getStringExtra("itemName"));
        assertEquals(result.get(0).getFileName(), intent.getStringExtra("fileName"));

        // The captured intent is enough on its own to open the first card.
        NewActivity card = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
        assertEquals(result.get(0).getItemName(), ((TextView) card.findViewById(R.id.useLogo)).getText().toString());
    }

    @Test
    public void oneTickedCategoryWithoutItemsAlertsAndOkReopensCategories() throws Exception {
        CategoriesActivity activity = start("Animals", "Vehicles");
        box(activity, "Vehicles").performClick();

        shadowOf(activity).clickMenuItem(R.id.scroll);
        // ProgressDialog extends AlertDialog, so the wait dialog is excluded here to reach the
        // item alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No item in Vehicles category. Please select another category.",
                shadowOf(alert).getMessage().toString());
        // The alert's negative button must close this screen and start CategoriesActivity again.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(CategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoTickedCategoriesWithoutItemsSaySo() throws Exception {
        CategoriesActivity activity = start("Animals", "Vehicles", "Ships");
        box(activity, "Vehicles").performClick();
        box(activity, "Ships").performClick();

        shadowOf(activity).clickMenuItem(R.id.scroll);
        // With two empty categories ticked, the message changes and no card is opened.
        waitFor(() -> "No item in the selected categories. Please select other categories.".equals(message()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void itemScanFailureSaysSoInsteadOfACard() throws Exception {
        CategoriesActivity activity = start("Animals", "Fruits");
        box(activity, "Animals").performClick();
        // The item table is deleted only after the categories have loaded, so only the item scan
        // fails.
        CreateTableRequest restore = dropTable(ItemDO.class);
        try {
            shadowOf(activity).clickMenuItem(R.id.scroll);
            waitFor(() -> "Could not load the items. Please try again.".equals(message()));
        } finally {
            client().createTable(restore);
        }
        // The check runs after the table is restored, so it sees whether any start was queued
        // during the failure.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void upAndBackCloseTheScreen() throws Exception {
        CategoriesActivity activity = start("Animals");
        // onSupportNavigateUp is called directly, with no toolbar click involved.
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());

        // Up finished the first screen, so back is tested on a freshly seeded screen.
        CategoriesActivity again = start("Animals");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
