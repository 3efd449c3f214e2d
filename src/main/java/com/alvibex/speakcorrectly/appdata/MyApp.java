/*
 * Application subclass holding two app-wide lists, one of categories and one of items, created
 * empty in the constructor; the fields are public, so other code reads and replaces them directly.
 */
package com.alvibex.speakcorrectly.appdata;

import android.app.Application;

import com.alvibex.speakcorrectly.model.Category;
import com.alvibex.speakcorrectly.model.Item;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    public List<Category> myGlobalCategoryArray = null;
    public List<Item> myGlobalItemArray = null;

    public MyApp() {
        myGlobalCategoryArray = new ArrayList<Category>();
        myGlobalItemArray = new ArrayList<Item>();
    }

}
