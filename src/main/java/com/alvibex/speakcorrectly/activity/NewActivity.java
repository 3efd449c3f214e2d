/*
 * Shows one card from a list carried in the launching intent, and lets the user step forward by
 * relaunching this screen or step back by handing off to PreviousActivity. onCreate reads the list
 * and the 1-based position, then shows that card's name and the picture stored under its file name
 * in the app's files directory. It also records the card in the application-wide shown-items list
 * when that list is still shorter than the position. Both click handlers pass the same list on,
 * refuse a step past either end with a dialog, and otherwise close this screen before starting the
 * next one.
 */
package com.alvibex.speakcorrectly.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvibex.speakcorrectly.R;
import com.alvibex.speakcorrectly.amazonaws.models.nosql.ItemDO;
import com.alvibex.speakcorrectly.appdata.MyApp;
import com.alvibex.speakcorrectly.helper.CommonUtils;
import com.alvibex.speakcorrectly.model.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows the newest flash card, card listIndex (1-based) of the "result" list. Previous hands over
 * to PreviousActivity one card back; next shows card listIndex + 1. Each card replaces the current
 * instance instead of stacking on it.
 */
public class NewActivity extends AppCompatActivity {

    /**
     * The whole card list from the launching intent; every step passes it on unchanged, so each
     * screen of a walk indexes the same cards.
     */
    private List<ItemDO> itemList;
    private ItemDO itemDO;
    private TextView tv_result;
    private ImageView img_flashCard,previous,next;
    /**
     * 1-based position of the shown card, so card n is itemList.get(n - 1).
     */
    private int listIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_actions_context_menu_page);

        Toolbar toolbar = findViewById(R.id.transition_layout_save);
        img_flashCard = findViewById(R.id.img_result);
        tv_result = findViewById(R.id.useLogo);
        previous = findViewById(R.id.result_textview);
        next = findViewById(R.id.notification_main_column);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).hide();

        itemList = Objects.requireNonNull(getIntent().getExtras()).getParcelableArrayList("result");
        listIndex = getIntent().getExtras().getInt("listIndex");
        // listIndex must lie between 1 and the list size: an absent listIndex reads as 0, and
        // get(-1) throws IndexOutOfBoundsException.
        itemDO = itemList.get(listIndex-1);

        // An absent isNext reads false, so a card opened without it, such as the first card,
        // slides in from the left as a backward step does.
        if (getIntent().getExtras().getBoolean("isNext"))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        else
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        tv_result.setText(itemDO.getItemName());
        // Only the file name comes from the card; the directory is always the app's private files
        // directory.
        img_flashCard.setImageURI(Uri.fromFile(new File(getApplicationContext().getFilesDir(), itemDO.getFileName())));

        // A card is recorded the first time it is shown, so position n - 1 of the global array
        // holds card n. PreviousActivity steps back through these positions.
        List<Item> shownItems = ((MyApp) getApplicationContext()).myGlobalItemArray;
        // Example: with cards 1 and 2 recorded, 2 < 3 holds, so showing card 3 appends it; showing
        // card 2 again finds 3 < 2 false and adds nothing.
        if (shownItems.size() < listIndex) {
            shownItems.add(new Item(itemDO.getItemId(), itemDO.getItemName(), itemDO.getFileName()));
        }

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first card the step is refused with a dialog, and this screen stays open.
                if (listIndex == 1) {
                    CommonUtils.showMessageDialog(NewActivity.this, "No previous card to show ");
                } else {
                    Intent intent = new Intent(NewActivity.this, PreviousActivity.class);
                    intent.putExtra("isPrevious", true);
                    intent.putExtra("isNext", false);
                    // currentIndex is the card to show one step back, while listIndex still
                    // carries the newest card's position so a later forward walk can reach it
                    // again.
                    intent.putExtra("currentIndex", listIndex - 1);
                    intent.putExtra("listIndex", listIndex);
                    intent.putExtra("fileName", itemDO.getFileName());
                    intent.putExtra("itemName", itemDO.getItemName());
                    intent.putExtra("itemId", itemDO.getItemId());
                    intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) itemList);
                    // finish() only marks this screen to close, so the startActivity call after it
                    // still runs.
                    finish();
                    startActivity(intent);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last card, where listIndex equals the list size, forward is refused with
                // a dialog.
                if (listIndex == itemList.size()) {
                    CommonUtils.showMessageDialog(NewActivity.this, "No next card to show ");
                } else {
                    Intent intent = new Intent(NewActivity.this, NewActivity.class);
                    intent.putExtra("isPrevious", false);
                    intent.putExtra("isNext", true);
                    // Only the list and the next position travel; the new instance's onCreate
                    // picks the card out of the list itself, and isNext true gives it the
                    // right-hand slide.
                    intent.putExtra("listIndex", listIndex + 1);
                    intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) itemList);
                    finish();
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen as back does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
