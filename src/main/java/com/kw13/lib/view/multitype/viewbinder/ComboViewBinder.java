/*
 * Builds a binder for one layout out of a list of smaller binding steps. Each step pairs an
 * IItemViewBinder with a DataTransfer that pulls the value the step needs out of the row's item.
 * onBindViewHolder runs every step in the order it was added. The helper methods add common steps
 * and return this, so a binder can be set up in one chain.
 */
package com.kw13.lib.view.multitype.viewbinder;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zenlenix.adapter.rvadapter.UniversalRVVH;
import com.kw13.lib.view.multitype.model.CheckData;
import com.kw13.lib.view.multitype.model.Empty;
import com.kw13.lib.view.multitype.model.Text1;

import java.util.ArrayList;

/**
 *复合型ViewBinder,主要组合各种不同的视图展示控制。
 * {@link #click}等函数的DataTransfer参数不可少
 */
public class ComboViewBinder<T> extends CommonBaseViewBinder<T> {
    /**
     * Binding order follows insertion order. Steps can be added at any time, but the steps present
     * when a row is bound are the ones applied to it.
     */
    public ArrayList<BindingItem<?,T> > items = new ArrayList<>();

    public interface DataTransfer<R,T>{
        R transfer(T item);
    }

    public static class BindingItem<R,T>{
        public IItemViewBinder<R> binder;
        public DataTransfer<R,T> transfer;

        public BindingItem(IItemViewBinder<R> binder, DataTransfer<R, T> transfer) {
            this.binder = binder;
            this.transfer = transfer;
        }

        public void bind(UniversalRVVH holder,T data){
            // A null transfer makes the step receive null instead of a value taken from the item.
            binder.onBindViewHolder(holder,transfer==null?null:transfer.transfer(data));
        }
    }

    public ComboViewBinder(@LayoutRes int layout) {
        super(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull UniversalRVVH holder, T data) {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).bind(holder,data);
        }
    }

    public <R> ComboViewBinder<T> addItem(IItemViewBinder<R> binder, DataTransfer<R,T> transfer){
        items.add(new BindingItem<>(binder,transfer));
        return this;
    }

    public ComboViewBinder<T> check(DataTransfer<CheckData,T> transfer, CheckViewBinder.OnCheckListener listener){
        return addItem(new CheckViewBinder(listener),transfer);
    }
    public ComboViewBinder<T> content(DataTransfer<String,T> transfer){
        // Wraps the extracted string in a Text1, so OneTextViewBinder writes it as HTML into
        // R.id.tv_text inside this combo's layout.
        return addItem(new OneTextViewBinder(), data -> new Text1(transfer.transfer(data)));
    }

    public ComboViewBinder<T> visibility(@IdRes int id,DataTransfer<Integer,T> transfer){
        // The Integer is handed straight to UniversalRVVH.setVisibility for the view with this id.
        return addItem(new VisibilityViewBinder(id), transfer);
    }
    public ComboViewBinder<T> visible(@IdRes int id,DataTransfer<Boolean,T> transfer){
        return addItem(new VisibleViewBinder(id), transfer);
    }

    public ComboViewBinder<T> click(View.OnClickListener listener){
        // ClickViewBinder ignores its Empty argument, so a transfer that returns null is enough
        // here.
        return addItem(new ClickViewBinder(listener), data -> null);
    };

    public ComboViewBinder<T> click(@IdRes int id,View.OnClickListener listener){
        return addItem(new ClickViewBinder(listener).setBtnResId(id), data -> null);
    };
    public ComboViewBinder<T> click(@IdRes int id,View.OnClickListener listener,DataTransfer<Empty,T> transfer){
        // Here the caller supplies the transfer, but ClickViewBinder still only sets the listener
        // and doesn't read the Empty value.
        return addItem(new ClickViewBinder(listener).setBtnResId(id), transfer);
    };
}
