/*
 * Read and write access to an int type value.
 */
package com.kw13.lib.view.multitype.model;

public interface IType {
    void setType(int type);
    int getType();
}
