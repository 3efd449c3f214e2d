/*
 * Maps a row of the DynamoDB Category table for the DynamoDB mapper, which reads the key
 * annotations on the getters and fills objects through the setters. CategoryId is the table's hash
 * key, and two global secondary indexes pair CategoryId and Name with their hash and range roles
 * swapped.
 */
package com.alvibex.speakcorrectly.amazonaws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexRangeKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "flashcard-mobilehub-1263903119-Category")

public class CategoryDO {
    /**
     * Numeric id held as a Double; null until set or loaded.
     */
    private Double _categoryId;
    private String _name;

    @DynamoDBHashKey(attributeName = "CategoryId")
    @DynamoDBIndexHashKey(attributeName = "CategoryId", globalSecondaryIndexName = "xCategoryId-name")
    @DynamoDBIndexRangeKey(attributeName = "CategoryId", globalSecondaryIndexName = "XCategoryName")
    public Double getCategoryId() {
        return _categoryId;
    }

    public void setCategoryId(final Double _categoryId) {
        this._categoryId = _categoryId;
    }
    @DynamoDBIndexHashKey(attributeName = "Name", globalSecondaryIndexName = "XCategoryName")
    @DynamoDBIndexRangeKey(attributeName = "Name", globalSecondaryIndexName = "xCategoryId-name")
    public String getName() {
        return _name;
    }

    public void setName(final String _name) {
        this._name = _name;
    }

}
