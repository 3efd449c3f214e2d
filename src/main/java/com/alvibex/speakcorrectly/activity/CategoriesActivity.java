/*
 * Loads category names from a DynamoDB table, shows them as a checkable list, and passes the
 * checked ones to an ItemHandler. onCreate shows a progress dialog and initializes AWSMobileClient
 * asynchronously. Its callback builds a DynamoDBMapper and scans on a worker thread, filling three
 * local lists plus the application-wide category array held by MyApp. The UI thread then attaches
 * the adapter and the select-all listener. That global array is the shared state: the adapter
 * displays it, the select-all box rewrites its checked flags, and the menu action reads them back.
 */
package com.alvibex.speakcorrectly.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvibex.speakcorrectly.R;
import com.alvibex.speakcorrectly.adapter.CategoryAdapter;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.CategoryDO;
import com.alvibex.speakcorrectly.appdata.MyApp;
import com.alvibex.speakcorrectly.handler.ItemHandler;
import com.alvibex.speakcorrectly.helper.CommonUtils;
import com.alvibex.speakcorrectly.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends AppCompatActivity {
    RecyclerView rv_categories;
    CategoryAdapter categoryAdapter;
    /**
     * Filled once per scan row with a Category built as checked; the select-all handler assigns
     * selectedCategories to this same list object.
     */
    public List<Category> categoriesAll;
    /**
     * Filled during the scan, then emptied and rebuilt from the checked entries of the global
     * array each time the menu action runs.
     */
    public List<Category> categoryList;
    public List<Category> selectedCategories;
    CheckBox checkBoxAll;
    /**
     * Shown before the AWS start and dismissed on the UI thread on both the success and the
     * failure path of the scan.
     */
    public ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * These four stay null until the AWSMobileClient completion callback assigns them, so code
     * that reads dynamoDBMapper relies on that callback having run.
     */
    private AmazonDynamoDBClient dynamoDBClient;
    private DynamoDBMapper dynamoDBMapper;
    private AWSCredentialsProvider credentialsProvider;
    private AWSConfiguration configuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Toolbar toolbar = findViewById(R.id.transition_layout_save);
        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
        checkBoxAll=findViewById(R.id.showTitle);
        rv_categories=findViewById(R.id.screen);
        categoriesAll=new ArrayList<>();
        categoryList=new ArrayList<>();
        selectedCategories=new ArrayList<>();
        progressDialog=new ProgressDialog(CategoriesActivity.this);
        progressDialog.setMessage("Please wait ...");
        // The dialog stays up across the asynchronous AWS start and the scan; the global array is
        // cleared next so that reopening this screen does not append a second copy of every
        // category.
        progressDialog.show();
        ((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray.clear();

        // Initialize the AWS Mobile Client
        AWSMobileClient.getInstance().initialize(this, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                Log.e("MainActivity", "AWSMobileClient is instantiated and you are connected to AWS!");
                // Create the credentials provider
                credentialsProvider = AWSMobileClient.getInstance().getCredentialsProvider();
                // Create the mobile service configuration
                configuration = AWSMobileClient.getInstance().getConfiguration();
                // Instantiate a new Amazon DynamoDB client to carry out service operations
                dynamoDBClient = new AmazonDynamoDBClient(credentialsProvider);
                dynamoDBMapper = DynamoDBMapper.builder()
                        .dynamoDBClient(dynamoDBClient)
                        .awsConfiguration(configuration)
                        .build();

                //load categories
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();

                        try {
                            // The scan issues network requests and AmazonClientException can
                            // surface while iterating, which is why the whole loop sits inside the
                            // try and runs on the worker thread started below.
                            for(CategoryDO cdo:dynamoDBMapper.scan(CategoryDO.class, scanExpression))
                            {
                                // Each row yields three separate Category objects, so changing the
                                // checked state of one list never changes the entries of the
                                // others.
                                categoriesAll.add(new Category(cdo.getName(),true));
                                categoryList.add(new Category(cdo.getName()));
                                ((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray.add(new Category(cdo.getName()));

                            }
                        } catch (AmazonClientException e) {
                            // A network or service error leaves the list empty and says so.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    CommonUtils.showMessageDialog(CategoriesActivity.this, "Could not load the categories. Please try again.");
                                }
                            });
                            // Returning here skips the adapter and listener setup, so after a
                            // failure the list stays empty and the select-all box does nothing.
                            return;
                        }
                        // Views may only be touched from the main thread, so the adapter and
                        // listener are set up through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                progressDialog.dismiss();
                                categoryAdapter=new CategoryAdapter(((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray,CategoriesActivity.this);
                                rv_categories.setLayoutManager(new LinearLayoutManager(CategoriesActivity.this));
                                rv_categories.setAdapter(categoryAdapter);
                                // The listener is attached only after loading, so toggling the box
                                // earlier has no effect on the list.
                                checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                        if(isChecked) // checked
                                        {
                                            // set all to true
                                            for(int i=0;i<((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray.size();i++)
                                            {
                                                ((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray.get(i).setChecked(true);

                                            }
                                            // A fresh adapter over the same global array redraws
                                            // every row with its new checked flag.
                                            categoryAdapter=new CategoryAdapter(((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray,CategoriesActivity.this);
                                            rv_categories.setAdapter(categoryAdapter);
                                            // After this assignment, selectedCategories and
                                            // categoriesAll refer to the same list object.
                                            selectedCategories=categoriesAll;
                                        }
                                        else // unchecked
                                        {
                                            selectedCategories.clear();
                                            // set all to false
                                            for(int i=0;i<((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray.size();i++)
                                            {
                                                ((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray.get(i).setChecked(false);

                                            }
                                            categoryAdapter=new CategoryAdapter(((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray,CategoriesActivity.this);
                                            rv_categories.setLayoutManager(new LinearLayoutManager(CategoriesActivity.this));
                                            rv_categories.setAdapter(categoryAdapter);

                                        }

                                    }
                                });
                                // Runs once after loading; onOptionsItemSelected refills
                                // selectedCategories from the global array anyway.
                                selectedCategories.clear();

                            }
                        });
                    }
                };
                new Thread(r).start();
            }
        }).execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed finishes the activity before super handles the up navigation.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_category,menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu item confirms the selection.
        if(item.getItemId()==R.id.scroll)
        {
            Bundle params=new Bundle();
            selectedCategories.clear();
            selectedCategories.addAll(((MyApp) CategoriesActivity.this.getApplicationContext()).myGlobalCategoryArray);
            categoryList.clear();
            // Example: a global array of A (checked), B (unchecked) and C (checked) leaves
            // categoryList as [A, C]. Three SELECT_CONTENT events are still logged, one per
            // category whether checked or not. The one Bundle is reused, and each event gets that
            // category's String.valueOf text as ITEM_ID.
            for(int i=0;i<selectedCategories.size();i++)
            {
                Category category=selectedCategories.get(i);
                if(category.isChecked())
                {
                    categoryList.add(category);
                }
                params.putString(FirebaseAnalytics.Param.ITEM_ID,String.valueOf(category));
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"category");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,params);
            }
            // The toast appears only when no category is checked and the select-all box is off;
            // with the box on, ItemHandler is called even if categoryList is empty.
            if(categoryList.isEmpty()&&!checkBoxAll.isChecked())
            {

                Toast.makeText(getApplicationContext(),"Please select category ",Toast.LENGTH_SHORT).show();
            }
            else // atleast one category is checked.
            {
                // ItemHandler gets the filtered list and the mapper built in the AWS callback and
                // starts fetching items from there.
                new ItemHandler(categoryList,dynamoDBMapper,CategoriesActivity.this).fetchItemsOfNextCategory();
            }

        }
        // True is returned for every item, so the framework treats any menu selection as handled
        // here.
        return true;
    }
}
