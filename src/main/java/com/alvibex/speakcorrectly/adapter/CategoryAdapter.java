/*
 * Lists categories in a RecyclerView, one row per Category showing its name and a checkbox. Each
 * checkbox starts from that Category's own checked flag. A user's toggle is written to the same
 * position in MyApp's global category array instead, so the list passed in and that global array
 * must line up position by position.
 */
package com.alvibex.speakcorrectly.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvibex.speakcorrectly.R;
import com.alvibex.speakcorrectly.activity.CategoriesActivity;
import com.alvibex.speakcorrectly.appdata.MyApp;
import com.alvibex.speakcorrectly.model.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Supplies the row count and each row's initial text and check state.
     */
    private List<Category> names ;
    /**
     * Used only to reach the MyApp application object, whose category array receives checkbox
     * changes.
     */
    public CategoriesActivity categoriesActivity;


    public CategoryAdapter(List<Category> names, CategoriesActivity categoriesActivity) {
        this.names =names;
        this.categoriesActivity = categoriesActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View categoryView = inflater.inflate(R.layout.layout_dialog, parent, false);
        // Return a new holder instance
        return new ViewHolder(categoryView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.catName.setText(names.get(position).getName());
        // Drop the listener of a recycled holder so it does not fire for its old position
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(names.get(position).isChecked());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // buttonView.isChecked() equals isChecked here, so the global entry at the bound
                // position gets the new state directly; a position past the end of the global
                // array would throw.
                if (buttonView.isChecked()) {
                    ((MyApp)categoriesActivity.getApplicationContext()).myGlobalCategoryArray.get(position).setChecked(true);
                } else {
                    ((MyApp)categoriesActivity.getApplicationContext()).myGlobalCategoryArray.get(position).setChecked(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        CheckBox checkBox;

        /**
         * Looks up the row's text and checkbox once, so binding reuses them instead of searching
         * the view tree each time.
         */
        ViewHolder(View itemView) {
            super(itemView);
            catName= itemView.findViewById(R.id.up);
            checkBox= itemView.findViewById(R.id.checkbox1);


        }
    }

}
