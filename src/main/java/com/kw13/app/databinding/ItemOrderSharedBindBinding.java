/*
 * Declares the typed handle for the item_order_shared_bind layout. It holds one final reference
 * per named view, set once in the constructor, and two bindable variables: the row's view model
 * and the app object. Callers get an instance from the static inflate or bind factories, which go
 * through ViewDataBinding with the default component unless one is passed in.
 * ItemOrderSharedBindBindingImpl fills in the abstract setters and turns a newly set item into a
 * pending rebind of these views.
 */
package com.kw13.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.app.view.fragment.myorder.SecreteItemVM;

public abstract class ItemOrderSharedBindBinding extends ViewDataBinding {

    /**
     * The barrier is kept only as a reference; no binding expression in the implementation writes
     * to it.
     */
    @NonNull
    public final Barrier barrierLeft;

    @NonNull
    public final TextView deleteBtn;

    @NonNull
    public final TextView firstBtn;

    @NonNull
    public final TextView functionShow;

    @NonNull
    public final TextView homeTag;

    @NonNull
    public final View line1;

    @NonNull
    public final LinearLayout llyFunctionArea;

    @NonNull
    public final LinearLayout llyNumberArea;

    @NonNull
    public final LinearLayout llyPriceArea;

    @NonNull
    public final LinearLayout llyPurchaseArea;

    @NonNull
    public final TextView nameShow;

    @NonNull
    public final TextView numberShow;

    @NonNull
    public final TextView priceShow;

    @NonNull
    public final TextView purchaseShow;

    @NonNull
    public final RelativeLayout rlyTitleArea;

    @NonNull
    public final TextView secondBtn;

    @NonNull
    public final TextView shareBtn;

    @NonNull
    public final TextView stateShow;

    @NonNull
    public final TextView submitDateShow;

    @NonNull
    public final TextView thirdBtn;

    /**
     * Set through setDoctorApp, which in the implementation only assigns it, so changing it does
     * not refresh any view by itself.
     */
    @Bindable
    public DoctorApp mDoctorApp;

    /**
     * The row's view model. Every text, visibility value and click in the row reads from it; when
     * it is null, texts are set to null and clicks do nothing.
     */
    @Bindable
    public SecreteItemVM mItemData;

    /**
     * Receives views the subclass has already picked out of its bindings array and only stores
     * them. _localFieldCount reserves that many observer slots in ViewDataBinding; the
     * implementation passes 5, one per LiveData it watches.
     */
    public ItemOrderSharedBindBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrierLeft,
            TextView deleteBtn, TextView firstBtn, TextView functionShow, TextView homeTag, View line1,
            LinearLayout llyFunctionArea, LinearLayout llyNumberArea, LinearLayout llyPriceArea,
            LinearLayout llyPurchaseArea, TextView nameShow, TextView numberShow, TextView priceShow,
            TextView purchaseShow, RelativeLayout rlyTitleArea, TextView secondBtn, TextView shareBtn,
            TextView stateShow, TextView submitDateShow, TextView thirdBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierLeft = barrierLeft;
        this.deleteBtn = deleteBtn;
        this.firstBtn = firstBtn;
        this.functionShow = functionShow;
        this.homeTag = homeTag;
        this.line1 = line1;
        this.llyFunctionArea = llyFunctionArea;
        this.llyNumberArea = llyNumberArea;
        this.llyPriceArea = llyPriceArea;
        this.llyPurchaseArea = llyPurchaseArea;
        this.nameShow = nameShow;
        this.numberShow = numberShow;
        this.priceShow = priceShow;
        this.purchaseShow = purchaseShow;
        this.rlyTitleArea = rlyTitleArea;
        this.secondBtn = secondBtn;
        this.shareBtn = shareBtn;
        this.stateShow = stateShow;
        this.submitDateShow = submitDateShow;
        this.thirdBtn = thirdBtn;
    }

    public abstract void setDoctorApp(@Nullable DoctorApp doctorApp);

    @Nullable
    public DoctorApp getDoctorApp() {
        return mDoctorApp;
    }

    /**
     * The implementation stores the item, marks it as changed and requests a rebind, so the views
     * update when pending bindings run rather than inside this call.
     */
    public abstract void setItemData(@Nullable SecreteItemVM itemData);

    @Nullable
    public SecreteItemVM getItemData() {
        return mItemData;
    }

    /**
     * With attachToRoot false, the parent only supplies layout parameters, and the caller must
     * still add the returned root to a container.
     */
    @NonNull
    public static ItemOrderSharedBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This overload takes an explicit binding component; inflateInternal inflates the layout and
     * builds the binding for its root.
     */
    @Deprecated
    @NonNull
    public static ItemOrderSharedBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemOrderSharedBindBinding>inflateInternal(inflater, R.layout.item_order_shared_bind, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static ItemOrderSharedBindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemOrderSharedBindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemOrderSharedBindBinding>inflateInternal(inflater, R.layout.item_order_shared_bind, null, false, component);
    }

    /**
     * Wraps a view already inflated from item_order_shared_bind. The cast only holds for views of
     * this layout.
     */
    public static ItemOrderSharedBindBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemOrderSharedBindBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemOrderSharedBindBinding)bind(component, view, R.layout.item_order_shared_bind);
    }
}
