package com.alvibex.speakcorrectly.model;

/**
 * A category name with its check state. The one-argument constructor leaves it unchecked.
 */
public class Category {
    String name;
    boolean checked;

    public Category(String name){
        this.name=name;
    }

    public Category(String name,boolean checked){
        this.name=name;
        this.checked=checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
