/*
 * Common parent of the models: each subclass gets a public string id and is Serializable.
 */
package me.syririx.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
    public String id;
}
