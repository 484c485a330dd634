/*
 * Wraps a list of SearchHerbItem results under one herbs field.
 */
package com.kw13.app.model.response;

import java.util.List;

public class SearchHerbs {
    public List<SearchHerbItem> herbs;
}
