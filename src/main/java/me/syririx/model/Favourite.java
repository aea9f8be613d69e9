/*
 * Favourite information holding a single my_favorite flag on top of BaseModel.
 */
package me.syririx.model;

public class Favourite extends BaseModel {
    public boolean my_favorite;
}
