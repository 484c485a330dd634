/*
 * Empty CoreActivity subclass that adds no behaviour of its own.
 */
package com.kw13.lib;

public class SingleTaskActivity extends CoreActivity {
}
