/*
 * Empty marker class that exists only to carry the BindingBuildInfo annotation.
 */
package com.kw13.app;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
