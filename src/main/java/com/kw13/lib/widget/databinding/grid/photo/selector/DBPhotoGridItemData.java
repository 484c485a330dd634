/*
 * Holds one photo-grid cell: either a source string (a URI, or a resource id written as text) or a
 * Drawable, plus whether its delete button shows and whether it is the empty "add" cell; equals
 * and hashCode cover all four fields.
 */
package com.kw13.lib.widget.databinding.grid.photo.selector;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.Objects;

public class DBPhotoGridItemData {
    public Drawable drawable;
    public String src;
    public boolean visibleDeleteBtn;
    public boolean empty;

    public DBPhotoGridItemData(String src) {
        this(src, true);
    }

    public DBPhotoGridItemData(String src, boolean visibleDeleteBtn) {
        this.src = src;
        this.visibleDeleteBtn = visibleDeleteBtn;
        empty = false;
    }

    /**
     * The resource id is stored as its decimal string, with no delete button.
     */
    public DBPhotoGridItemData(@DrawableRes int srcResId) {
        this(String.valueOf(srcResId), false);
    }

    /**
     * Drawable-only cell: src stays null and the delete button is hidden.
     */
    public DBPhotoGridItemData(@NonNull Drawable drawable) {
        this.drawable = drawable;
        visibleDeleteBtn = false;
        empty = false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DBPhotoGridItemData that = (DBPhotoGridItemData) o;
        return visibleDeleteBtn == that.visibleDeleteBtn &&
                empty == that.empty &&
                Objects.equals(drawable, that.drawable) &&
                Objects.equals(src, that.src);
    }

    @Override
    public int hashCode() {
        return Objects.hash(drawable, src, visibleDeleteBtn, empty);
    }
}
