package com.alvibex.speakcorrectly.model;

/**
 * One card shown so far: its item id, item name and picture file name.
 */
public class Item {
    String itemId;
    String itemName;
    String fileName;

    public Item(String itemId,String itemName,String fileName){
        this.itemId=itemId;
        this.itemName=itemName;
        this.fileName=fileName;
    }
}
