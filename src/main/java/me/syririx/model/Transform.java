/*
 * Model holding a single text value on top of BaseModel.
 */
package me.syririx.model;

public class Transform extends BaseModel {
    public String text;
}
