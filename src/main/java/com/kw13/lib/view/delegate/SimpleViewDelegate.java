/*
 * Gives each IViewDelegate callback it declares an empty body, so a subclass such as
 * FragmentTabDelegate overrides only the callbacks it needs.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kw13.lib.base.IViewDelegate;

public class SimpleViewDelegate implements IViewDelegate {
    /**
     * Subclasses can call super here with no side effects, as FragmentTabDelegate does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroyView() {

    }
}
