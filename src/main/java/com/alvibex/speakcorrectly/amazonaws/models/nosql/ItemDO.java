/*
 * Describes one flashcard item both as a DynamoDB mapper model and as a Parcelable, so lists of
 * items can travel in intent extras such as the "result" list read by PreviousActivity. The table
 * is keyed by ItemId with CategoryId as range key, and three global secondary indexes look items
 * up by file name, item name or category name. The constructor and writeToParcel must handle the
 * fields in the same order.
 */
package com.alvibex.speakcorrectly.amazonaws.models.nosql;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "flashcard-mobilehub-1263903119-Item")

public class ItemDO implements Parcelable {
    private String _categoryId;
    private String _categoryName;
    private String _fileName;
    private String _itemId;
    private String _itemName;

    /**
     * Reads in the order writeToParcel writes: category id, category name, file name, item id,
     * item name; any mismatch would shift values into the wrong fields.
     */
    protected ItemDO(Parcel in) {
        _categoryId = in.readString();
        _categoryName = in.readString();
        _fileName = in.readString();
        _itemId = in.readString();
        _itemName = in.readString();
    }

    /**
     * Used by Android to rebuild items, for example when an activity calls getParcelableArrayList
     * on its extras.
     */
    public static final Creator<ItemDO> CREATOR = new Creator<ItemDO>() {
        @Override
        public ItemDO createFromParcel(Parcel in) {
            return new ItemDO(in);
        }

        @Override
        public ItemDO[] newArray(int size) {
            return new ItemDO[size];
        }
    };

    /**
     * On the xFileName and xItemName indexes ItemId is the range key, so items sharing a file or
     * item name are told apart by id.
     */
    @DynamoDBHashKey(attributeName = "ItemId")
    @DynamoDBIndexRangeKey(attributeName = "ItemId", globalSecondaryIndexNames = {"xFileName","xItemName"})
    public String getItemId() {
        return _itemId;
    }

    public void setItemId(final String _ItemId) {
        this._itemId = _ItemId;
    }
    @DynamoDBIndexRangeKey(attributeName = "CategoryId", globalSecondaryIndexName = "xCategoryName")
    @DynamoDBRangeKey(attributeName = "CategoryId")
    public String getCategoryId() {
        return _categoryId;
    }

    public void setCategoryId(final String _CategoryId) {
        this._categoryId = _CategoryId;
    }
    @DynamoDBIndexHashKey(attributeName = "CategoryName", globalSecondaryIndexName = "xCategoryName")
    public String getCategoryName() {
        return _categoryName;
    }

    public void setCategoryName(final String _CategoryName) {
        this._categoryName = _CategoryName;
    }
    @DynamoDBIndexHashKey(attributeName = "FileName", globalSecondaryIndexName = "xFileName")
    public String getFileName() {
        return _fileName;
    }

    public void setFileName(final String _FileName) {
        this._fileName = _FileName;
    }
    @DynamoDBIndexHashKey(attributeName = "ItemName", globalSecondaryIndexName = "xItemName")
    public String getItemName() {
        return _itemName;
    }

    public void setItemName(final String _ItemName) {
        this._itemName = _ItemName;
    }

    /**
     * No-argument constructor the DynamoDB mapper needs to create instances before calling the
     * setters.
     */
    public ItemDO() {

    }

    @Override
    public int describeContents() {
        // 0 because the item holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields come back as null.
        dest.writeString(_categoryId);
        dest.writeString(_categoryName);
        dest.writeString(_fileName);
        dest.writeString(_itemId);
        dest.writeString(_itemName);
    }
}
