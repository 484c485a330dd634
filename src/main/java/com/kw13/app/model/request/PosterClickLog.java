/*
 * Pairs an image id with a count, both ints that default to 0.
 */
package com.kw13.app.model.request;

public class PosterClickLog {
    public int image_id;
    public int count;
}
