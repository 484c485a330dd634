package com.kw13.lib.model;

/**
 * The answer to a multi-image upload (read by no caller).
 */
public class UploadImages {
}
