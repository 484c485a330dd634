/*
 * Switches among tab fragments inside R.id.content_fragment by hiding the current one and showing
 * the selected one in a single transaction. Fragments are built lazily by class name from tabTags
 * and tagged by name and index. An existing fragment found by its tag is reused instead of being
 * added again, and a new one gets the shared arguments once. onTabChange is the entry point;
 * currentFragment tracks what is showing and receives forwarded activity results.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlenix.app.BaseFragment;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.kw13.lib.view.iview.ITabView;

import java.util.ArrayList;

/**
 * 处理FragmentTab逻辑的代理类
 */
public class FragmentTabDelegate extends SimpleViewDelegate implements ITabView {

    public final FragmentManager fragmentManager;
    /**
     * Fully qualified fragment class names, indexed by tab position; the tab index must lie within
     * this list.
     */
    public final ArrayList<String> tabTags;
    /**
     * Each constructor sets just one of these two argument fields.
     */
    public Bundle arguments;
    public Parcelable objArguments;
    public Fragment currentFragment;

    public FragmentTabDelegate(FragmentManager fragmentManager,ArrayList<String> tags, Bundle arguments) {
        this.fragmentManager = fragmentManager;
        this.tabTags = tags;
        this.arguments = arguments;
    }

    public FragmentTabDelegate(FragmentManager fragmentManager, ArrayList<String> tags, Parcelable objArguments) {
        this.fragmentManager = fragmentManager;
        this.tabTags = tags;
        this.objArguments = objArguments;
    }

    private void showTab(int tabIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // When this is null the transaction still hides the old fragment on commit, and
        // currentFragment keeps pointing at it.
        Fragment fragment = getOrAddFragment(transaction, tabIndex);
        if (fragment != null) {
            try {
                KwApp.getInstance().catchLog(4, "showFragment--------" + fragment.getClass().getSimpleName());
                transaction.show(fragment);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // commit throws after the host's state is saved. Such exceptions are printed and
        // swallowed, and currentFragment keeps its old value.
        try {
            transaction.commit();
            if (fragment != null) {
                currentFragment = fragment;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Fragment getOrAddFragment(FragmentTransaction transaction, int tabIndex) {
        String cls = tabTags.get(tabIndex);
        // For tab 1 with class name com.example.HomeFragment the tag is
        // com.example.HomeFragment_1, so the same class can back two tabs without sharing an
        // instance.
        String tag = cls + "_" + tabIndex;

        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null) {
            fragment = createFragment(cls);
            attachFragment(transaction, fragment, tag);
        }
        return fragment;
    }

    private BaseFragment createFragment(String cls) {
        BaseFragment fragment = null;
        try {
            // Needs a public no-argument constructor. Each of the three caught failures is printed
            // and yields null, so nothing is added or shown for that tab.
            fragment = (BaseFragment) Class.forName(cls).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private void attachFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        if (fragment != null) {
            // Arguments are set only on a fragment that has none, with the Bundle nested under
            // "arguments" and the Parcelable under "obj_arguments".
            if (fragment.getArguments() == null) {
                Bundle args = new Bundle();
                if (arguments != null) {
                    args.putBundle("arguments", arguments);
                }
                if (objArguments != null) {
                    args.putParcelable("obj_arguments", objArguments);
                }
                fragment.setArguments(args);
            }

            transaction.add(R.id.content_fragment, fragment, tag);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the tab currently shown receives the result.
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onTabChange(int position) {
        showTab(position);
    }

}
