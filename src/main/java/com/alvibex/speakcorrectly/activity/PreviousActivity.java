/*
 * Shows one flash card from a list of items passed in the launching intent: its name as text, its
 * image loaded from a file, and a banner ad below. Moving between cards never updates the screen
 * in place. The Previous and Next buttons each finish this instance and start a new one, whose
 * extras carry the list, the new 1-based card position and the list bound. An "index" value kept
 * in SessionData and the size of MyApp's global item array decide when Next simply closes the
 * screen.
 */
package com.alvibex.speakcorrectly.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvibex.speakcorrectly.R;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.ItemDO;
import com.alvibex.speakcorrectly.appdata.MyApp;
import com.alvibex.speakcorrectly.helper.CommonUtils;
import com.alvibex.speakcorrectly.helper.SessionData;
import com.alvibex.speakcorrectly.model.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PreviousActivity extends AppCompatActivity {

    private Item item;
    private List<ItemDO> itemList;
    private TextView tv_result;
    private ImageView img_flashCard,previous,next;
    /**
     * Last valid position in MyApp's global item array, set in onCreate; both buttons read it, and
     * Next advances it after saving it.
     */
    private int index;
    private int newIndex;
    private String filename;
    private String actualItemName;
    private String actualItemId;
    private String answer;
    private File imageFile;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SessionData sessionData;
    /**
     * 1-based position of the shown card, so the card read is itemList.get(currentIndex - 1); for
     * example, 3 shows the third element.
     */
    private int currentIndex;
    /**
     * Position at which Next hands over to NewActivity instead of another PreviousActivity; every
     * relaunch passes it on unchanged.
     */
    private int listIndex;
    /**
     * Launch flags read from the extras: isNext picks the slide direction, and isPrevious picks
     * which branch the Previous button takes.
     */
    private boolean isPrevious, isNext;
    private boolean sentToSettings = false;
    private SharedPreferences permissionStatus;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_actions_context_menu_page);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.transition_layout_save);       // Attaching the layout to the toolbar object
        img_flashCard = findViewById(R.id.img_result);
        tv_result = findViewById(R.id.useLogo);
        previous = findViewById(R.id.result_textview);
        next = findViewById(R.id.notification_main_column);
        setSupportActionBar(toolbar);                   // Setting toolbar as the ActionBar with setSupportActionBar() call
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Throws NullPointerException when the activity is started without extras; "result" must
        // hold a list, and currentIndex must be at least 1 for the lookups below.
        itemList = Objects.requireNonNull(getIntent().getExtras()).getParcelableArrayList("result");
        listIndex = Objects.requireNonNull(getIntent().getExtras()).getInt("listIndex");
        currentIndex = getIntent().getExtras().getInt("currentIndex");
        answer = itemList.get(currentIndex-1).getItemName();

        filename = getIntent().getExtras().getString("fileName");
        isPrevious = getIntent().getExtras().getBoolean("isPrevious");
        isNext = getIntent().getExtras().getBoolean("isNext");

        // Arriving through Next slides the card in from the right; any other launch, including
        // Previous, slides it in from the left.
        if (isNext)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        else
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        tv_result.setText(itemList.get(currentIndex-1).getItemName());
        sessionData = new SessionData(this);
        // With 5 items in the global array this is 4.
        index = ((MyApp) getApplicationContext()).myGlobalItemArray.size()-1;

        filename = getIntent().getExtras().getString("fileName");
        actualItemName = getIntent().getExtras().getString("itemName");
        actualItemId = getIntent().getExtras().getString("itemId");
        Log.e("array size ", String.valueOf(index));
        // On M and later, the image comes from the app's private files directory, on older
        // versions from the external "FlashCard" folder. Both use the item's own file name,
        // replacing the "fileName" extra, which the relaunches below don't carry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            File file = getApplicationContext().getFilesDir();
            filename = itemList.get(currentIndex-1).getFileName();
            imageFile = new File(file, filename);
        } else {
            String file_path = Environment.getExternalStorageDirectory().getPath();
            filename = itemList.get(currentIndex-1).getFileName();
            imageFile = new File(file_path + "/FlashCard/" + filename);
        }
        img_flashCard.setImageURI(Uri.fromFile(imageFile));

        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else branch needs a launch with isPrevious true and a position above 1;
                // relaunches made here always pass false, so they take this first branch.
                if (!isPrevious || currentIndex <= 1) {

                    newIndex = sessionData.getInt("index",0);
                    // At the first card nothing is launched and the stored index is left as it is.
                    if (currentIndex==1){
                        CommonUtils.showMessageDialog(PreviousActivity.this,"No previous card to show ");
                    }else {
                        item = ((MyApp) getApplicationContext()).myGlobalItemArray.get(index - 1);
                        Intent intent = new Intent(PreviousActivity.this, PreviousActivity.class);
                        intent.putExtra("isPrevious", false);
                        intent.putExtra("isNext", false);
                        // Pre-decrement sends the new position (4 becomes 3) and also changes this
                        // instance's field.
                        intent.putExtra("currentIndex", --currentIndex);
                        intent.putExtra("listIndex", listIndex);
                        // The cast holds because itemList came from getParcelableArrayList, which
                        // returns an ArrayList.
                        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) itemList);
                        // Finishing this instance keeps viewed cards off the back stack, so Back
                        // leaves the card sequence instead of walking back through every card
                        // shown.
                        finish();
                        startActivity(intent);
                        sessionData.add("index",index-1);
                    }
                } else {

                    Log.e("index", String.valueOf(index));
                    item = ((MyApp) getApplicationContext()).myGlobalItemArray.get(index - 1);
                    Intent intent = new Intent(PreviousActivity.this, PreviousActivity.class);
                    intent.putExtra("isPrevious", false);
                    intent.putExtra("isNext", false);
                    intent.putExtra("currentIndex", --currentIndex);
                    intent.putExtra("listIndex", listIndex);
                    intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) itemList);
                    finish();
                    startActivity(intent);
                    sessionData.add("index",index-1);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newIndex = sessionData.getInt("index",0);
                // Next only closes the screen when the stored index is two below the last
                // position; with index 4 and a stored 2, it finishes without launching anything.
                if ((newIndex +2)== index) {

                    finish();
                } else {
                    // Only the card just before listIndex hands over to NewActivity: with
                    // listIndex 5, Next from card 4 opens NewActivity at position 5.
                    if (currentIndex + 1 == listIndex) {
                        Intent intent = new Intent(PreviousActivity.this, NewActivity.class);
                        intent.putExtra("isPrevious", false);
                        intent.putExtra("isNext", true);
                        intent.putExtra("currentIndex", ++currentIndex);
                        intent.putExtra("listIndex", listIndex);
                        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) itemList);
                        finish();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PreviousActivity.this, PreviousActivity.class);
                        intent.putExtra("isPrevious", false);
                        intent.putExtra("isNext", true);
                        intent.putExtra("currentIndex", ++currentIndex);
                        intent.putExtra("listIndex", listIndex);
                        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) itemList);
                        finish();
                        startActivity(intent);
                    }
                    // Post-increment saves the value of index from before the step, so with index
                    // 4 the saved value is 4 and the field becomes 5.
                    sessionData.add("index",index++);
                }
            }
        });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled exactly like Back.
        onBackPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
