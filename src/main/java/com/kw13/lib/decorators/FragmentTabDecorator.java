/*
 * Opens a screen of tabbed fragments. configFor turns a router input list into fragment class
 * names and stores them under "list_fragment_name". onPreCreate reads that list back from the
 * launching intent and builds a FragmentTabDelegate with it and the screen's arguments.
 * onTabChange forwards switches to the delegate, so it must not run before onPreCreate has created
 * it.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;
import android.os.Parcelable;

import com.obvitro.router.AbstractRouter;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.view.delegate.FragmentTabDelegate;

import java.util.ArrayList;

public class FragmentTabDecorator extends BaseDecorator implements Decorator.ITabChangeInstigator {
    public FragmentTabDelegate tabDelegate;

    public static boolean configFor(AbstractRouter<Bundle, Bundle>.RouteContext context, Object input, Bundle output) {
        // Input that is not a list rejects the route by returning false.
        if (!(input instanceof ArrayList)) {
            return false;
        }
        ArrayList fragmentList = (ArrayList) input;
        ArrayList<String> outputFragmentList = new ArrayList<>();
        for (Object fragment : fragmentList) {
            // Every entry is printed to standard output, including entries that are then skipped.
            System.out.println(fragment.toString());
            if (fragment instanceof String) {
                // Plain concatenation with no separator added: for package "com.a" and entry
                // ".Home" the name is "com.a.view.fragment.Home". Non-string entries are skipped.
                String fragmentName = AppInfo.get().packageName + ".view.fragment" + fragment;
                outputFragmentList.add(fragmentName);
            }
        }
        // A list with no string entries also rejects the route.
        if (outputFragmentList.size() == 0) {
            return false;
        }
        output.putStringArrayList("list_fragment_name", outputFragmentList);
        return true;
    }

    @Override
    public void onPreCreate() {
        ArrayList<String> stringArrayListExtra = getDecorated().getIntent().getStringArrayListExtra("list_fragment_name");

        // Argument precedence: a Parcelable object argument wins over a bundle argument, and with
        // neither the delegate receives null.
        Parcelable obj = getObjArgs();
        if (obj != null) {
            tabDelegate = new FragmentTabDelegate(getDecorated().getSupportFragmentManager(), stringArrayListExtra,
                    obj);
        } else {
            Bundle bundle = getBundleArgs();
            if (bundle != null) {
                tabDelegate = new FragmentTabDelegate(getDecorated().getSupportFragmentManager(), stringArrayListExtra,
                        bundle);
            } else {
                tabDelegate = new FragmentTabDelegate(getDecorated().getSupportFragmentManager(), stringArrayListExtra,
                        null);
            }
        }
        addViewDelegate(tabDelegate);
    }

    @Override
    public void onTabChange(int position) {
        tabDelegate.onTabChange(position);
    }
}
