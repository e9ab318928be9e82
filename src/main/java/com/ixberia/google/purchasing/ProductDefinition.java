/*
 * Holds a product id with its ProductType in public, mutable fields.
 */
package com.ixberia.google.purchasing;

public class ProductDefinition {
    public String id;
    public ProductType type;

    public ProductDefinition(String id, ProductType type) {
        this.id = id;
        this.type = type;
    }
}
