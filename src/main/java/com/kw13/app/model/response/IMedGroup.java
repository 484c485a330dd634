/*
 * Abstract parcelable group of medicines with a name; subclasses supply the medicine list
 * accessors and an identity string.
 */
package com.kw13.app.model.response;

import android.os.Parcelable;

import com.kw13.app.model.IMedicine;

import java.util.List;

public abstract class IMedGroup<T extends IMedicine> implements Parcelable{

    public String name;

    public abstract List<T> getMeds();
    public abstract void setMeds(List<T> medicines);
    public abstract String getClassIdentity();

}
