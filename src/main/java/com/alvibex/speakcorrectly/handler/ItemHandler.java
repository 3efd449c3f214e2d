/*
 * Loads the items of a list of chosen categories from a DynamoDB table, one category at a time,
 * and opens NewActivity on the first item found, passing along the whole collected list. The
 * constructor shows a wait dialog. fetchItemsOfNextCategory then starts the AWS mobile client,
 * builds a mapper and scans for the category at index on a new background thread. With more than
 * one category, each step ends by calling fetchingItemsFinished, which calls
 * fetchItemsOfNextCategory again, so index, itemList and finalItemList are shared by a chain of
 * threads. Each thread starts the next only after it has finished with those lists. Failed scans
 * and empty results dismiss the wait dialog and show a dialog instead.
 */
package com.alvibex.speakcorrectly.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.alvibex.speakcorrectly.R;
import com.alvibex.speakcorrectly.activity.CategoriesActivity;
import com.alvibex.speakcorrectly.activity.NewActivity;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.ItemDO;
import com.alvibex.speakcorrectly.helper.CommonUtils;
import com.alvibex.speakcorrectly.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ItemListener so that finishing one category's scan can drive the scan of the next one
 * through fetchingItemsFinished.
 */
public class ItemHandler implements ItemListener {
    /**
     * Position in categories of the next category to scan. Each successful scan adds one, and the
     * chain ends once it equals categories.size().
     */
    public int index=0;
    public List<Category> categories;
    private DynamoDBMapper dynamoDBMapper;
    private AmazonDynamoDBClient dynamoDBClient;
    private AWSConfiguration configuration;
    private AWSCredentialsProvider credentialsProvider;
    public CategoriesActivity categoriesActivity;
    /**
     * Holds one category's items only while its scan result is being copied into finalItemList. It
     * is emptied before the next step starts.
     */
    public List<ItemDO> itemList;
    /**
     * Items of all scanned categories, in category order. Its first element is the item
     * NewActivity opens with, and it must stay an ArrayList because it is cast to one when put
     * into the intent.
     */
    public List<ItemDO> finalItemList;
    public ItemDO item;
    public ProgressDialog newActivityProgressDialog;


    /**
     * The mapper passed here is replaced by a freshly built one in each fetchItemsOfNextCategory
     * startup callback, before any scan uses it.
     */
    public ItemHandler(List<Category> categories,
                       DynamoDBMapper dynamoDBMapper, CategoriesActivity categoriesActivity) {
        this.categories=categories;
        this.dynamoDBMapper=dynamoDBMapper;
        this.categoriesActivity=categoriesActivity;
        itemList=new ArrayList<ItemDO>();
        finalItemList=new ArrayList<ItemDO>();

        // The dialog is created through runOnUiThread so the constructor can be called from any
        // thread. Every later dismiss also goes through the UI thread.
        categoriesActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                newActivityProgressDialog = new ProgressDialog(categoriesActivity);
                newActivityProgressDialog.setMessage("Please wait ...");
                newActivityProgressDialog.show();

            }
        });
    }

    /**
     * Runs one step of the fetch: each call starts the client again and handles exactly one
     * category or, once index has passed the last category, the final result. Example with
     * categories A (2 items) and B (none): call one scans A, finalItemList holds 2 and index
     * becomes 1. Call two scans B and index becomes 2. Call three finds index equal to size and
     * opens NewActivity on A's first item.
     */
    public void fetchItemsOfNextCategory() {
        // The rest of the work waits for the startup callback, since the credentials provider and
        // configuration used below come from the initialized client.
        AWSMobileClient.getInstance().initialize(categoriesActivity, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                Log.e("MainActivity",
                        "AWSMobileClient is instantiated and you are connected to AWS!");
                //create dynamodbclient
                credentialsProvider = AWSMobileClient.getInstance().getCredentialsProvider();
                configuration = AWSMobileClient.getInstance().getConfiguration();

                dynamoDBClient = new AmazonDynamoDBClient(credentialsProvider);
                dynamoDBMapper = DynamoDBMapper.builder()
                        .dynamoDBClient(dynamoDBClient)
                        .awsConfiguration(configuration)
                        .build();

                // The scan is a blocking network call, so it runs on its own thread rather than
                // inside the callback.
                Thread thread = new Thread(new Runnable() {
                    public void run() {

                        // A single chosen category is handled on its own, without going through
                        // fetchingItemsFinished. It either opens NewActivity right away or, when
                        // the category has no items, sends the user back to pick again.
                        if (categories.size() == 1) {
                            String category = categories.get(index).getName();
                            // The category name is bound as the :val1 placeholder instead of being
                            // pasted into the filter string.
                            Map<String, AttributeValue> eav = new HashMap<String, AttributeValue>();
                            eav.put(":val1", new AttributeValue().withS(category));
                            DynamoDBScanExpression scanExpression = new DynamoDBScanExpression()
                                    .withFilterExpression("CategoryName = :val1")
                                    .withExpressionAttributeValues(eav);

                            final List<ItemDO> items;
                            // On a failed scan, an error dialog replaces the wait dialog and the
                            // chain stops here. index is left unchanged.
                            try {
                                items = dynamoDBMapper.scan(ItemDO.class, scanExpression);
                            } catch (AmazonClientException e) {
                                showMessage("Could not load the items. Please try again.");
                                return;
                            }

                            if (items.isEmpty()) {

                                categoriesActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        // The alert cannot be cancelled, so OK is the only way
                                        // out. It finishes this activity and starts a new
                                        // CategoriesActivity with isPrevious set to true.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(categoriesActivity);
                                        builder.setMessage("No item in "+category+" category. Please select another category.");
                                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                Intent goToPrevActivity=new Intent(categoriesActivity,CategoriesActivity.class);

                                                goToPrevActivity.putExtra("isPrevious",true);
                                                categoriesActivity.finish();
                                                categoriesActivity.startActivity(goToPrevActivity);
                                            }
                                        });

                                        AlertDialog alert = builder.create();
                                        alert.setCancelable(false);
                                        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        alert.show();



                                        // This code already runs on the UI thread, so the wait
                                        // dialog is dismissed right after the alert is shown.
                                        categoriesActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                newActivityProgressDialog.dismiss();

                                            }
                                        });

                                    }
                                });



                            } else {
                                itemList.addAll(items);
                                index++;
                                finalItemList.addAll(itemList);
                                itemList.clear();

                                ItemDO item = finalItemList.get(0);
                                Intent newActivity = new Intent(categoriesActivity, NewActivity.class);
                                newActivity.putExtra("itemName", item.getItemName());
                                newActivity.putExtra("itemId", item.getItemId());
                                newActivity.putExtra("fileName", item.getFileName());
                                newActivity.putExtra("filePath", item.getFileName());
                                // listIndex is 1 because the item at position 0 is the one being
                                // opened.
                                newActivity.putExtra("listIndex",1);
                                newActivity.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) finalItemList);
                                // The same intent is set as this activity's result and is also
                                // used to start NewActivity.
                                categoriesActivity.setResult(Activity.RESULT_OK, newActivity);
                                categoriesActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        newActivityProgressDialog.dismiss();
                                    }
                                });
                                categoriesActivity.startActivity(newActivity);
                                return;
                            }

                        } else if (index < categories.size()) {
                            String category = categories.get(index).getName();
                            Map<String, AttributeValue> eav = new HashMap<String, AttributeValue>();
                            eav.put(":val1", new AttributeValue().withS(category));
                            DynamoDBScanExpression scanExpression = new DynamoDBScanExpression()
                                    .withFilterExpression("CategoryName = :val1")
                                    .withExpressionAttributeValues(eav);

                            final List<ItemDO> items;
                            try {
                                items = dynamoDBMapper.scan(ItemDO.class, scanExpression);
                            } catch (AmazonClientException e) {
                                // A failure stops the whole chain, but items already collected
                                // from earlier categories stay in finalItemList.
                                showMessage("Could not load the items. Please try again.");
                                return;
                            }
                            for (final ItemDO item : items) {
                                Log.e(" Item ", item.getItemName());
                                itemList.add(item);

                            }
                            index++;

                            finalItemList.addAll(itemList);
                            // Cleared before the next call starts its own client startup and
                            // thread, which adds to the same list.
                            itemList.clear();
                            // Starts the next step on a new client startup and thread. This thread
                            // does nothing after this call.
                            fetchingItemsFinished();
                        } else if (finalItemList.isEmpty()) {
                            showMessage("No item in the selected categories. Please select other categories.");
                        } else {
                            // Opens NewActivity on the first collected item, which comes from the
                            // earliest category that had items.
                            ItemDO item = finalItemList.get(0);
                            Intent newActivity = new Intent(categoriesActivity, NewActivity.class);
                            newActivity.putExtra("itemName", item.getItemName());
                            newActivity.putExtra("itemId", item.getItemId());
                            newActivity.putExtra("fileName", item.getFileName());
                            newActivity.putExtra("filePath", item.getFileName());
                            newActivity.putExtra("listIndex",1);
                            newActivity.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) finalItemList);
                            categoriesActivity.setResult(Activity.RESULT_OK, newActivity);
                            categoriesActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newActivityProgressDialog.dismiss();
                                }
                            });
                            categoriesActivity.startActivity(newActivity);
                        }
                    }
                });
                thread.start();


            }
        }).execute();


    }


    /** Dismisses the wait dialog and shows the message instead of a card. */
    private void showMessage(final String message) {
        // Called from the background thread, so both the dismiss and the new dialog are posted to
        // the UI thread.
        categoriesActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newActivityProgressDialog.dismiss();
                CommonUtils.showMessageDialog(categoriesActivity, message);
            }
        });
    }

    /**
     * Called by each multi-category step after it stores its items. It simply begins the next
     * step.
     */
    @Override
    public void fetchingItemsFinished(){
        fetchItemsOfNextCategory();
    }
}
