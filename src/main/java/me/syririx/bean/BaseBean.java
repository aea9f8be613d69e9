/*
 * Serializable base class giving each subclass a long id field.
 */
package me.syririx.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public long id;
}
