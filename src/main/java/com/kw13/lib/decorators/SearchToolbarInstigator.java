/*
 * Wires a search toolbar in the decorated activity. The search button, the IME search action and,
 * optionally, live typing all feed one ThrottleLiveData query. Each observed value becomes an
 * onFilterText or onClearTextFilter call on the other decorators. configFor copies route
 * parameters into the intent under BUNDLE_KEY, and onViewInflated reads that bundle back for the
 * hint and the real-time flag. The cancel and back buttons finish the activity.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenlenix.utils.SearchDelayUtil;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.widget.SimpleTextWatcher;
import com.obvitro.router.AbstractRouter;
import com.kw13.lib.R;
import com.kw13.lib.databinding.livedata.ThrottleLiveData;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.router.PluginFactory;

public class SearchToolbarInstigator extends Decorator implements Decorator.ISearchInstigator, View.OnClickListener {

    public static final String BUNDLE_KEY = "SearchToolbarInstigator";
    public ThrottleLiveData<String> queryLiveData = new ThrottleLiveData<>();
    public EditText searchInput;
    /**
     * Only the exact string "true" enables the text watcher in onViewInflated. It also stays
     * "true" when the bundle lacks the key.
     */
    public String isNeedRealTimeSearch = "true";


    @Override
    public void onClick(View v) {
        getDecorated().finish();
        SoftInputUtils.hideSoftInput(getDecorated());
    }

    @Override
    public void onViewInflated(View view) {
        View searchView = getDecorated().findViewById(R.id.tvSearch);
        if (searchView != null) {
            searchView.setOnClickListener(v -> {
                // searchInput is read only at click time, so it has been assigned by then even
                // though its lookup comes further down.
                String q = searchInput.getText().toString().trim();
                queryLiveData.setValueNow(q);
            });
        }
        View tvCancel = getDecorated().findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(v -> {
                getDecorated().finish();
            });
        }
        View ivBack = getDecorated().findViewById(R.id.ivBack);
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> {
                getDecorated().finish();
            });
        }

        if (searchView != null) {
            searchView.setOnClickListener(v -> {
                String q = searchInput.getText().toString().trim();
                queryLiveData.setValueNow(q);
            });
        }
        searchInput = getDecorated().findViewById(R.id.etSearch);
        queryLiveData.observe(getDecorated(), this::applyFilterText);
        // getExtras() must not be null here. A missing bundle under BUNDLE_KEY only keeps the
        // default hint and the real-time flag.
        Bundle args = getDecorated().getIntent().getExtras().getBundle(BUNDLE_KEY);
        if (args != null) {
            searchInput.setHint(args.getString("queryHint"));
            isNeedRealTimeSearch = args.getString("isNeedRealTimeSearch", "true");
        }
        if (isNeedRealTimeSearch.equals("true")) {
            searchInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    // Every keystroke passes its text to SearchDelayUtil. The delayed callback
                    // then uses postValue, while the explicit submit paths use setValueNow.
                    SearchDelayUtil.delay(String.valueOf(s),
                            filter -> queryLiveDataOf(SearchToolbarInstigator.this).postValue(filter));
                }
            });
        }
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes only the search action. Any other IME action is left to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String q = searchInput.getText().toString().trim();
                queryLiveData.setValueNow(q);
                return true;
            }
            return false;
        });
        searchInput.requestFocus(View.FOCUS_UP, null);
    }

    @Override
    public void setSearchQuery(String query) {
        // Has no effect until onViewInflated has assigned searchInput.
        if (searchInput != null) {
            searchInput.setText(query);
        }
    }

    private void applyFilterText(String filterText) {
        // A value that CheckUtils.isAvailable rejects clears the filter instead of starting a
        // search.
        if (CheckUtils.isAvailable(filterText)) {
            getDecorators().onFilterText(filterText);
        } else {
            getDecorators().onClearTextFilter();
        }
    }

    public static ThrottleLiveData queryLiveDataOf(SearchToolbarInstigator instigator) {
        return instigator.queryLiveData;
    }

    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext routeContext, Object params, Bundle result) {
        // Uses the same BUNDLE_KEY that onViewInflated reads back, and always reports success to
        // the router.
        PluginFactory.createParamsPlugin(BUNDLE_KEY).outputFor(routeContext, params, result);
        return true;
    }
}
